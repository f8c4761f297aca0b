/*
 * Builds the notifications for a countdown, a stopwatch and a plain text status, then converts a
 * built one into a platform notification. Each build method starts from createBaseBuilder and adds
 * its own category, time base and sub text. On API level 36 or higher it also tries two reflective
 * calls, which are skipped silently when they fail. Callers add their actions to the returned
 * builder, build it, and pass the result to rebuildWithNativeBuilder. That method copies the
 * fields back out of the notification extras into a native Notification.Builder and forces the
 * ongoing and no-clear flags on.
 */
package toolbox.xmzephyr.plantainlab.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import java.util.Collections

/**
 * 灵动岛通知 Builder
 *
 * 基于 NotificationCompat.Builder 构建常驻的应用内主动通知
 * 通过反射调用 Android 16 ProgressStyle API 以便编译兼容
 */
object LiveNotificationBuilder {

    // ===================================================================
    // 倒计时通知
    // ===================================================================
    fun buildCountdownNotification(
        context: Context,
        remainingMs: Long,
        totalMs: Long,
        title: String,
        content: String,
        smallIcon: Int,
        channelId: String,
        clickPendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        // The when timestamp is the wall-clock end time, and the system chronometer counts toward
        // it on its own between updates. With 90000 ms left, when is now + 90000.
        val builder = createBaseBuilder(context, channelId, smallIcon, title, content, clickPendingIntent)
            .setCategory("timer")
            .setWhen(System.currentTimeMillis() + remainingMs)
            .setUsesChronometer(true)

        // Count-down mode makes the chronometer show the time left until when, rather than the
        // time since it.
        builder.setChronometerCountDown(true)
        // The sub text is a snapshot taken at this build. It stays current only because the
        // service rebuilds the notification on every tick.
        builder.setSubText(formatRemainingTime(remainingMs))

        // 进度条 — 标准进度条兼容所有设备
        if (totalMs > 0) {
            // Percentage done, computed in Long before the Int cast. With a total of 60000 and
            // 20000 left: 40000 * 100 / 60000 = 66. A remaining time larger than the total gives a
            // negative value, which coerceIn raises to 0.
            val progress = ((totalMs - remainingMs) * 100 / totalMs).toInt().coerceIn(0, 100)
            // Max is fixed at 100, so progress is always a percentage. When totalMs is zero or
            // less, no bar is set, which also avoids dividing by zero.
            builder.setProgress(100, progress, false)
        }

        // Android 16+ ProgressStyle 分段进度条
        applyProgressStyle(builder)

        // Android 16+ 请求提升为常驻主动通知
        trySetRequestPromotedOngoing(builder)
        return builder
    }

    // ===================================================================
    // 秒表通知
    // ===================================================================
    fun buildStopwatchNotification(
        context: Context,
        elapsedMs: Long,
        title: String,
        content: String,
        smallIcon: Int,
        channelId: String,
        clickPendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        // when is the wall-clock start, now minus elapsed, so the chronometer counts up from
        // there. With 5000 ms elapsed, the view starts at 00:05.
        val builder = createBaseBuilder(context, channelId, smallIcon, title, content, clickPendingIntent)
            .setCategory("stopwatch")
            .setWhen(System.currentTimeMillis() - elapsedMs)
            .setUsesChronometer(true)

        builder.setSubText(formatElapsedTime(elapsedMs))

        // Android 16+ ProgressStyle 分段进度条
        applyProgressStyle(builder)

        // Android 16+ 请求提升为常驻主动通知
        trySetRequestPromotedOngoing(builder)

        return builder
    }

    // ===================================================================
    // 文字派发通知
    // ===================================================================
    fun buildTextNotification(
        context: Context,
        title: String,
        content: String,
        smallIcon: Int,
        channelId: String,
        clickPendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        // No chronometer here. when is just the build time, and the base builder has already
        // turned its display off.
        val builder = createBaseBuilder(context, channelId, smallIcon, title, content, clickPendingIntent)
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setWhen(System.currentTimeMillis())
            .setUsesChronometer(false)

        // Android 16+ 请求提升为常驻主动通知
        trySetRequestPromotedOngoing(builder)

        return builder
    }

    // ===================================================================
    // 使用原生 Notification.Builder 重建，并加上 ONGOING / NO_CLEAR flag
    // ===================================================================
    @Suppress("DEPRECATION")
    fun rebuildWithNativeBuilder(context: Context, notification: Notification): Notification {
        val nativeBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps the notification's own channel. Before Android O channels do not exist, so no
            // id is passed.
            Notification.Builder(context, notification.channelId)
        } else {
            Notification.Builder(context)
        }

        // Title and text are read back from the source notification's extras. A missing key yields
        // null, which leaves that field empty.
        nativeBuilder
            .setContentTitle(notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE))
            .setContentText(notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT))
            .setSmallIcon(notification.smallIcon)
            .setOngoing(true)
            .setCategory(notification.category)
            .setContentIntent(notification.contentIntent)
            .setOnlyAlertOnce(true)

        // 复制 SubText
        val subText = notification.extras.getCharSequence(NotificationCompat.EXTRA_SUB_TEXT)
        subText?.let { nativeBuilder.setSubText(it) }

        // 计时器
        if (notification.`when` > 0) {
            nativeBuilder.setShowWhen(true)
            nativeBuilder.setWhen(notification.`when`)
        }
        // Both chronometer settings come from extras. If the source had no chronometer, count-down
        // mode stays unset.
        if (notification.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER)) {
            nativeBuilder.setUsesChronometer(true)
            nativeBuilder.setChronometerCountDown(
                notification.extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN)
            )
        }

        // 复制 Action
        notification.actions?.forEach { action ->
            nativeBuilder.addAction(action)
        }

        // BigTextStyle（文字展开）
        val bigText = notification.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT)
        // Only the big text and the summary are carried over. The big content title set by
        // createBaseBuilder is not copied.
        if (bigText != null) {
            val bigTextStyle = Notification.BigTextStyle().bigText(bigText)
            val summaryText = notification.extras.getCharSequence(NotificationCompat.EXTRA_SUMMARY_TEXT)
            summaryText?.let { bigTextStyle.setSummaryText(it) }
            nativeBuilder.setStyle(bigTextStyle)
        }

        // 进度条
        val progress = notification.extras.getInt(NotificationCompat.EXTRA_PROGRESS, -1)
        // progress defaults to -1 and max to 0, so an absent bar can be recognised. The bar is
        // copied only when max is positive or the bar is indeterminate. A countdown with totalMs
        // above 0 carries max 100 and is copied.
        val progressMax = notification.extras.getInt(NotificationCompat.EXTRA_PROGRESS_MAX, 0)
        val progressIndeterminate = notification.extras.getBoolean(NotificationCompat.EXTRA_PROGRESS_INDETERMINATE)
        if (progressMax > 0 || progressIndeterminate) {
            nativeBuilder.setProgress(progressMax, progress, progressIndeterminate)
        }

        // Android 12+ 前台服务通知立即显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Without this, Android 12 and later may hold back a foreground service's notification
            // for a few seconds before showing it.
            nativeBuilder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        }

        val result = nativeBuilder.build()
        // The flags are ORed onto the built notification. This keeps any flags the builder set and
        // makes sure ongoing and no-clear are present whatever the builder produced.
        result.flags = result.flags or
                Notification.FLAG_ONGOING_EVENT or
                Notification.FLAG_NO_CLEAR
        return result
    }

    // ===================================================================
    // 基本 Builder 构造器
    // ===================================================================
    private fun createBaseBuilder(
        context: Context,
        channelId: String,
        smallIcon: Int,
        title: String,
        content: String,
        clickPendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        // These settings are shared by all three kinds. The content doubles as the expanded big
        // text, the notification can only be removed by code, and repeated posts under the same id
        // do not alert again.
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(content)
                    .setBigContentTitle(title)
            )
            .setContentIntent(clickPendingIntent)
            .setAutoCancel(false)
            .setOngoing(true)
            .setOnlyAlertOnce(true) // 避免每次更新都震动提醒
            .setShowWhen(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
    }

    // ===================================================================
    // 分段 ProgressStyle（Android 16+，通过反射设置）
    // ===================================================================
    private fun applyProgressStyle(builder: NotificationCompat.Builder, progress: Int = 0, maxProgress: Int = 100) {
        // Below API level 36 the builder is returned unchanged.
        if (Build.VERSION.SDK_INT < 36) return

        // Every step goes through reflection. A missing class, constructor or method throws, is
        // caught below, and leaves the builder as it was, even if the style object was already
        // built.
        try {
            val segmentClass = Class.forName("android.app.Notification\$ProgressStyle\$Segment")
            val progressStyleClass = Class.forName("android.app.Notification\$ProgressStyle")

            // new Segment(maxProgress) —— 占满全部进度
            val segment = segmentClass.getConstructor(Int::class.java).newInstance(maxProgress)

            // new ProgressStyle()
            val progressStyle = progressStyleClass.getConstructor().newInstance()

            // setProgress / setMaxProgress
            progressStyleClass.getMethod("setProgress", Int::class.java)
                .invoke(progressStyle, progress)
            // Both callers pass no arguments, so the style always reads 0 of 100, with one segment
            // spanning the whole range.
            progressStyleClass.getMethod("setMaxProgress", Int::class.java)
                .invoke(progressStyle, maxProgress)

            // setProgressSegments(List<Segment>)
            progressStyleClass.getMethod("setProgressSegments", List::class.java)
                .invoke(progressStyle, Collections.singletonList(segment))

            // builder.setProgressStyle(style)
            builder.javaClass
                .getMethod("setProgressStyle", progressStyleClass)
                .invoke(builder, progressStyle)
        } catch (_: Exception) {
            // 不支持时直接忽略
        }
    }

    // ===================================================================
    // Android 16+ setRequestPromotedOngoing(true)
    // ===================================================================
    private fun trySetRequestPromotedOngoing(builder: NotificationCompat.Builder) {
        // This uses the same level guard and the same swallowed reflection failure as
        // applyProgressStyle. When the call succeeds, the builder asks for the notification to be
        // promoted.
        if (Build.VERSION.SDK_INT < 36) return
        try {
            builder.javaClass
                .getMethod("setRequestPromotedOngoing", Boolean::class.javaPrimitiveType)
                .invoke(builder, true)
        } catch (_: Exception) {
            // 不支持时直接忽略
        }
    }

    // ===================================================================
    // 时间格式化
    // ===================================================================
    private fun formatRemainingTime(ms: Long): String {
        // Integer division drops the milliseconds, and minutes are not wrapped into hours. 125900
        // ms gives 125 s, shown as 02:05; 3600000 ms gives 60:00.
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d 剩余", minutes, seconds)
    }

    /**
     * Same arithmetic as formatRemainingTime with a different label: 65000 ms gives 已计时 01:05.
     */
    private fun formatElapsedTime(ms: Long): String {
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("已计时 %02d:%02d", minutes, seconds)
    }
}
