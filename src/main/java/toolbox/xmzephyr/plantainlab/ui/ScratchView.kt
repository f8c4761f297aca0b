package toolbox.xmzephyr.plantainlab.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ScratchView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun reset() {}
    fun setOnScratchCompleteListener(listener: () -> Unit) {}
}
