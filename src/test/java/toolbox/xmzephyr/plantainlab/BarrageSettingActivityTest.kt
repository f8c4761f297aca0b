package toolbox.xmzephyr.plantainlab

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BarrageSettingActivityTest {

    private val a = Robolectric.buildActivity(BarrageSettingActivity::class.java).setup().get()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun pickColor(button: Int, index: Int) {
        a.findViewById<View>(button).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
    }

    /** Taps 开始 and starts the display with the intent it sent. */
    private fun show(): BarrageDisplayActivity {
        a.findViewById<View>(R.id.btn_show).performClick()
        val intent = shadowOf(a).nextStartedActivity
        return Robolectric.buildActivity(BarrageDisplayActivity::class.java, intent).setup().get()
    }

    @Test
    fun settingsReachTheFullScreenDisplay() {
        a.findViewById<EditText>(R.id.et_text).setText("  加油 ")
        a.findViewById<SeekBar>(R.id.sb_size).progress = 60
        a.findViewById<SeekBar>(R.id.sb_speed).progress = 9
        a.findViewById<SeekBar>(R.id.sb_shake).progress = 5
        assertEquals("60", a.findViewById<TextView>(R.id.tv_size_val).text.toString())
        a.findViewById<CompoundButton>(R.id.cb_bold).isChecked = true
        a.findViewById<CompoundButton>(R.id.cb_blink).isChecked = true
        a.findViewById<RadioButton>(R.id.rb_landscape).isChecked = true
        pickColor(R.id.btn_color, 2)
        assertEquals("已选择 红", ShadowToast.getTextOfLatestToast())
        pickColor(R.id.btn_bg, 11)

        // Frames follow the clock, so the shake can be watched mid-way.
        ShadowChoreographer.setPaused(true)
        val d = show()
        val tv = d.findViewById<TextView>(R.id.tv_barrage)
        assertEquals("加油", tv.text.toString())
        assertEquals(60f * d.resources.displayMetrics.scaledDensity, tv.textSize, 0.01f)
        assertEquals(Color.RED, tv.currentTextColor)
        // The background colour fills the screen behind the moving text.
        val container = d.findViewById<View>(R.id.barrage_container)
        assertEquals(Color.parseColor("#009688"), (container.background as ColorDrawable).color)
        assertEquals(Color.TRANSPARENT, (tv.background as ColorDrawable).color)
        assertSame(Typeface.DEFAULT_BOLD, tv.typeface)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.requestedOrientation)
        assertTrue(d.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)
        // Speed 9 scrolls a pass in 2 s.
        assertTrue(tv.animation is TranslateAnimation)
        assertEquals(2000L, tv.animation.duration)

        // Shaking moves the text; blinking hides and shows it every 600 ms.
        looper.idleFor(Duration.ofMillis(100))
        assertTrue(tv.translationY > 0f && tv.translationY <= 5f * d.resources.displayMetrics.density)
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(View.INVISIBLE, tv.visibility)
        looper.idleFor(Duration.ofMillis(600))
        assertEquals(View.VISIBLE, tv.visibility)
    }

    @Test
    fun rainbowStaticDisplayAndEmptyTextSaysSo() {
        a.findViewById<EditText>(R.id.et_text).setText("   ")
        a.findViewById<View>(R.id.btn_show).performClick()
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)

        a.findViewById<EditText>(R.id.et_text).setText("Hi")
        a.findViewById<CompoundButton>(R.id.switch_bg).isChecked = true
        a.findViewById<RadioButton>(R.id.rb_static).isChecked = true
        val d = show()
        val tv = d.findViewById<TextView>(R.id.tv_barrage)
        assertNull(tv.animation)
        assertNotSame(Typeface.DEFAULT_BOLD, tv.typeface)
        assertEquals(Color.BLACK, tv.currentTextColor)
        assertEquals(Color.TRANSPARENT, (tv.background as ColorDrawable).color)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, d.requestedOrientation)
        // The rainbow background changes colour every 500 ms.
        val container = d.findViewById<View>(R.id.barrage_container)
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(Color.RED, (container.background as ColorDrawable).color)
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(Color.GREEN, (container.background as ColorDrawable).color)
        assertEquals(0f, tv.translationY)
        assertEquals(View.VISIBLE, tv.visibility)
    }
}
