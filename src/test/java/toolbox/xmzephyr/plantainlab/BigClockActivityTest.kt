/*
 * Checks the full-screen clock in four areas: the text it shows against the current Calendar, its
 * one-second refresh on the paused main looper, the config dialog whose choices carry into a fresh
 * launch, and the full-screen toggle with back handling. Expected strings are rebuilt from
 * Calendar inside the test, so they only match if the clock reads the same default time zone. A
 * reading taken on a second boundary is tolerated by accepting several recent seconds.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BigClockActivityTest {

    private fun launch(): BigClockActivity = Robolectric.buildActivity(BigClockActivity::class.java).setup().get()

    /** date, time, seconds, weekday as shown now and a second ago (the clock may lag a tick). */
    private fun expected(year: Boolean = true, hour: Boolean = true): List<List<String>> = listOf(0, 1000, 2000).map { back ->
        val c = Calendar.getInstance().apply { add(Calendar.MILLISECOND, -back) }
        // Builds one row per offset of 0, 1000 and 2000 ms back, so a reading taken just before a
        // tick still matches. With year=false the date drops its year prefix. With hour=false the
        // time field holds only the minutes.
        val date = "${c.get(Calendar.MONTH) + 1}月 ${c.get(Calendar.DAY_OF_MONTH)}日"
        val hh = "%02d".format(c.get(Calendar.HOUR_OF_DAY))
        val mm = "%02d".format(c.get(Calendar.MINUTE))
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // seven-character string. For example, Wednesday gives 4, which is index 3.
        listOf(
            if (year) "${c.get(Calendar.YEAR)}年 $date" else date,
            if (hour) "$hh:$mm" else mm,
            "%02d".format(c.get(Calendar.SECOND)),
            "星期" + "日一二三四五六"[c.get(Calendar.DAY_OF_WEEK) - 1]
        )
    }

    private fun shown(a: BigClockActivity) = listOf(R.id.tv_date, R.id.tv_time, R.id.tv_seconds, R.id.tv_weekday)
        .map { a.findViewById<TextView>(it).text.toString() }

    @Test
    fun showsTheLiveDateTimeSecondsAndWeekday() {
        val a = launch()
        var shown = shown(a)
        assertTrue(shown.toString(), shown in expected())

        // The next tick rewrites the clock.
        a.findViewById<TextView>(R.id.tv_seconds).text = "--"
        // The seconds view was overwritten with a placeholder just before, so a match after
        // advancing the looper by one second proves a scheduled update rewrote it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shown = shown(a)
        assertTrue(shown.toString(), shown in expected())
    }

    @Test
    fun configChoicesAndOrientationAreKeptAcrossANewStart() {
        val a = launch()
        a.findViewById<View>(R.id.fab_config).performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<CheckBox>(R.id.cb_year).isChecked = false
        dialog.findViewById<CheckBox>(R.id.cb_hour).isChecked = false
        dialog.findViewById<CheckBox>(R.id.cb_second).isChecked = false
        dialog.findViewById<RadioButton>(R.id.rb_landscape).isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets any work posted by the positive-button handler run before the screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        fun assertKept(screen: BigClockActivity) {
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
            assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_seconds).visibility)
            // Index 2, the seconds, is left out because that view is now hidden. Only the date,
            // time and weekday are compared.
            val shown = shown(screen).slice(listOf(0, 1, 3))
            assertTrue(shown.toString(), shown in expected(year = false, hour = false).map { it.slice(listOf(0, 1, 3)) })
        }
        assertKept(a)
        // A second, separate instance must show the same choices, so they have to be kept outside
        // the first activity instance rather than in its fields.
        val b = launch()
        assertKept(b)
        // The dialog opens with the kept choices.
        b.findViewById<View>(R.id.fab_config).performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertFalse(dialog.findViewById<CheckBox>(R.id.cb_year).isChecked)
        // The month box was never unchecked, so it reopens checked while the year box reopens
        // unchecked: each box is restored on its own.
        assertTrue(dialog.findViewById<CheckBox>(R.id.cb_month).isChecked)
        assertTrue(dialog.findViewById<RadioButton>(R.id.rb_landscape).isChecked)
    }

    @Test
    fun fullScreenTogglesAndBackLeavesItFirst() {
        val a = launch()
        val full = a.findViewById<View>(R.id.fab_fullscreen)
        val config = a.findViewById<View>(R.id.fab_config)
        // Full screen is read from the SYSTEM_UI_FLAG_FULLSCREEN bit of the decor view, not from
        // the config button's visibility. `and` binds tighter than `!=` here.
        fun isFull() = a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0

        full.performClick()
        assertTrue(isFull())
        assertEquals(View.GONE, config.visibility)
        full.performClick()
        assertFalse(isFull())
        assertEquals(View.VISIBLE, config.visibility)

        full.performClick()
        // In full screen, the first back press only leaves full screen and brings back the config
        // button. The activity finishes only on the next press.
        a.onBackPressed()
        assertFalse(isFull())
        assertEquals(View.VISIBLE, config.visibility)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
