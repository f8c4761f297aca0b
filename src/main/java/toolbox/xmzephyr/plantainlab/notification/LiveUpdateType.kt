/*
 * Describes each live notification kind as a fixed set of metadata: a channel id that must match
 * one of the channels NotificationChannelManager creates, a notification id, an icon, default
 * title and content text, and an action label.
 */
package toolbox.xmzephyr.plantainlab.notification

import toolbox.xmzephyr.plantainlab.R

/**
 * 超级岛通知类型
 *
 * 每个条目定义一条通知展示的完整元数据：
 * - 渠道（独立渠道各自控制重要性）
 * - 通知 ID（固定）
 * - 图标 / 默认标题与内容文案 / 动作名
 */
enum class LiveUpdateType(
    val channelId: String,
    val notificationId: Int,
    val iconRes: Int,
    val defaultTitle: String,
    val defaultContent: String,
    val actionName: String,
) {
    /**
     * Notification ids 1001 to 1003 are distinct, one per entry.
     */
    COUNTDOWN(
        channelId = NotificationChannelManager.CHANNEL_COUNTDOWN,
        notificationId = 1001,
        iconRes = R.drawable.ic_countdown,
        defaultTitle = "倒计时",
        defaultContent = "倒计时进行中...",
        actionName = "倒计时",
    ),
    STOPWATCH(
        channelId = NotificationChannelManager.CHANNEL_STOPWATCH,
        notificationId = 1002,
        iconRes = R.drawable.ic_stopwatch,
        defaultTitle = "正计时",
        defaultContent = "正计时进行中...",
        actionName = "正计时",
    ),
    /**
     * TEXT is the only entry whose default content is empty.
     */
    TEXT(
        channelId = NotificationChannelManager.CHANNEL_TEXT,
        notificationId = 1003,
        iconRes = R.drawable.ic_text,
        defaultTitle = "通知自己",
        defaultContent = "",
        actionName = "通知",
    ),
}
