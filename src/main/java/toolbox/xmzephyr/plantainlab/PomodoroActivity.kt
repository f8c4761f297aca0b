/*
 * Runs a focus and break countdown timer, with one foreground live countdown notification kept in
 * step with the screen. Each running segment is measured from SystemClock.elapsedRealtime against
 * pausedRemainingSec, the time budget left when the segment began. Start sets the anchor, pause
 * folds the elapsed time back into the budget, and a main-thread runnable recomputes the remainder
 * each second, redraws the views and resends the countdown to LiveUpdateService. When the budget
 * runs out, onPhaseComplete moves to the next phase. Phase lengths live in the companion object,
 * so every instance shares them and the settings dialog changes them.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

import toolbox.xmzephyr.plantainlab.notification.LiveUpdateService
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateType

class PomodoroActivity : BaseActivity() {

    private lateinit var tvPhase: TextView
    private lateinit var tvTimer: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvCount: TextView
    private lateinit var btnStart: MaterialButton
    private lateinit var btnReset: MaterialButton
    private lateinit var fabSettings: FloatingActionButton

    /**
     * Gates the runnable: ticks only continue while this is true.
     */
    private var isRunning = false
    /**
     * Seconds left when the current segment started; zero tells startTimer to load a full phase
     * length.
     */
    private var pausedRemainingSec = 0
    private var phase = Phase.FOCUS
    private var completedCycles = 0
    /**
     * elapsedRealtime is a monotonic clock, so changing the wall clock does not move the
     * countdown.
     */
    private var startTimeMs = 0L

    /**
     * Bound to the main looper, so the runnable can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    enum class Phase {
        FOCUS, SHORT_BREAK, LONG_BREAK
    }

    /**
     * Remaining time comes from the clock, not from counting ticks, so late callbacks cause no
     * drift. Example: budget 1500, elapsed 2999 ms gives currentSec 2 and remaining 1498.
     */
    private val runnable = object : Runnable {
        override fun run() {
            // Stops a tick that was already posted when isRunning was cleared.
            if (!isRunning) return

            // 实时计算剩余时间
            val elapsedMs = SystemClock.elapsedRealtime() - startTimeMs
            val currentSec = (elapsedMs / 1000).toInt()
            val remaining = (pausedRemainingSec - currentSec).coerceAtLeast(0)

            // The value is clamped, so this fires on the first tick where whole elapsed seconds
            // reach the budget.
            if (remaining <= 0) {
                onPhaseComplete()
            } else {
                updateUI(remaining)
                sendNotification(remaining)
                // The tick reposts only while time remains; onPhaseComplete does not repost, so
                // the next phase waits for Start.
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pomodoro)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_pomodoro)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        initViews()
        setupListeners()
        createChannel()
        // No phase is in progress yet, so the full focus length shows with an empty bar.
        updateUI(phaseDurationSec())
    }

    private fun initViews() {
        tvPhase = findViewById(R.id.tv_phase)
        tvTimer = findViewById(R.id.tv_timer)
        progressBar = findViewById(R.id.progress_bar)
        tvCount = findViewById(R.id.tv_cycle_count)
        btnStart = findViewById(R.id.btn_start)
        btnReset = findViewById(R.id.btn_reset)
        fabSettings = findViewById(R.id.fab_settings)
    }

    private fun setupListeners() {
        btnStart.setOnClickListener { if (isRunning) pauseTimer() else startTimer() }
        // Pausing first stops ticks and ends the notification before resetPhase overwrites the
        // state.
        btnReset.setOnClickListener { pauseTimer(); resetPhase() }
        fabSettings.setOnClickListener { showSettingsDialog() }
    }

    private fun startTimer() {
        // A nonzero value means resume from a pause, or the next phase already loaded by
        // onPhaseComplete.
        if (pausedRemainingSec == 0) pausedRemainingSec = phaseDurationSec()
        isRunning = true
        // Re-anchoring makes elapsed time count only this segment, because the earlier segments
        // are already in pausedRemainingSec.
        startTimeMs = SystemClock.elapsedRealtime()
        btnStart.text = getString(R.string.timer_pause)
        // Posted at once, so the display and notification update without waiting a second.
        handler.post(runnable)
    }

    private fun pauseTimer() {
        // Read while the timer still counts as running, so the remainder includes this segment.
        pausedRemainingSec = currentRemaining()
        isRunning = false
        handler.removeCallbacks(runnable)
        btnStart.text = getString(R.string.timer_resume)
        cancelNotification()
    }

    private fun currentRemaining(): Int {
        if (!isRunning) return pausedRemainingSec
        val elapsedMs = SystemClock.elapsedRealtime() - startTimeMs
        val currentSec = (elapsedMs / 1000).toInt()
        return (pausedRemainingSec - currentSec).coerceAtLeast(0)
    }

    private fun onPhaseComplete() {
        // Ticking stops before the phase changes, so no tick can read the new phase against the
        // old anchor.
        isRunning = false
        handler.removeCallbacks(runnable)
        vibrate()

        // The message is built before the phase advances, so it describes the phase that just
        // ended.
        Toast.makeText(this, getPhaseCompleteMsg(), Toast.LENGTH_LONG).show()
        // This order matters: cancelNotification clears NOTIF_ID, so running it after
        // sendFinishNotification would remove the finish notice.
        cancelNotification()
        sendFinishNotification()

        if (phase == Phase.FOCUS) {
            // Every fourth focus gets a long break. Example: cycles 3 to 4 gives 4 % 4 == 0, a
            // long break; 5 gives a short break.
            completedCycles++
            phase = if (completedCycles % 4 == 0) Phase.LONG_BREAK else Phase.SHORT_BREAK
        } else {
            phase = Phase.FOCUS
        }

        // Loads the next phase's full length, so the next startTimer uses it as it stands.
        pausedRemainingSec = phaseDurationSec()
        btnStart.text = getString(R.string.timer_start)
        updateUI(pausedRemainingSec)
    }

    /**
     * Reads the companion minutes on every call, so new settings apply at the next computation.
     */
    private fun phaseDurationSec() = when (phase) {
        Phase.FOCUS -> focusMin * 60
        Phase.SHORT_BREAK -> shortBreakMin * 60
        Phase.LONG_BREAK -> longBreakMin * 60
    }

    private fun resetPhase() {
        phase = Phase.FOCUS
        pausedRemainingSec = focusMin * 60
        completedCycles = 0
        btnStart.text = getString(R.string.timer_start)
        updateUI(pausedRemainingSec)
    }

    private fun getPhaseCompleteMsg() = when (phase) {
        Phase.FOCUS -> "专注时间结束！休息一下吧"
        else -> "休息结束！开始下一个专注"
    }

    private fun vibrate() {
        // The safe cast and safe calls skip vibration if no Vibrator is returned.
        val vibrator = getSystemService(VIBRATOR_SERVICE) as? Vibrator
        // VibrationEffect needs API 26; older devices use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(500)
        }
    }

    /**
     * The bar counts elapsed seconds against the phase total. Example: total 1500, remaining 1498
     * gives progress 2 and text 24:58.
     */
    private fun updateUI(remaining: Int) {
        val total = phaseDurationSec()
        progressBar.max = total
        progressBar.progress = total - remaining
        val m = remaining / 60
        val s = remaining % 60
        tvTimer.text = String.format("%02d:%02d", m, s)
        tvPhase.text = when (phase) {
            Phase.FOCUS -> "专注时间"
            Phase.SHORT_BREAK -> "短休息"
            Phase.LONG_BREAK -> "长休息"
        }
        tvCount.text = "已完成 $completedCycles 个番茄钟"
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance and a null sound keep this channel quiet; creating a channel that
            // already exists does not duplicate it.
            val channel = NotificationChannel(CHANNEL_ID, "番茄钟", NotificationManager.IMPORTANCE_LOW)
            channel.description = "番茄钟计时通知"
            channel.setSound(null, null)
            val nm = getSystemService(NotificationManager::class.java)
            nm.createNotificationChannel(channel)
        }
    }

    /**
     * Runs on every tick, so the service receives a fresh START intent about once per second.
     */
    private fun sendNotification(remaining: Int) {
        // 使用 LiveUpdateService 发送通知
        val type = LiveUpdateType.COUNTDOWN
        // 构建通知内容
        val m = remaining / 60
        val s = remaining % 60
        val remainingTimeStr = String.format("%02d:%02d", m, s)
        
        val phaseName = when (phase) {
            Phase.FOCUS -> "专注时间"
            Phase.SHORT_BREAK -> "短休息"
            Phase.LONG_BREAK -> "长休息"
        }
        
        val content = "当前阶段: $phaseName, 剩余时间: $remainingTimeStr"
        
        val remainingMs = remaining * 1000L
        // The 1000L makes the product a Long, the same unit as remainingMs.
        val totalDurationForPhaseMs = when (phase) {
            Phase.FOCUS -> focusMin * 60 * 1000L
            Phase.SHORT_BREAK -> shortBreakMin * 60 * 1000L
            Phase.LONG_BREAK -> longBreakMin * 60 * 1000L
        }

        val intent = Intent(this, LiveUpdateService::class.java).apply {
            action = LiveUpdateService.ACTION_START
            putExtra(LiveUpdateService.EXTRA_TYPE, type.name)
            putExtra(LiveUpdateService.EXTRA_TITLE, "$phaseName - $remainingTimeStr")
            putExtra(LiveUpdateService.EXTRA_CONTENT, content)
            putExtra(LiveUpdateService.EXTRA_REMAINING_MS, remainingMs)
            putExtra(LiveUpdateService.EXTRA_TOTAL_MS, totalDurationForPhaseMs)
            putExtra(LiveUpdateService.EXTRA_TARGET_ACTIVITY, PomodoroActivity::class.java.name)
        }
        // Using the foreground variant lets the service start from the background on API 26+.
        ContextCompat.startForegroundService(this, intent)
    }

    private fun sendFinishNotification() {
        // Uses this activity's own channel and NOTIF_ID, separate from the live countdown.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getPhaseCompleteMsg())
            .setContentText("番茄钟计时完成")
            .setSmallIcon(R.drawable.ic_pomodoro)
            .setAutoCancel(true)
            .build()
        val nm = getSystemService(NotificationManager::class.java)
        nm.notify(NOTIF_ID, notification)
    }

    private fun cancelNotification() {
        val nm = getSystemService(NotificationManager::class.java)
        nm.cancel(NOTIF_ID)
        // The running notification is LiveUpdateService's; STOP ends it and needs the type extra.
        val intent = Intent(this, LiveUpdateService::class.java).apply {
            action = LiveUpdateService.ACTION_STOP
            putExtra(LiveUpdateService.EXTRA_TYPE, LiveUpdateType.COUNTDOWN.name)
        }
        // A plain startService is enough for a stop request.
        startService(intent)
    }

    private fun showSettingsDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_pomodoro_settings, null)
        val etFocus = view.findViewById<EditText>(R.id.et_focus)
        val etShort = view.findViewById<EditText>(R.id.et_short)
        val etLong = view.findViewById<EditText>(R.id.et_long)
        
        etFocus.setText(focusMin.toString())
        etShort.setText(shortBreakMin.toString())
        etLong.setText(longBreakMin.toString())
        
        AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton("确定") { _, _ ->
                focusMin = etFocus.text.toString().toIntOrNull()?.coerceIn(1, 120) ?: 25
                shortBreakMin = etShort.text.toString().toIntOrNull()?.coerceIn(1, 60) ?: 5
                longBreakMin = etLong.text.toString().toIntOrNull()?.coerceIn(1, 60) ?: 15
                // This includes a paused timer, whose partial remainder is replaced by the full
                // new length. While running, the budget stays, but the bar max and notification
                // total take the new length on the next tick.
                if (!isRunning) {
                    pausedRemainingSec = phaseDurationSec()
                    updateUI(pausedRemainingSec)
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Stops the ticks and ends the live notification. Timer progress is lost, while the companion
     * minutes remain.
     */
    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        handler.removeCallbacks(runnable)
        cancelNotification()
    }

    companion object {
        private const val CHANNEL_ID = "pomodoro_channel"
        private const val NOTIF_ID = 3001
        
        /**
         * These are process-wide statics shared by all instances; nothing here saves them, so they
         * return to the defaults in a new process.
         */
        private var focusMin = 25
        private var shortBreakMin = 5
        private var longBreakMin = 15
    }
}
