/*
 * Shows a single text full screen, styled by intent extras, each with a default when it is
 * missing. onCreate reads the extras, styles the text view and the container, and then starts each
 * chosen effect on its own. Scrolling uses a TranslateAnimation, shaking uses an ObjectAnimator,
 * and the rainbow background and blinking are runnables that repost themselves on one main-thread
 * handler. onDestroy sets isDestroyed, removes every pending handler callback, cancels the shake
 * and clears the scroll animation, so nothing keeps running against a destroyed view.
 */
package toolbox.xmzephyr.plantainlab

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView

/**
 * 弹幕显示 Activity
 */
class BarrageDisplayActivity : BaseActivity() {

    private lateinit var tvBarrage: TextView
    private var isDestroyed = false
    private var colorRunnable: Runnable? = null
    private var blinkRunnable: Runnable? = null
    private var shakeAnimator: ObjectAnimator? = null

    /**
     * Bound to the main looper, so the reposted runnables change views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barrage_display)

        val text = intent.getStringExtra("text") ?: ""
        val textSize = intent.getFloatExtra("textSize", 40f)
        val speed = intent.getFloatExtra("speed", 5f)
        val rainbowBg = intent.getBooleanExtra("rainbowBg", false)
        val isLandscape = intent.getBooleanExtra("isLandscape", false)
        val isScroll = intent.getBooleanExtra("isScroll", true)
        val isBold = intent.getBooleanExtra("isBold", false)
        val isBlink = intent.getBooleanExtra("isBlink", false)
        val shakeIntensity = intent.getFloatExtra("shakeIntensity", 0f)
        val textColor = intent.getIntExtra("textColor", Color.BLACK)
        val bgColor = intent.getIntExtra("bgColor", Color.WHITE)

        tvBarrage = findViewById(R.id.tv_barrage)
        tvBarrage.text = text
        // Sizes below 12 fall back to 40: for example, 8 becomes 40, while 12 stays 12.
        tvBarrage.textSize = if (textSize < 12f) 40f else textSize
        tvBarrage.setTextColor(textColor)
        // The text view stays transparent and the colour fills barrage_container, where the
        // rainbow also cycles, so a scrolling text leaves no part of the screen unpainted.
        tvBarrage.setBackgroundColor(Color.TRANSPARENT)
        // With rainbowBg set, bgColor is ignored, and the container keeps the background it
        // already has until the first rainbow tick 500 ms later.
        if (!rainbowBg) findViewById<View>(R.id.barrage_container).setBackgroundColor(bgColor)

        if (isBold) {
            tvBarrage.typeface = Typeface.DEFAULT_BOLD
        }

        if (isLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
        )

        if (isScroll) {
            // Moves the text from one screen width right of its laid-out position to one screen
            // width left of it, with no vertical movement.
            val anim = TranslateAnimation(
                width().toFloat(), -width().toFloat(), 0f, 0f
            )
            // Speeds map to buckets: 0 or less gives 15000 ms, 3 gives 10000 ms, 5 gives 7000 ms,
            // 6 gives 4000 ms, and 8 gives 2000 ms, so a larger speed gives a faster pass.
            anim.duration = when {
                speed <= 1f -> 15000L
                speed <= 3f -> 10000L
                speed <= 5f -> 7000L
                speed <= 7f -> 4000L
                else -> 2000L
            }
            anim.fillAfter = true
            anim.repeatCount = Animation.INFINITE
            anim.interpolator = LinearInterpolator()
            tvBarrage.startAnimation(anim)
        }

        if (shakeIntensity > 0f) {
            startShake(shakeIntensity)
        }

        if (rainbowBg) {
            startRainbowBg()
        }

        if (isBlink) {
            startBlink()
        }
    }

    private fun width(): Int {
        return resources.displayMetrics.widthPixels
    }

    private fun startShake(intensity: Float) {
        val density = resources.displayMetrics.density
        // Intensity is treated as dp; for example, 4 at density 2.5 gives 10 px.
        val shakePx = intensity * density

        // Each 300 ms cycle moves the text from 0 to +shakePx, then to -shakePx, then back to 0,
        // so every repeat starts from rest.
        shakeAnimator = ObjectAnimator.ofFloat(
            tvBarrage, "translationY", 0f, shakePx, -shakePx, 0f
        ).apply {
            duration = 300
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun startRainbowBg() {
        val colors = intArrayOf(
            Color.RED,
            Color.GREEN,
            Color.BLUE,
            Color.YELLOW,
            Color.CYAN,
            Color.MAGENTA
        )
        // The runnable captures idx, and the modulo wraps it; for example, on the seventh tick idx
        // is 6, so the colour is RED again.
        var idx = 0
        val runnable = object : Runnable {
            override fun run() {
                // Stops the chain without reposting once the activity is destroyed.
                if (isDestroyed) return
                findViewById<View>(R.id.barrage_container)?.setBackgroundColor(colors[idx % colors.size])
                idx++
                handler.postDelayed(this, 500)
            }
        }
        colorRunnable = runnable
        handler.postDelayed(runnable, 500)
    }

    private fun startBlink() {
        val runnable = object : Runnable {
            override fun run() {
                if (isDestroyed) return
                // Toggles every 600 ms, so one full on-and-off cycle takes 1.2 s; INVISIBLE keeps
                // the text's layout space, so the container does not reflow.
                tvBarrage.visibility = if (tvBarrage.visibility == View.VISIBLE)
                    View.INVISIBLE else View.VISIBLE
                handler.postDelayed(this, 600)
            }
        }
        blinkRunnable = runnable
        handler.postDelayed(runnable, 600)
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
        // A null token removes every pending callback on this handler, which stops both the
        // rainbow and the blink runnables.
        handler.removeCallbacksAndMessages(null)
        shakeAnimator?.cancel()
        tvBarrage.clearAnimation()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed has begun finishing, and clears the landscape lock that
        // onCreate may have set.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
