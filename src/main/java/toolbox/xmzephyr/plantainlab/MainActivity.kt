/*
 * Builds the home screen's list of tools: a fixed catalogue of entries is grouped into titled
 * two-column grids with a starred section first, and the search box replaces the sections with one
 * flat grid of matching titles. Stars are booleans in a private preferences file keyed by each
 * item's display title, and that one store drives both the long-press toggle and the starred
 * section. onCreate must bind the views before setupSearch and renderCategories run, because both
 * use the lateinit fields. Each redraw empties the container and rebuilds every card.
 */
package toolbox.xmzephyr.plantainlab

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import toolbox.xmzephyr.plantainlab.utils.UpdateChecker

class MainActivity : BaseActivity() {

    private lateinit var etSearch: EditText
    private lateinit var btnClearSearch: ImageButton
    private lateinit var tvNoResult: TextView
    /**
     * Holds the section headings and grids; it is emptied before each redraw, so it holds nothing
     * that must last.
     */
    private lateinit var containerFeatures: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initViews()
        setupSearch()
        renderCategories()
        UpdateChecker.showPendingUpdateIfAny(this)
        // A quiet check keeps a newer version for the next start to show.
        UpdateChecker.check(this)
    }

    private fun initViews() {
        etSearch = findViewById(R.id.et_search)
        btnClearSearch = findViewById(R.id.btn_clear_search)
        tvNoResult = findViewById(R.id.tv_no_result)
        containerFeatures = findViewById(R.id.container_features)

        findViewById<ImageButton>(R.id.btn_settings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        // Clearing the text fires afterTextChanged with an empty query, which hides this button
        // and brings the sections back.
        btnClearSearch.setOnClickListener { etSearch.text.clear() }
    }

    /**
     * The title is the shown text, the search target and the star key at once; category must equal
     * one of the four strings in renderCategories for the item to get a section, and a null
     * targetActivity gives a card with no tap action.
     */
    data class FeatureItem(
        val title: String,
        val iconRes: Int,
        val targetActivity: Class<*>? = null,
        val category: String = ""
    )

    /**
     * A new list is built on each call from current string resources; the order here is the order
     * of cards within each section and in search results.
     */
    private fun allItems(): List<FeatureItem> = listOf(
        FeatureItem(getString(R.string.title_text_editor), R.drawable.ic_edit, TextEditorActivity::class.java, getString(R.string.category_tools)),
        FeatureItem(getString(R.string.title_random_number), R.drawable.ic_random, RandomNumberActivity::class.java, getString(R.string.category_fun)),
        FeatureItem(getString(R.string.title_device_info), R.drawable.ic_device, DeviceInfoActivity::class.java, getString(R.string.category_tools)),
        FeatureItem(getString(R.string.title_scoreboard), R.drawable.ic_scoreboard, ScoreboardActivity::class.java, getString(R.string.category_tools)),
        FeatureItem(getString(R.string.title_metronome), R.drawable.ic_metronome, MetronomeActivity::class.java, getString(R.string.category_tools)),
        FeatureItem(getString(R.string.title_notify_self), R.drawable.ic_notify, NotifySelfActivity::class.java, getString(R.string.category_tools)),
        FeatureItem(getString(R.string.title_calculator), R.drawable.ic_calculator, CalculatorActivity::class.java, getString(R.string.category_math)),
        FeatureItem(getString(R.string.title_base_converter), R.drawable.ic_base, BaseConverterActivity::class.java, getString(R.string.category_math)),
        FeatureItem(getString(R.string.title_color_converter), R.drawable.ic_color, ColorConverterActivity::class.java, getString(R.string.category_tools)),
        FeatureItem(getString(R.string.title_big_clock), R.drawable.ic_clock, BigClockActivity::class.java, getString(R.string.category_time)),
        FeatureItem(getString(R.string.title_timer), R.drawable.ic_timer, TimerActivity::class.java, getString(R.string.category_time)),
        FeatureItem(getString(R.string.title_pomodoro), R.drawable.ic_pomodoro, PomodoroActivity::class.java, getString(R.string.category_time)),
        FeatureItem(getString(R.string.title_date_calculator), R.drawable.ic_date, DateCalculatorActivity::class.java, getString(R.string.category_time)),
        FeatureItem(getString(R.string.title_lottery), R.drawable.ic_lottery, LotteryActivity::class.java, getString(R.string.category_fun)),
        FeatureItem(getString(R.string.title_vibrator), R.drawable.ic_vibrate, VibratorActivity::class.java, getString(R.string.category_fun)),
        FeatureItem(getString(R.string.title_barrage), R.drawable.ic_barrage, BarrageSettingActivity::class.java, getString(R.string.category_fun)),
        FeatureItem(getString(R.string.title_drawing), R.drawable.ic_drawing, DrawingActivity::class.java, getString(R.string.category_fun))
    )

    /**
     * A missing key reads as false, so unstarred items need no entry; since keys are resolved
     * titles, a star saved under one resolved string is not found when the title resolves to a
     * different string.
     */
    private fun isStarred(title: String): Boolean {
        val prefs = getSharedPreferences("dogtools_fav", MODE_PRIVATE)
        return prefs.getBoolean(title, false)
    }

    /**
     * Reads, flips and writes the value, returning the new state, so true means the item is now
     * starred; apply() updates the in-memory value at once, so a redraw straight after sees the
     * change.
     */
    private fun toggleStar(title: String): Boolean {
        val prefs = getSharedPreferences("dogtools_fav", MODE_PRIVATE)
        val current = prefs.getBoolean(title, false)
        prefs.edit().putBoolean(title, !current).apply()
        return !current
    }

    private fun setupSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Query is trimmed and lowercased and matched as a substring of lowercased titles,
                // so "  Timer " becomes "timer", and "imer" matches it too.
                val query = s?.toString()?.trim()?.lowercase() ?: ""
                btnClearSearch.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
                // An empty query leaves the search view and skips filtering altogether.
                if (query.isEmpty()) { tvNoResult.visibility = View.GONE; renderCategories(); return }
                val filtered = allItems().filter { it.title.lowercase().contains(query) }
                // Old views go before either branch, so a miss shows only the no-result text.
                containerFeatures.removeAllViews()
                if (filtered.isEmpty()) { tvNoResult.visibility = View.VISIBLE }
                else {
                    tvNoResult.visibility = View.GONE
                    // Results share one grid with no headings, in catalogue order.
                    val g = GridLayout(this@MainActivity); g.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    g.columnCount = 2; g.useDefaultMargins = true
                    for (item in filtered) addCard(g, item)
                    containerFeatures.addView(g)
                }
            }
        })
    }

    private fun renderCategories() {
        containerFeatures.removeAllViews()
        val all = allItems()
        // A starred item shows both here and in its own category section.
        val starred = all.filter { isStarred(it.title) }
        if (starred.isNotEmpty()) renderSection(getString(R.string.category_starred), starred)
        // Sections follow this fixed order; an item whose category matches none of these four
        // appears only when starred or found by search.
        for (cat in listOf(getString(R.string.category_tools), getString(R.string.category_math), getString(R.string.category_time), getString(R.string.category_fun))) {
            val items = all.filter { it.category == cat }
            if (items.isNotEmpty()) renderSection(cat, items)
        }
    }

    private fun renderSection(catTitle: String, items: List<FeatureItem>) {
        // setPadding takes pixels, so this spacing does not scale with screen density.
        val tv = TextView(this); tv.text = catTitle; tv.textSize = 14f; tv.setTextColor(getColor(R.color.text_secondary_light)); tv.setPadding(8, 16, 8, 8)
        containerFeatures.addView(tv)
        val g = GridLayout(this); g.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        g.columnCount = 2; g.useDefaultMargins = true
        for (item in items) addCard(g, item)
        containerFeatures.addView(g)
    }

    private fun addCard(grid: GridLayout, item: FeatureItem) {
        // Passing the grid as parent with attachToRoot false lets the layout's params be built for
        // GridLayout, while addView at the end does the attaching.
        val v = LayoutInflater.from(this).inflate(R.layout.item_feature, grid, false)
        v.findViewById<ImageView>(R.id.feature_icon).setImageResource(item.iconRes)
        v.findViewById<TextView>(R.id.feature_title).text = item.title
        // Without a target the card gets no click listener, so a tap does nothing.
        item.targetActivity?.let { target -> v.setOnClickListener { startActivity(Intent(this, target)) } }
        v.setOnLongClickListener {
            val starred = toggleStar(item.title)
            val msg = if (starred) "已收藏" else "已取消收藏"
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            // While a search is shown its results stay; the sections follow when it is cleared.
            if (etSearch.text.isBlank()) renderCategories()
            // Returning true consumes the long press, so the click listener does not also open the
            // tool.
            true
        }
        grid.addView(v)
    }
}
