/*
 * Converts a typed number between binary, octal, decimal and hexadecimal on screen. The selected
 * base is held in currentBase and decides how the input text is parsed. Every text edit and every
 * base-button tap re-runs convert, which parses the whole input as a Long and writes it back in
 * all four bases. The buttons' selected state is synced to currentBase after each change. onCreate
 * must bind the views before wiring the listeners.
 */
package toolbox.xmzephyr.plantainlab

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

/**
 * 进制转换活动
 * 功能：
 * 1. 支持二/八/十/十六进制转换
 * 2. 实时显示所有进制的结果
 * 3. 大小写字母自动处理
 */
class BaseConverterActivity : BaseActivity() {

    private lateinit var etInput: EditText
    private lateinit var tvBin: TextView
    private lateinit var tvOct: TextView
    private lateinit var tvDec: TextView
    private lateinit var tvHex: TextView
    
    private lateinit var btnBin: MaterialButton
    private lateinit var btnOct: MaterialButton
    private lateinit var btnDec: MaterialButton
    private lateinit var btnHex: MaterialButton

    /**
     * Base used to parse the input; only 2, 8, 10 or 16 are ever assigned, starting at decimal.
     */
    private var currentBase = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_converter)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_base_converter)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        
        initViews()
        setupListeners()
        // Marks the decimal button as selected to match the initial currentBase before any tap.
        updateBaseButtons()
    }

    private fun initViews() {
        etInput = findViewById(R.id.et_input)
        tvBin = findViewById(R.id.tv_bin)
        tvOct = findViewById(R.id.tv_oct)
        tvDec = findViewById(R.id.tv_dec)
        tvHex = findViewById(R.id.tv_hex)

        btnBin = findViewById(R.id.btn_bin)
        btnOct = findViewById(R.id.btn_oct)
        btnDec = findViewById(R.id.btn_dec)
        btnHex = findViewById(R.id.btn_hex)
    }

    private fun setupListeners() {
        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reparses the whole field on every edit, so partial input such as "1" shows full
                // results at once.
                convert()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        btnBin.setOnClickListener { 
            currentBase = 2
            updateBaseButtons()
            // Reconverts the existing text under the new base, e.g. "10" shows 2 after switching
            // from decimal to binary.
            convert() 
        }
        btnOct.setOnClickListener { 
            currentBase = 8
            updateBaseButtons()
            convert() 
        }
        btnDec.setOnClickListener { 
            currentBase = 10
            updateBaseButtons()
            convert() 
        }
        btnHex.setOnClickListener { 
            currentBase = 16
            updateBaseButtons()
            convert() 
        }
    }

    private fun updateBaseButtons() {
        btnBin.isSelected = currentBase == 2
        btnOct.isSelected = currentBase == 8
        btnDec.isSelected = currentBase == 10
        btnHex.isSelected = currentBase == 16
    }

    private fun convert() {
        // Uppercasing lets hex input like "ff" parse the same as "FF"; trimming drops surrounding
        // spaces.
        val inputStr = etInput.text.toString().trim().uppercase()
        if (inputStr.isEmpty()) {
            tvBin.text = ""
            tvOct.text = ""
            tvDec.text = ""
            tvHex.text = ""
            return
        }

        try {
            // A digit outside the base, such as "9" in octal, or a value beyond Long range throws
            // NumberFormatException.
            val value = when (currentBase) {
                2 -> inputStr.toLong(2)
                8 -> inputStr.toLong(8)
                10 -> inputStr.toLong(10)
                16 -> inputStr.toLong(16)
                else -> inputStr.toLong(10)
            }

            // Negative values keep a leading minus sign, e.g. -10 becomes "-1010" in binary rather
            // than a two's-complement bit pattern; uppercasing only changes hex letters, giving
            // "FF" for 255.
            tvBin.text = java.lang.Long.toString(value, 2).uppercase()
            tvOct.text = java.lang.Long.toString(value, 8).uppercase()
            tvDec.text = java.lang.Long.toString(value, 10).uppercase()
            tvHex.text = java.lang.Long.toString(value, 16).uppercase()

        } catch (e: NumberFormatException) {
            // Invalid input shows the same error text in all four fields instead of leaving stale
            // results.
            tvBin.text = "格式错误"
            tvOct.text = "格式错误"
            tvDec.text = "格式错误"
            tvHex.text = "格式错误"
        }
    }
}
