/*
 * Runs a date calculator screen with two modes: the number of days between two picked dates, or a
 * base date moved forward or back by a typed number of days. Three Calendar fields hold the picked
 * dates. Tapping a date label opens a picker that writes into that calendar, refreshes every label
 * and recomputes the result. The mode radio group shows one layout, hides the other and
 * recomputes. calculate reads the checked radio buttons on each call instead of storing the mode.
 */
package toolbox.xmzephyr.plantainlab

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

import java.util.Calendar
import java.util.concurrent.TimeUnit

class DateCalculatorActivity : BaseActivity() {

    private lateinit var tvDate1: TextView
    private lateinit var tvDate2: TextView
    private lateinit var tvResult: TextView
    
    private lateinit var rgMode: RadioGroup
    private lateinit var layoutDiff: LinearLayout
    private lateinit var layoutOffset: LinearLayout
    
    private lateinit var tvDate1Alt: TextView
    private lateinit var etDays: EditText
    private lateinit var btnCalc: MaterialButton
    private lateinit var rgDirection: RadioGroup

    /**
     * Each calendar starts at the current moment and is changed in place. pickDate sets only year,
     * month and day, so the time of day from creation stays.
     */
    private val cal1 = Calendar.getInstance()
    private val cal2 = Calendar.getInstance()
    private val calAlt = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_date_calculator)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_date_calculator)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        
        // initViews must run first, because the listeners and labels use lateinit views that would
        // throw if read before assignment.
        initViews()
        setupListeners()
        updateLabels()
    }

    private fun initViews() {
        tvDate1 = findViewById(R.id.tv_date1)
        tvDate2 = findViewById(R.id.tv_date2)
        tvResult = findViewById(R.id.tv_result)
        
        rgMode = findViewById(R.id.rg_mode)
        layoutDiff = findViewById(R.id.layout_diff)
        layoutOffset = findViewById(R.id.layout_offset)
        
        tvDate1Alt = findViewById(R.id.tv_date1_alt)
        etDays = findViewById(R.id.et_days)
        btnCalc = findViewById(R.id.btn_calc)
        rgDirection = findViewById(R.id.rg_direction)
    }

    private fun setupListeners() {
        tvDate1.setOnClickListener { pickDate(cal1) { updateLabels(); calculate() } }
        tvDate2.setOnClickListener { pickDate(cal2) { updateLabels(); calculate() } }
        tvDate1Alt.setOnClickListener { pickDate(calAlt) { updateLabels(); calculate() } }
        
        btnCalc.setOnClickListener { calculate() }
        
        rgMode.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_diff) {
                layoutDiff.visibility = View.VISIBLE
                layoutOffset.visibility = View.GONE
            } else {
                layoutDiff.visibility = View.GONE
                layoutOffset.visibility = View.VISIBLE
            }
            // Recomputing here means switching to offset mode with an empty day field shows the
            // input prompt right away.
            calculate()
        }
    }

    private fun pickDate(cal: Calendar, onSet: () -> Unit) {
        // The dialog opens on the calendar's current date. Its month is zero-based like
        // Calendar.MONTH, so it goes straight into set without adjustment.
        DatePickerDialog(this, { _, year, month, day ->
            cal.set(year, month, day)
            onSet()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun updateLabels() {
        tvDate1.text = formatDate(cal1)
        tvDate2.text = formatDate(cal2)
        tvDate1Alt.text = formatDate(calAlt)
    }
    
    // Format: YYYY-MM-DD
    private fun formatDate(cal: Calendar): String {
        // Calendar.MONTH is zero-based, so January reads 0 and is printed as 01.
        return String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
    }

    private fun calculate() {
        if (findViewById<RadioButton>(R.id.rb_diff).isChecked) {
            // Both calendars keep the time of day from when they were created. toDays truncates,
            // so any span under 24 hours counts as zero days. The zone and daylight-saving offsets
            // are added, so a daylight-saving change between the dates costs no day.
            val diff = Math.abs(cal2.timeInMillis + cal2.get(Calendar.ZONE_OFFSET) + cal2.get(Calendar.DST_OFFSET) -
                (cal1.timeInMillis + cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET)))
            val days = TimeUnit.MILLISECONDS.toDays(diff)
            // Months and years are plain integer divisions by 30 and 365. For example, 400 days
            // gives 13 months and 1 year.
            val months = days / 30
            val years = days / 365
            tvResult.text = String.format("相差 %d 天\n约 %d 个月\n约 %d 年", days, months, years)
        } else {
            val daysStr = etDays.text.toString()
            if (daysStr.isEmpty()) {
                tvResult.text = "请输入天数"
                return
            }
            // Text that is not an Int, such as "abc" or a value beyond Int range, becomes 0, and
            // the base date is shown unchanged. A leading minus such as "-5" parses and reverses
            // the chosen direction.
            val daysVal = daysStr.toIntOrNull() ?: 0
            val isFuture = findViewById<RadioButton>(R.id.rb_add).isChecked
            
            // Working on a clone leaves calAlt as picked, so repeated calculations do not add up
            // on top of each other.
            val resultCal = calAlt.clone() as Calendar
            val daysToAdd = if (isFuture) daysVal else -daysVal
            // Adding to DAY_OF_YEAR carries across month and year ends. For example, 2024-12-30
            // plus 5 gives 2025-01-04.
            resultCal.add(Calendar.DAY_OF_YEAR, daysToAdd)
            
            tvResult.text = String.format("结果日期:\n%04d-%02d-%02d", 
                resultCal.get(Calendar.YEAR), 
                resultCal.get(Calendar.MONTH) + 1, 
                resultCal.get(Calendar.DAY_OF_MONTH))
        }
    }
}
