/*
 * Creates the notification channels for the three live notification kinds, each as its own channel
 * inside one shared group. Every channel gets IMPORTANCE_HIGH, no sound, no vibration or lights,
 * and full lock-screen visibility. createAllChannels builds each channel through buildChannel,
 * which passes it to configureForSuperIsland for the shared settings, and then registers all of
 * them in one call. recreateAllChannels first deletes the three channels and the group, recreates
 * the group, and then delegates to createAllChannels. dumpChannelStatus only reads and logs, and
 * every public method returns early below Android 8.0, where channels do not exist.
 */
package toolbox.xmzephyr.plantainlab.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

/**
 * 通知渠道管理器
 *
 * 1. 每个实时更新类型使用独立渠道
 * 2. 重建：删除并重建全部渠道及渠道组
 * 3. 统一设置 IMPORTANCE_HIGH，setSound(null,null)、关闭振动/亮灯
 */
object NotificationChannelManager {
    private const val TAG = "ChannelManager"
    private const val GROUP_ID = "live_update_group"

    /**
     * LiveUpdateType entries refer to these ids. Renaming one creates a channel under the new id,
     * and recreateAllChannels will not remove the old one because it deletes only the current ids.
     */
    const val CHANNEL_COUNTDOWN = "dogtools_channel_countdown"
    const val CHANNEL_STOPWATCH = "dogtools_channel_stopwatch"
    const val CHANNEL_TEXT = "dogtools_channel_text"

    private const val COUNTDOWN_CHANNEL_NAME = "倒计时通知"
    private const val STOPWATCH_CHANNEL_NAME = "正计时通知"
    private const val TEXT_CHANNEL_NAME = "文本通知"

    /**
     * 重建所有渠道：删除旧渠道与渠道组后重新创建
     */
    fun recreateAllChannels(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 删除所有旧渠道
        manager.deleteNotificationChannel(CHANNEL_STOPWATCH)
        // Deleting first matters because Android keeps an existing channel's importance and sound
        // settings when createNotificationChannels is called again with the same id. Only a fresh
        // channel picks up the values set in configureForSuperIsland.
        manager.deleteNotificationChannel(CHANNEL_COUNTDOWN)
        manager.deleteNotificationChannel(CHANNEL_TEXT)
        manager.deleteNotificationChannelGroup(GROUP_ID)
        Log.d(TAG, "已删除旧通知渠道，准备重建")

        // 重建渠道组
        manager.createNotificationChannelGroup(
            NotificationChannelGroup(GROUP_ID, "实况通知"),
        )

        createAllChannels(context)
    }

    /**
     * 创建/更新所有通知渠道（不删除已有渠道）
     */
    fun createAllChannels(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channels =
            listOf(
                buildChannel(
                    CHANNEL_COUNTDOWN,
                    COUNTDOWN_CHANNEL_NAME,
                ),
                buildChannel(
                    CHANNEL_STOPWATCH,
                    STOPWATCH_CHANNEL_NAME,
                ),
                buildChannel(
                    CHANNEL_TEXT,
                    TEXT_CHANNEL_NAME,
                ),
            )
        manager.createNotificationChannels(channels)

        // 诊断：输出当前渠道设置
        val allChannels = manager.notificationChannels
        for (ch in allChannels) {
            Log.d(TAG, "渠道 [${ch.id}]: importance=${ch.importance}")
        }
    }

    /**
     * 构建通知渠道
     */
    private fun buildChannel(
        id: String,
        name: String,
    ): NotificationChannel {
        // 所有渠道统一使用 IMPORTANCE_HIGH
        val ch = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
        configureForSuperIsland(ch)
        return ch
    }

    /**
     * 配置渠道以适配超级岛
     */
    private fun configureForSuperIsland(channel: NotificationChannel) {
        // The group itself is created only in recreateAllChannels; createAllChannels does not
        // create it.
        channel.group = GROUP_ID

        // 显示角标
        channel.setShowBadge(true)

        // 关闭 Channel 级别的振动/亮灯
        channel.enableVibration(false)
        channel.enableLights(false)

        // 不绕过勿扰
        channel.setBypassDnd(false)

        // 不设置声音
        channel.setSound(null, null)

        // 在锁屏上显示完整内容
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }

    /**
     * 调试：输出渠道状态（用于确认系统层面的配置）
     */
    fun dumpChannelStatus(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        Log.d(TAG, "══════ 通知渠道状态 ══════")
        Log.d(TAG, "通知总开关: ${manager.areNotificationsEnabled()}")
        for (ch in manager.notificationChannels) {
            // Example: a channel the user lowered to IMPORTANCE_DEFAULT (3) logs ❌, since only
            // IMPORTANCE_HIGH (4) or above logs ✅.
            val status = if (ch.importance >= NotificationManager.IMPORTANCE_HIGH) "✅" else "❌"
            Log.d(TAG, "  $status [${ch.id}]: importance=${ch.importance}")
        }
        Log.d(TAG, "════════════════════════")
    }
}
