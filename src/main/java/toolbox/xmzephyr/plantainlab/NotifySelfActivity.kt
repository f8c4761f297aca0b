package toolbox.xmzephyr.plantainlab

import android.os.Bundle

class NotifySelfActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify_self)
    }
}
