package toolbox.xmzephyr.plantainlab.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.random.Random
import toolbox.xmzephyr.plantainlab.R

/**
 * The lottery wheel: one coloured, labelled slice per item, laid out clockwise from the top, where
 * the layout puts the pointer. spin() turns the whole view (its rotation), so the slice under the
 * pointer follows from the rotation alone.
 */
class WheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val sliceColors = intArrayOf(
        Color.parseColor("#F44336"), Color.parseColor("#FF9800"), Color.parseColor("#4CAF50"),
        Color.parseColor("#2196F3"), Color.parseColor("#9C27B0"), Color.parseColor("#009688")
    )
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.wheel_bg) }
    private val slicePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }
    private val oval = RectF()

    private var items: List<String> = emptyList()
    private var listener: ((Int) -> Unit)? = null
    private var animator: ValueAnimator? = null

    fun setItems(items: List<String>) {
        this.items = items.toList()
        invalidate()
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Five to seven full turns plus a random angle, slowing down over four seconds. A spin asked
     * for while one runs is ignored: the running one ends and reports as usual.
     */
    fun spin() {
        if (animator?.isRunning == true || items.isEmpty()) return
        val from = rotation % 360f
        val to = from + 360f * (5 + Random.nextInt(3)) + Random.nextFloat() * 360f
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 4000
            interpolator = DecelerateInterpolator(2f)
            addUpdateListener { rotation = it.animatedValue as Float }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.invoke(indexUnderPointer())
                }
            })
            start()
        }
    }

    /** Slice i spans i to i + 1 sweeps clockwise from the wheel's top; the pointer sees −rotation. */
    private fun indexUnderPointer(): Int {
        val sweep = 360f / items.size
        val angle = ((-rotation % 360f) + 360f) % 360f
        return (angle / sweep).toInt().coerceAtMost(items.size - 1)
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(cx, cy, radius, bgPaint)
        if (items.isEmpty()) return

        val r = radius * 0.95f
        oval.set(cx - r, cy - r, cx + r, cy + r)
        val sweep = 360f / items.size
        items.forEachIndexed { i, item ->
            val start = 270f + i * sweep
            // The last slice would share its colour with the first one beside it.
            val colorIndex = if (i > 0 && i == items.size - 1 && i % sliceColors.size == 0) 1 else i
            slicePaint.color = sliceColors[colorIndex % sliceColors.size]
            canvas.drawArc(oval, start, sweep, true, slicePaint)

            // The label stands across the middle of its slice, upright when the slice is on top.
            canvas.save()
            canvas.rotate(start + sweep / 2 + 90f, cx, cy)
            val label = TextUtils.ellipsize(item, textPaint, r * 0.6f, TextUtils.TruncateAt.END)
            canvas.drawText(label.toString(), cx, cy - r * 0.65f, textPaint)
            canvas.restore()
        }
    }
}
