/*
 * A settings screen that stores a night-mode flag in private shared preferences, applies it
 * through AppCompatDelegate, and sends row taps to other screens, to the system notification page
 * or to an update check. onCreate binds the views first, then wires each row, then shows the
 * current cache size. The companion helpers read the same preference file and key as the switch,
 * so other activities can apply the stored mode before their own onCreate. Clearing the cache
 * deletes the internal and external cache directories and then recomputes the label.
 */
package toolbox.xmzephyr.plantainlab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import toolbox.xmzephyr.plantainlab.utils.UpdateChecker

class SettingsActivity : BaseActivity() {

    companion object {
        /**
         * The switch and both companion helpers use this file and key together, so renaming either
         * one leaves a previously stored choice unread.
         */
        private const val PREFS_NAME = "dogtools_settings"
        private const val KEY_NIGHT_MODE = "night_mode"

        /**
         * 检查夜间模式是否开启
         */
        fun isNightModeEnabled(context: Context): Boolean {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // When nothing has been stored yet, the default false selects day mode.
            return prefs.getBoolean(KEY_NIGHT_MODE, false)
        }

        /**
         * 应用保存的夜间模式，在 Activity 的 super.onCreate() 之前调用
         */
        fun applyNightMode(context: Context) {
            // The mode is set process-wide, and both branches are explicit, so the system dark
            // setting is never followed.
            AppCompatDelegate.setDefaultNightMode(
                if (isNightModeEnabled(context)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
    }

    private lateinit var toolbar: MaterialToolbar
    private lateinit var switchNightMode: SwitchCompat
    private lateinit var rowAbout: LinearLayout
    private lateinit var rowCheckUpdate: LinearLayout
    private lateinit var rowNotification: LinearLayout
    private lateinit var rowTheme: LinearLayout
    private lateinit var rowClearCache: LinearLayout
    private lateinit var tvCacheSize: TextView
    private lateinit var rowPrivacyPolicy: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // This must run before the setup calls, because they read lateinit fields that would
        // otherwise throw UninitializedPropertyAccessException.
        initViews()
        setupToolbar()
        setupNightModeSwitch()
        setupAboutRow()
        setupCheckUpdateRow()
        setupNotificationRow()
        setupThemeRow()
        setupClearCacheRow()
        setupPrivacyPolicyRow()
        updateCacheSize()
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        switchNightMode = findViewById(R.id.switch_night_mode)
        rowAbout = findViewById(R.id.row_about)
        rowCheckUpdate = findViewById(R.id.row_check_update)
        rowNotification = findViewById(R.id.row_notification)
        rowTheme = findViewById(R.id.row_theme)
        rowClearCache = findViewById(R.id.row_clear_cache)
        tvCacheSize = findViewById(R.id.tv_cache_size)
        rowPrivacyPolicy = findViewById(R.id.row_privacy_policy)
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.title_settings)
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupNightModeSwitch() {
        val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The stored state is restored before the listener is attached, so this initial assignment
        // neither writes preferences nor re-applies the mode.
        switchNightMode.isChecked = prefs.getBoolean(KEY_NIGHT_MODE, false)

        switchNightMode.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit().putBoolean(KEY_NIGHT_MODE, isChecked).apply()
            // apply() writes to disk asynchronously but updates the in-memory preferences at once,
            // so the read inside applyNightMode already sees isChecked.
            applyNightMode(this)
        }
    }

    private fun setupAboutRow() {
        rowAbout.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    private fun setupCheckUpdateRow() {
        rowCheckUpdate.setOnClickListener {
            UpdateChecker.check(this, false)
        }
    }

    private fun setupNotificationRow() {
        rowNotification.setOnClickListener {
            // EXTRA_APP_PACKAGE makes the system open this app's own notification page rather than
            // a general list.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }
            startActivity(intent)
        }
    }

    private fun setupPrivacyPolicyRow() {
        rowPrivacyPolicy.setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }
    }

    private fun setupThemeRow() {
        rowTheme.setOnClickListener {
            startActivity(Intent(this, ThemeActivity::class.java))
        }
    }

    private fun setupClearCacheRow() {
        rowClearCache.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.settings_clear_cache))
                .setMessage("确定要清除所有缓存数据吗？")
                .setPositiveButton("清除") { _, _ ->
                    clearCache()
                    Toast.makeText(this, getString(R.string.cache_cleared), Toast.LENGTH_SHORT).show()
                    // The label is recomputed after deletion so it shows only what could not be
                    // removed.
                    updateCacheSize()
                }
                .setNegativeButton("取消", null)
                .show()
        }
    }

    private fun clearCache() {
        try {
            // deleteRecursively also removes the directories themselves, and its false result on
            // partial failure is not checked. Exceptions are swallowed, so some files may survive
            // without any message.
            cacheDir.deleteRecursively()
            externalCacheDir?.deleteRecursively()
        } catch (_: Exception) {
        }
    }

    private fun updateCacheSize() {
        val size = calculateCacheSize()
        tvCacheSize.text = "当前缓存: ${formatSize(size)}"
    }

    private fun calculateCacheSize(): Long {
        var size = 0L
        try {
            // Only regular files add their length, and directories add nothing. A missing
            // directory yields 0, and if an exception is thrown, whatever was summed before it is
            // still returned.
            size += cacheDir.walkBottomUp().filter { it.isFile }.map { it.length() }.sum()
            externalCacheDir?.let {
                size += it.walkBottomUp().filter { f -> f.isFile }.map { f -> f.length() }.sum()
            }
        } catch (_: Exception) {
        }
        return size
    }

    private fun formatSize(size: Long): String {
        return when {
            // Each threshold picks the largest unit below 1024 of it. For example, 1536 bytes
            // gives 1.5 KB, and 5242880 gives 5.0 MB. String.format uses the default locale, so
            // the decimal mark may be a comma.
            size < 1024 -> "$size B"
            size < 1024 * 1024 -> String.format("%.1f KB", size / 1024.0)
            size < 1024 * 1024 * 1024 -> String.format("%.1f MB", size / (1024.0 * 1024.0))
            else -> String.format("%.1f GB", size / (1024.0 * 1024.0 * 1024.0))
        }
    }
}
