/*
 * Posts a notification the user writes to themselves, either directly through NotificationManager
 * or, in live mode, by passing the title and content to LiveUpdateService as a foreground-service
 * start. sendNotification first makes sure the channel exists, then builds a tap action that
 * reopens MainActivity, and then branches on isLive. An empty title falls back to the app name in
 * both branches.
 */
package toolbox.xmzephyr.plantainlab.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import toolbox.xmzephyr.plantainlab.MainActivity
import toolbox.xmzephyr.plantainlab.R
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateService
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateType

/**
 * 通知辅助类
 *
 * 负责"通知自己"类通知的构建与发送，实时通知交由 LiveUpdateService 发送。
 */
object NotificationHelper {

    /** 通知渠道 ID */
    private const val CHANNEL_ID = "dogtools_notify_self"
    private const val CHANNEL_NAME = "通知自己"
    private const val CHANNEL_DESC = "给自己发送通知"

    /** 创建通知渠道 */
    fun createNotificationChannel(context: Context) {
        // Channels exist only from API 26; on older releases the builder ignores the channel id,
        // so there is nothing to create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = CHANNEL_DESC
            }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so sendNotification can call this before every post.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * 发送通知
     *
     * @param context 上下文
     * @param title 通知标题（为空时使用应用名）
     * @param content 通知正文
     * @param image 可选的大图（用于 BigPictureStyle）
     * @param isLive 是否使用 LiveUpdateService 发送
     */
    fun sendNotification(
        context: Context,
        title: String,
        content: String,
        image: Bitmap? = null,
        isLive: Boolean = false
    ) {
        createNotificationChannel(context)

        // 构建点击跳转 Intent
        val mainIntent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK combined with CLEAR_TASK makes a tap discard the app's existing task and
            // start MainActivity as its only activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Request code 0 with UPDATE_CURRENT means every notification shares one PendingIntent,
        // and IMMUTABLE is required for PendingIntents from API 31.
        val mainPendingIntent = PendingIntent.getActivity(
            context, 0, mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        if (isLive) {
            // 使用 LiveUpdateService 以前台服务发送文本通知
            val serviceIntent = Intent(context, LiveUpdateService::class.java).apply {
                action = LiveUpdateService.ACTION_START
                putExtra(LiveUpdateService.EXTRA_TYPE, LiveUpdateType.TEXT.name)
                putExtra(LiveUpdateService.EXTRA_TITLE, title.ifEmpty { context.getString(R.string.app_name) })
                putExtra(LiveUpdateService.EXTRA_CONTENT, content)
                putExtra(LiveUpdateService.EXTRA_REMAINING_MS, 0L)
                putExtra(LiveUpdateService.EXTRA_TOTAL_MS, 0L)
                putExtra(LiveUpdateService.EXTRA_TARGET_ACTIVITY, MainActivity::class.java.name)
            }
            // On API 26 and later this starts the service as a foreground service, and the service
            // must then call startForeground soon after it starts.
            ContextCompat.startForegroundService(context, serviceIntent)
        } else {
            // 构建标准通知
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(title.ifEmpty { context.getString(R.string.app_name) })
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(mainPendingIntent)
                .setAutoCancel(true)

            // A picture takes precedence over long text, and BigTextStyle applies only without an
            // image: 31 characters of content expands, 30 stays single-line.
            if (image != null) {
                builder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(image)
                )
            } else if (content.length > 30) {
                builder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(content)
                )
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The id is the low 32 bits of the current time in milliseconds, so posts made in
            // different milliseconds get different ids and stack instead of replacing each other.
            notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
        }
    }
}
