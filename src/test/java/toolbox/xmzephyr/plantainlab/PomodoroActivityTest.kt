/*
 * Checks the pomodoro timer screen under Robolectric: the countdown and progress bar, pause and
 * reset, the lengths dialog and its limits, the cycle of focus and breaks, and the alerts when a
 * phase ends. Time is simulated by idling the main looper. The screen also starts
 * LiveUpdateService with its phase and time left, and the tests drain the recorded service starts
 * to reach the newest intent. The phase lengths are static, so restoreLengths sets the defaults
 * back after every test.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateService

/** Focus and breaks, the settings dialog, what each phase end does, and the live notification. */
@RunWith(RobolectricTestRunner::class)
class PomodoroActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun restoreLengths() {
        // The lengths live in the companion object, which outlives a test as it outlives an activity.
        ReflectionHelpers.setStaticField(PomodoroActivity::class.java, "focusMin", 25)
        ReflectionHelpers.setStaticField(PomodoroActivity::class.java, "shortBreakMin", 5)
        ReflectionHelpers.setStaticField(PomodoroActivity::class.java, "longBreakMin", 15)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun text(a: PomodoroActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Opens the settings dialog, types the three lengths in minutes, confirms, and flushes the
     * looper so the screen shows the new focus length.
     */
    private fun setLengths(a: PomodoroActivity, focus: String, short: String, long: String) {
        a.findViewById<View>(R.id.fab_settings).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_focus).setText(focus)
        dialog.findViewById<EditText>(R.id.et_short).setText(short)
        dialog.findViewById<EditText>(R.id.et_long).setText(long)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startsAtAFullFocusPauseKeepsTheRemainderAndResetGoesBack() {
        val a = Robolectric.buildActivity(PomodoroActivity::class.java).setup().get()
        assertEquals("25:00", text(a, R.id.tv_timer))
        assertEquals(0, a.findViewById<ProgressBar>(R.id.progress_bar).progress)
        a.findViewById<View>(R.id.btn_start).performClick()
        // The check falls just past the 60 s mark, where the timer reads 24:00 and the bar 60.
        idle(61_000)
        assertEquals("24:00", text(a, R.id.tv_timer))
        assertEquals(60, a.findViewById<ProgressBar>(R.id.progress_bar).progress)

        // The screen sends its phase and time left to the live notification.
        var start: Intent? = null
        // Keeps the last recorded service start, which is the newest update sent.
        while (true) start = shadowOf(app).nextStartedService ?: break
        assertEquals("专注时间 - 24:00", start!!.getStringExtra("title"))
        val service = Robolectric.buildService(LiveUpdateService::class.java).create().get()
        // Running the service with that intent puts the time left into the subtext of notification
        // 1001.
        service.onStartCommand(start, 0, 1)
        val live = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1001)
        assertEquals("24:00 剩余", live.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())

        // Paused 61 s in, 继续 goes on from 23:59.
        a.findViewById<View>(R.id.btn_start).performClick()
        idle(5_000)
        a.findViewById<View>(R.id.btn_start).performClick()
        idle(500)
        // After 5 s paused and 0.5 s resumed the timer reads 23:59, so the paused time did not
        // count.
        assertEquals("23:59", text(a, R.id.tv_timer))

        // Reset returns to a full focus length and the start label.
        a.findViewById<View>(R.id.btn_reset).performClick()
        assertEquals("25:00", text(a, R.id.tv_timer))
        assertEquals(a.getString(R.string.timer_start), text(a, R.id.btn_start))
    }

    @Test
    fun phaseEndsAlertAndEveryFourthBreakIsLong() {
        val a = Robolectric.buildActivity(PomodoroActivity::class.java).setup().get()
        // Out-of-range lengths are held to their limits: focus 1..120, breaks 1..60.
        setLengths(a, "0", "1", "99")
        // 0, 1 and 99 become 1, 1 and 60, so focus shows 01:00.
        assertEquals("01:00", text(a, R.id.tv_timer))
        a.findViewById<View>(R.id.fab_settings).performClick()
        val shown = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Reopening the dialog shows the long break held at 60.
        assertEquals("60", shown.findViewById<EditText>(R.id.et_long).text.toString())
        shown.dismiss()

        val phases = mutableListOf<String>()
        // Start is pressed for each phase because a phase end leaves the timer stopped; 61 s
        // covers one 1-minute phase, and the label then names the next phase.
        repeat(7) {
            a.findViewById<View>(R.id.btn_start).performClick()
            idle(61_000)
            phases.add(text(a, R.id.tv_phase))
        }
        // After the fourth focus the break is long, 60 minutes and hence 60:00, and four completed
        // cycles are counted.
        assertEquals(listOf("短休息", "专注时间", "短休息", "专注时间", "短休息", "专注时间", "长休息"), phases)
        assertEquals("已完成 4 个番茄钟", text(a, R.id.tv_cycle_count))
        assertEquals("60:00", text(a, R.id.tv_timer))

        // The last end was a focus: vibration, toast and notification tell of it.
        val vibrator = shadowOf(a.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // A focus end vibrates for 500 ms, toasts, and posts notification 3001 with the same
        // title.
        assertEquals(500L, vibrator.milliseconds)
        assertEquals("专注时间结束！休息一下吧", ShadowToast.getTextOfLatestToast())
        val done = shadowOf(a.getSystemService(NotificationManager::class.java)).getNotification(3001)
        assertEquals("专注时间结束！休息一下吧", done.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(a.getString(R.string.timer_start), text(a, R.id.btn_start))
        assertTrue(vibrator.isVibrating)
        // The end of a phase also ends the live notification.
        var last: Intent? = null
        // The newest service start after a phase end carries the action STOP.
        while (true) last = shadowOf(app).nextStartedService ?: break
        assertEquals("STOP", last!!.action)
    }
}
