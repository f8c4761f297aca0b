/*
 * Runs a stopwatch and a countdown on one screen, and mirrors the running value into
 * LiveUpdateService through a foreground-service intent sent on every tick. The tab picks the
 * mode, and the start button reads the hour, minute and second fields. A main-thread runnable then
 * rebuilds the value each second from a baseline (startTimeMs plus pausedRemaining) taken at each
 * start or resume. Pause, finish, reset, tab change and destroy all stop the runnable and send
 * STOP to the service. Finish also posts its own dismissible notification. isRunning is checked
 * first in the runnable, so a tick still queued after a stop does nothing.
 */
package toolbox.xmzephyr.plantainlab

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateService
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateType

class TimerActivity : BaseActivity() {
    private lateinit var tabMode: TabLayout
    private lateinit var tvDisplay: TextView
    private lateinit var tvStatus: TextView
    private lateinit var btnStart: MaterialButton
    private lateinit var btnReset: MaterialButton
    private lateinit var etHours: TextInputEditText
    private lateinit var etMinutes: TextInputEditText
    private lateinit var etSeconds: TextInputEditText

    private val handler = Handler(Looper.getMainLooper())
    private var isRunning = false
    private var isCountDown = false
    /**
     * Despite the name, this is the shown value in both modes: seconds left in countdown mode,
     * seconds counted in stopwatch mode.
     */
    private var remainingSeconds = 0
    private var totalSeconds = 0
    /**
     * startTimeMs and pausedRemaining together form the baseline for each run. Every tick is
     * derived from them instead of adding one per tick, so late handler callbacks don't build up
     * drift.
     */
    private var startTimeMs = 0L
    private var pausedRemaining = 0

    private val runnable = object : Runnable {
        override fun run() {
            if (!isRunning) return
            // Integer division truncates, so 2999 ms counts as 2 s. Example: a countdown resumed
            // with pausedRemaining 10, after 3 s of run time, gives remainingSeconds 7.
            val elapsed = ((SystemClock.elapsedRealtime() - startTimeMs) / 1000).toInt()
            if (isCountDown) {
                remainingSeconds = (pausedRemaining - elapsed).coerceAtLeast(0)
                // Returning here skips the repost, which ends the loop. The value was clamped to
                // 0, so finishTimer displays 00:00:00.
                if (remainingSeconds <= 0) { finishTimer(); return }
            } else {
                // Stopwatch keeps the time counted before the last pause
                remainingSeconds = pausedRemaining + elapsed
            }
            updateDisplay()
            sendNotification()
            // A late callback can make the display skip a second, but it never falls behind the
            // clock, because elapsed is recomputed from it.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_timer)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        initViews()
        setupTabs()
        createChannel()
        checkPermission()
    }

    private fun initViews() {
        tabMode = findViewById(R.id.tab_mode)
        tvDisplay = findViewById(R.id.tv_timer_display)
        tvStatus = findViewById(R.id.tv_timer_status)
        btnStart = findViewById(R.id.btn_start)
        btnReset = findViewById(R.id.btn_reset)
        etHours = findViewById(R.id.et_hours)
        etMinutes = findViewById(R.id.et_minutes)
        etSeconds = findViewById(R.id.et_seconds)

        btnStart.setOnClickListener { toggleTimer() }
        btnReset.setOnClickListener { resetTimer() }
    }

    private fun setupTabs() {
        tabMode.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The reset runs while isCountDown still holds the old mode, so its STOP intent
                // names the notification type that was actually running. The status text it sets
                // is overwritten two lines below.
                resetTimer()
                // Only position 1 selects countdown; any other position, or a null tab, selects
                // stopwatch.
                isCountDown = tab?.position == 1
                findViewById<View>(R.id.layout_duration).visibility = if (isCountDown) View.VISIBLE else View.GONE
                tvStatus.text = if (isCountDown) "倒计时模式" else "正计时模式"
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun toggleTimer() {
        if (isRunning) pauseTimer() else startTimer()
    }

    private fun startTimer() {
        // Empty or non-numeric fields count as 0, and values are not range-checked: 90 in minutes
        // simply adds 5400 s.
        val h = etHours.text.toString().toIntOrNull() ?: 0
        val m = etMinutes.text.toString().toIntOrNull() ?: 0
        val s = etSeconds.text.toString().toIntOrNull() ?: 0
        val total = h * 3600 + m * 60 + s

        // The fields are read on resume too, so a paused countdown resumes only while they still
        // add up to more than zero.
        if (isCountDown && total <= 0) {
            Toast.makeText(this, "请设置倒计时时间", Toast.LENGTH_SHORT).show()
            return
        }

        // Fields are loaded only when remainingSeconds is 0, meaning first start, after reset or
        // after finish. A paused run keeps its value. The stopwatch always starts from 0, and
        // totalSeconds keeps the full countdown length for the notification's progress.
        if (!isRunning) {
            if (remainingSeconds == 0 && !isCountDown) { totalSeconds = 0; remainingSeconds = 0 }
            else if (remainingSeconds == 0 && isCountDown) { totalSeconds = total; remainingSeconds = total }
        }

        isRunning = true
        startTimeMs = SystemClock.elapsedRealtime()
        pausedRemaining = remainingSeconds
        btnStart.text = getString(R.string.timer_pause)
        tvStatus.text = if (isCountDown) "倒计时中" else "正计时中"
        // post, not postDelayed, so the first tick runs at once with elapsed 0 and refreshes the
        // display and the notification immediately.
        handler.post(runnable)
    }

    private fun pauseTimer() {
        isRunning = false
        handler.removeCallbacks(runnable)
        if (isCountDown) pausedRemaining = remainingSeconds
        btnStart.text = getString(R.string.timer_resume)
        tvStatus.text = "已暂停"
        cancelNotification()
    }

    /**
     * Reached only from the runnable when a countdown hits 0. remainingSeconds stays 0, so the
     * next start reloads the fields.
     */
    private fun finishTimer() {
        isRunning = false
        handler.removeCallbacks(runnable)
        updateDisplay()
        btnStart.text = getString(R.string.timer_start)
        tvStatus.text = getString(R.string.timer_finished)
        cancelNotification()
        sendFinishNotification()
    }

    private fun resetTimer() {
        isRunning = false
        handler.removeCallbacks(runnable)
        // Zeroing both values makes the next startTimer load fresh input instead of resuming.
        remainingSeconds = 0
        pausedRemaining = 0
        updateDisplay()
        btnStart.text = getString(R.string.timer_start)
        tvStatus.text = if (isCountDown) "倒计时模式" else "正计时模式"
        cancelNotification()
    }

    private fun updateDisplay() { tvDisplay.text = formatTime(remainingSeconds) }

    /**
     * Example: 3725 gives 01:02:05. Hours don't wrap, so 360000 s shows as 100:00:00.
     */
    private fun formatTime(totalSec: Int): String {
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        return String.format("%02d:%02d:%02d", h, m, s)
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance with the sound cleared. In this class the channel is used only by the
            // finish notification.
            val ch = NotificationChannel(CHANNEL_ID, getString(R.string.timer_channel_name), NotificationManager.IMPORTANCE_LOW)
            ch.description = getString(R.string.timer_channel_desc)
            ch.setSound(null, null)
            getSystemService(NotificationManager::class.java).createNotificationChannel(ch)
        }
    }

    /**
     * Called on every tick, so the service gets a fresh start intent each second. In stopwatch
     * mode remainingMs carries the counted time and totalMs is 0.
     */
    private fun sendNotification() {
        val type = if (isCountDown) LiveUpdateType.COUNTDOWN else LiveUpdateType.STOPWATCH
        val displayTime = formatTime(remainingSeconds)
        val remainingMs = remainingSeconds * 1000L
        val totalMs = if (isCountDown) totalSeconds * 1000L else 0L

        val intent = Intent(this, LiveUpdateService::class.java).apply {
            action = LiveUpdateService.ACTION_START
            putExtra(LiveUpdateService.EXTRA_TYPE, type.name)
            putExtra(LiveUpdateService.EXTRA_TITLE, getString(R.string.timer_notification_title))
            putExtra(LiveUpdateService.EXTRA_CONTENT, displayTime)
            putExtra(LiveUpdateService.EXTRA_REMAINING_MS, remainingMs)
            putExtra(LiveUpdateService.EXTRA_TOTAL_MS, totalMs)
            putExtra(LiveUpdateService.EXTRA_TARGET_ACTIVITY, TimerActivity::class.java.name)
        }
        ContextCompat.startForegroundService(this, intent)
    }

    private fun sendFinishNotification() {
        val b = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.timer_finished))
            .setContentText(getString(R.string.timer_notification_title))
            .setSmallIcon(R.drawable.ic_timer)
            .setAutoCancel(true)
        // finishTimer cancels NOTIF_ID before this call, so this notification stays until it is
        // tapped or a later reset, tab change or destroy cancels it.
        getSystemService(NotificationManager::class.java).notify(NOTIF_ID, b.build())
    }

    private fun cancelNotification() {
        getSystemService(NotificationManager::class.java).cancel(NOTIF_ID)
        // The running notification is LiveUpdateService's; STOP ends it and needs the type extra.
        val intent = Intent(this, LiveUpdateService::class.java).apply {
            action = LiveUpdateService.ACTION_STOP
            // The type comes from the current isCountDown, which is why setupTabs resets before
            // switching modes.
            putExtra(LiveUpdateService.EXTRA_TYPE, (if (isCountDown) LiveUpdateType.COUNTDOWN else LiveUpdateType.STOPWATCH).name)
        }
        startService(intent)
    }

    private fun checkPermission() {
        // The runtime request is needed only from API 33 on. Earlier versions grant notification
        // posting without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 2001)
            }
        }
    }

    /**
     * No timer state is kept past this point, so destroying the activity ends the run and its
     * service notification.
     */
    override fun onDestroy() { super.onDestroy(); isRunning = false; handler.removeCallbacks(runnable); cancelNotification() }

    companion object {
        private const val CHANNEL_ID = "dogtools_timer"
        private const val NOTIF_ID = 2001
    }
}
