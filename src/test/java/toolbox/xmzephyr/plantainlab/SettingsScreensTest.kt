/*
 * Covers three settings screens. The night-mode switch's choice is kept and applied again when the
 * home screen starts. The theme picker's choice is kept through ThemeHelper; screens created later
 * use it, and so does a stopped screen when it comes back. The privacy policy is checked for its
 * text. The default night mode is static AppCompatDelegate state, so each test ends by setting it
 * back to light.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Activity
import android.content.res.Configuration
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.shape.MaterialShapeDrawable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Night mode, themes and the privacy policy. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    @After
    fun lightAgain() {
        // The default night mode is static: back to the light mode every other test's screens set.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES.
     */
    private fun isNight(a: Activity) =
        a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Casts the toolbar background to MaterialShapeDrawable and takes its fill color's default
     * state, which the tests compare with fixed ARGB values.
     */
    private fun toolbarColor(a: Activity) =
        (a.findViewById<MaterialToolbar>(R.id.toolbar).background as MaterialShapeDrawable).fillColor!!.defaultColor

    @Test
    fun nightModeSwitchIsKeptAndInForceAtStart() {
        assertTrue(!isNight(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Checking the switch changes the global default night mode. Idling lets any work it
        // posted run.
        settings.findViewById<SwitchCompat>(R.id.switch_night_mode).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(SettingsActivity.isNightModeEnabled(settings))

        // A fresh start: the kept choice is applied before the home screen is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(isNight(home))
        assertTrue(Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            .findViewById<SwitchCompat>(R.id.switch_night_mode).isChecked)
    }

    @Test
    fun pickedThemeIsKeptAndUsedByScreens() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val theme = Robolectric.buildActivity(ThemeActivity::class.java).setup().get()
        val rows = theme.findViewById<LinearLayout>(R.id.container_colors)
        // The theme screen lists nine color rows and, before any pick, shows the toolbar color
        // asserted here.
        assertEquals(9, rows.childCount)
        assertEquals(0xFF79BD9A.toInt(), toolbarColor(theme))

        // Home is paused and stopped before the pick, so it only comes back through restart, and
        // that is when it must take up the new theme.
        home.pause().stop()
        rows.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.style.Theme_DogTools_Blue, ThemeHelper.getThemeResId(theme))

        val blue = 0xFF1E88E5.toInt()
        // A screen created after the pick shows the picked color on its toolbar straight away.
        val calculator = Robolectric.buildActivity(CalculatorActivity::class.java).setup().get()
        assertEquals(blue, toolbarColor(calculator))
        // The screen behind takes the pick when the user returns to it.
        home.restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val primary = android.util.TypedValue()
        // Resolves colorPrimary from home's current theme. The value only matches the pick if home
        // applied the new theme on its way back.
        home.get().theme.resolveAttribute(com.google.android.material.R.attr.colorPrimary, primary, true)
        assertEquals(blue, primary.data)
    }

    @Test
    fun privacyPolicyShowsThePolicy() {
        val a = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // Title and content are checked by key words only, not the full text.
        assertEquals("隐私政策", a.findViewById<MaterialToolbar>(R.id.toolbar).title)
        val text = a.findViewById<TextView>(R.id.tv_privacy_content).text.toString()
        assertTrue(text.contains("位置") && text.contains("通知") && text.contains("检查更新"))
    }
}
