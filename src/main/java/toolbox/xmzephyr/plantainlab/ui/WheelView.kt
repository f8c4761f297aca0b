package toolbox.xmzephyr.plantainlab.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

class WheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setItems(items: List<String>) {}
    fun spin() {}
    fun setOnItemSelectedListener(listener: (Int) -> Unit) {}
}
