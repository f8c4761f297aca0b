package toolbox.xmzephyr.plantainlab.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot
import toolbox.xmzephyr.plantainlab.R

/**
 * The scratch card's cover: an opaque layer with a hint over the result beneath it. The finger
 * clears it along its path; once enough is cleared the rest falls away and the listener is told.
 */
class ScratchView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val coverColor = context.getColor(R.color.scratch_bg)
    private val brushRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, resources.displayMetrics)
    }
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private var cover: Bitmap? = null
    private var coverCanvas: Canvas? = null
    // The cleared part is kept on a coarse grid, so it is known without reading pixels back.
    private val cleared = BooleanArray(GRID * GRID)
    private var clearedCount = 0
    private var revealed = false
    private var lastX = 0f
    private var lastY = 0f
    private var listener: (() -> Unit)? = null

    fun setOnScratchCompleteListener(listener: () -> Unit) {
        this.listener = listener
    }

    /** Covers the card again and re-arms the listener. Before layout the cover comes with the size. */
    fun reset() {
        revealed = false
        drawCover()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        cover?.recycle()
        cover = if (w > 0 && h > 0) Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) else null
        coverCanvas = cover?.let { Canvas(it) }
        drawCover()
    }

    private fun drawCover() {
        cleared.fill(false)
        clearedCount = 0
        val bitmap = cover ?: return
        bitmap.eraseColor(coverColor)
        val y = height / 2f - (hintPaint.descent() + hintPaint.ascent()) / 2
        coverCanvas?.drawText(context.getString(R.string.lottery_scratch_hint), width / 2f, y, hintPaint)
    }

    override fun onDraw(canvas: Canvas) {
        if (!revealed) cover?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (revealed || cover == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Rubbing up and down must not scroll the screen instead.
                parent?.requestDisallowInterceptTouchEvent(true)
                scratch(event.x, event.y, event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> scratch(lastX, lastY, event.x, event.y)
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    /** Clears round dabs a quarter brush apart from (x0, y0) to (x1, y1) and marks their cells. */
    private fun scratch(x0: Float, y0: Float, x1: Float, y1: Float) {
        val steps = (hypot(x1 - x0, y1 - y0) / (brushRadius / 2)).toInt() + 1
        val cellW = width.toFloat() / GRID
        val cellH = height.toFloat() / GRID
        for (s in 0..steps) {
            val x = x0 + (x1 - x0) * s / steps
            val y = y0 + (y1 - y0) * s / steps
            coverCanvas?.drawCircle(x, y, brushRadius, erasePaint)
            for (row in 0 until GRID) for (col in 0 until GRID) {
                val index = row * GRID + col
                if (!cleared[index] && hypot((col + 0.5f) * cellW - x, (row + 0.5f) * cellH - y) <= brushRadius) {
                    cleared[index] = true
                    clearedCount++
                }
            }
        }
        if (clearedCount >= GRID * GRID * REVEAL_PART) {
            revealed = true
            listener?.invoke()
        }
        invalidate()
    }

    private companion object {
        const val GRID = 20
        const val REVEAL_PART = 0.6f
    }
}
