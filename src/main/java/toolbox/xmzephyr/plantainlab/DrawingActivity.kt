package toolbox.xmzephyr.plantainlab

import android.os.Bundle

class DrawingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawing)
    }
}
