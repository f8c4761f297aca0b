/*
 * Drives the lottery screen under Robolectric through its four draw modes (wheel, scratch card,
 * normal flicker and shake), and also covers presets and input checks. Each test launches the
 * activity through launch(), which fills the item box. It then presses buttons and advances the
 * main looper in simulated time with idle(), so posted animations and delayed results run. Results
 * are read back from toasts, from result text views, or from what a view records when drawn onto a
 * shadow canvas. Toast counts are checked before and after, to prove that each draw reports its
 * result exactly once.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import toolbox.xmzephyr.plantainlab.ui.ScratchView
import toolbox.xmzephyr.plantainlab.ui.WheelView

@RunWith(RobolectricTestRunner::class)
class LotteryActivityTest {

    /**
     * Three distinct items, so drawn text and a reported result can each be matched back to one
     * index.
     */
    private val items = listOf("甲", "乙", "丙")

    /**
     * Builds the activity through its whole setup cycle and only then sets the text, one item per
     * line; the default joins the three items with newlines.
     */
    private fun launch(text: String = items.joinToString("\n")): LotteryActivity {
        val a = Robolectric.buildActivity(LotteryActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_items).setText(text)
        return a
    }

    /**
     * Runs the main-looper tasks due within the given span of simulated time; with 0 it runs only
     * tasks already due, which flushes work that a click handler posted.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** What drawing the view records on a canvas (Robolectric's legacy graphics). */
    private fun drawn(view: View) = shadowOf(Canvas().also { view.draw(it) })

    /**
     * Spins the wheel, presses start again mid-spin, and after ten simulated seconds checks that
     * the toast names the item whose drawn arc covers the top pointer.
     */
    @Test
    fun wheelReportsTheItemUnderThePointer() {
        ShadowChoreographer.setPaused(true) // frames follow the clock instead of advancing it
        val a = launch()
        val start = a.findViewById<View>(R.id.btn_start)
        start.performClick()
        idle(1)
        start.performClick() // asked for while the wheel turns
        // A press during the spin must not report anything yet.
        assertEquals(0, ShadowToast.shownToastCount())
        idle(10)

        val wheel = a.findViewById<WheelView>(R.id.wheel_view)
        // More than 720° means the wheel turned more than twice before it stopped.
        assertTrue(wheel.rotation > 720f)
        val canvas = drawn(wheel)
        // The test takes arc i to be item i, so it first checks that the labels come out once each
        // and in list order.
        assertEquals(items, (0 until canvas.textHistoryCount).map { canvas.getDrawnTextEvent(it).text })
        // The pointer is at the top (270°); in the wheel's own frame that is 270° less its rotation.
        val top = 270f - wheel.rotation
        // The double modulo brings any difference into 0..360; for example, a rotation of 1000°
        // gives top = -730, and an arc starting at 330 with sweep 120 gives
        // ((-730-330)%360+360)%360 = 20, which is under 120, so that arc holds the pointer.
        // single() fails if no arc or two arcs match.
        val under = (0 until canvas.arcPaintHistoryCount).single {
            val arc = canvas.getDrawnArc(it)
            ((top - arc.startAngle) % 360f + 360f) % 360f < arc.sweepAngle
        }
        assertEquals(1, ShadowToast.shownToastCount())
        // The toast is the prefix followed by the item under the pointer.
        assertEquals("结果: ${items[under]}", toast())
    }

    @Test
    fun scratchingRevealsAndReportsTheResultOnce() {
        val a = launch()
        a.findViewById<View>(R.id.rb_scratch).performClick()
        val card = a.findViewById<ScratchView>(R.id.scratch_view)
        // Width 0 shows that the card has not been laid out yet, which is the case the next press
        // exercises.
        assertEquals(0, card.width)
        val start = a.findViewById<View>(R.id.btn_start)
        start.performClick() // reset() before the card has been laid out
        idle()
        val result = a.findViewById<TextView>(R.id.tv_scratch_result).text.toString()
        assertTrue(result in items)
        // A non-empty record of draw calls shows that the cover is painted; after a full rub the
        // card is expected to draw nothing.
        assertNotEquals("", drawn(card).description)

        // Drags one horizontal stroke across the whole width at height y: down at x 0, then move
        // and up at the right edge, all with one timestamp.
        fun rub(y: Float) {
            val t = SystemClock.uptimeMillis()
            val w = card.width.toFloat()
            listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to w, MotionEvent.ACTION_UP to w)
                .forEach { (action, x) -> card.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)) }
        }
        // Strokes every 20 pixels from the top down; the bottom edge is included only when the
        // height is a multiple of 20.
        fun rubAll() = (0..card.height step 20).forEach { rub(it.toFloat()) }

        // One stroke through the middle is too little to count as a reveal, so no toast appears.
        rub(card.height / 2f)
        assertEquals(0, ShadowToast.shownToastCount())
        rubAll()
        // A second full pass after the reveal must not report again, so the count stays at one.
        rubAll()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("结果: $result", toast())
        assertEquals("", drawn(card).description)

        // Starting again resets the card: it paints its cover anew, and a full rub then reports a
        // second time.
        start.performClick()
        idle()
        assertNotEquals("", drawn(card).description)
        rubAll()
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun normalModeFlickersThenShowsTheResult() {
        val a = launch()
        a.findViewById<View>(R.id.rb_normal).performClick()
        val start = a.findViewById<View>(R.id.btn_start)
        start.performClick()
        // Start stays disabled while the flicker runs and is enabled again once the result is
        // shown.
        assertFalse(start.isEnabled)
        idle(3)
        val result = a.findViewById<TextView>(R.id.tv_normal_result).text.toString()
        assertTrue(result in items)
        assertEquals("结果: $result", toast())
        assertTrue(start.isEnabled)
    }

    @Test
    fun shakeModeDrawsOnAnAccelerometerJump() {
        // The accelerometer is registered with the shadow sensor manager before launch, so it
        // exists when the screen looks it up.
        val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build()
        shadowOf(sensors).addSensor(accelerometer)
        val a = launch()
        a.findViewById<View>(R.id.rb_shake).performClick()
        a.findViewById<View>(R.id.btn_start).performClick()
        val manager = shadowOf(a.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // Pressing start in shake mode registers the activity itself as the sensor listener.
        assertTrue(manager.hasListener(a))
        val shakeResult = a.findViewById<TextView>(R.id.tv_shake_result)

        // Sends one reading with only the z axis set.
        fun feel(z: Float) = manager.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, z)).build())
        feel(9.8f) // a phone at rest: a jump of 9.8 from nothing is no shake
        assertEquals(View.GONE, shakeResult.visibility)
        // A reading of 23 counts as a shake: the result shows, the toast names it, and the
        // listener is removed.
        feel(23f)
        assertEquals(View.VISIBLE, shakeResult.visibility)
        assertTrue(shakeResult.text.toString() in items)
        assertEquals("结果: ${shakeResult.text}", toast())
        assertFalse(manager.hasListener(a))
    }

    @Test
    fun presetsAreSavedLoadedExportedAndImported() {
        val a = launch("甲\n乙")
        val et = a.findViewById<EditText>(R.id.et_items)
        // Clicks a button and returns the most recent AlertDialog, taken as the one that click
        // opened.
        fun dialog(button: Int): AlertDialog {
            a.findViewById<View>(button).performClick()
            return ShadowAlertDialog.getLatestAlertDialog()
        }
        // Presses a dialog button, then flushes the main looper so the work its handler posted
        // runs.
        fun press(d: AlertDialog, which: Int) {
            d.getButton(which).performClick()
            idle()
        }

        // The save dialog's custom view is the EditText for the preset name.
        val save = dialog(R.id.btn_save_preset)
        (shadowOf(save).view as EditText).setText("午饭")
        press(save, AlertDialog.BUTTON_POSITIVE)
        assertEquals(a.getString(R.string.lottery_preset_saved), toast())

        et.setText("")
        val load = dialog(R.id.btn_load_preset)
        // The load dialog lists the saved presets by name; clicking one fills the item box.
        assertEquals(listOf("午饭"), shadowOf(load).items.map { it.toString() })
        shadowOf(load).clickOnItem(0)
        assertEquals("甲\n乙", et.text.toString())
        assertEquals("已加载: 午饭", toast())

        // The load dialog's neutral button imports from the exported file, and before any export
        // it reports that the file is missing.
        press(dialog(R.id.btn_load_preset), AlertDialog.BUTTON_NEUTRAL)
        assertEquals("未找到导出文件", toast())
        et.setText("丙\n丁")
        // The save dialog's neutral button exports the current items, not a saved preset, to
        // lottery_preset.json in the app's external files folder.
        press(dialog(R.id.btn_save_preset), AlertDialog.BUTTON_NEUTRAL)
        val exported = File(a.getExternalFilesDir(null), "lottery_preset.json")
        assertEquals("已导出到: ${exported.absolutePath}", toast())
        et.setText("")
        // Importing reads that file back into the item box.
        press(dialog(R.id.btn_load_preset), AlertDialog.BUTTON_NEUTRAL)
        assertEquals("导入成功", toast())
        assertEquals("丙\n丁", et.text.toString())
    }

    @Test
    fun tooFewItemsAndMissingPresetsSaySo() {
        // Blank and whitespace lines are dropped, leaving a single item, which is too few to draw.
        val a = launch("甲\n  \n")
        a.findViewById<View>(R.id.btn_start).performClick()
        assertEquals(a.getString(R.string.lottery_empty_items), toast())
        // No preset has been saved in this test, so loading reports that there are none.
        a.findViewById<View>(R.id.btn_load_preset).performClick()
        assertEquals(a.getString(R.string.lottery_no_presets), toast())

        // Only whitespace counts as no input when saving.
        a.findViewById<EditText>(R.id.et_items).setText(" \n")
        a.findViewById<View>(R.id.btn_save_preset).performClick()
        assertEquals(a.getString(R.string.lottery_please_input), toast())
    }
}
