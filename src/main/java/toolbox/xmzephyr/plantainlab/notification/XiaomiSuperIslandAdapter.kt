/*
 * Adds Xiaomi-specific live-update and island hints to a Notification that is already built, and
 * reports whether the device and app settings allow them. injectSuperIslandExtras checks the
 * manufacturer and then runs two independent paths in order. The first searches by reflection for
 * a MIUI notification class that exposes a live-update switch. The second writes many flag keys
 * and a JSON focus parameter into the notification's extras Bundle. Failures in either path are
 * caught and logged, so the notification stays usable as a standard one. The remaining methods
 * read system properties or build a list of missing settings, each with an Intent that opens the
 * matching settings screen.
 */
package toolbox.xmzephyr.plantainlab.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import org.json.JSONObject

/**
 * 小米超级岛/实时胶囊适配器
 *
 *  1. 通过反射调用 MIUI 私有类（android.app.MiuiNotification 等）
 *     的 enableLiveUpdate(true) 等方法或设置对应字段
 *  2. 同时向通知 extras 写入超级岛相关标志与 miui.focus.param
 *  3. 反射失败时静默跳过，通知仍按标准方式发送
 */
object XiaomiSuperIslandAdapter {
    private const val TAG = "SuperIsland"
    /**
     * isHyperOS2Plus reads this property through the one-argument SystemProperties.get.
     */
    private const val MIUI_VERSION_PROPERTY = "ro.miui.ui.version.code"

    /**
     * 为通知注入超级岛增强属性（仅小米设备）
     *
     * @param notification 通知实例
     * @param context 上下文
     * @param accentColor 通知强调色（实况胶囊色）
     * @param liveType 超级岛类型（stopwatch / countdown / text 等）
     */
    fun injectSuperIslandExtras(
        notification: Notification,
        context: Context,
        accentColor: Int = Color.parseColor("#4CAF50"),
        liveType: String = "timer",
    ) {
        // Non-Xiaomi devices return here with the notification untouched. The Boolean result of
        // the reflective path is not checked, so the extras path runs whether or not reflection
        // succeeded.
        if (!isXiaomiDevice()) return

        // 方式1：MIUI 反射开启
        enableViaMiuiNotification(notification)

        // 方式2：Extras 方式兜底
        enableViaExtras(notification, context, accentColor, liveType)
    }

    /**
     * 方式1：通过 MIUI 私有类反射开启实时通知
     *
     * 依次尝试多个候选类名，先找启用方法，再找对应字段。
     *
     * @return true 表示反射成功，false 表示走标准能力
     */
    private fun enableViaMiuiNotification(notification: Notification): Boolean {
        // Candidates are tried in list order. The first class that yields a working method or
        // field returns true at once, so later classes and names are never touched.
        val candidates =
            listOf(
                "android.app.MiuiNotification",
                "miui.notification.MiuiNotification",
                "android.app.Notification\$MiuiExtender",
            )
        for (name in candidates) {
            try {
                val cls = Class.forName(name)

                // 优先使用 (Notification) 构造方法，失败时尝试无参构造
                val miuiNotification =
                    try {
                        // getConstructor only finds a public (Notification) constructor. If that
                        // constructor is missing or throws, the no-argument declared constructor
                        // is used instead. If that also fails, the exception reaches the outer
                        // catch and the next class name is tried.
                        val ctor = cls.getConstructor(Notification::class.java)
                        ctor.newInstance(notification)
                    } catch (e: Exception) {
                        cls.getDeclaredConstructor().newInstance()
                    }

                // 尝试调用 enableLiveUpdate 等方法
                val methods =
                    listOf(
                        "enableLiveUpdate" to Boolean::class.java,
                        "setLiveUpdate" to Boolean::class.java,
                        "setEnableLiveUpdate" to Boolean::class.java,
                        "setSuperIsland" to Boolean::class.java,
                        "enableSuperIsland" to Boolean::class.java,
                        "setMiuiLiveUpdate" to Boolean::class.java,
                    )
                for ((method, paramType) in methods) {
                    try {
                        // Only NoSuchMethodException moves on to the next name. Any exception
                        // thrown by invoke escapes to the outer catch, which abandons the whole
                        // class, including its field fallback.
                        val m = miuiNotification.javaClass.getMethod(method, paramType)
                        m.invoke(miuiNotification, true)
                        Log.d(TAG, "调用 $name.$method(true)")
                        return true
                    } catch (_: NoSuchMethodException) {
                        // 尝试下一个方法
                    }
                }

                // 尝试设置字段
                val fields =
                    listOf(
                        "mLiveUpdate",
                        "mEnableLiveUpdate",
                        "mSuperIsland",
                        "liveUpdate",
                        "enableLiveUpdate",
                    )
                for (field in fields) {
                    try {
                        // getDeclaredField looks only at the instance's own class, not its
                        // superclasses, and isAccessible allows private fields to be written.
                        val f = miuiNotification.javaClass.getDeclaredField(field)
                        f.isAccessible = true
                        f.set(miuiNotification, true)
                        Log.d(TAG, "设置 $name.$field = true")
                        return true
                    } catch (_: NoSuchFieldException) {
                        // 尝试下一个字段
                    }
                }
            } catch (_: ClassNotFoundException) {
                // 此类名不存在
            } catch (e: Exception) {
                // ClassNotFoundException is dropped silently. Other failures are logged before the
                // loop continues with the next candidate.
                Log.d(TAG, "尝试 $name 失败: ${e.message}")
            }
        }

        // Reached when no candidate class loaded, or none offered any of the listed methods or
        // fields.
        return false
    }

    /**
     * 方式2：通过 Bundle Extras 注入超级岛标志和 miui.focus.param
     */
    @Suppress("DEPRECATION")
    private fun enableViaExtras(
        notification: Notification,
        context: Context,
        accentColor: Int,
        liveType: String,
    ): Boolean {
        return try {
            // When notification.extras is non-null, every put below writes into that same Bundle
            // object, and the reflective assignment at the end stores it back into the field.
            val extras = notification.extras ?: Bundle()
            // Title and text are captured before any keys are written and are reused for both
            // island areas of the focus parameter.
            val oldTitle = notification.extras.getCharSequence(Notification.EXTRA_TITLE, "").toString()
            val oldContent = notification.extras.getCharSequence(Notification.EXTRA_TEXT, "").toString()

            // ── 旧式 Extras ──
            extras.putBoolean("miui.isLiveUpdate", true)
            // Example: liveType "countdown" stores 1 here, "stopwatch" stores 0 and "text" stores
            // 2. The default "timer" falls to the else branch and also stores 1.
            extras.putInt(
                "miui.liveUpdateType",
                when (liveType) {
                    "stopwatch" -> 0
                    "countdown" -> 1
                    "text" -> 2
                    else -> 1
                },
            )
            extras.putString("miui.liveUpdateIconPackage", context.packageName)
            extras.putInt("miui.accentColor", accentColor)
            extras.putBoolean("miui.superIsland.enabled", true)

            // ── 超级岛标志位（多种键名并存） ──
            for (liveKey in listOf("miui.liveUpdate", "miui.enableLiveUpdate", "miui_superIsland", "mi_live_update", "android.liveUpdate", "liveUpdate")) {
                extras.putBoolean(liveKey, true)
            }

            // ── 字符串格式的类型与样式 ──
            // 注意：此处会以字符串覆盖上面写入的整数 miui.liveUpdateType
            for ((k, v) in mapOf(
                "miui.liveUpdateType" to liveType,
                "miui.superIsland.style" to "capsule",
                "mi_liveUpdateType" to liveType,
            )) {
                extras.putString(k, v)
            }

            // ── miui.focus.param（JSON 格式参数） ──
            val focusParam = JSONObject()
            // The business value embeds liveType, so a countdown notification gets
            // "dogtools_countdown".
            focusParam.put("business", "dogtools_${liveType}") // 业务标识，用于区分多个通知
            focusParam.put("islandFirstFloat", true)
            focusParam.put("enableFloat", true)
            focusParam.put("timeout", 0)
            focusParam.put("cancel", false)
            focusParam.put("updatable", true)
            focusParam.put("filterWhenNoPermission", false)
            // 岛区域参数
            val islandParam = JSONObject()
            islandParam.put("islandProperty", 1)
            islandParam.put("islandOrder", false)
            islandParam.put("islandTimeout", 3600)
            islandParam.put("dismissIsland", false)
            // 大岛/小岛内容区均使用通知原有标题与正文
            val bigIslandArea = JSONObject()
            bigIslandArea.put("title", oldTitle)
            bigIslandArea.put("content", oldContent)
            islandParam.put("bigIslandArea", bigIslandArea)
            val smallIslandArea = JSONObject()
            smallIslandArea.put("title", oldTitle)
            smallIslandArea.put("content", oldContent)
            islandParam.put("smallIslandArea", smallIslandArea)
            focusParam.put("param_island", islandParam)
            // The JSON tree is flattened to a string because the key holds a String, not a nested
            // Bundle.
            extras.putString("miui.focus.param", focusParam.toString())
            extras.putBoolean("miui.focus", true)

            // The field is set through reflection. Any failure here or above is caught below and
            // returns false, and any puts that already happened stay in the Bundle.
            val field = Notification::class.java.getDeclaredField("extras")
            field.isAccessible = true
            field.set(notification, extras)
            true
        } catch (e: Exception) {
            Log.e(TAG, "extras 写入失败: ${e.message}")
            false
        }
    }

    // ─── 设备检测 ──────────────────────────────────────────

    fun isXiaomiDevice(): Boolean {
        // Matching is by substring on the lowercased manufacturer, so "Xiaomi", or any value
        // containing "redmi" or "poco", passes.
        val manufacturer = Build.MANUFACTURER.lowercase()
        return manufacturer.contains("xiaomi") ||
            manufacturer.contains("redmi") ||
            manufacturer.contains("poco")
    }

    fun isHyperOS2Plus(): Boolean {
        return try {
            // A missing or non-numeric property becomes 0 and returns false; "816" or any higher
            // number returns true.
            val version = getSystemProperty(MIUI_VERSION_PROPERTY).toIntOrNull() ?: 0
            version >= 816
        } catch (_: Exception) {
            false
        }
    }

    fun getHyperOSVersion(): Int {
        return try {
            val c = Class.forName("android.os.SystemProperties")
            val m = c.getMethod("get", String::class.java, String::class.java)
            // The two-argument get supplies "0" as its default, and a null or non-String result
            // also falls back to "0", so any unreadable value ends as 0.
            val r = m.invoke(null, "ro.mi.os.version.code", "0") as? String ?: "0"
            r.toIntOrNull() ?: 0
        } catch (_: Exception) {
            0
        }
    }

    fun getMIUIVersion(): String {
        return try {
            val c = Class.forName("android.os.SystemProperties")
            val m = c.getMethod("get", String::class.java, String::class.java)
            // Returns an empty string when the property is unset or reflection fails, and
            // isSuperIslandSupported treats an empty string as no MIUI.
            m.invoke(null, "ro.miui.ui.version.name", "") as? String ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * 检查超级岛是否可用（小米设备且系统支持）
     */
    fun isSuperIslandSupported(): Boolean {
        if (!isXiaomiDevice()) return false
        val hyperOS = getHyperOSVersion()
        val miui = getMIUIVersion()
        Log.d(TAG, "HyperOS: $hyperOS, MIUI: $miui")
        // Example: a device reporting HyperOS 1 but a non-empty MIUI version name still counts as
        // supported, because either condition is enough.
        return hyperOS >= 2 || miui.isNotEmpty()
    }

    // ─── 内部工具 ──────────────────────────────────────────

    private fun getSystemProperty(key: String): String {
        return try {
            val c = Class.forName("android.os.SystemProperties")
            val m = c.getMethod("get", String::class.java)
            // Uses the one-argument get. A non-String result or any reflection failure yields an
            // empty string.
            m.invoke(null, key) as? String ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * 检查超级岛所需的各项条件
     *
     * @return 缺失的权限清单（空列表 = 全部就绪）
     */
    fun getMissingPermissions(context: Context): List<MissingPermission> {
        // Entries are added in a fixed order: notification, then live update, then battery. Each
        // carries an Intent that opens the relevant settings page, and an empty list means every
        // check passed.
        val missing = mutableListOf<MissingPermission>()

        // 1. 通知权限
        if (!isNotificationEnabled(context)) {
            missing.add(
                MissingPermission(
                    name = "通知权限",
                    description = "允许应用发送通知",
                    settingsIntent =
                        Intent(
                            Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                        ).putExtra(
                            Settings.EXTRA_APP_PACKAGE,
                            context.packageName,
                        ),
                ),
            )
        }

        // 2. 实况通知权限
        if (!isLiveUpdateEnabled(context)) {
            missing.add(
                MissingPermission(
                    name = "实况通知权限",
                    description = "MIUI/HyperOS 特有设置，必须开启",
                    settingsIntent = getLiveUpdateSettingsIntent(context),
                ),
            )
        }

        // 3. 电池优化白名单
        if (isBatteryOptimized(context)) {
            missing.add(
                MissingPermission(
                    name = "电池优化",
                    description = "关闭电池优化可防止系统杀死前台服务",
                    settingsIntent =
                        Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        ).apply {
                            // This action expects the package as a package: URI in the data, not
                            // as an extra.
                            data = Uri.parse("package:${context.packageName}")
                        },
                ),
            )
        }

        return missing
    }

    /** 检查通知总开关 */
    private fun isNotificationEnabled(context: Context): Boolean {
        // Reads only the app-wide switch, not the state of individual channels.
        return context.getSystemService(NotificationManager::class.java)
            .areNotificationsEnabled()
    }

    /** 检查应用是否被电池优化 */
    private fun isBatteryOptimized(context: Context): Boolean {
        return try {
            // The result is negated: if the app is not on the ignore list, it counts as optimized
            // and gets listed. A failed lookup counts as not optimized, so no entry is added.
            !context.getSystemService(PowerManager::class.java)
                .isIgnoringBatteryOptimizations(context.packageName)
        } catch (_: Exception) {
            false
        }
    }

    /** 检查实况通知是否可用 */
    private fun isLiveUpdateEnabled(context: Context): Boolean {
        // 实况通知无法通过标准 API 直接检测，始终视为已开启。
        return true
    }

    /** 获取实况通知设置页 Intent */
    fun getLiveUpdateSettingsIntent(context: Context): Intent {
        val intents =
            listOf(
                Intent().apply {
                    // Candidates run in this order: the system Settings fragment, then the
                    // security center page, then the app's standard notification settings.
                    component = ComponentName("com.android.settings", "com.android.settings.SubSettings")
                    putExtra(
                        ":settings:show_fragment",
                        "com.android.settings.notification.LiveUpdateSettings",
                    )
                },
                Intent().apply {
                    component =
                        ComponentName(
                            "com.miui.securitycenter",
                            "com.miui.notification.NotificationSettingsActivity",
                        )
                },
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    context.packageName,
                ),
            )
        // The first intent that the package manager resolves wins. Exceptions from resolving are
        // swallowed so the next candidate is tried.
        for (intent in intents) {
            try {
                if (context.packageManager.resolveActivity(intent, 0) != null) return intent
            } catch (_: Exception) {
            }
        }
        // Reached only when none of the three candidates resolves or each one throws.
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
        }
    }

    /** 缺失权限描述 */
    data class MissingPermission(
        val name: String,
        val description: String,
        val settingsIntent: Intent,
    )
}
