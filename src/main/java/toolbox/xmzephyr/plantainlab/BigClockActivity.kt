/*
 * Shows a large clock with the date, hours and minutes, seconds and weekday, refreshed once a
 * second by a main-thread handler while the activity is resumed. Which fields are shown and the
 * orientation mode are read from SharedPreferences before the layout is set. They are changed in a
 * dialog, saved back and applied at once. A floating button switches immersive fullscreen on and
 * off and hides the config button while fullscreen is on; Back leaves fullscreen before it closes
 * the screen.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Calendar

class BigClockActivity : BaseActivity() {
    private lateinit var tvDate: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvSeconds: TextView
    private lateinit var tvWeekday: TextView
    private lateinit var fabConfig: FloatingActionButton
    private lateinit var fabFullscreen: FloatingActionButton

    /**
     * Bound to the main looper, so updateRunnable touches the TextViews on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var isFullscreen = false

    private var showYear = true
    private var showMonth = true
    private var showDay = true
    private var showHour = true
    private var showMinute = true
    private var showSecond = true
    private var orientationMode = 0 // 0=Auto, 1=Vertical, 2=Horizontal

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 and maps to index 0, Saturday is 7
     * and maps to index 6.
     */
    private val weekdays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * Each run posts itself again 1000 ms after updating, so the chain keeps going until onPause
     * removes it.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            updateClock()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Preferences are loaded and the orientation is requested before setContentView. initViews
        // must run before the two setup calls, because they use the lateinit button fields.
        loadConfig()
        applyOrientation()
        
        setContentView(R.layout.activity_big_clock)
        
        initViews()
        setupFullscreenButton()
        setupConfigButton()
    }

    private fun applyOrientation() {
        // Any stored value other than 1 or 2 falls back to unspecified, which is the auto mode.
        requestedOrientation = when (orientationMode) {
            1 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            2 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    private fun initViews() {
        tvDate = findViewById(R.id.tv_date)
        tvTime = findViewById(R.id.tv_time)
        tvSeconds = findViewById(R.id.tv_seconds)
        tvWeekday = findViewById(R.id.tv_weekday)
        fabConfig = findViewById(R.id.fab_config)
        fabFullscreen = findViewById(R.id.fab_fullscreen)
    }

    private fun setupFullscreenButton() {
        fabFullscreen.setOnClickListener {
            if (isFullscreen) {
                exitFullscreen()
            } else {
                enterFullscreen()
            }
        }
    }

    private fun enterFullscreen() {
        isFullscreen = true
        fabFullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
        fabConfig.visibility = View.GONE
        // With IMMERSIVE_STICKY, bars that a swipe reveals hide again on their own, so
        // isFullscreen stays true until the button or Back clears it.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun exitFullscreen() {
        isFullscreen = false
        fabFullscreen.setImageResource(R.drawable.ic_fullscreen)
        fabConfig.visibility = View.VISIBLE
        // SYSTEM_UI_FLAG_VISIBLE carries no bits, so this clears every flag set in
        // enterFullscreen.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    private fun setupConfigButton() {
        fabConfig.setOnClickListener {
            showConfigDialog()
        }
    }

    private fun showConfigDialog() {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        val dialogView = layoutInflater.inflate(R.layout.dialog_clock_config, null)
        
        val cbYear = dialogView.findViewById<MaterialCheckBox>(R.id.cb_year)
        val cbMonth = dialogView.findViewById<MaterialCheckBox>(R.id.cb_month)
        val cbDay = dialogView.findViewById<MaterialCheckBox>(R.id.cb_day)
        val cbHour = dialogView.findViewById<MaterialCheckBox>(R.id.cb_hour)
        val cbMinute = dialogView.findViewById<MaterialCheckBox>(R.id.cb_minute)
        val cbSecond = dialogView.findViewById<MaterialCheckBox>(R.id.cb_second)
        
        // The checkboxes start from the current fields, and nothing is written back unless the
        // positive button is pressed, so Cancel keeps the old settings.
        cbYear.isChecked = showYear
        cbMonth.isChecked = showMonth
        cbDay.isChecked = showDay
        cbHour.isChecked = showHour
        cbMinute.isChecked = showMinute
        cbSecond.isChecked = showSecond
        
        val rgOrientation = dialogView.findViewById<RadioGroup>(R.id.rg_orientation)
        val rbAuto = dialogView.findViewById<RadioButton>(R.id.rb_auto)
        val rbPortrait = dialogView.findViewById<RadioButton>(R.id.rb_portrait)
        val rbLandscape = dialogView.findViewById<RadioButton>(R.id.rb_landscape)
        
        when (orientationMode) {
            1 -> rbPortrait.isChecked = true
            2 -> rbLandscape.isChecked = true
            else -> rbAuto.isChecked = true
        }
        
        AlertDialog.Builder(this)
            .setView(dialogView)
            .setPositiveButton(R.string.clock_save_config) { _, _ ->
                showYear = cbYear.isChecked
                showMonth = cbMonth.isChecked
                showDay = cbDay.isChecked
                showHour = cbHour.isChecked
                showMinute = cbMinute.isChecked
                showSecond = cbSecond.isChecked
                // Maps the checked id back to a mode; with no button checked the id is -1, which
                // gives 0 (auto).
                orientationMode = when (rgOrientation.checkedRadioButtonId) {
                    R.id.rb_portrait -> 1
                    R.id.rb_landscape -> 2
                    else -> 0
                }
                // Saves the settings, requests the new orientation and redraws now instead of
                // waiting up to a second for the next tick.
                saveConfig()
                applyOrientation()
                updateClock()
            }
            .setNegativeButton(R.string.lottery_cancel, null)
            .show()
    }

    private fun saveConfig() {
        // These keys must match the ones read in loadConfig. apply() commits asynchronously
        // without blocking the UI thread.
        getSharedPreferences("big_clock_prefs", Context.MODE_PRIVATE).edit().apply {
            putBoolean("year", showYear)
            putBoolean("month", showMonth)
            putBoolean("day", showDay)
            putBoolean("hour", showHour)
            putBoolean("minute", showMinute)
            putBoolean("second", showSecond)
            putInt("orientation", orientationMode)
            apply()
        }
    }

    private fun loadConfig() {
        // On first run no keys exist, so every field defaults to shown and the orientation to
        // auto.
        getSharedPreferences("big_clock_prefs", Context.MODE_PRIVATE).apply {
            showYear = getBoolean("year", true)
            showMonth = getBoolean("month", true)
            showDay = getBoolean("day", true)
            showHour = getBoolean("hour", true)
            showMinute = getBoolean("minute", true)
            showSecond = getBoolean("second", true)
            orientationMode = getInt("orientation", 0)
        }
    }

    private fun updateClock() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH starts at zero, so March comes back as 2 and is displayed as 3.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val weekday = weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)

        val dateParts = mutableListOf<String>()
        if (showYear) dateParts.add("${year}年")
        if (showMonth) dateParts.add("${month}月")
        if (showDay) dateParts.add("${day}日")
        // For example, with the year hidden and month and day shown on March 15, this gives "3月
        // 15日". With all three hidden, the view is removed from the layout.
        tvDate.text = dateParts.joinToString(" ")
        tvDate.visibility = if (dateParts.isEmpty()) View.GONE else View.VISIBLE

        val timeParts = mutableListOf<String>()
        // Each part is zero-padded to two digits: at 9:05 with both parts shown the text is
        // "09:05", and with only the hour shown it is "09".
        if (showHour) timeParts.add(String.format("%02d", hour))
        if (showMinute) timeParts.add(String.format("%02d", minute))
        tvTime.text = timeParts.joinToString(":")
        tvTime.visibility = if (timeParts.isEmpty()) View.GONE else View.VISIBLE

        if (showSecond) {
            tvSeconds.text = String.format("%02d", second)
            tvSeconds.visibility = View.VISIBLE
        } else {
            tvSeconds.visibility = View.GONE
        }

        // The weekday has no option of its own and is shown on every tick.
        tvWeekday.text = weekday
    }

    override fun onResume() {
        super.onResume()
        // Posting right away makes the display current as soon as the screen resumes; after that
        // the runnable ticks every second.
        handler.post(updateRunnable)
    }

    override fun onPause() {
        super.onPause()
        // Stops the chain while the activity is paused, so the next onResume starts a single chain
        // rather than a second one.
        handler.removeCallbacks(updateRunnable)
    }

    override fun onBackPressed() {
        // While fullscreen is on, Back only leaves fullscreen, and a second press closes the
        // activity.
        if (isFullscreen) {
            exitFullscreen()
        } else {
            super.onBackPressed()
        }
    }
}
