/*
 * Runs a metronome screen: a seek bar, a tap button and a beat-count spinner set bpm and
 * beatsPerMeasure, and the start button toggles a tick loop on the main-thread Handler. Each tick
 * is a Runnable posted one beat interval ahead; when it fires, it advances currentBeat, plays a
 * SoundPool sound, restyles the beat card and posts the next tick. Changing tempo or beat count
 * while running calls restartBeat, which swaps the pending Runnable for one at the new settings.
 * onDestroy stops the loop before releasing SoundPool.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

class MetronomeActivity : BaseActivity() {

    // ── 节奏参数 ──
    private var bpm = 120
    private var beatsPerMeasure = 4   // 每小节拍数

    // ── 运行状态 ──
    private var isRunning = false
    private var currentBeat = 0       // 1~beatsPerMeasure，0 表示尚未开始
    private var totalBeats = 0

    // ── 定时 ──
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the most recently posted tick, so that stopMetronome and restartBeat can remove it
     * from the handler queue; each scheduleNextBeat replaces it.
     */
    private var beatRunnable: Runnable? = null

    // ── 测速 ──
    private val tapTimes = mutableListOf<Long>()

    // ── UI ──
    private lateinit var tvBpm: TextView
    private lateinit var sbBpm: SeekBar
    private lateinit var tvBeatDisplay: TextView
    private lateinit var spinnerBeats: Spinner
    private lateinit var btnTap: MaterialButton
    private lateinit var btnInfo: MaterialButton
    private lateinit var btnStart: MaterialButton
    private lateinit var beatCard: CardView

    // ── SoundPool ──
    private var soundPool: SoundPool? = null
    /**
     * Sound ids returned by SoundPool.load; they stay 0 if soundPool is null, and playTick passes
     * them straight to play.
     */
    private var tickHighId = 0
    private var tickLowId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_metronome)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_metronome)
        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Views are bound first because the later setup steps and updateBpmDisplay read the
        // lateinit fields.
        initViews()
        setupSound()
        setupBeatsSpinner()
        setupListeners()
        updateBpmDisplay()
    }

    // ── 初始化视图 ────────────────────────────────────
    private fun initViews() {
        tvBpm         = findViewById(R.id.tv_bpm)
        sbBpm         = findViewById(R.id.sb_bpm)
        tvBeatDisplay = findViewById(R.id.tv_beat_display)
        spinnerBeats  = findViewById(R.id.spinner_beats)
        btnTap        = findViewById(R.id.btn_tap)
        btnInfo       = findViewById(R.id.btn_info)
        btnStart      = findViewById(R.id.btn_start)
        beatCard      = findViewById(R.id.beat_card)
    }

    // ── 初始化 SoundPool ──────────────────────────────
    private fun setupSound() {
        // With at most two streams, a new tick can overlap only one sound that is still playing.
        soundPool = SoundPool.Builder().setMaxStreams(2).build()
        tickHighId = soundPool?.load(this, R.raw.metro_tick_high, 1) ?: 0
        tickLowId  = soundPool?.load(this, R.raw.metro_tick_low,  1) ?: 0
    }

    // ── 拍数选择 Spinner 初始化 ───────────────────────
    private fun setupBeatsSpinner() {
        val options = listOf("2 拍", "3 拍", "4 拍", "5 拍", "6 拍", "8 拍")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, options)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerBeats.adapter = adapter
        // Index 2 is "4 拍", which matches counts[2] = 4 and the initial beatsPerMeasure.
        spinnerBeats.setSelection(2) // 默认 4 拍
        spinnerBeats.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                // Must stay in the same order as options, since pos indexes both; pos 5 gives 8
                // beats.
                val counts = intArrayOf(2, 3, 4, 5, 6, 8)
                beatsPerMeasure = counts[pos]
                if (isRunning) { restartBeat() }
            }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }
    }

    // ── 监听器 ────────────────────────────────────────
    private fun setupListeners() {
        // 拍速滑块
        sbBpm.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, f: Boolean) {
                // Values under 20 are raised to 20, so dragging to 0 still yields 20 BPM and a
                // 3000 ms interval.
                bpm = p.coerceAtLeast(20)
                updateBpmDisplay()
                if (isRunning) restartBeat()
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        // 测速
        btnTap.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // A pause longer than a beat at the slowest tempo (20 BPM, 3 s) starts a new tempo.
            if (tapTimes.isNotEmpty() && now - tapTimes.last() > 3000) tapTimes.clear()
            tapTimes.add(now)
            // Only the last five taps are kept, so the tempo follows recent taps rather than the
            // whole sequence.
            if (tapTimes.size > 5) tapTimes.removeAt(0)
            if (tapTimes.size >= 2) {
                // Taps at 0, 480 and 1000 ms give intervals of 480 and 520, which average to 500.
                val intervals = (1 until tapTimes.size).map { tapTimes[it] - tapTimes[it - 1] }
                val avgMs = intervals.average()
                if (avgMs > 0) {
                    // An average of 500 ms gives 120 BPM. With five taps kept, the average spans
                    // four intervals.
                    val newBpm = (60000.0 / avgMs).toInt().coerceIn(20, 300)
                    bpm = newBpm
                    // Setting progress can also fire onProgressChanged, which reapplies the 20
                    // floor and restarts the beat.
                    sbBpm.progress = bpm
                    updateBpmDisplay()
                    if (isRunning) restartBeat()
                }
            }
        }

        // 使用说明
        btnInfo.setOnClickListener { showInfoDialog() }

        // 开始 / 停止
        btnStart.setOnClickListener {
            if (isRunning) stopMetronome() else startMetronome()
        }
    }

    // ── 更新 BPM 显示 ────────────────────────────────
    private fun updateBpmDisplay() {
        tvBpm.text = bpm.toString()
    }

    // ── 开始节拍器 ────────────────────────────────────
    private fun startMetronome() {
        isRunning = true
        // Starting at 0 makes the first tick that fires beat 1, the accented one.
        currentBeat = 0
        totalBeats  = 0
        btnStart.text = "停止"
        scheduleNextBeat()
    }

    // ── 调度下一个节拍 ────────────────────────────────
    private fun scheduleNextBeat() {
        if (!isRunning) return
        // At 120 BPM this is 500 ms; at 90 BPM, 60000 / 90 = 666.67 is truncated to 666.
        val intervalMs = (60000.0 / bpm).toLong()
        beatRunnable = Runnable {
            if (!isRunning) return@Runnable
            // With 4 beats the count goes 1, 2, 3, 4, and then 4 % 4 + 1 = 1 again.
            currentBeat = (currentBeat % beatsPerMeasure) + 1  // 1~N
            totalBeats++
            val isFirstBeat = (currentBeat == 1)
            playTick(isFirstBeat)
            updateBeatUI(isFirstBeat)
            // Each tick posts its successor, so the loop runs until isRunning turns false or the
            // pending runnable is removed.
            scheduleNextBeat()
        }
        // The first tick is heard one full interval after start, not immediately.
        handler.postDelayed(beatRunnable!!, intervalMs)
    }

    /**
     * currentBeat is not reset, so the measure count continues; the next tick comes one full
     * interval, at the new tempo, after the change.
     */
    private fun restartBeat() {
        beatRunnable?.let { handler.removeCallbacks(it) }
        scheduleNextBeat()
    }

    // ── 停止节拍器 ────────────────────────────────────
    private fun stopMetronome() {
        isRunning = false
        beatRunnable?.let { handler.removeCallbacks(it) }
        btnStart.text = "开始"
        // Shows 0 and restores the non-accent colours, so the card does not stay highlighted from
        // the last first beat.
        tvBeatDisplay.text = "0 / $beatsPerMeasure"
        tvBeatDisplay.setTextColor(getColor(R.color.primary))
        beatCard.setCardBackgroundColor(getColor(android.R.color.transparent))
    }

    // ── 播放节拍声音 ──────────────────────────────────
    private fun playTick(isFirstBeat: Boolean) {
        val soundId = if (isFirstBeat) tickHighId else tickLowId
        // The first beat plays at full volume on both channels and the others at 0.6, with
        // priority 1, no loop and normal rate.
        val volume  = if (isFirstBeat) 1f else 0.6f
        soundPool?.play(soundId, volume, volume, 1, 0, 1.0f)
    }

    // ── 更新拍子视觉 ──────────────────────────────────
    private fun updateBeatUI(isFirstBeat: Boolean) {
        // The first beat fills the card with the primary colour and uses white 56sp text; the
        // other beats revert to primary-coloured 48sp text on a transparent card.
        tvBeatDisplay.text = "$currentBeat / $beatsPerMeasure"
        if (isFirstBeat) {
            beatCard.setCardBackgroundColor(getColor(R.color.primary))
            tvBeatDisplay.setTextColor(getColor(android.R.color.white))
            tvBeatDisplay.textSize = 56f
        } else {
            beatCard.setCardBackgroundColor(getColor(android.R.color.transparent))
            tvBeatDisplay.setTextColor(getColor(R.color.primary))
            tvBeatDisplay.textSize = 48f
        }
    }

    // ── 使用说明弹窗 ──────────────────────────────────
    private fun showInfoDialog() {
        AlertDialog.Builder(this)
            .setTitle("节拍器使用说明")
            .setMessage(
                "• 调节 BPM：拖动滑块或点击测速按钮设置节奏速度\n" +
                "• 小节拍数：选择每个小节的拍数（2/3/4/5/6/8拍）\n" +
                "• 第一拍：使用重音，卡片变色提示\n" +
                "• 其他拍：使用轻音，普通显示\n" +
                "• 点击测速：连续点击 2~5 次自动计算 BPM"
            )
            .setPositiveButton("知道了", null)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending tick before the SoundPool is released, so no tick plays on a
        // released pool.
        stopMetronome()
        soundPool?.release()
    }
}
