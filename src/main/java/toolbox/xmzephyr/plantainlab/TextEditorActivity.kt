package toolbox.xmzephyr.plantainlab

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.google.android.material.appbar.MaterialToolbar
import toolbox.xmzephyr.plantainlab.databinding.ActivityTextEditorBinding

class TextEditorActivity : BaseActivity() {

    private lateinit var binding: ActivityTextEditorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTextEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_text_editor)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.btnNew.setOnClickListener {
            binding.etContent.setText("")
            Toast.makeText(this, "已新建", Toast.LENGTH_SHORT).show()
        }
        // 系统文档选择器选择要导入的文本文件
        binding.btnImport.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "text/*"
            }
            startActivityForResult(intent, REQUEST_IMPORT)
        }
        // 系统文档创建器由用户命名保存的文件
        binding.btnSave.setOnClickListener {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "text/plain"
                putExtra(Intent.EXTRA_TITLE, "新建文本.txt")
            }
            startActivityForResult(intent, REQUEST_SAVE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns no Uri and leaves the text as it is.
        val uri = data?.data
        if (resultCode != RESULT_OK || uri == null) return
        when (requestCode) {
            REQUEST_IMPORT -> try {
                val text = contentResolver.openInputStream(uri)!!.bufferedReader().use { it.readText() }
                binding.etContent.setText(text)
                Toast.makeText(this, "导入成功", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this, "导入失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
            REQUEST_SAVE -> try {
                // "wt" truncates, so a shorter text does not leave the tail of an older one.
                contentResolver.openOutputStream(uri, "wt")!!.bufferedWriter().use {
                    it.write(binding.etContent.text.toString())
                }
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this, "保存失败: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        private const val REQUEST_IMPORT = 3001
        private const val REQUEST_SAVE = 3002
    }
}
