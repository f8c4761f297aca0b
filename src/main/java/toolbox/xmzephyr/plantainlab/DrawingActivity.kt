package toolbox.xmzephyr.plantainlab

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import java.io.File

import toolbox.xmzephyr.plantainlab.databinding.ActivityDrawingBinding

/**
 * 画板：铅笔、画笔、橡皮擦，颜色与粗细，撤销/重做/清空；菜单设置背景颜色、背景图片并保存为 PNG。
 */
class DrawingActivity : BaseActivity() {

    private lateinit var binding: ActivityDrawingBinding

    private val colors = intArrayOf(
        Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
        Color.YELLOW, Color.CYAN, Color.MAGENTA,
        Color.parseColor("#FF6B35"), Color.parseColor("#9C27B0"),
        Color.parseColor("#FF9800"), Color.parseColor("#009688")
    )
    private val names = arrayOf("黑","白","红","绿","蓝","黄","青","紫","橙","紫罗兰","琥珀","青绿")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDrawingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_bg_color -> pickColor("背景颜色") { binding.drawingView.setBackgroundColor(it) }
                R.id.menu_bg_image -> startActivityForResult(
                    Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_BG_IMAGE)
                R.id.menu_save -> save()
            }
            true
        }

        val view = binding.drawingView
        binding.btnPencil.setOnClickListener { selectTool(DrawingView.Tool.PENCIL) }
        binding.btnBrush.setOnClickListener { selectTool(DrawingView.Tool.BRUSH) }
        binding.btnEraser.setOnClickListener { selectTool(DrawingView.Tool.ERASER) }
        binding.btnColor.setOnClickListener { pickColor("画笔颜色") { view.strokeColor = it } }
        binding.btnUndo.setOnClickListener { view.undo() }
        binding.btnRedo.setOnClickListener { view.redo() }
        binding.btnClear.setOnClickListener { view.clear() }

        view.strokeSize = binding.seekSize.progress.toFloat()
        binding.seekSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, p: Int, f: Boolean) {
                view.strokeSize = p.toFloat()
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })
        selectTool(DrawingView.Tool.PENCIL)
    }

    // 选中的工具不透明，其余变淡
    private fun selectTool(tool: DrawingView.Tool) {
        binding.drawingView.tool = tool
        binding.btnPencil.alpha = if (tool == DrawingView.Tool.PENCIL) 1f else 0.4f
        binding.btnBrush.alpha = if (tool == DrawingView.Tool.BRUSH) 1f else 0.4f
        binding.btnEraser.alpha = if (tool == DrawingView.Tool.ERASER) 1f else 0.4f
    }

    // 颜色选择，与弹幕设置相同的颜色列表
    private fun pickColor(title: String, onPicked: (Int) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(names) { _, which ->
                onPicked(colors[which])
                Toast.makeText(this, "已选择 ${names[which]}", Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_BG_IMAGE || resultCode != RESULT_OK || uri == null) return
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        binding.drawingView.background = BitmapDrawable(resources, bitmap)
    }

    // 保存到应用的图片目录
    private fun save() {
        try {
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "drawing_${System.currentTimeMillis()}.png")
            file.outputStream().use { binding.drawingView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            Toast.makeText(this, "已保存: ${file.absolutePath}", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, "保存失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val REQUEST_BG_IMAGE = 1
    }
}
