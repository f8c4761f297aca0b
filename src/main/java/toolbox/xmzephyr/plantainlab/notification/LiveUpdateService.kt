/*
 * Runs a foreground service that keeps a live notification current while a countdown, stopwatch or
 * text status is active. Start intents carry a type name plus an optional title, content, total
 * time and remaining time. Pause, resume and stop intents come from the notification's own action
 * buttons and carry the type back. The clock is kept as a base in elapsedRealtime, shifted on
 * resume so that paused time is skipped. A main-thread Runnable rebuilds and reposts the
 * notification every 500 ms through LiveNotificationBuilder, and the first notification made also
 * puts the service in the foreground.
 */
package toolbox.xmzephyr.plantainlab.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import toolbox.xmzephyr.plantainlab.MainActivity
import toolbox.xmzephyr.plantainlab.R

/**
 * 灵动岛主动通知前台服务
 *
 * 使用 NotificationCompat.Builder 构建通知，再以原生 Notification.Builder 重建后发布
 */
class LiveUpdateService : Service() {

    companion object {
        private const val TAG = "LiveUpdateService"
        /**
         * Any action other than STOP, PAUSE or RESUME, this one included, is handled as a fresh
         * start by onStartCommand.
         */
        const val ACTION_START = "START"
        const val ACTION_PAUSE = "PAUSE"
        const val ACTION_RESUME = "RESUME"
        const val ACTION_STOP = "STOP"

        /**
         * Keys of the start intent. EXTRA_TYPE must name a LiveUpdateType constant, or the intent
         * is ignored.
         */
        const val EXTRA_TYPE = "type"
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT = "content"
        const val EXTRA_TOTAL_MS = "total_ms"
        const val EXTRA_REMAINING_MS = "remaining_ms"
        const val EXTRA_TARGET_ACTIVITY = "target_activity"

        // 通知刷新间隔
        private const val TICK_INTERVAL_MS = 500L
    }

    /**
     * Main-looper handler, so the tick loop and onStartCommand run on the same thread and never
     * touch the fields below at the same time.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set only by a start; pause and resume leave it as it is. While it is null, a tick returns at
     * once and the loop ends.
     */
    private var currentType: LiveUpdateType? = null
    private var isPaused = false
    /**
     * Holds the elapsed time for a stopwatch and the time left for a countdown. startClockAt turns
     * it back into baseStartTime.
     */
    private var pauseRemainingMs = 0L
    private var totalMs = 0L
    /**
     * Start point on the elapsedRealtime scale, so changes to the wall clock do not shift the
     * timer.
     */
    private var baseStartTime = 0L
    private var targetActivity = ""

    private var titleStr = ""
    private var contentStr = ""
    /**
     * Set once per service instance by buildAndPostProcess and never cleared, so startForeground
     * runs only for the first notification.
     */
    private var isForegroundStarted = false

    /**
     * Returned from onBind so that a client in the same process can call this instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): LiveUpdateService = this@LiveUpdateService
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        // 强制重建全部渠道
        NotificationChannelManager.recreateAllChannels(this)
        Log.d(TAG, "服务 onCreate，渠道已强制重建")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart delivers a null intent, and nothing is resumed from it.
        if (intent == null) return START_STICKY
        val typeName = intent.getStringExtra(EXTRA_TYPE)
        // A missing or unknown type name ends the command unhandled, stop requests included, since
        // valueOf throws for a name that is not a constant.
        val type = try {
            LiveUpdateType.valueOf(typeName ?: return START_STICKY)
        } catch (e: Exception) {
            return START_STICKY
        }

        when (intent.action) {
            ACTION_STOP -> {
                handler.removeCallbacks(tickRunnable)
                // Removes the foreground notification along with the foreground state before
                // stopping, and the stopped type's own one where another type holds the foreground.
                stopForeground(STOP_FOREGROUND_REMOVE)
                getManager().cancel(type.notificationId)
                stopSelf()
                return START_NOT_STICKY
            }
            ACTION_PAUSE -> {
                isPaused = true
                // A stopwatch keeps its elapsed time here, a countdown the time left.
                pauseRemainingMs = if (type == LiveUpdateType.STOPWATCH) computeElapsedMs() else computeRemainingMs()
                handler.removeCallbacks(tickRunnable)
                // The pause notification replaces the running one under the same id and offers
                // resume in place of pause.
                notifyPause(type)
                return START_STICKY
            }
            ACTION_RESUME -> {
                isPaused = false
                // Rewinds the base from the saved value so time spent paused is not counted. For
                // example, a stopwatch paused at 30000 resumes with base = now - 30000.
                startClockAt(type)
                ensureForegroundAndTick(type)
                return START_STICKY
            }
        }

        // Reached for ACTION_START and any other action. Every field is reset from the intent, so
        // a new start replaces whatever was running.
        currentType = type
        isPaused = false
        titleStr = intent.getStringExtra(EXTRA_TITLE) ?: type.defaultTitle
        contentStr = intent.getStringExtra(EXTRA_CONTENT) ?: type.defaultContent
        totalMs = intent.getLongExtra(EXTRA_TOTAL_MS, 0L)
        // Without a remaining-time extra, a countdown starts full. A stopwatch reads this value as
        // elapsed time, so it starts from totalMs, or from 0 when that extra is absent too.
        pauseRemainingMs = intent.getLongExtra(EXTRA_REMAINING_MS, totalMs)
        startClockAt(type)
        // Must be set before the first tick below, which builds the click PendingIntent from it.
        targetActivity = intent.getStringExtra(EXTRA_TARGET_ACTIVITY) ?: MainActivity::class.java.name

        ensureForegroundAndTick(type)
        return START_STICKY
    }

    /**
     * Rewinds the start so the clock reads pauseRemainingMs now: the time left of a countdown, or
     * the elapsed time of a stopwatch. For example, total 60000 with 20000 left gives base = now -
     * 40000, and 60000 - 40000 = 20000.
     */
    private fun startClockAt(type: LiveUpdateType) {
        val elapsed = if (type == LiveUpdateType.STOPWATCH) pauseRemainingMs else totalMs - pauseRemainingMs
        baseStartTime = SystemClock.elapsedRealtime() - elapsed
    }

    private fun ensureForegroundAndTick(type: LiveUpdateType) {
        // One loop at a time: the loop already posted is dropped before this tick reposts.
        handler.removeCallbacks(tickRunnable)
        // Runs the first tick synchronously. A notification is therefore posted, and the first one
        // starts the foreground, before onStartCommand returns.
        tickRunnable.run()
    }

    /**
     * Reposts the current notification every TICK_INTERVAL_MS. Returning early while paused,
     * without a type or with a countdown at zero skips the repost, which ends the loop.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            val type = currentType ?: return
            if (isPaused) return

            when (type) {
                LiveUpdateType.COUNTDOWN -> notifyCountdown()
                LiveUpdateType.STOPWATCH -> notifyStopwatch()
                LiveUpdateType.TEXT -> notifyText()
            }

            // Re-reads the clock after posting, and schedules no further tick once the countdown
            // has reached zero. Stopwatch and text loops go on until they are paused or stopped.
            if (type == LiveUpdateType.COUNTDOWN && computeRemainingMs() <= 0) return
            // The chronometer counts on its own; each repost refreshes the whole-second sub text
            // and the progress bar.
            handler.postDelayed(this, TICK_INTERVAL_MS)
        }
    }

    // ===================================================================
    // 倒计时通知
    // ===================================================================
    private fun notifyCountdown() {
        val type = LiveUpdateType.COUNTDOWN
        val remainingMs = computeRemainingMs()
        // At zero nothing is posted and the tick loop ends. The last notification stays and the
        // service keeps running.
        if (remainingMs <= 0) return

        // New PendingIntents are requested on every tick. FLAG_UPDATE_CURRENT updates the matching
        // existing ones rather than adding more.
        val clickPI = createClickPendingIntent()
        val pausePI = createActionPendingIntent(ACTION_PAUSE)
        val stopPI = createActionPendingIntent(ACTION_STOP)

        val builder = LiveNotificationBuilder.buildCountdownNotification(
            context = this,
            remainingMs = remainingMs,
            totalMs = totalMs,
            title = titleStr,
            content = contentStr,
            smallIcon = type.iconRes,
            channelId = type.channelId,
            clickPendingIntent = clickPI
        ).also { b ->
            b.addAction(R.drawable.ic_pause, "暂停", pausePI)
            b.addAction(R.drawable.ic_clear, "停止", stopPI)
        }

        // The notification is built and, on the first call, handed to startForeground before the
        // adapter's extras are injected. The notify below then posts it again under the same id.
        val notification = buildAndPostProcess(builder, type)
        if (XiaomiSuperIslandAdapter.isXiaomiDevice()) {
            XiaomiSuperIslandAdapter.injectSuperIslandExtras(
                notification, this,
                Color.parseColor("#4A8CFF"),
                "countdown"
            )
        }
        // When this type started the service, this id matches the foreground notification, so the
        // post replaces it in place.
        getManager().notify(type.notificationId, notification)
    }

    // ===================================================================
    // 秒表 通知（使用 Chronometer 自动计时）
    // ===================================================================
    private fun notifyStopwatch() {
        val type = LiveUpdateType.STOPWATCH
        // No zero check is needed here: elapsed time only grows and is clamped at 0.
        val elapsedMs = computeElapsedMs()

        val clickPI = createClickPendingIntent()
        val pausePI = createActionPendingIntent(ACTION_PAUSE)
        val stopPI = createActionPendingIntent(ACTION_STOP)

        val builder = LiveNotificationBuilder.buildStopwatchNotification(
            context = this,
            elapsedMs = elapsedMs,
            title = titleStr,
            content = contentStr,
            smallIcon = type.iconRes,
            channelId = type.channelId,
            clickPendingIntent = clickPI
        ).also { b ->
            b.addAction(R.drawable.ic_pause, "暂停", pausePI)
            b.addAction(R.drawable.ic_clear, "停止", stopPI)
        }

        val notification = buildAndPostProcess(builder, type)
        if (XiaomiSuperIslandAdapter.isXiaomiDevice()) {
            XiaomiSuperIslandAdapter.injectSuperIslandExtras(
                notification, this,
                Color.parseColor("#FF6B4A"),
                "stopwatch"
            )
        }
        getManager().notify(type.notificationId, notification)
    }

    // ===================================================================
    // 文字派发通知
    // ===================================================================
    private fun notifyText() {
        // Nothing in this notification changes over time, yet the tick loop still rebuilds and
        // reposts it every interval. Only stop is offered.
        val type = LiveUpdateType.TEXT
        val clickPI = createClickPendingIntent()
        val stopPI = createActionPendingIntent(ACTION_STOP)

        val builder = LiveNotificationBuilder.buildTextNotification(
            context = this,
            title = titleStr,
            content = contentStr,
            smallIcon = type.iconRes,
            channelId = type.channelId,
            clickPendingIntent = clickPI
        ).also { b ->
            b.addAction(R.drawable.ic_clear, "停止", stopPI)
        }

        val notification = buildAndPostProcess(builder, type)
        if (XiaomiSuperIslandAdapter.isXiaomiDevice()) {
            XiaomiSuperIslandAdapter.injectSuperIslandExtras(
                notification, this,
                Color.parseColor("#4CAF50"),
                "text"
            )
        }
        getManager().notify(type.notificationId, notification)
    }

    // ===================================================================
    // 暂停通知
    // ===================================================================
    private fun notifyPause(type: LiveUpdateType) {
        // Uses the text layout so that no chronometer runs while paused. The title stays, and the
        // content becomes the type's actionName followed by 已暂停.
        val clickPI = createClickPendingIntent()
        val resumePI = createActionPendingIntent(ACTION_RESUME)
        val stopPI = createActionPendingIntent(ACTION_STOP)

        val builder = LiveNotificationBuilder.buildTextNotification(
            context = this,
            title = titleStr,
            content = type.actionName + "已暂停",
            smallIcon = type.iconRes,
            channelId = type.channelId,
            clickPendingIntent = clickPI
        ).also { b ->
            b.addAction(R.drawable.ic_play, "继续", resumePI)
            b.addAction(R.drawable.ic_clear, "停止", stopPI)
        }

        // 暂停状态不显示计时器
        val notification = buildAndPostProcess(builder.setOngoing(true), type)
        // The paused state uses the same style name and color as the text notification, whatever
        // type is paused.
        if (XiaomiSuperIslandAdapter.isXiaomiDevice()) {
            XiaomiSuperIslandAdapter.injectSuperIslandExtras(
                notification, this,
                Color.parseColor("#4CAF50"),
                "text"
            )
        }
        getManager().notify(type.notificationId, notification)
    }

    // ===================================================================
    // 构建、提取原生 Notification、startForeground
    // ===================================================================
    private fun buildAndPostProcess(
        compatBuilder: NotificationCompat.Builder,
        type: LiveUpdateType
    ): Notification {
        // The compat notification is built so that rebuildWithNativeBuilder can read its extras
        // back. The native rebuild is what gets returned and posted.
        val compatNotification = compatBuilder.build()
        val fullNotification = LiveNotificationBuilder.rebuildWithNativeBuilder(
            this, compatNotification
        )
        if (!isForegroundStarted) {
            // 首次启动前台服务，使用原生重建的通知
            startForeground(type.notificationId, fullNotification)
            isForegroundStarted = true
            Log.d(TAG, "startForeground with native notification")
        }
        return fullNotification
    }

    // ===================================================================
    // 计算方法
    // ===================================================================
    private fun computeRemainingMs(): Long {
        val elapsed = SystemClock.elapsedRealtime() - baseStartTime
        // For example, a total of 60000 with a base 70000 ms ago gives -10000, clamped to 0, which
        // ends the countdown loop.
        return (totalMs - elapsed).coerceAtLeast(0)
    }

    private fun computeElapsedMs(): Long {
        // Clamped so that a base later than now, which comes from a negative saved value, reads as
        // zero.
        return (SystemClock.elapsedRealtime() - baseStartTime).coerceAtLeast(0)
    }

    // ===================================================================
    // PendingIntent helpers
    // ===================================================================
    private fun createClickPendingIntent(): PendingIntent {
        // setClassName uses this app's package, so targetActivity must name an activity class of
        // this app.
        val intent = Intent().apply { setClassName(this@LiveUpdateService, targetActivity) }
        // Every click intent shares request code 0. FLAG_IMMUTABLE stops the sender from filling
        // in extras.
        return PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createActionPendingIntent(action: String): PendingIntent {
        // Each action gets its own request code from the hash of its string, so pause, resume and
        // stop map to separate PendingIntents. FLAG_UPDATE_CURRENT then refreshes the type extra
        // on each call.
        val requestCode = action.hashCode()
        val intent = Intent(this, LiveUpdateService::class.java).apply {
            this.action = action
            // currentType goes into the extra. When it is null, the extra is null and
            // onStartCommand drops the request.
            putExtra(EXTRA_TYPE, currentType?.name)
        }
        return PendingIntent.getService(
            this, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun getManager(): NotificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun onDestroy() {
        super.onDestroy()
        // Keeps a tick that is still posted from running against the destroyed service.
        handler.removeCallbacks(tickRunnable)
        Log.d(TAG, "服务 onDestroy")
    }
}
