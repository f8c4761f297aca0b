package toolbox.xmzephyr.plantainlab

import android.os.Bundle

class TextEditorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_editor)
    }
}
