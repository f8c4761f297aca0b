/*
 * Collects hardware, system, battery, camera, storage, Wi-Fi, mobile-network and SIM details and
 * writes each as text into its own TextView in a single screen. onCreate fills every field once,
 * then asks for the location and phone-state permissions. Whenever a permission is granted, only
 * the sections that depend on it are rebuilt. Each getter returns a display string and catches its
 * own exceptions, so one failing system service never stops the rest of the screen from filling.
 * Section text is built in Chinese, with fallback strings for missing values.
 */
package toolbox.xmzephyr.plantainlab

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.MaterialToolbar

import java.io.RandomAccessFile
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

class DeviceInfoActivity : BaseActivity() {

    /**
     * Request code tagged on the permission request; onRequestPermissionsResult ignores any result
     * carrying a different code.
     */
    private val REQUEST_PERMISSIONS = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_device_info)
        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Filling the views first means the Wi-Fi and SIM sections already show either their
        // prompt or their data before any permission dialog appears; the permission callbacks
        // later overwrite just those sections.
        displayDeviceInfo()
        requestAllPermissions()
        // The Wi-Fi prompt offers a tap to ask for the permissions again.
        findViewById<TextView>(R.id.tv_wifi_info).setOnClickListener { requestAllPermissions() }
    }

    /**
     * Asks only for permissions not yet held, so a repeat tap after granting everything shows no
     * dialog and simply rebuilds the network sections.
     */
    private fun requestAllPermissions() {
        val permissions = mutableListOf<String>()
        
        // 检查位置权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) 
            != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        
        // 检查电话状态权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) 
            != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }

        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_PERMISSIONS)
        } else {
            // 已有权限，刷新WiFi和移动网络信息
            refreshNetworkInfo()
            refreshMobileInfo()
        }
    }

    /**
     * Handles the answer to requestAllPermissions; a denied permission leaves its section showing
     * the text written at startup.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSIONS) {
            // 检查每个权限是否被授予
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    when (permissions[i]) {
                        Manifest.permission.ACCESS_FINE_LOCATION -> {
                            // WiFi位置权限已获取
                            refreshNetworkInfo()
                        }
                        Manifest.permission.READ_PHONE_STATE -> {
                            // 移动网络和SIM卡权限已获取
                            refreshMobileInfo()
                        }
                    }
                }
            }
        }
    }

    private fun refreshNetworkInfo() {
        val tvWifi = findViewById<TextView>(R.id.tv_wifi_info)
        tvWifi.text = getWifiInfo()
    }

    /**
     * Mobile and SIM sections share the phone-state permission, so they are always refreshed
     * together.
     */
    private fun refreshMobileInfo() {
        val tvMobile = findViewById<TextView>(R.id.tv_mobile_info)
        tvMobile.text = getMobileInfo()
        
        val tvSim = findViewById<TextView>(R.id.tv_sim_info)
        tvSim.text = getSimInfo()
    }

    /**
     * Static values from Build and resources are written once here; only the last three sections
     * are rebuilt later by the permission flow.
     */
    private fun displayDeviceInfo() {
        findViewById<TextView>(R.id.tv_model).text = Build.MODEL
        findViewById<TextView>(R.id.tv_brand).text = Build.BRAND
        findViewById<TextView>(R.id.tv_manufacturer).text = Build.MANUFACTURER
        findViewById<TextView>(R.id.tv_android_version).text = Build.VERSION.RELEASE
        findViewById<TextView>(R.id.tv_api_level).text = Build.VERSION.SDK_INT.toString()
        findViewById<TextView>(R.id.tv_security_patch).text = Build.VERSION.SECURITY_PATCH

        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        findViewById<TextView>(R.id.tv_resolution).text = "$width x $height"
        findViewById<TextView>(R.id.tv_density).text = "${metrics.densityDpi}dpi (${getDensityName(metrics.densityDpi)})"

        findViewById<TextView>(R.id.tv_processor).text = getProcessorInfo()
        findViewById<TextView>(R.id.tv_cores).text = Runtime.getRuntime().availableProcessors().toString()
        findViewById<TextView>(R.id.tv_abis).text = Build.SUPPORTED_ABIS.joinToString(", ")

        findViewById<TextView>(R.id.tv_ram).text = getTotalRAM()
        findViewById<TextView>(R.id.tv_storage).text = getStorageInfo()
        findViewById<TextView>(R.id.tv_battery).text = getBatteryInfo()

        findViewById<TextView>(R.id.tv_camera).text = getCameraInfo()

        // WiFi信息
        findViewById<TextView>(R.id.tv_wifi_info).text = getWifiInfo()

        // 移动网络信息
        findViewById<TextView>(R.id.tv_mobile_info).text = getMobileInfo()

        // SIM卡信息
        findViewById<TextView>(R.id.tv_sim_info).text = getSimInfo()
    }

    /**
     * Without fine location it returns the tap prompt instead of querying, matching the click
     * listener set in onCreate.
     */
    private fun getWifiInfo(): String {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) 
            != PackageManager.PERMISSION_GRANTED) {
            return "需要位置权限才能获取WiFi详细信息\n请在设置中授予位置权限，或点击此处申请"
        }
        
        return try {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val dhcpInfo = wifiManager.dhcpInfo
            
            val result = StringBuilder()
            
            // A networkId of -1 means the device is not associated with a network, so only the
            // not-connected line is produced.
            if (wifiInfo != null && wifiInfo.networkId != -1) {
                // The SSID is stripped of its surrounding double quotes before display.
                result.append("WiFi名称: ${wifiInfo.ssid?.replace("\"", "") ?: "未知"}\n")
                result.append("状态: 已连接\n")
                result.append("BSSID: ${wifiInfo.bssid ?: "未知"}\n")
                result.append("IP: ${intToIp(wifiInfo.ipAddress)}\n")
                // The DHCP block is skipped when dhcpInfo is null, while link speed, frequency and
                // RSSI are still appended.
                dhcpInfo?.let { dhcp ->
                    result.append("DHCP服务器: ${intToIp(dhcp.serverAddress)}\n")
                    result.append("网关: ${intToIp(dhcp.gateway)}\n")
                    result.append("子网掩码: ${intToIp(dhcp.netmask)}\n")
                    result.append("DNS1: ${intToIp(dhcp.dns1)}\n")
                    result.append("DNS2: ${intToIp(dhcp.dns2)}\n")
                    result.append("租约期限: ${dhcp.leaseDuration}秒\n")
                }
                result.append("连接速度: ${wifiInfo.linkSpeed} Mbps\n")
                result.append("频率: ${wifiInfo.frequency} MHz\n")
                result.append("信号强度: ${wifiInfo.rssi} dBm")
            } else {
                result.append("WiFi 未连接")
            }
            
            result.toString()
        } catch (e: Exception) {
            "获取失败: ${e.message}"
        }
    }

    /**
     * Without the phone-state permission these telephony calls can throw, and the catch turns that
     * into the failure text instead of a crash.
     */
    private fun getMobileInfo(): String {
        return try {
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            
            val result = StringBuilder()
            
            // 检查移动数据网络状态
            val network = connectivityManager.activeNetwork
            val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null
            // True only when the current default network itself uses cellular transport, so a
            // device on Wi-Fi reports mobile data as not connected even with a SIM active.
            val mobileConnected = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            
            result.append("移动数据状态: ${if (mobileConnected) "已连接" else "未连接"}\n")
            
            // 检查SIM卡数量
            val subscriptionManager = getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            // A null subscription list is treated as empty, giving a count of 0 and the single-SIM
            // label.
            val activeSubscriptions = subscriptionManager.activeSubscriptionInfoList ?: emptyList()
            val simCount = activeSubscriptions.size
            result.append("多SIM卡: ${if (simCount > 1) "支持 (${simCount}张)" else "单卡"}\n")
            
            // 电话类型
            val phoneType = when (telephonyManager.phoneType) {
                TelephonyManager.PHONE_TYPE_GSM -> "GSM"
                TelephonyManager.PHONE_TYPE_CDMA -> "CDMA"
                TelephonyManager.PHONE_TYPE_NONE -> "无"
                else -> "未知"
            }
            result.append("电话类型: $phoneType\n")
            
            // 网络类型
            val dataNetworkType = telephonyManager.dataNetworkType
            // Only LTE, NR, UMTS and GPRS are named; every other network type code, including
            // unknown, falls to the else label.
            val networkTypeStr = when (dataNetworkType) {
                TelephonyManager.NETWORK_TYPE_LTE -> "4G LTE"
                TelephonyManager.NETWORK_TYPE_NR -> "5G NR"
                TelephonyManager.NETWORK_TYPE_UMTS -> "3G UMTS"
                TelephonyManager.NETWORK_TYPE_GPRS -> "2G GPRS"
                else -> "未知"
            }
            result.append("网络类型: $networkTypeStr")
            
            result.toString()
        } catch (e: Exception) {
            "获取失败: ${e.message}"
        }
    }

    /**
     * One block per active subscription, numbered by list position starting at 1 rather than by
     * the physical slot index; a null or empty list returns the no-SIM text early.
     */
    private fun getSimInfo(): String {
        return try {
            val subscriptionManager = getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val activeSubscriptions = subscriptionManager.activeSubscriptionInfoList
            
            if (activeSubscriptions.isNullOrEmpty()) {
                return "无SIM卡"
            }
            
            val result = StringBuilder()
            
            activeSubscriptions.forEachIndexed { index, subInfo ->
                val slotNumber = index + 1
                
                // Adds a blank line between blocks, so the text neither starts nor ends with extra
                // line breaks.
                if (index > 0) result.append("\n\n")
                result.append("=== SIM ${slotNumber} ===\n")
                
                result.append("名称: ${subInfo.displayName ?: "未知"}\n")
                result.append("运营商: ${subInfo.carrierName ?: "未知"}\n")
                
                // 电话号码
                val phoneNumber = subInfo.number ?: "N/A"
                result.append("电话号码: $phoneNumber\n")
                
                // 国家代码
                result.append("国家代码(ISO): ${subInfo.countryIso?.uppercase() ?: "N/A"}\n")
                
                // MCC/MNC
                result.append("MCC: ${subInfo.mcc}\n")
                result.append("MNC: ${subInfo.mnc}\n")
                
                // 数据漫游
                result.append("数据漫游: ${if (subInfo.dataRoaming == 1) "是" else "否"}")
            }
            
            result.toString()
        } catch (e: Exception) {
            "获取失败: ${e.message}"
        }
    }

    /**
     * WifiManager stores IPv4 addresses with the first octet in the lowest byte, hence
     * little-endian; for example 0x0100A8C0 becomes bytes C0 A8 00 01, which is 192.168.0.1.
     */
    private fun intToIp(ipInt: Int): String {
        return try {
            val bytes = ByteBuffer.allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(ipInt)
                .array()
            // Any failure, or a null host string, yields 0.0.0.0.
            InetAddress.getByAddress(bytes).hostAddress ?: "0.0.0.0"
        } catch (e: Exception) {
            "0.0.0.0"
        }
    }

    private fun getBatteryInfo(): String {
        // Registering a null receiver reads the sticky battery broadcast without subscribing, so
        // nothing has to be unregistered later.
        val batteryIntent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Level is scaled to a percentage, e.g. level 3 with scale 5 gives 60; a missing intent or
        // an invalid scale shows 0%.
        val percent = if (level >= 0 && scale > 0) level * 100 / scale else 0
        val status = batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // A battery reported as full also counts as charging here.
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || 
                         status == BatteryManager.BATTERY_STATUS_FULL
        
        return if (isCharging) {
            "$percent% (充电中)"
        } else {
            "$percent%"
        }
    }

    /**
     * Produces the camera count followed by each camera's facing and largest JPEG resolution, e.g.
     * "2 个 (后置 12.0MP, 前置 8.0MP)"; any error from the camera service gives Unknown.
     */
    private fun getCameraInfo(): String {
        return try {
            val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameraIds = cameraManager.cameraIdList
            val cameraCount = cameraIds.size
            
            // A failure while reading one camera's sizes only drops its resolution text, because
            // that lookup has its own try.
            val cameraDetails = cameraIds.map { id ->
                val characteristics = cameraManager.getCameraCharacteristics(id)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                val facingStr = when (facing) {
                    CameraCharacteristics.LENS_FACING_BACK -> "后置"
                    CameraCharacteristics.LENS_FACING_FRONT -> "前置"
                    CameraCharacteristics.LENS_FACING_EXTERNAL -> "外接"
                    else -> "未知"
                }
                
                // 获取分辨率信息
                val resolution = try {
                    val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    val sizes = map?.getOutputSizes(ImageFormat.JPEG)
                    if (sizes != null && sizes.isNotEmpty()) {
                        // 找出最大分辨率
                        val maxSize = sizes.maxByOrNull { it.width * it.height }
                        if (maxSize != null) {
                            // Decimal megapixels: 4000 x 3000 = 12,000,000 pixels, shown as
                            // 12.0MP.
                            val mp = (maxSize.width * maxSize.height) / 1000000.0
                            String.format("%.1fMP", mp)
                        } else ""
                    } else ""
                } catch (e: Exception) {
                    ""
                }
                
                "$facingStr${if (resolution.isNotEmpty()) " $resolution" else ""}"
            }
            
            "$cameraCount 个 (${cameraDetails.joinToString(", ")})"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    /**
     * Upper bounds are checked in ascending order, so 440 dpi maps to xxhdpi and anything above
     * 480 maps to xxxhdpi.
     */
    private fun getDensityName(dpi: Int): String {
        return when {
            dpi <= 120 -> "ldpi"
            dpi <= 160 -> "mdpi"
            dpi <= 240 -> "hdpi"
            dpi <= 320 -> "xhdpi"
            dpi <= 480 -> "xxhdpi"
            else -> "xxxhdpi"
        }
    }

    /**
     * Returns the value from the first /proc/cpuinfo line containing Hardware or model name that
     * holds a colon; it falls back to Build.HARDWARE when no such line exists or reading fails.
     */
    private fun getProcessorInfo(): String {
        try {
            val reader = RandomAccessFile("/proc/cpuinfo", "r")
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                if (line!!.contains("Hardware") || line!!.contains("model name")) {
                    // Split breaks at every colon, so only the text between the first and second
                    // colon is kept.
                    val parts = line!!.split(":")
                    if (parts.size > 1) {
                        reader.close()
                        return parts[1].trim()
                    }
                }
            }
            reader.close()
        } catch (e: Exception) {
        }
        return Build.HARDWARE
    }

    /**
     * Reports total RAM as seen by the kernel through ActivityManager, formatted by formatBytes.
     */
    private fun getTotalRAM(): String {
        return try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            formatBytes(memoryInfo.totalMem)
        } catch (e: Exception) {
            "Unknown"
        }
    }

    /**
     * Measures the internal data partition and shows it as free space / total space, e.g. 20.5 GB
     * / 118.0 GB.
     */
    private fun getStorageInfo(): String {
        return try {
            val storageStats = StatFs(Environment.getDataDirectory().path)
            val totalBytes = storageStats.totalBytes
            val availableBytes = storageStats.availableBytes
            // 显示为 可用空间 / 总空间
            val availableStr = formatBytes(availableBytes)
            val totalStr = formatBytes(totalBytes)
            "$availableStr / $totalStr"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    /**
     * Uses binary units of 1024 and picks the largest unit that reaches at least 1.
     */
    private fun formatBytes(bytes: Long): String {
        val kb = bytes / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        // 6,442,450,944 bytes gives 6.0 GB; 524,288,000 bytes gives 500 MB, with no decimals below
        // the GB range.
        return when {
            gb >= 1 -> String.format("%.1f GB", gb)
            mb >= 1 -> String.format("%.0f MB", mb)
            else -> String.format("%.0f KB", kb)
        }
    }
}
