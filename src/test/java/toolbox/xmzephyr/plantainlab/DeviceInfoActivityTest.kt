/*
 * Launches the device info screen, checks that every field is filled, then drives the location and
 * phone-state permission flow by hand. Wi-Fi and SIM state are injected into Robolectric shadows
 * while the request is pending. onRequestPermissionsResult is then called directly, once with
 * location denied and once with both granted. This shows which sections are refreshed from each
 * grant.
 */
package toolbox.xmzephyr.plantainlab

import android.Manifest
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.telephony.SubscriptionManager
import android.widget.TextView
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class DeviceInfoActivityTest {

    @Test
    fun fillsEveryFieldAndWifiMobileSimAfterTheirPermissions() {
        val a = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        val fields = listOf(
            R.id.tv_model, R.id.tv_brand, R.id.tv_manufacturer, R.id.tv_android_version, R.id.tv_api_level,
            R.id.tv_security_patch, R.id.tv_resolution, R.id.tv_density, R.id.tv_processor, R.id.tv_cores,
            R.id.tv_abis, R.id.tv_ram, R.id.tv_storage, R.id.tv_battery, R.id.tv_camera,
            R.id.tv_wifi_info, R.id.tv_mobile_info, R.id.tv_sim_info
        )
        // The resource entry name is the failure message, so a blank field is reported by its id
        // name.
        fields.forEach { assertTrue(a.resources.getResourceEntryName(it), text(it).isNotBlank()) }
        // The API level field is expected to read 35 under this test run.
        assertEquals("35", text(R.id.tv_api_level))
        val m = a.resources.displayMetrics
        assertEquals("${m.widthPixels} x ${m.heightPixels}", text(R.id.tv_resolution))

        // The activity requests both permissions at launch. The request code and the order of the
        // two permissions are checked, and the result arrays below must follow that order.
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(1001, asked.requestCode)
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        assertEquals(perms.toList(), asked.requestedPermissions.toList())
        val prompt = text(R.id.tv_wifi_info)
        // Without location permission the Wi-Fi field holds a prompt instead of network details.
        assertTrue(prompt.startsWith("需要位置权限"))

        // The device joins a Wi-Fi network and has a SIM while the request is pending.
        val wifi = ShadowWifiInfo.newInstance().apply {
            shadowOf(this).setSSID("HomeNet"); shadowOf(this).setNetworkId(3)
            shadowOf(this).setInetAddress(InetAddress.getByName("192.168.1.23"))
        }
        // Wi-Fi state is set on the application context's WifiManager, the instance the activity
        // is expected to read.
        shadowOf(a.applicationContext.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        shadowOf(a.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setDisplayName("卡1").setCarrierName("运营商A")
                .setCountryIso("cn").setMcc("460").setMnc("11").buildSubscriptionInfo()
        )
        val granted = PackageManager.PERMISSION_GRANTED
        val denied = PackageManager.PERMISSION_DENIED

        // Phone state granted, location denied: mobile and SIM are read, Wi-Fi keeps its prompt.
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Phone state is both granted on the shadow application and marked granted in the array,
        // so the activity sees it held either way. Location stays denied in array order.
        a.onRequestPermissionsResult(1001, perms, intArrayOf(denied, granted))
        // The denied location result leaves the Wi-Fi prompt untouched.
        assertEquals(prompt, text(R.id.tv_wifi_info))
        assertTrue(text(R.id.tv_mobile_info).startsWith("移动数据状态: "))
        val sim = text(R.id.tv_sim_info)
        assertTrue(sim, sim.startsWith("=== SIM 1 ===\n名称: 卡1\n运营商: 运营商A\n"))
        // The SIM block shows the country ISO in upper case although the subscription holds "cn",
        // and roaming reads as off.
        assertTrue(sim, sim.contains("国家代码(ISO): CN\nMCC: 460\nMNC: 11\n数据漫游: 否"))

        shadowOf(a.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A second result with both granted fills the Wi-Fi section from the injected connection
        // info, including its IP address.
        a.onRequestPermissionsResult(1001, perms, intArrayOf(granted, granted))
        val wifiText = text(R.id.tv_wifi_info)
        assertTrue(wifiText, wifiText.startsWith("WiFi名称: HomeNet\n状态: 已连接\n"))
        assertTrue(wifiText, wifiText.contains("IP: 192.168.1.23\n"))
    }
}
