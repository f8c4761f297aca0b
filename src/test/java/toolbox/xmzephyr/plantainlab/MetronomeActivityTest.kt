/*
 * Checks the metronome screen's beat timing, sounds, tap tempo and colours under Robolectric, with
 * simulated time on the main looper. played() counts playbacks of the high and low tick resources
 * from the shadow of the screen's SoundPool. That pool is read by reflection through the field
 * name soundPool, so renaming the field breaks these tests. Each check is placed between beats, so
 * a slightly late beat still lands on the expected side.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Activity
import android.graphics.Color
import android.media.SoundPool
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MetronomeActivityTest {

    private fun launch(): MetronomeActivity = Robolectric.buildActivity(MetronomeActivity::class.java).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The screen keeps its SoundPool private; Robolectric's shadow of it records what played. */
    private fun sounds(a: MetronomeActivity) = shadowOf(ReflectionHelpers.getField<SoundPool>(a, "soundPool"))

    private fun played(a: MetronomeActivity) =
        sounds(a).getResourcePlaybacks(R.raw.metro_tick_high).size to sounds(a).getResourcePlaybacks(R.raw.metro_tick_low).size

    @Test
    fun startPlaysAccentedFirstBeatThenPlainBeatsAndStops() {
        val a = launch()
        // At progress 60 the slider shows 60 BPM, which is one beat per second.
        a.findViewById<SeekBar>(R.id.sb_bpm).progress = 60
        assertEquals("60", text(a, R.id.tv_bpm))
        // Position 1 is taken, from the checks below, as three beats per bar.
        a.findViewById<Spinner>(R.id.spinner_beats).setSelection(1)
        idle(100) // the spinner reports its choice when it is laid out

        a.findViewById<View>(R.id.btn_start).performClick()
        assertEquals("停止", text(a, R.id.btn_start))
        // Beats fall at about 1 s, 2 s, 3 s, 4 s; each check sits between two of them.
        idle(900)
        assertEquals("the first beat comes one interval after start", 0 to 0, played(a))
        idle(200)
        // The first beat of a bar plays the high tick.
        assertEquals(1 to 0, played(a))
        assertEquals("1 / 3", text(a, R.id.tv_beat_display))
        idle(2000)
        // Beats two and three play the low tick; beat four then starts the next bar with a high
        // tick.
        assertEquals(1 to 2, played(a))
        assertEquals("3 / 3", text(a, R.id.tv_beat_display))
        idle(1000)
        assertEquals(2 to 2, played(a))

        // Stopping halts the ticks and resets the display to 0 over the bar length.
        a.findViewById<View>(R.id.btn_start).performClick()
        idle(5000)
        assertEquals(2 to 2, played(a))
        assertEquals("开始", text(a, R.id.btn_start))
        assertEquals("0 / 3", text(a, R.id.tv_beat_display))
    }

    @Test
    fun tapTempoAndSliderFloor() {
        val a = launch()
        val tap = a.findViewById<View>(R.id.btn_tap)
        // Taps 400 ms apart give 60000 / 400 = 150 BPM, and the slider moves to match.
        tap.performClick(); idle(400); tap.performClick()
        assertEquals("150", text(a, R.id.tv_bpm))
        assertEquals(150, a.findViewById<SeekBar>(R.id.sb_bpm).progress)

        // Gaps of 400 and 2900 ms average 1650 ms, and 60000 / 1650 ≈ 36.4, which shows as 36.
        idle(2900); tap.performClick()
        assertEquals("taps are averaged, not only the last gap", "36", text(a, R.id.tv_bpm))

        // After a pause longer than a beat at 20 BPM, tapping starts a new tempo.
        idle(5000); tap.performClick(); idle(500); tap.performClick()
        // After the 5 s pause the earlier taps are dropped, so the single 500 ms gap gives 120.
        assertEquals("120", text(a, R.id.tv_bpm))

        // Progress 0 is lifted to the 20 BPM floor.
        a.findViewById<SeekBar>(R.id.sb_bpm).progress = 0
        assertEquals("20", text(a, R.id.tv_bpm))
    }

    @Test
    fun stoppedAfterTheFirstBeatTheCountIsReadable() {
        val a = launch()
        a.findViewById<View>(R.id.btn_start).performClick()
        idle(500)
        // While running, the beat count is white; once stopped, it takes the primary colour.
        assertEquals(Color.WHITE, a.findViewById<TextView>(R.id.tv_beat_display).currentTextColor)
        a.findViewById<View>(R.id.btn_start).performClick()
        assertEquals(a.getColor(R.color.primary), a.findViewById<TextView>(R.id.tv_beat_display).currentTextColor)
    }
}
