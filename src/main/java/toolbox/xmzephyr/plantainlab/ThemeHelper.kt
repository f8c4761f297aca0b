package toolbox.xmzephyr.plantainlab

import android.content.Context

/**
 * 主题帮助类：保存并读取用户选择的主题。
 */
object ThemeHelper {
    private const val PREFS_NAME = "dogtools_theme"
    private const val KEY_THEME = "theme_res_id"

    /**
     * Returns the style the user picked, or Theme_DogTools until one is picked.
     */
    fun getThemeResId(context: Context): Int =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_THEME, R.style.Theme_DogTools)

    fun setThemeResId(context: Context, themeResId: Int) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_THEME, themeResId).apply()
    }
}
