/*
 * Shows the app's version, version code, author and contact email on an about screen, all read
 * from string resources, and copies the email to the clipboard when its row is tapped. onCreate
 * binds the lateinit views first, because the toolbar, display and click steps that follow all use
 * them; tapping the toolbar's navigation icon finishes the activity.
 */
package toolbox.xmzephyr.plantainlab

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.appbar.MaterialToolbar

/**
 * 关于页面 Activity
 * 显示应用版本号、作者、联系方式等信息
 */
class AboutActivity : BaseActivity() {

    private lateinit var toolbar: MaterialToolbar
    private lateinit var tvVersion: TextView
    private lateinit var tvVersionCode: TextView
    private lateinit var tvAuthor: TextView
    private lateinit var tvContact: TextView
    private lateinit var rowContact: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        initViews()
        setupToolbar()
        displayInfo()
        setupContactClick()
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        tvVersion = findViewById(R.id.tv_version)
        tvVersionCode = findViewById(R.id.tv_version_code)
        tvAuthor = findViewById(R.id.tv_author)
        tvContact = findViewById(R.id.tv_contact)
        rowContact = findViewById(R.id.row_contact)
    }

    private fun setupToolbar() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun displayInfo() {
        // The about_version resource is used as a format string, with app_version filled in as its
        // argument.
        tvVersion.text = String.format(getString(R.string.about_version), getString(R.string.app_version))
        tvVersionCode.text = getString(R.string.app_version_code)
        tvAuthor.text = getString(R.string.author)
        tvContact.text = getString(R.string.contact_email)
    }

    private fun setupContactClick() {
        rowContact.setOnClickListener {
            // The email comes from the same contact_email resource that displayInfo shows, so the
            // copied text always matches the visible text.
            val email = getString(R.string.contact_email)
            // 复制到剪贴板
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // "联系方式" is only the clip's description label; the email is the clip's content.
            val clip = ClipData.newPlainText("联系方式", email)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, "已复制到剪贴板: $email", Toast.LENGTH_SHORT).show()
        }
    }
}
