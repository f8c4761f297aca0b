package toolbox.xmzephyr.plantainlab

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import com.google.android.material.appbar.MaterialToolbar
import toolbox.xmzephyr.plantainlab.databinding.ActivityNotifySelfBinding
import toolbox.xmzephyr.plantainlab.utils.NotificationHelper

class NotifySelfActivity : BaseActivity() {

    private lateinit var binding: ActivityNotifySelfBinding

    /** 选中的图片，随普通通知以大图显示 */
    private var selectedImage: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotifySelfBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_notify_self)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.btnAddImage.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
        }
        binding.btnSend.setOnClickListener { trySend() }
    }

    private fun trySend() {
        if (binding.etContent.text.toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.notify_empty_content, Toast.LENGTH_SHORT).show()
            return
        }
        // Android 13 起发送通知需要 POST_NOTIFICATIONS 权限，授权结果回来后再发送
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_NOTIFICATION)
            return
        }
        send()
    }

    private fun send() {
        NotificationHelper.sendNotification(
            this,
            binding.etTitle.text.toString().trim(),
            binding.etContent.text.toString().trim(),
            selectedImage,
            isLive = binding.rbLive.isChecked
        )
        Toast.makeText(this, R.string.notify_sent, Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_NOTIFICATION) {
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                send()
            } else {
                Toast.makeText(this, R.string.notify_permission_denied, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || uri == null) return
        // A file that does not decode leaves the earlier image in place.
        val bitmap = try {
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } ?: return
        selectedImage = bitmap
        binding.ivPreview.setImageBitmap(bitmap)
        binding.ivPreview.visibility = View.VISIBLE
    }

    companion object {
        private const val REQUEST_PICK_IMAGE = 3101
        private const val REQUEST_NOTIFICATION = 3102
    }
}
