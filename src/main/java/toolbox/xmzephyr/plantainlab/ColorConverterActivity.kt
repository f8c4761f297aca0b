/*
 * Keeps one color shown in four editable text fields at once: hex, RGB, CMYK and HSV. Each field
 * has a TextWatcher that parses its own format into 0–255 RGB, converts that to the other formats
 * and writes them back into the other fields. Every update also recolors the preview block and
 * picks black or white label text for contrast. The suppressUpdate flag stops those writes from
 * re-triggering the other fields' watchers. The color-space conversions are private pure
 * functions, and the copy buttons put a field's raw text on the clipboard.
 */
package toolbox.xmzephyr.plantainlab

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

class ColorConverterActivity : BaseActivity() {

    private lateinit var etHex: EditText
    private lateinit var etRgb: EditText
    private lateinit var etCmyk: EditText
    private lateinit var etHsv: EditText
    private lateinit var vPreview: View

    // 标签 TextView，用于动态变色
    private lateinit var tvHexLabel: TextView
    private lateinit var tvRgbLabel: TextView
    private lateinit var tvCmykLabel: TextView
    private lateinit var tvHsvLabel: TextView

    /**
     * Set to true while one update runs. setText calls afterTextChanged synchronously, so without
     * this flag each write into another field would start that field's own update and the fields
     * would keep rewriting each other.
     */
    private var suppressUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_converter)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_color_converter)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        initViews()
        setupListeners()
        // This is called directly rather than through a watcher, so suppressUpdate is still false
        // here and the writes it makes do reach the other fields' watchers.
        updateAllFromHex("79BD9A")
    }

    private fun initViews() {
        etHex = findViewById(R.id.et_hex)
        etRgb = findViewById(R.id.et_rgb)
        etCmyk = findViewById(R.id.et_cmyk)
        etHsv = findViewById(R.id.et_hsv)
        vPreview = findViewById(R.id.v_preview)

        // 保存标签引用
        tvHexLabel = findViewById(R.id.tv_hex_label)
        tvRgbLabel = findViewById(R.id.tv_rgb_label)
        tvCmykLabel = findViewById(R.id.tv_cmyk_label)
        tvHsvLabel = findViewById(R.id.tv_hsv_label)

        // Each button copies whatever text the field holds, even when that text is partial or
        // unparsable.
        findViewById<MaterialButton>(R.id.btn_copy_hex)
            .setOnClickListener { copyToClipboard(etHex.text.toString()) }
        findViewById<MaterialButton>(R.id.btn_copy_rgb)
            .setOnClickListener { copyToClipboard(etRgb.text.toString()) }
        findViewById<MaterialButton>(R.id.btn_copy_cmyk)
            .setOnClickListener { copyToClipboard(etCmyk.text.toString()) }
        findViewById<MaterialButton>(R.id.btn_copy_hsv)
            .setOnClickListener { copyToClipboard(etHsv.text.toString()) }
    }

    private fun setupListeners() {
        etHex.addTextChangedListener(createWatcher { updateAllFromHex(it) })
        etRgb.addTextChangedListener(createWatcher { updateAllFromRgb(it) })
        etCmyk.addTextChangedListener(createWatcher { updateAllFromCmyk(it) })
        etHsv.addTextChangedListener(createWatcher { updateAllFromHsv(it) })
    }

    private fun createWatcher(onChange: (String) -> Unit): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty or whitespace-only text is ignored, so the other fields keep their last
                // values while the user clears one.
                if (suppressUpdate) return
                s?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let {
                    // The flag is cleared right after onChange. Every update function catches its
                    // own exceptions, so control always gets back to the reset line.
                    suppressUpdate = true
                    onChange(it)
                    suppressUpdate = false
                }
            }
        }
    }

    /** 更新预览色块，并动态调整标签文字色保证可读性 */
    private fun updatePreview(r: Int, g: Int, b: Int) {
        val color = Color.rgb(r, g, b)
        vPreview.setBackgroundColor(color)

        // 使用感知亮度（0~1）: (r*0.299 + g*0.587 + b*0.114) / 255
        val luminance = (r * 0.299 + g * 0.587 + b * 0.114) / 255.0
        val textColor = if (luminance > 0.5) Color.BLACK else Color.WHITE

        tvHexLabel.setTextColor(textColor)
        tvRgbLabel.setTextColor(textColor)
        tvCmykLabel.setTextColor(textColor)
        tvHsvLabel.setTextColor(textColor)
    }

    /**
     * Every '#' is removed, so "#79BD9A" and "79BD9A" are treated the same. Any length other than
     * 6 is ignored. A non-hex digit throws NumberFormatException, which is caught so the fields
     * stay unchanged. The hex field itself is not rewritten here.
     */
    private fun updateAllFromHex(hex: String) {
        try {
            val clean = hex.replace("#", "").trim()
            if (clean.length != 6) return

            val r = clean.substring(0, 2).toInt(16)
            val g = clean.substring(2, 4).toInt(16)
            val b = clean.substring(4, 6).toInt(16)

            // 计算各格式
            val (c, m, y, k) = rgbToCmyk(r, g, b)
            val (h, s, v) = rgbToHsv(r, g, b)

            val rgbStr = "$r,$g,$b"
            val cmykStr = "$c,$m,$y,$k"
            // Hue is a degree value printed as a raw Float, for example ≈149.12 for 79BD9A.
            // Saturation and value are 0–1 fractions with three decimals. Locale.ROOT keeps '.' as
            // the decimal mark, so the comma split in updateAllFromHsv still finds three parts.
            val hsvStr = "$h,${"%.3f".format(Locale.ROOT, s)},${"%.3f".format(Locale.ROOT, v)}"

            // suppressUpdate 此时为 true，其他输入框的 watcher 不会再次触发更新
            etRgb.setTextKeepState(rgbStr)
            etCmyk.setTextKeepState(cmykStr)
            etHsv.setTextKeepState(hsvStr)
            updatePreview(r, g, b)
        } catch (_: Exception) {}
    }

    private fun updateAllFromRgb(rgb: String) {
        try {
            // Any part that is not an integer throws and is caught. Parts after the third are
            // ignored. Values are clamped rather than rejected, so "300,-5,0" becomes 255,0,0.
            val parts = rgb.split(",").map { it.trim().toInt() }
            if (parts.size < 3) return

            val r = parts[0].coerceIn(0, 255)
            val g = parts[1].coerceIn(0, 255)
            val b = parts[2].coerceIn(0, 255)

            val hexStr = String.format("%02X%02X%02X", r, g, b)
            val (c, m, y, k) = rgbToCmyk(r, g, b)
            val (h, s, v) = rgbToHsv(r, g, b)

            // The leading '#' is harmless because updateAllFromHex strips it.
            etHex.setTextKeepState("#$hexStr")
            etCmyk.setTextKeepState("$c,$m,$y,$k")
            etHsv.setTextKeepState("$h,${"%.3f".format(Locale.ROOT, s)},${"%.3f".format(Locale.ROOT, v)}")
            updatePreview(r, g, b)
        } catch (_: Exception) {}
    }

    private fun updateAllFromCmyk(cmyk: String) {
        try {
            // Percentages are clamped to 0–100. A fifth or later part is ignored.
            val parts = cmyk.split(",").map { it.trim().toInt() }
            if (parts.size < 4) return

            // CMYK carries only whole percentages, so round trips can drift. 36,0,19,26 gives back
            // 121,189,153, not 154.
            val (r, g, b) = cmykToRgb(
                parts[0].coerceIn(0, 100),
                parts[1].coerceIn(0, 100),
                parts[2].coerceIn(0, 100),
                parts[3].coerceIn(0, 100)
            )
            val (h, s, v) = rgbToHsv(r, g, b)

            val hexStr = String.format("%02X%02X%02X", r, g, b)

            etHex.setTextKeepState("#$hexStr")
            etRgb.setTextKeepState("$r,$g,$b")
            etHsv.setTextKeepState("$h,${"%.3f".format(Locale.ROOT, s)},${"%.3f".format(Locale.ROOT, v)}")
            updatePreview(r, g, b)
        } catch (_: Exception) {}
    }

    private fun updateAllFromHsv(hsv: String) {
        try {
            // Hue may be any float because hsvToRgb wraps it. Saturation and value are read as
            // fractions, matching what the other updates write. Values above 1 are not rejected,
            // but the resulting channels are clamped to 0–255.
            val parts = hsv.split(",").map { it.trim() }
            if (parts.size < 3) return

            val h = parts[0].toFloat()
            val s = parts[1].toFloat()
            val v = parts[2].toFloat()

            val (r, g, b) = hsvToRgb(h, s, v)
            val (c, m, y, k) = rgbToCmyk(r, g, b)

            val hexStr = String.format("%02X%02X%02X", r, g, b)

            etHex.setTextKeepState("#$hexStr")
            etRgb.setTextKeepState("$r,$g,$b")
            etCmyk.setTextKeepState("$c,$m,$y,$k")
            updatePreview(r, g, b)
        } catch (_: Exception) {}
    }

    /**
     * Calls setText only when the text differs, so an unchanged field gets no text-change
     * callback.
     */
    private fun EditText.setTextKeepState(text: String) {
        if (this.text.toString() != text) this.setText(text)
    }

    // ========== 色彩空间转换 ==========
    data class Quadruple(val first: Int, val second: Int, val third: Int, val fourth: Int)

    private fun rgbToCmyk(r: Int, g: Int, b: Int): Quadruple {
        val rf = r / 255.0; val gf = g / 255.0; val bf = b / 255.0
        /**
         * k reaches 1.0 only for pure black. The k < 1.0 guards skip the division by 1 − k and
         * return 0,0,0,100.
         */
        val k = 1.0 - maxOf(rf, gf, bf)
        val c = if (k < 1.0) ((1.0 - rf - k) / (1.0 - k) * 100).roundToInt() else 0
        val m = if (k < 1.0) ((1.0 - gf - k) / (1.0 - k) * 100).roundToInt() else 0
        val y = if (k < 1.0) ((1.0 - bf - k) / (1.0 - k) * 100).roundToInt() else 0
        return Quadruple(c, m, y, (k * 100).roundToInt())
    }

    private fun cmykToRgb(c: Int, m: Int, y: Int, k: Int): Triple<Int, Int, Int> {
        // kf is the remaining brightness. For k = 26, kf = 0.74, and g with m = 0 gives 0.74 × 255
        // = 188.7 → 189.
        val kf = 1.0 - k / 100.0
        val r = ((1.0 - c / 100.0) * kf * 255).roundToInt().coerceIn(0, 255)
        val g = ((1.0 - m / 100.0) * kf * 255).roundToInt().coerceIn(0, 255)
        val b = ((1.0 - y / 100.0) * kf * 255).roundToInt().coerceIn(0, 255)
        return Triple(r, g, b)
    }

    private fun rgbToHsv(r: Int, g: Int, b: Int): Triple<Float, Float, Float> {
        val rf = r / 255f; val gf = g / 255f; val bf = b / 255f
        val max = maxOf(rf, gf, bf); val min = minOf(rf, gf, bf)
        val d = max - min
        val h = when {
            d == 0f -> 0f
            // Kotlin's % keeps the sign of the dividend, so this branch can be negative. For
            // magenta 255,0,255 it gives 60 × (−1) = −60, which the return line turns into 300.
            max == rf -> 60f * (((gf - bf) / d) % 6f)
            max == gf -> 60f * (((bf - rf) / d) + 2f)
            else -> 60f * (((rf - gf) / d) + 4f)
        }
        val s = if (max == 0f) 0f else d / max
        return Triple(if (h < 0f) h + 360f else h, s, max)
    }

    private fun hsvToRgb(h: Float, s: Float, v: Float): Triple<Int, Int, Int> {
        // Maps any hue, including negatives, into a sector index in [0, 6). For example, −60 → 300
        // → 5.0, which selects the last branch.
        val hi = (((h % 360f) + 360f) % 360f) / 60f
        // c is the chroma, x is the intermediate component for the sector and m lifts all channels
        // up to the value v.
        val c = v * s; val x = c * (1f - abs(hi % 2f - 1f)); val m = v - c
        val (r, g, b) = when {
            hi < 1f -> Triple(c, x, 0f); hi < 2f -> Triple(x, c, 0f)
            hi < 3f -> Triple(0f, c, x); hi < 4f -> Triple(0f, x, c)
            hi < 5f -> Triple(x, 0f, c); else -> Triple(c, 0f, x)
        }
        return Triple(
            ((r + m) * 255).roundToInt().coerceIn(0, 255),
            ((g + m) * 255).roundToInt().coerceIn(0, 255),
            ((b + m) * 255).roundToInt().coerceIn(0, 255)
        )
    }
    /**
     * Uses the fixed clip label "color" and shows a short toast after every copy.
     */
    private fun copyToClipboard(text: String) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("color", text))
        Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show()
    }
}
