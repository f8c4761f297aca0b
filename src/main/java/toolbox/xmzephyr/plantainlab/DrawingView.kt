package toolbox.xmzephyr.plantainlab

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DrawingView(context: Context, attrs: AttributeSet?) : View(context, attrs)
