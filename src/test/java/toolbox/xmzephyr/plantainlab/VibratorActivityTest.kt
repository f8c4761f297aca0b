/*
 * Tests the vibrator screen against Robolectric's shadow of the default vibrator from
 * VibratorManager. It covers one-shot short and long pulses, a repeating continuous pattern, a
 * rhythm of timed pulses run on the main looper, the stop button, and a device without a vibrator.
 * Status texts go back to the ready text after a delay, which the tests reach by idling the
 * looper.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.VibratorManager
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VibratorActivityTest {

    private fun launch(): VibratorActivity = Robolectric.buildActivity(VibratorActivity::class.java).setup().get()

    /**
     * Looks up the shadow on each call; it records duration, pattern, repeat index and whether the
     * motor is vibrating.
     */
    private fun motor() = shadowOf(
        (RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    )

    private fun status(a: Activity) = a.findViewById<TextView>(R.id.tv_status).text.toString()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun shortLongContinuousAndStop() {
        val a = launch()
        a.findViewById<View>(R.id.btn_short).performClick()
        assertEquals("短振中...", status(a))
        assertTrue(motor().isVibrating)
        // Short is a 50 ms one-shot; 500 ms later the status is back to ready.
        assertEquals(50L, motor().milliseconds)
        idle(500)
        assertEquals("准备就绪", status(a))

        a.findViewById<View>(R.id.btn_long).performClick()
        assertEquals("长振中...", status(a))
        assertEquals(200L, motor().milliseconds)

        a.findViewById<View>(R.id.btn_continuous).performClick()
        // Continuous plays a pattern of 0 ms wait and 1000 ms on, repeating from index 0, so it
        // runs until stopped.
        assertArrayEquals(longArrayOf(0, 1000), motor().pattern)
        assertEquals(0, motor().repeat)

        a.findViewById<View>(R.id.btn_stop).performClick()
        assertFalse(motor().isVibrating)
        assertEquals("已停止", status(a))
        idle(800)
        assertEquals("准备就绪", status(a))
    }

    @Test
    fun rhythmPulsesWithItsFloorsUntilStopped() {
        val a = launch()
        // Both sliders at 0 show "0ms", but the rhythm uses floors of 50 ms on and 100 ms gap, so
        // one period is 150 ms.
        a.findViewById<SeekBar>(R.id.sb_rhythm_vib).progress = 0
        a.findViewById<SeekBar>(R.id.sb_rhythm_gap).progress = 0
        assertEquals("0ms", a.findViewById<TextView>(R.id.tv_rhythm_vib).text.toString())
        a.findViewById<View>(R.id.btn_rhythm).performClick()
        assertEquals("节奏振动 50ms/100ms", status(a))
        // idle(0) runs the first pulse at once. 100 ms later the motor is off, and 50 ms after
        // that the next pulse starts.
        idle(0)
        assertEquals(50L, motor().milliseconds)
        idle(100)
        assertFalse(motor().isVibrating)
        idle(50)
        assertTrue("the next pulse comes one period (150 ms) later", motor().isVibrating)

        a.findViewById<View>(R.id.btn_stop).performClick()
        // Checked every 25 ms over more than a period, so no later 50 ms pulse slips between.
        repeat(8) { idle(25); assertFalse(motor().isVibrating) }
        // After the stop, the status returns to ready once the delay has passed.
        idle(800)
        assertEquals("准备就绪", status(a))
    }

    @Test
    fun continuousAndRhythmKeepTheirStatusWhileRunning() {
        val a = launch()
        a.findViewById<View>(R.id.btn_continuous).performClick()
        idle(1000)
        // A second into continuous mode the status still reads continuous, so no ready reset
        // replaces it while running.
        assertEquals("持续振动中...", status(a))
        assertTrue(motor().isVibrating)

        a.findViewById<View>(R.id.btn_rhythm).performClick()
        idle(1000)
        // The rhythm started with the sliders untouched shows 200 ms on and 500 ms gap.
        assertEquals("节奏振动 200ms/500ms", status(a))
    }

    @Test
    fun noVibratorSaysSo() {
        // Set before launch, so the screen finds no vibrator when it is created and shows a toast.
        motor().setHasVibrator(false)
        launch()
        assertEquals("此设备没有振动器", ShadowToast.getTextOfLatestToast())
    }
}
