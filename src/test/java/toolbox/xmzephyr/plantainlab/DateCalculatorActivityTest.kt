/*
 * Picks dates through the date picker dialogs and checks the date calculator's two modes: the
 * difference between two dates, and adding or subtracting days. The activity is lazy and built on
 * first use, so a test that changes the default time zone does so before the activity exists.
 */
package toolbox.xmzephyr.plantainlab

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DateCalculatorActivityTest {

    /**
     * Created at the first access, which in the time-zone test happens after the zone is switched.
     */
    private val a by lazy { Robolectric.buildActivity(DateCalculatorActivity::class.java).setup().get() }

    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps the date field and picks year-month-day in its date picker (month from 1). */
    private fun pick(id: Int, year: Int, month: Int, day: Int) {
        a.findViewById<View>(id).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from 0, hence month - 1.
        dialog.updateDate(year, month - 1, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the date-set callback update the views before they are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun daysBetweenTwoDates() {
        pick(R.id.tv_date1, 2024, 1, 1)
        pick(R.id.tv_date2, 2025, 2, 4)
        assertEquals("2024-01-01", text(R.id.tv_date1))
        assertEquals("2025-02-04", text(R.id.tv_date2))
        // The first pick opens a leap year, so 366 days reach the next new year and 34 more reach
        // the second date: 400 in all. Months and years are shown as whole counts.
        assertEquals("相差 400 天\n约 13 个月\n约 1 年", text(R.id.tv_result))
    }

    @Test
    fun aDaylightSavingChangeBetweenTheDatesLosesNoDay() {
        val zone = TimeZone.getDefault()
        try {
            // In this zone the two picked days straddle a daylight-saving change, so one of the
            // days lasts 23 hours. The expected 2 days shows the count does not drop to 1 because
            // of that short day.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            pick(R.id.tv_date1, 2024, 3, 9)
            pick(R.id.tv_date2, 2024, 3, 11)
            assertEquals("相差 2 天\n约 0 个月\n约 0 年", text(R.id.tv_result))
        } finally {
            // Restored in finally so other tests keep the original zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun dateAddOrSubtractDaysAndEmptyDaysSaysSo() {
        // Checking the radio button switches panels at once, and with no days entered the result
        // view shows the prompt.
        a.findViewById<RadioButton>(R.id.rb_offset).isChecked = true
        assertEquals(View.GONE, a.findViewById<View>(R.id.layout_diff).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_offset).visibility)
        assertEquals("请输入天数", text(R.id.tv_result))

        pick(R.id.tv_date1_alt, 2024, 12, 30)
        a.findViewById<EditText>(R.id.et_days).setText("5")
        a.findViewById<View>(R.id.btn_calc).performClick()
        // Adding 5 days to the picked date crosses the year end.
        assertEquals("结果日期:\n2025-01-04", text(R.id.tv_result))
        // With the same date and days, subtraction gives a date 5 days earlier.
        a.findViewById<RadioButton>(R.id.rb_sub).isChecked = true
        a.findViewById<View>(R.id.btn_calc).performClick()
        assertEquals("结果日期:\n2024-12-25", text(R.id.tv_result))
    }
}
