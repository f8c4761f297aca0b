/*
 * Runs a random draw over a list of items typed one per line, in one of four modes chosen by a
 * radio group: a spinning wheel, a rapid text shuffle, a phone shake read from the accelerometer,
 * or a scratch card. startLottery parses the text into items, requires at least two, and
 * dispatches on the checked radio button; each mode then stores its pick in currentResult and
 * shows it. Shake mode shares shakeDetected with the sensor callback and the lifecycle methods:
 * false means a shake is awaited, and only then does onResume register the listener again. Mode
 * switches, onPause and a detected shake all unregister it. Named presets are kept in internal
 * storage as one JSON object mapping names to arrays, and the current list alone can be exported
 * to, or imported from, a JSON array file in app-specific external storage.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.io.File
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject
import toolbox.xmzephyr.plantainlab.ui.ScratchView
import toolbox.xmzephyr.plantainlab.ui.WheelView

class LotteryActivity : BaseActivity(), SensorEventListener {

    private lateinit var etItems: TextInputEditText
    private lateinit var rgMode: RadioGroup
    private lateinit var rbWheel: RadioButton
    private lateinit var rbNormal: RadioButton
    private lateinit var rbShake: RadioButton
    private lateinit var rbScratch: RadioButton
    private lateinit var btnStart: MaterialButton
    private lateinit var btnLoadPreset: MaterialButton
    private lateinit var btnSavePreset: MaterialButton
    
    private lateinit var containerWheel: FrameLayout
    private lateinit var containerNormal: LinearLayout
    private lateinit var containerShake: LinearLayout
    private lateinit var containerScratch: FrameLayout
    
    private lateinit var wheelView: WheelView
    private lateinit var tvNormalResult: TextView
    private lateinit var tvShakeHint: TextView
    private lateinit var tvShakeResult: TextView
    private lateinit var tvScratchResult: TextView
    private lateinit var scratchView: ScratchView
    
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    /** True while no shake is awaited: before the first shake draw, after a shake, out of shake mode. */
    private var shakeDetected = true
    /**
     * Magnitudes of the two latest accelerometer readings, and a shake is the rise between them.
     * Both start at 0, so at rest the first reading gives a delta of about 9.8, which is below the
     * 12 threshold and does not trigger a draw.
     */
    private var currentAcceleration = 0f
    private var lastAcceleration = 0f
    
    /**
     * Snapshot of the items taken at the last start press. The wheel callback and the shake draw
     * pick from it, so text edited after a start does not change the pool until start is pressed
     * again.
     */
    private var currentItems: List<String> = emptyList()
    private var currentResult = ""

    /**
     * initViews must run before the setup calls because they use the lateinit views. No container
     * visibility is set here, so the starting layout is whatever the XML declares until the user
     * changes mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottery)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_lottery)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        initViews()
        setupModeSwitching()
        setupListeners()
        setupSensors()
        setupScratchView()
        setupWheelView()
    }

    private fun initViews() {
        etItems = findViewById(R.id.et_items)
        rgMode = findViewById(R.id.rg_mode)
        rbWheel = findViewById(R.id.rb_wheel)
        rbNormal = findViewById(R.id.rb_normal)
        rbShake = findViewById(R.id.rb_shake)
        rbScratch = findViewById(R.id.rb_scratch)
        btnStart = findViewById(R.id.btn_start)
        btnLoadPreset = findViewById(R.id.btn_load_preset)
        btnSavePreset = findViewById(R.id.btn_save_preset)
        
        containerWheel = findViewById(R.id.container_wheel)
        containerNormal = findViewById(R.id.container_normal)
        containerShake = findViewById(R.id.container_shake)
        containerScratch = findViewById(R.id.container_scratch)
        
        wheelView = findViewById(R.id.wheel_view)
        tvNormalResult = findViewById(R.id.tv_normal_result)
        tvShakeHint = findViewById(R.id.tv_shake_hint)
        tvShakeResult = findViewById(R.id.tv_shake_result)
        tvScratchResult = findViewById(R.id.tv_scratch_result)
        scratchView = findViewById(R.id.scratch_view)
    }

    private fun setupModeSwitching() {
        // Hides all four containers and then shows the one matching checkedId. An id outside the
        // four cases leaves every container hidden.
        rgMode.setOnCheckedChangeListener { _, checkedId ->
            // A shake draw still awaited ends with its mode.
            sensorManager?.unregisterListener(this)
            shakeDetected = true
            containerWheel.visibility = View.GONE
            containerNormal.visibility = View.GONE
            containerShake.visibility = View.GONE
            containerScratch.visibility = View.GONE
            
            when (checkedId) {
                R.id.rb_wheel -> containerWheel.visibility = View.VISIBLE
                R.id.rb_normal -> containerNormal.visibility = View.VISIBLE
                R.id.rb_shake -> {
                    containerShake.visibility = View.VISIBLE
                    tvShakeResult.visibility = View.GONE
                    tvShakeHint.visibility = View.VISIBLE
                }
                R.id.rb_scratch -> containerScratch.visibility = View.VISIBLE
            }
        }
    }

    private fun setupListeners() {
        btnStart.setOnClickListener { startLottery() }
        btnLoadPreset.setOnClickListener { showPresetsDialog() }
        btnSavePreset.setOnClickListener { savePresetDialog() }
    }

    private fun setupSensors() {
        // The safe cast gives null if the service is missing. With no accelerometer, startShake
        // registers nothing, so shake mode shows its hint but never draws.
        sensorManager = getSystemService(SENSOR_SERVICE) as? SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    private fun setupWheelView() {
        wheelView.setOnItemSelectedListener { index ->
            if (index >= 0 && index < currentItems.size) {
                currentResult = currentItems[index]
                Toast.makeText(this, "结果: $currentResult", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setupScratchView() {
        // The result itself is chosen in startScratch()
        scratchView.setOnScratchCompleteListener {
            // Reads the text back from tvScratchResult, which startScratch wrote before the card
            // was reset.
            Toast.makeText(this, "结果: ${tvScratchResult.text}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Example: "  A \n\n B\n" trims to "A \n\n B", splits into "A ", "" and " B", and after the
     * per-line trim and the filter yields [A, B]. Null text yields an empty list.
     */
    private fun parseItems(): List<String> {
        return etItems.text?.toString()?.trim()?.lines()
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?: emptyList()
    }

    private fun startLottery() {
        currentItems = parseItems()
        // Empty and single-item lists both stop here, so every mode can call random() on at least
        // two items.
        if (currentItems.size < 2) {
            Toast.makeText(this, R.string.lottery_empty_items, Toast.LENGTH_SHORT).show()
            return
        }

        when (rgMode.checkedRadioButtonId) {
            R.id.rb_wheel -> startWheel()
            R.id.rb_normal -> startNormal()
            R.id.rb_shake -> startShake()
            R.id.rb_scratch -> startScratch()
        }
    }

    private fun startWheel() {
        wheelView.setItems(currentItems)
        wheelView.spin()
    }

    private fun startNormal() {
        tvNormalResult.text = "..."
        // The button stays disabled until the last tick, so a second press cannot start another
        // loop writing to the same TextView.
        btnStart.isEnabled = false
        
        val handler = Handler(mainLooper)
        var count = 0
        val maxCount = 20
        
        // The first run happens at once and each later one comes 100 ms after the previous, so 20
        // runs take about 1.9 s. On the 20th run count reaches maxCount, and the shuffled value is
        // replaced by a separate final random pick.
        handler.post(object : Runnable {
            override fun run() {
                tvNormalResult.text = currentItems.random()
                count++
                if (count < maxCount) {
                    handler.postDelayed(this, 100)
                } else {
                    currentResult = currentItems.random()
                    tvNormalResult.text = currentResult
                    btnStart.isEnabled = true
                    Toast.makeText(this@LotteryActivity, "结果: $currentResult", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun startShake() {
        // Arms detection. onSensorChanged ignores readings until this is false, and onResume uses
        // it to decide whether to register again.
        shakeDetected = false
        tvShakeResult.visibility = View.GONE
        tvShakeHint.visibility = View.VISIBLE
        tvShakeHint.text = "摇一摇手机来抽签"
        accelerometer?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    private fun startScratch() {
        // The result is fixed and written under the card before it is reset, so scratching only
        // reveals an item that has already been chosen.
        currentResult = currentItems.random()
        tvScratchResult.text = currentResult
        scratchView.reset()
    }

    // SensorEventListener
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        
        lastAcceleration = currentAcceleration
        // Magnitude of the acceleration vector, gravity included. For example, (0, 0, 9.8) gives
        // 9.8.
        currentAcceleration = sqrt(x * x + y * y + z * z)
        
        val delta = currentAcceleration - lastAcceleration
        // Only a rise counts, not a fall: 9.8 to 23 gives 13.2 and draws. The flag allows one draw
        // per start, even if events already queued arrive after the unregister call.
        if (delta > 12f && !shakeDetected) {
            shakeDetected = true
            // Stops readings. Because shakeDetected is now true, onResume will not register the
            // listener again.
            sensorManager?.unregisterListener(this)
            currentResult = currentItems.random()
            tvShakeHint.visibility = View.GONE
            tvShakeResult.visibility = View.VISIBLE
            tvShakeResult.text = currentResult
            Toast.makeText(this, "结果: $currentResult", Toast.LENGTH_LONG).show()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    // Presets
    private fun getPresetsFile(): File = File(filesDir, "lottery_presets.json")

    /**
     * Any read or parse failure, including a value that is not an array, returns an empty map. A
     * later save then writes back only the preset being added.
     */
    private fun loadPresets(): MutableMap<String, List<String>> {
        val file = getPresetsFile()
        if (!file.exists()) return mutableMapOf()
        return try {
            val json = JSONObject(file.readText())
            val result = mutableMapOf<String, List<String>>()
            json.keys().forEach { key ->
                val arr = json.getJSONArray(key)
                result[key] = (0 until arr.length()).map { arr.getString(it) }
            }
            result
        } catch (e: Exception) {
            mutableMapOf()
        }
    }

    /**
     * Rewrites the whole file from the map. A write exception is not caught here and reaches the
     * caller.
     */
    private fun savePresets(presets: Map<String, List<String>>) {
        val json = JSONObject()
        presets.forEach { (name, items) ->
            json.put(name, JSONArray(items))
        }
        getPresetsFile().writeText(json.toString())
    }

    private fun showPresetsDialog() {
        val presets = loadPresets()
        if (presets.isEmpty()) {
            Toast.makeText(this, R.string.lottery_no_presets, Toast.LENGTH_SHORT).show()
            return
        }
        
        // The names are fixed in an array so the dialog's index maps back to a key. The order is
        // the key order the JSONObject gives.
        val names = presets.keys.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.lottery_presets))
            .setItems(names) { _, index ->
                val name = names[index]
                presets[name]?.let { items ->
                    etItems.setText(items.joinToString("\n"))
                    Toast.makeText(this, "已加载: $name", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(getString(R.string.lottery_cancel), null)
            .setNeutralButton(getString(R.string.lottery_import_preset)) { _, _ ->
                importPreset()
            }
            .show()
    }

    private fun savePresetDialog() {
        // Items are parsed when the dialog opens, so the saved list is the text as it was then,
        // not when save is tapped.
        val items = parseItems()
        if (items.isEmpty()) {
            Toast.makeText(this, R.string.lottery_please_input, Toast.LENGTH_SHORT).show()
            return
        }
        
        val input = EditText(this).apply {
            hint = getString(R.string.lottery_preset_name)
        }
        
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.lottery_add_preset))
            .setView(input)
            .setPositiveButton(getString(R.string.lottery_save)) { _, _ ->
                val name = input.text?.toString()?.trim()
                // A blank name closes the dialog without saving. Reusing an existing name replaces
                // that preset's list.
                if (!name.isNullOrEmpty()) {
                    val presets = loadPresets()
                    presets[name] = items
                    savePresets(presets)
                    Toast.makeText(this, R.string.lottery_preset_saved, Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(getString(R.string.lottery_cancel), null)
            .setNeutralButton(getString(R.string.lottery_export_preset)) { _, _ ->
                exportPreset()
            }
            .show()
    }

    private fun exportPreset() {
        // Exports the text field's current items, not the stored presets. It parses again
        // independently of the dialog's snapshot.
        val items = parseItems()
        if (items.isEmpty()) {
            Toast.makeText(this, R.string.lottery_please_input, Toast.LENGTH_SHORT).show()
            return
        }
        
        val json = JSONArray(items).toString()
        // Fixed file name, so each export overwrites the last one. importPreset reads the same
        // path.
        val file = File(getExternalFilesDir(null), "lottery_preset.json")
        file.writeText(json)
        Toast.makeText(this, "已导出到: ${file.absolutePath}", Toast.LENGTH_LONG).show()
    }

    private fun importPreset() {
        try {
            // Inside the try, so a missing external directory, an unreadable file or malformed
            // JSON all end in the failure toast.
            val file = File(getExternalFilesDir(null), "lottery_preset.json")
            if (!file.exists()) {
                Toast.makeText(this, "未找到导出文件", Toast.LENGTH_SHORT).show()
                return
            }
            val arr = JSONArray(file.readText())
            val items = (0 until arr.length()).map { arr.getString(it) }
            // Fills only the text field. The imported list becomes a preset only if it is saved
            // afterwards.
            etItems.setText(items.joinToString("\n"))
            Toast.makeText(this, "导入成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "导入失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops sensor delivery while the activity is not in the foreground. onResume registers
        // again while a shake is awaited.
        sensorManager?.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        if (!shakeDetected) accelerometer?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }
}
