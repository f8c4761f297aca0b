package toolbox.xmzephyr.plantainlab

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 画板视图：按当前工具、颜色和粗细记录每一笔，整笔撤销/重做。
 * 背景颜色或图片用 View 自身的背景，橡皮擦只擦掉笔画，不擦背景。
 */
class DrawingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    enum class Tool { PENCIL, BRUSH, ERASER }

    private class Stroke(val path: Path, val paint: Paint)

    var tool = Tool.PENCIL
    var strokeColor = Color.BLACK
    var strokeSize = 8f

    private val strokes = mutableListOf<Stroke>()
    private val undone = mutableListOf<Stroke>()
    private var lastX = 0f
    private var lastY = 0f

    init {
        setBackgroundColor(Color.WHITE)
    }

    private fun newPaint() = Paint().apply {
        style = Paint.Style.STROKE
        color = strokeColor
        when (tool) {
            // 铅笔：细、硬边
            Tool.PENCIL -> {
                strokeWidth = strokeSize.coerceAtLeast(1f)
                strokeCap = Paint.Cap.SQUARE
                strokeJoin = Paint.Join.MITER
            }
            // 画笔：更宽、圆头、抗锯齿
            Tool.BRUSH -> {
                isAntiAlias = true
                strokeWidth = strokeSize.coerceAtLeast(1f) * 2
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
            Tool.ERASER -> {
                isAntiAlias = true
                strokeWidth = strokeSize.coerceAtLeast(1f) * 2
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Strokes go on their own layer so the eraser clears them down to the background.
        val layer = canvas.saveLayer(null, null)
        for (s in strokes) canvas.drawPath(s.path, s.paint)
        canvas.restoreToCount(layer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                strokes.add(Stroke(Path().apply { moveTo(x, y) }, newPaint()))
                undone.clear()
            }
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.path?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            MotionEvent.ACTION_UP -> strokes.lastOrNull()?.path?.lineTo(x, y)
            else -> return false
        }
        lastX = x
        lastY = y
        invalidate()
        return true
    }

    fun undo() {
        if (strokes.isNotEmpty()) undone.add(strokes.removeAt(strokes.size - 1))
        invalidate()
    }

    fun redo() {
        if (undone.isNotEmpty()) strokes.add(undone.removeAt(undone.size - 1))
        invalidate()
    }

    fun clear() {
        strokes.clear()
        undone.clear()
        invalidate()
    }

    /** 当前画面（背景加笔画）。 */
    fun getBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }
}
