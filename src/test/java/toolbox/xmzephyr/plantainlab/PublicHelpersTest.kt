/*
 * Checks helper functions against system state set through Robolectric shadows. They cover which
 * permissions the adapter reports missing, its device check, which settings page it picks for live
 * updates, the channel status log, and version comparison. Each test changes the shadow state in
 * steps and calls the helper again after each change, so the order of steps within a test matters.
 */
package toolbox.xmzephyr.plantainlab

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.PowerManager
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemProperties
import toolbox.xmzephyr.plantainlab.notification.NotificationChannelManager
import toolbox.xmzephyr.plantainlab.notification.XiaomiSuperIslandAdapter
import toolbox.xmzephyr.plantainlab.utils.UpdateChecker

/** The public helpers that no screen calls answer from the system's state or their input. */
@RunWith(RobolectricTestRunner::class)
class PublicHelpersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun missingPermissionsFollowTheSystemState() {
        // Notifications on, battery optimized (the system's default).
        var missing = XiaomiSuperIslandAdapter.getMissingPermissions(app)
        assertEquals(listOf("电池优化"), missing.map { it.name })
        // The entry's intent asks the system to exempt this package, named by a package: Uri.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, missing[0].settingsIntent.action)
        assertEquals("package:${app.packageName}", missing[0].settingsIntent.dataString)

        // Turning notifications off and exempting the app leaves only the notification entry,
        // which points to this app's notification settings.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        missing = XiaomiSuperIslandAdapter.getMissingPermissions(app)
        assertEquals(listOf("通知权限"), missing.map { it.name })
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, missing[0].settingsIntent.action)
        assertEquals(app.packageName, missing[0].settingsIntent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun superIslandNeedsAXiaomiDeviceWithHyperOsOrMiui() {
        // The check needs this manufacturer plus one of two properties: a version code of 2
        // passes, and with the code at 1 the UI version name still passes; another manufacturer
        // fails even with both properties set.
        assertFalse(XiaomiSuperIslandAdapter.isSuperIslandSupported())
        ShadowBuild.setManufacturer("Xiaomi")
        assertFalse(XiaomiSuperIslandAdapter.isSuperIslandSupported())
        ShadowSystemProperties.override("ro.mi.os.version.code", "2")
        assertTrue(XiaomiSuperIslandAdapter.isSuperIslandSupported())
        ShadowSystemProperties.override("ro.mi.os.version.code", "1")
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14")
        assertTrue(XiaomiSuperIslandAdapter.isSuperIslandSupported())
        ShadowBuild.setManufacturer("Google")
        assertFalse(XiaomiSuperIslandAdapter.isSuperIslandSupported())
    }

    @Test
    fun liveUpdateSettingsIntentTakesTheFirstPageThatResolves() {
        // Nothing resolves: the app's details page.
        var intent = XiaomiSuperIslandAdapter.getLiveUpdateSettingsIntent(app)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)

        // Only the app-notification page resolves: it is chosen.
        val pm = shadowOf(app.packageManager)
        val notificationPage = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        pm.addResolveInfoForIntent(notificationPage, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppNotificationSettings" }
        })
        intent = XiaomiSuperIslandAdapter.getLiveUpdateSettingsIntent(app)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        // Where the live-update page exists, it comes first.
        pm.addActivityIfNotPresent(ComponentName("com.android.settings", "com.android.settings.SubSettings"))
        intent = XiaomiSuperIslandAdapter.getLiveUpdateSettingsIntent(app)
        assertEquals(
            "com.android.settings.notification.LiveUpdateSettings",
            intent.getStringExtra(":settings:show_fragment")
        )
    }

    @Test
    fun dumpChannelStatusLogsEachChannelsImportance() {
        val nm = app.getSystemService(NotificationManager::class.java)
        nm.createNotificationChannel(NotificationChannel("loud", "a", NotificationManager.IMPORTANCE_HIGH))
        nm.createNotificationChannel(NotificationChannel("quiet", "b", NotificationManager.IMPORTANCE_LOW))
        // Clears earlier log lines so that only this dump is read.
        ShadowLog.clear()
        NotificationChannelManager.dumpChannelStatus(app)
        val lines = ShadowLog.getLogsForTag("ChannelManager").map { it.msg }
        assertTrue(lines.toString(), lines.contains("通知总开关: true"))
        assertTrue(lines.toString(), lines.contains("  ✅ [loud]: importance=4"))
        // Importance 4 is IMPORTANCE_HIGH and 2 is IMPORTANCE_LOW; the high channel is marked ✅
        // and the low one ❌, each line indented by two spaces.
        assertTrue(lines.toString(), lines.contains("  ❌ [quiet]: importance=2"))
    }

    @Test
    fun compareVersionsComparesPartByPart() {
        // Parts compare as numbers, so 10 beats 9; missing parts count as 0, so 1.2 equals 1.2.0
        // and 1.0 is below 1.0.1; a part that is not a number is read as 0, so 1.a equals 1.0.
        assertEquals(1, UpdateChecker.compareVersions("1.10", "1.9"))
        assertTrue(UpdateChecker.compareVersions("1.0", "1.0.1") < 0)
        assertEquals(0, UpdateChecker.compareVersions("1.2", "1.2.0"))
        assertEquals(0, UpdateChecker.compareVersions("1.a", "1.0"))
    }
}
