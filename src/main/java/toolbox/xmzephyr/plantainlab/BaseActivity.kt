package toolbox.xmzephyr.plantainlab

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * 所有Activity的基类，统一应用主题。
 * 必须在 super.onCreate() 之前调用 setTheme()，确保主题正确应用。
 */
open class BaseActivity : AppCompatActivity() {
    private var appliedTheme = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 super.onCreate() 之前应用夜间模式. The kept choice is in force from whichever screen
        // the app starts on, not only once Settings opens.
        SettingsActivity.applyNightMode(this)
        // The theme is looked up again on every creation, including recreation.
        appliedTheme = ThemeHelper.getThemeResId(this)
        setTheme(appliedTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A theme picked on another screen is applied when the user returns to this one.
        if (appliedTheme != ThemeHelper.getThemeResId(this)) recreate()
    }
}
