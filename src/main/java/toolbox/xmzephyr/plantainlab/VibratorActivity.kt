/*
 * Drives the device vibrator from five buttons: short and long one-shot pulses, an endless
 * continuous buzz, a repeating rhythm paced by two sliders, and stop. Every mode calls
 * stopVibration first, which clears isVibrating, removes the pending rhythm runnable and cancels
 * the vibrator, so only one pattern runs at a time. The rhythm loop and the delayed status resets
 * all run on one main-looper Handler and read isVibrating. Pausing or destroying the screen stops
 * everything.
 */
package toolbox.xmzephyr.plantainlab

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

class VibratorActivity : BaseActivity() {
    private lateinit var tvStatus: TextView
    private lateinit var btnShort: MaterialButton
    private lateinit var btnLong: MaterialButton
    private lateinit var btnContinuous: MaterialButton
    private lateinit var btnRhythm: MaterialButton
    private lateinit var btnStop: MaterialButton
    private lateinit var sbRhythmVib: SeekBar
    private lateinit var tvRhythmVib: TextView
    private lateinit var sbRhythmGap: SeekBar
    private lateinit var tvRhythmGap: TextView

    private var vibrator: Vibrator? = null
    private var isVibrating = false
    private var handler: Handler? = null
    private var rhythmRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vibrator)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_vibrator)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // API 31 and later obtain the default vibrator through VibratorManager, and older releases
        // use the deprecated single vibrator service.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vm = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vm.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        // The Handler is bound to the main looper, so posted runnables and click handlers share
        // isVibrating on one thread without locking.
        handler = Handler(Looper.getMainLooper())
        initViews()
        setupListeners()
        setupRhythmSliders()
        
        // This only warns the user. The buttons stay active, and each call then does nothing
        // because every use goes through vibrator?.
        if (vibrator == null || vibrator?.hasVibrator() == false) {
            Toast.makeText(this, getString(R.string.vib_no_vibrator), Toast.LENGTH_LONG).show()
        }
    }

    private fun initViews() {
        tvStatus = findViewById(R.id.tv_status)
        btnShort = findViewById(R.id.btn_short)
        btnLong = findViewById(R.id.btn_long)
        btnContinuous = findViewById(R.id.btn_continuous)
        btnRhythm = findViewById(R.id.btn_rhythm)
        btnStop = findViewById(R.id.btn_stop)
        sbRhythmVib = findViewById(R.id.sb_rhythm_vib)
        tvRhythmVib = findViewById(R.id.tv_rhythm_vib)
        sbRhythmGap = findViewById(R.id.sb_rhythm_gap)
        tvRhythmGap = findViewById(R.id.tv_rhythm_gap)
    }

    private fun setupRhythmSliders() {
        sbRhythmVib.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvRhythmVib.text = "${progress}ms"
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        sbRhythmGap.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvRhythmGap.text = "${progress}ms"
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun setupListeners() {
        btnShort.setOnClickListener { vibrateShort() }
        btnLong.setOnClickListener { vibrateLong() }
        btnContinuous.setOnClickListener { vibrateContinuous() }
        btnRhythm.setOnClickListener { vibrateRhythm() }
        btnStop.setOnClickListener { stopVibration() }
    }

    private fun vibrateShort() {
        stopVibration()
        tvStatus.text = "短振中..."
        vibrate(50)
        // After 500 ms this shows the ready text, unless continuous or rhythm mode has set
        // isVibrating in the meantime.
        handler?.postDelayed({ if (!isVibrating) tvStatus.text = "准备就绪" }, 500)
    }

    private fun vibrateLong() {
        stopVibration()
        tvStatus.text = "长振中..."
        vibrate(200)
        handler?.postDelayed({ if (!isVibrating) tvStatus.text = "准备就绪" }, 600)
    }

    private fun vibrateContinuous() {
        stopVibration()
        tvStatus.text = "持续振动中..."
        isVibrating = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The pattern is 0 ms off and then 1000 ms on. Repeat index 0 loops the whole pattern,
            // so the buzz never ends until cancel() is called.
            vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 1000), 0))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(longArrayOf(0, 1000), 0)
        }
    }

    private fun vibrateRhythm() {
        stopVibration()
        // Progress values below 50 are raised to 50. For example, progress 20 gives a 50 ms pulse,
        // while the slider label still reads 20ms.
        val vibBase = sbRhythmVib.progress.toLong().coerceAtLeast(50L)
        // The gap has a floor of 100 ms, so pulses can never run back to back.
        val gapBase = sbRhythmGap.progress.toLong().coerceAtLeast(100L)
        tvStatus.text = "节奏振动 ${vibBase}ms/${gapBase}ms"
        isVibrating = true
        
        // Re-schedules itself until stopVibration() clears isVibrating
        rhythmRunnable = object : Runnable {
            override fun run() {
                if (!isVibrating) return
                vibrate(vibBase)
                // One-shot vibrate returns at once, so the delay covers both the pulse and the
                // gap. With 200 and 300, each pulse starts 500 ms after the previous one.
                handler?.postDelayed(this, vibBase + gapBase)
            }
        }
        // The first pulse is posted with no delay. Later pulses come from the runnable
        // rescheduling itself.
        handler?.post(rhythmRunnable!!)
    }

    private fun vibrate(milliseconds: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(milliseconds)
        }
    }

    private fun stopVibration() {
        // Clearing the flag first makes a runnable that has already been dequeued return without
        // vibrating.
        isVibrating = false
        rhythmRunnable?.let { handler?.removeCallbacks(it) }
        vibrator?.cancel()
        tvStatus.text = "已停止"
        // After 800 ms this shows the ready text, unless a continuous or rhythm mode has started
        // since.
        handler?.postDelayed({ if (!isVibrating) tvStatus.text = "准备就绪" }, 800)
    }

    /**
     * Stopping here keeps vibration and the rhythm loop from running on after the screen leaves
     * the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopVibration()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This repeats the cleanup from onPause. A second call only cancels again and posts
        // another status reset.
        stopVibration()
    }
}
