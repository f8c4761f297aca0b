/*
 * Drives LiveUpdateService by calling onStartCommand with START and STOP intents, and reads what
 * it posts through the shadow NotificationManager. Countdown, stopwatch and text are each expected
 * under their own fixed notification id and channel. The tick loop is observed as messages on the
 * paused main looper. ShadowBuild sets the manufacturer for the extras test and is reset after
 * every test.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowPausedMessageQueue
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateService
import toolbox.xmzephyr.plantainlab.notification.NotificationChannelManager

/** The service's three notification types, their channels, its tick loop and the Xiaomi extras. */
@RunWith(RobolectricTestRunner::class)
class LiveUpdateServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Lazy, so create() runs on first use. The service is created once per test instance and only
     * driven through direct onStartCommand calls.
     */
    private val service by lazy { Robolectric.buildService(LiveUpdateService::class.java).create().get() }
    private val looper get() = shadowOf(Looper.getMainLooper())

    @After
    fun resetManufacturer() = ShadowBuild.reset()

    /**
     * Every start carries the same title and content. remainingMs and totalMs default to 0 where a
     * test does not need them, and flags 0 with startId 1 are passed as is.
     */
    private fun start(type: String, remainingMs: Long = 0, totalMs: Long = 0) = service.onStartCommand(
        Intent(app, LiveUpdateService::class.java).setAction("START")
            .putExtra("type", type).putExtra("title", "标题").putExtra("content", "内容")
            .putExtra("remaining_ms", remainingMs).putExtra("total_ms", totalMs), 0, 1)

    /** Messages waiting on the main looper: the service's tick loop is the only poster here. */
    private fun pendingTicks() = (shadowOf(Looper.getMainLooper().queue) as ShadowPausedMessageQueue).internalGetSize()

    @Test
    fun eachTypePostsOnItsOwnChannel() {
        start("COUNTDOWN", 30_000, 60_000)
        start("STOPWATCH", 5_000)
        start("TEXT")
        // All three notifications stay posted side by side, so starting one type does not replace
        // another.
        assertEquals(NotificationChannelManager.CHANNEL_COUNTDOWN, nm.getNotification(1001).channelId)
        assertEquals(NotificationChannelManager.CHANNEL_STOPWATCH, nm.getNotification(1002).channelId)
        val text = nm.getNotification(1003)
        assertEquals(NotificationChannelManager.CHANNEL_TEXT, text.channelId)
        assertEquals("内容", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(nm.notificationChannels.map { it.id }.containsAll(listOf(
            NotificationChannelManager.CHANNEL_COUNTDOWN, NotificationChannelManager.CHANNEL_STOPWATCH,
            NotificationChannelManager.CHANNEL_TEXT)))
        // With no manufacturer set, no focus parameter extra is added.
        assertNull(text.extras.getString("miui.focus.param"))
    }

    @Test
    fun stopAfterAStartOfAnotherTypeLeavesNoNotification() {
        start("COUNTDOWN", 30_000, 60_000)
        start("STOPWATCH", 5_000)
        // After STOP with the stopwatch type, both the stopwatch and the earlier countdown
        // notification are gone.
        service.onStartCommand(Intent(app, LiveUpdateService::class.java).setAction("STOP").putExtra("type", "STOPWATCH"), 0, 2)
        assertEquals(emptyList<Notification>(), nm.allNotifications)
    }

    @Test
    fun repeatedStartsKeepOneTickLoopAndACountdownLoopEndsAtZero() {
        // Five starts leave a single pending message, so each start replaces the tick loop rather
        // than adding another.
        repeat(5) { start("COUNTDOWN", 2_000, 60_000) }
        assertEquals(1, pendingTicks())
        // 2000 − 1600 leaves 400 ms remaining, which the subtext already shows as 00:00.
        looper.idleFor(Duration.ofMillis(1_600))
        assertEquals("00:00 剩余", nm.getNotification(1001).extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString())
        // One more second past zero and nothing is queued: the countdown loop stops itself once it
        // ends.
        looper.idleFor(Duration.ofMillis(1_000))
        assertEquals(0, pendingTicks())
    }

    @Test
    fun onAXiaomiDeviceTheSuperIslandExtrasArePosted() {
        // Sets Build.MANUFACTURER for this test only; the @After method resets it.
        ShadowBuild.setManufacturer("Xiaomi")
        start("STOPWATCH", 1_000)
        val extras = nm.getNotification(1002).extras
        assertTrue(extras.getBoolean("miui.isLiveUpdate"))
        assertEquals("stopwatch", extras.getString("miui.liveUpdateType"))
        // The focus parameter is a string that names the stopwatch entry, and the live-update flag
        // and type are set alongside it.
        assertTrue(extras.getString("miui.focus.param")!!.contains("dogtools_stopwatch"))
        assertFalse(extras.isEmpty)
    }
}
