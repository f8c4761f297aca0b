package toolbox.xmzephyr.plantainlab

import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar

/**
 * 隐私政策页面，政策正文在布局的 tv_privacy_content 中。
 */
class PrivacyPolicyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.privacy_policy_title)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }
}
