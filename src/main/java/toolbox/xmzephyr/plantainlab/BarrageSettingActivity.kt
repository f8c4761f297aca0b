/*
 * Collects the text and display options for a scrolling barrage and launches
 * BarrageDisplayActivity with them. onCreate inflates the layout, binds every control in initViews
 * and only then attaches listeners in setupListeners. The three seek bars copy their values into
 * labels. The two color buttons open a picker that writes the textColor or bgColor field. The show
 * button reads all controls plus those two fields and passes them as Intent extras.
 */
package toolbox.xmzephyr.plantainlab

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Extending BaseActivity means the app theme and night mode are already set by the time this
 * onCreate reaches setContentView.
 */
class BarrageSettingActivity : BaseActivity() {

    /**
     * These defaults, black text on a white background, are what gets sent if the user never opens
     * the color picker.
     */
    private var textColor = Color.BLACK
    private var bgColor = Color.WHITE

    // UI控件
    private lateinit var etText: EditText
    private lateinit var sbSize: SeekBar
    private lateinit var tvSize: TextView
    private lateinit var sbSpeed: SeekBar
    private lateinit var tvSpeed: TextView
    private lateinit var sbShake: SeekBar
    private lateinit var tvShake: TextView
    private lateinit var switchBg: SwitchCompat
    private lateinit var rgOrientation: RadioGroup
    private lateinit var rgMode: RadioGroup
    private lateinit var cbBold: MaterialCheckBox
    private lateinit var cbBlink: MaterialCheckBox
    private lateinit var btnColor: FloatingActionButton
    private lateinit var btnBg: FloatingActionButton
    private lateinit var btnShow: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barrage_setting)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_barrage)
        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The order matters: findViewById needs the layout set above, and setupListeners touches
        // lateinit fields that would throw UninitializedPropertyAccessException if initViews had
        // not run first.
        initViews()
        setupListeners()
    }

    // 初始化控件
    private fun initViews() {
        etText = findViewById(R.id.et_text)
        sbSize = findViewById(R.id.sb_size)
        tvSize = findViewById(R.id.tv_size_val)
        sbSpeed = findViewById(R.id.sb_speed)
        tvSpeed = findViewById(R.id.tv_speed_val)
        sbShake = findViewById(R.id.sb_shake)
        tvShake = findViewById(R.id.tv_shake_val)
        switchBg = findViewById(R.id.switch_bg)
        rgOrientation = findViewById(R.id.rg_orientation)
        rgMode = findViewById(R.id.rg_mode)
        cbBold = findViewById(R.id.cb_bold)
        cbBlink = findViewById(R.id.cb_blink)
        btnColor = findViewById(R.id.btn_color)
        btnBg = findViewById(R.id.btn_bg)
        btnShow = findViewById(R.id.btn_show)
    }

    // 绑定监听器
    private fun setupListeners() {
        // 大小拖动监听
        sbSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, f: Boolean) {
                // The label changes only on a progress event, so until the user drags, this code
                // does not sync it with the seek bar's starting value.
                tvSize.text = "$p"
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        // 速度拖动监听
        sbSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, f: Boolean) {
                tvSpeed.text = "$p"
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        // 震动拖动监听
        sbShake.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, f: Boolean) {
                tvShake.text = "$p"
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })

        // 颜色选择
        btnColor.setOnClickListener { pickColor(true) }
        btnBg.setOnClickListener { pickColor(false) }

        // 开始刷屏
        btnShow.setOnClickListener {
            // Because the text is trimmed first, input such as "   " counts as empty and only
            // shows the toast. Otherwise the trimmed text is what gets sent.
            val input = etText.text.toString().trim()
            if (input.isEmpty()) {
                Toast.makeText(this, getString(R.string.notify_empty_content), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // 启动滚屏页面, 传递文字大小/速度/震动强度等设置
            val intent = Intent(this, BarrageDisplayActivity::class.java).apply {
                putExtra("text", input)
                // The integer progress is sent as a Float, for example 40 becomes 40.0f. These
                // keys therefore have to be read back as float extras.
                putExtra("textSize", sbSize.progress.toFloat())
                putExtra("speed", sbSpeed.progress.toFloat())
                putExtra("rainbowBg", switchBg.isChecked)
                // checkedRadioButtonId is -1 when no button is checked, so an empty group gives
                // false for this extra and for isScroll.
                putExtra("isLandscape", rgOrientation.checkedRadioButtonId == R.id.rb_landscape)
                putExtra("isScroll", rgMode.checkedRadioButtonId == R.id.rb_scroll)
                putExtra("isBold", cbBold.isChecked)
                putExtra("isBlink", cbBlink.isChecked)
                putExtra("shakeIntensity", sbShake.progress.toFloat())
                putExtra("textColor", textColor)
                putExtra("bgColor", bgColor)
            }
            startActivity(intent)
        }
    }

    // 颜色选择
    private fun pickColor(isText: Boolean) {
        // colors and names are parallel arrays of 12 entries each, matched by the dialog's which
        // index. For example, which = 8 picks the first parseColor entry and the ninth name. Any
        // new color needs a name at the same position.
        val colors = intArrayOf(
            Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA,
            Color.parseColor("#FF6B35"), Color.parseColor("#9C27B0"),
            Color.parseColor("#FF9800"), Color.parseColor("#009688")
        )
        val names = arrayOf("黑","白","红","绿","蓝","黄","青","紫","橙","紫罗兰","琥珀","青绿")

        // isText decides which field the choice writes. Dismissing the dialog without choosing
        // leaves both colors unchanged.
        AlertDialog.Builder(this)
            .setTitle(if (isText) "文本颜色" else "背景颜色")
            .setItems(names) { _, which ->
                if (isText) textColor = colors[which] else bgColor = colors[which]
                Toast.makeText(this, "已选择 ${names[which]}", Toast.LENGTH_SHORT).show()
            }
            .show()
    }
}
