/*
 * Draws random whole numbers from an inclusive range typed by the user and keeps a running log of
 * past draws. onCreate sets up the toolbar, binds the views and attaches the click handlers, so
 * the generate button only works after that setup. generate reads and checks the three text
 * fields, then draws values with or without repeats according to the checkbox. It shows the values
 * and adds a summary line to the shared in-memory history list, which updateHistoryView renders
 * and the clear button empties.
 */
package toolbox.xmzephyr.plantainlab

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import kotlin.random.Random

class RandomNumberActivity : BaseActivity() {

    private lateinit var etMin: TextInputEditText
    private lateinit var etMax: TextInputEditText
    private lateinit var etCount: TextInputEditText
    private lateinit var cbAllowDuplicate: MaterialCheckBox
    private lateinit var btnGenerate: MaterialButton
    private lateinit var tvResult: TextView
    private lateinit var tvHistory: TextView
    private lateinit var btnClearHistory: MaterialButton

    /**
     * Newest entry first; generate caps it at 50 entries.
     */
    private val history = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_random_number)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_random_number)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        initViews()
        setupListeners()
    }

    private fun initViews() {
        etMin = findViewById(R.id.et_min)
        etMax = findViewById(R.id.et_max)
        etCount = findViewById(R.id.et_count)
        cbAllowDuplicate = findViewById(R.id.cb_allow_duplicate)
        btnGenerate = findViewById(R.id.btn_generate)
        tvResult = findViewById(R.id.tv_result)
        tvHistory = findViewById(R.id.tv_history)
        btnClearHistory = findViewById(R.id.btn_clear_history)
    }

    private fun setupListeners() {
        btnGenerate.setOnClickListener { generate() }
        btnClearHistory.setOnClickListener {
            history.clear()
            updateHistoryView()
        }
    }

    private fun generate() {
        val minStr = etMin.text.toString().trim()
        val maxStr = etMax.text.toString().trim()
        val countStr = etCount.text.toString().trim()

        // Each check shows a toast and returns before any draw, so bad input leaves the result and
        // history untouched.
        if (minStr.isEmpty() || maxStr.isEmpty() || countStr.isEmpty()) {
            Toast.makeText(this, "请填写所有参数", Toast.LENGTH_SHORT).show()
            return
        }

        val min = minStr.toLongOrNull()
        val max = maxStr.toLongOrNull()
        val count = countStr.toIntOrNull()

        if (min == null || max == null || count == null) {
            Toast.makeText(this, getString(R.string.rn_invalid_range), Toast.LENGTH_SHORT).show()
            return
        }

        // Equal bounds are refused too, so a one-value range such as 5 to 5 never reaches the
        // draw.
        if (min >= max) {
            Toast.makeText(this, "最小值必须小于最大值", Toast.LENGTH_SHORT).show()
            return
        }

        if (count < 1) {
            Toast.makeText(this, "抽取数量至少为1", Toast.LENGTH_SHORT).show()
            return
        }

        // Counts both ends: min 1, max 6 gives 6, and Random.nextLong(6) yields 0 to 5, so min
        // plus it covers 1 to 6.
        val range = max - min + 1
        // Without repeats there are only range distinct values, so a larger count would keep the
        // loop below running forever.
        if (!cbAllowDuplicate.isChecked && count > range) {
            Toast.makeText(this, getString(R.string.rn_count_too_large), Toast.LENGTH_SHORT).show()
            return
        }

        val results = if (cbAllowDuplicate.isChecked) {
            (1..count).map {
                (min + Random.nextLong(range)).toString()
            }
        } else {
            // Without duplicates: draw until count different values are found, without listing
            // the whole range
            val picked = LinkedHashSet<Long>()
            // Repeated draws are dropped by the set, and LinkedHashSet keeps the values in the
            // order they were first drawn.
            while (picked.size < count) picked.add(min + Random.nextLong(range))
            picked.map { it.toString() }
        }

        val resultStr = results.joinToString(", ")
        tvResult.text = resultStr

        // For example, 1 to 6, three values with repeats allowed, gives "[1, 6] x3(可重复): 4, 1, 4".
        val historyEntry = "[${min}, ${max}] x${count}${if (cbAllowDuplicate.isChecked) "(可重复)" else ""}: $resultStr"
        history.add(0, historyEntry)
        // New entries go in at index 0, so this drops the oldest.
        if (history.size > 50) history.removeLast()
        updateHistoryView()
    }

    private fun updateHistoryView() {
        // Shows a placeholder when empty, otherwise one entry per line, newest on top.
        tvHistory.text = if (history.isEmpty()) "暂无记录" else history.joinToString("\n")
    }
}
