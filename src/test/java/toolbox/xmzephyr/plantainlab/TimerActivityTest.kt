/*
 * Tests the timer screen's stopwatch and countdown, and the live notification that
 * LiveUpdateService keeps up to date for them. The screen starts the service with START or STOP
 * intents, which Robolectric only records. deliverLatest hands the newest recorded intent to a
 * single service instance, and tap sends a notification action's intent to that same instance.
 * Time moves only when the main looper is idled for a set span, so displays and notifications are
 * checked at exact elapsed times.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateService
import toolbox.xmzephyr.plantainlab.notification.NotificationChannelManager

/** Stopwatch and countdown, and the live notification they feed. */
@RunWith(RobolectricTestRunner::class)
class TimerActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the notification manager's shadow again.
     */
    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Lazy, so the service is created when a test first delivers to it; that one instance then
     * serves every delivery in the test.
     */
    private val service by lazy { Robolectric.buildService(LiveUpdateService::class.java).create().get() }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Delivers the newest intent the screen sent to the service (START, or STOP), as Android would. */
    private fun deliverLatest() {
        var last: Intent? = null
        // Drains all recorded service starts and keeps the last, so intents in between are
        // dropped. If none was recorded, null is delivered.
        while (true) last = shadowOf(app).nextStartedService ?: break
        service.onStartCommand(last, 0, 1)
    }

    /** Taps a button of the live notification: its PendingIntent goes to the service. */
    private fun tap(n: Notification, title: String) {
        val action = n.actions.first { it.title == title }
        // The action's PendingIntent wraps the intent the service would receive. Its saved intent
        // is delivered directly with a new start id.
        service.onStartCommand(shadowOf(action.actionIntent).savedIntent, 0, 2)
    }

    /**
     * Reads the sub text. Kotlin's toString on a null CharSequence gives "null", so a missing sub
     * text fails the comparison rather than throwing.
     */
    private fun subText(id: Int) = nm.getNotification(id).extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString()

    @Test
    fun countdownRunsToZeroAndItsNotificationShowsTheTimeLeft() {
        val a = Robolectric.buildActivity(TimerActivity::class.java).setup().get()
        val display = a.findViewById<TextView>(R.id.tv_timer_display)
        a.findViewById<TabLayout>(R.id.tab_mode).getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_duration).visibility)
        // Starting without a duration only shows a toast.
        a.findViewById<View>(R.id.btn_start).performClick()
        assertEquals("请设置倒计时时间", ShadowToast.getTextOfLatestToast())

        a.findViewById<EditText>(R.id.et_seconds).setText("60")
        a.findViewById<View>(R.id.btn_start).performClick()
        // A 60 s countdown after 15.5 s of looper time has 44.5 s left, shown as "00:00:45".
        idle(15_500)
        assertEquals("00:00:45", display.text.toString())

        deliverLatest()
        // Progress 25 matches the elapsed share: 15.5 of 60 s is about 25.8%, or 25 as a whole
        // number.
        val n = nm.getNotification(1001)
        assertEquals("00:45 剩余", subText(1001))
        assertEquals(25, n.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(NotificationChannelManager.CHANNEL_COUNTDOWN, n.channelId)

        // Another 46 s runs past the total. The display stops at zero, and notification 2001
        // carries the finished title.
        idle(46_000)
        assertEquals("00:00:00", display.text.toString())
        assertEquals(a.getString(R.string.timer_finished), a.findViewById<TextView>(R.id.tv_timer_status).text.toString())
        assertEquals(a.getString(R.string.timer_finished), nm.getNotification(2001).extras.getString(Notification.EXTRA_TITLE))
        // The finished countdown also ends the live notification.
        deliverLatest()
        assertNull(nm.getNotification(1001))
    }

    @Test
    fun aRunningStopwatchKeepsCountingWhenTheDeviceTurns() {
        // The controller is kept so the configuration can be changed. Running 3.5 s before the
        // turn and 2 s after gives 5.5 s, shown as "00:00:05", so the recreated activity carries
        // on the same count.
        val controller = Robolectric.buildActivity(TimerActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.btn_start).performClick()
        idle(3_500)
        val turned = Configuration(controller.get().resources.configuration)
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE
        controller.configurationChange(turned)
        idle(2_000)
        assertEquals("00:00:05", controller.get().findViewById<TextView>(R.id.tv_timer_display).text.toString())
    }

    @Test
    fun stopwatchPausesResumesAndItsNotificationKeepsTheElapsedTimeUntilPauseOrReset() {
        val a = Robolectric.buildActivity(TimerActivity::class.java).setup().get()
        val display = a.findViewById<TextView>(R.id.tv_timer_display)
        val start = a.findViewById<TextView>(R.id.btn_start)
        start.performClick()
        idle(12_500)
        // 12.5 s is shown as 12 whole seconds.
        assertEquals("00:00:12", display.text.toString())
        deliverLatest()
        assertEquals("已计时 00:12", subText(1002))
        assertEquals(NotificationChannelManager.CHANNEL_STOPWATCH, nm.getNotification(1002).channelId)

        // From the notification: pause, wait, resume continues from 12 s, stop ends the service.
        tap(nm.getNotification(1002), "暂停")
        // A pause from the notification keeps notification 1002 on the stopwatch channel.
        assertEquals(NotificationChannelManager.CHANNEL_STOPWATCH, nm.getNotification(1002).channelId)
        idle(5_000)
        tap(nm.getNotification(1002), "继续")
        // Read right after resume, after 5 s spent paused, it still says 12 s, so the paused span
        // is not counted.
        assertEquals("已计时 00:12", subText(1002))
        tap(nm.getNotification(1002), "停止")
        // Stop from the notification makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf)

        // On the screen: pause keeps the time, start resumes it, reset clears it; pause and reset
        // also end the live notification.
        deliverLatest()
        // While the stopwatch runs, the start button pauses it. The STOP delivered after this
        // removes notification 1002.
        start.performClick()
        assertEquals("已暂停", a.findViewById<TextView>(R.id.tv_timer_status).text.toString())
        deliverLatest()
        assertNull(nm.getNotification(1002))
        idle(3_000)
        start.performClick()
        idle(2_500)
        assertEquals("00:00:19", display.text.toString())
        deliverLatest()
        assertEquals("已计时 00:19", subText(1002))
        // Reset zeroes the display without posting the finished notification 2001. The delivered
        // STOP then removes the live one.
        a.findViewById<View>(R.id.btn_reset).performClick()
        assertEquals("00:00:00", display.text.toString())
        assertNull(nm.getNotification(2001))
        deliverLatest()
        assertNull(nm.getNotification(1002))
    }
}
