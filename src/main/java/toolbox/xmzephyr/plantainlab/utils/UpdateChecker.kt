/*
 * Compares a remote JSON version file with the installed versionCode and either prompts the user
 * at once or saves the result for a later prompt. check runs the network fetch on one background
 * thread and posts every Toast and dialog back to the main looper. A silent check writes the
 * remote version into the update_checker_prefs SharedPreferences. showPendingUpdateIfAny later
 * reads that entry, drops versions that were skipped or are already installed, shows the dialog
 * and clears the entry. The dialog's ignore button stores a single skipped versionCode in the same
 * preferences, replacing any earlier one.
 */
package toolbox.xmzephyr.plantainlab.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 应用更新检测器
 *
 * 从远程版本文件获取最新版本信息，
 * 并与本地版本进行比较，提供更新检测、缓存和更新提示功能。
 *
 * 更新信息缓存在名为 update_checker_prefs 的 SharedPreferences 中。
 */
object UpdateChecker {

    private const val TAG = "UpdateChecker"
    private const val VERSION_URL = "https://updates.example/version/toolbox.json"

    /** 缓存 SharedPreferences 名称 */
    private const val PREFS_NAME = "update_checker_prefs"

    /** 缓存的远程版本信息 Key */
    private const val KEY_PENDING_VERSION_NAME = "pending_version_name"
    private const val KEY_PENDING_VERSION_CODE = "pending_version_code"
    private const val KEY_PENDING_DOWNLOAD_URL = "pending_download_url"
    private const val KEY_PENDING_CHANGELOG = "pending_changelog"
    private const val KEY_PENDING_FORCE_UPDATE = "pending_force_update"

    /** 用户跳过的版本 Key */
    private const val KEY_SKIP_VERSION_CODE = "skip_version_code"

    /**
     * A single-thread executor runs checks one at a time in call order, so overlapping calls never
     * fetch at the same time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Toasts and AlertDialogs must be created on the main thread, so results from the executor are
     * posted through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 远程版本信息数据类
     */
    data class RemoteVersion(
        val versionName: String,
        val versionCode: Int,
        val downloadUrl: String,
        val changelog: String,
        val forceUpdate: Boolean
    )

    /**
     * 检查更新
     *
     * 从远程 URL 获取最新版本信息，与当前 APP 版本进行比较。
     * - 静默检查：有更新时不弹窗，仅缓存更新信息
     * - 非静默检查：有更新时直接弹窗提示，失败或已是最新时 Toast 提示
     *
     * @param context 上下文
     * @param silent 是否静默检查
     */
    fun check(context: Context, silent: Boolean = true) {
        // Non-silent results are shown with this same context after the fetch finishes, so it must
        // still be able to host a dialog at that point.
        executor.execute {
            try {
                val remoteInfo = fetchRemoteVersion()
                // Null means a non-200 response, while network or JSON errors that are thrown
                // reach the catch below instead. In both cases a Toast appears only when the check
                // is not silent.
                if (remoteInfo == null) {
                    if (!silent) {
                        mainHandler.post {
                            Toast.makeText(context, "检查更新失败，请检查网络", Toast.LENGTH_SHORT).show()
                        }
                    }
                    return@execute
                }

                val localVersionCode = getLocalVersionCode(context)
                // Only a strictly higher remote code counts: with local 12, remote 13 is an update
                // and remote 12 reports the current version as latest. If the local code could not
                // be read it is 0, so any positive remote code counts.
                val hasUpdate = remoteInfo.versionCode > localVersionCode

                Log.d(TAG, "本地 versionCode: $localVersionCode, 远程 versionCode: ${remoteInfo.versionCode}, 有更新: $hasUpdate")

                if (hasUpdate) {
                    // Silent results are only stored, and nothing is shown until
                    // showPendingUpdateIfAny runs.
                    if (silent) {
                        // 静默检测：缓存更新信息，不弹窗
                        cacheUpdateInfo(context, remoteInfo)
                    } else {
                        // 非静默检测：直接弹窗提示
                        mainHandler.post {
                            showUpdateDialog(context, remoteInfo)
                        }
                    }
                } else if (!silent) {
                    mainHandler.post {
                        Toast.makeText(context, "当前已是最新版本 (${remoteInfo.versionName})", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "检查更新异常", e)
                if (!silent) {
                    mainHandler.post {
                        Toast.makeText(context, "检查更新失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * 从服务器获取远程版本信息，响应码不是 200 时返回 null
     */
    private fun fetchRemoteVersion(): RemoteVersion? {
        // The JVM system property update.url, where set, points the check at another server.
        val url = URL(System.getProperty("update.url") ?: VERSION_URL)
        val connection = url.openConnection() as HttpURLConnection
        connection.apply {
            connectTimeout = 10_000
            readTimeout = 10_000
            requestMethod = "GET"
            setRequestProperty("Accept", "application/json")
        }

        // disconnect in finally runs whether parsing succeeds, returns null or throws.
        return try {
            // Any status other than 200 yields null, and a body that is not a JSON object throws
            // JSONException to the caller.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val text = connection.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(text)
                // Missing fields take defaults. A missing versionCode becomes 0, which is never
                // greater than a local code of 0 or more, so such a response never reports an
                // update.
                RemoteVersion(
                    versionName = json.optString("versionName", ""),
                    versionCode = json.optInt("versionCode", 0),
                    downloadUrl = json.optString("downloadUrl", ""),
                    changelog = json.optString("changelog", ""),
                    forceUpdate = json.optBoolean("forceUpdate", false)
                )
            } else {
                null
            }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * 缓存更新信息到 SharedPreferences，供 showPendingUpdateIfAny 读取
     */
    private fun cacheUpdateInfo(context: Context, remote: RemoteVersion) {
        // apply writes to disk asynchronously, but the new values are visible at once to later
        // reads of the same preferences.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PENDING_VERSION_NAME, remote.versionName)
            .putInt(KEY_PENDING_VERSION_CODE, remote.versionCode)
            .putString(KEY_PENDING_DOWNLOAD_URL, remote.downloadUrl)
            .putString(KEY_PENDING_CHANGELOG, remote.changelog)
            .putBoolean(KEY_PENDING_FORCE_UPDATE, remote.forceUpdate)
            .apply()
        Log.d(TAG, "更新信息已缓存: ${remote.versionName}(${remote.versionCode})")
    }

    /**
     * 检查并显示缓存的更新提示
     *
     * 如有缓存的更新信息且该版本未被跳过，则弹窗提示；随后清除缓存。
     *
     * @param activityContext Activity 上下文（用于显示对话框）
     */
    fun showPendingUpdateIfAny(activityContext: Context) {
        val prefs = activityContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val pendingVersionCode = prefs.getInt(KEY_PENDING_VERSION_CODE, 0)
        // 0 is the read default, so it means nothing is cached; a cached versionCode of 0 is
        // handled the same way.
        if (pendingVersionCode == 0) return

        val remote = RemoteVersion(
            versionName = prefs.getString(KEY_PENDING_VERSION_NAME, "") ?: "",
            versionCode = pendingVersionCode,
            downloadUrl = prefs.getString(KEY_PENDING_DOWNLOAD_URL, "") ?: "",
            changelog = prefs.getString(KEY_PENDING_CHANGELOG, "") ?: "",
            forceUpdate = prefs.getBoolean(KEY_PENDING_FORCE_UPDATE, false)
        )

        // 检查是否跳过了此版本，或已经安装了此版本
        if (isVersionSkipped(activityContext, remote.versionCode) || remote.versionCode <= getLocalVersionCode(activityContext)) {
            // A skipped or already installed version's cache is discarded so it is not checked
            // again on the next launch.
            clearPendingUpdate(activityContext)
            return
        }

        // 显示更新提示
        showUpdateDialog(activityContext, remote)

        // 清除缓存
        clearPendingUpdate(activityContext)
    }

    /**
     * Only the pending keys are removed, so the skipped versionCode stays and later checks still
     * honour it.
     */
    private fun clearPendingUpdate(context: Context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_PENDING_VERSION_NAME)
            .remove(KEY_PENDING_VERSION_CODE)
            .remove(KEY_PENDING_DOWNLOAD_URL)
            .remove(KEY_PENDING_CHANGELOG)
            .remove(KEY_PENDING_FORCE_UPDATE)
            .apply()
    }

    /**
     * 显示更新提示对话框
     */
    private fun showUpdateDialog(context: Context, remote: RemoteVersion) {
        val messageBuilder = StringBuilder()
        messageBuilder.appendLine("发现新版本 ${remote.versionName}")
        messageBuilder.appendLine("(版本号: ${remote.versionCode})")
        messageBuilder.appendLine()

        // The changelog heading, text and trailing blank line are all left out when the changelog
        // is empty.
        if (remote.changelog.isNotEmpty()) {
            messageBuilder.appendLine("更新内容:")
            messageBuilder.appendLine(remote.changelog)
            messageBuilder.appendLine()
        }

        messageBuilder.append("是否立即下载更新?")

        val builder = AlertDialog.Builder(context)
            .setTitle("发现新版本")
            .setMessage(messageBuilder.toString())
            .setPositiveButton("立即更新") { _, _ ->
                openDownloadUrl(context, remote.downloadUrl)
            }
            .setNegativeButton("暂不更新") { dialog, _ ->
                dialog.dismiss()
            }

        // A forced update gets no ignore button, and through setCancelable it cannot be dismissed
        // with back or a tap outside the dialog.
        if (!remote.forceUpdate) {
            builder.setNeutralButton("忽略此版本") { _, _ ->
                skipVersion(context, remote.versionCode)
            }
        }

        builder.setCancelable(!remote.forceUpdate)
        builder.show()
    }

    /**
     * 打开浏览器下载更新
     */
    private fun openDownloadUrl(context: Context, url: String) {
        // An empty URL, which is what a JSON response without downloadUrl produces, shows a Toast
        // instead of starting a view intent.
        if (url.isEmpty()) {
            Toast.makeText(context, "下载链接无效", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(intent)
    }

    /**
     * 跳过指定版本
     */
    private fun skipVersion(context: Context, versionCode: Int) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Only one skipped version is stored, so ignoring a newer version overwrites the previous
        // one.
        prefs.edit().putInt(KEY_SKIP_VERSION_CODE, versionCode).apply()
        Toast.makeText(context, "已忽略此版本", Toast.LENGTH_SHORT).show()
    }

    /**
     * 检查指定版本是否已被用户跳过
     */
    private fun isVersionSkipped(context: Context, versionCode: Int): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The match is by equality only, so skipping 13 does not hide a later 14.
        return prefs.getInt(KEY_SKIP_VERSION_CODE, 0) == versionCode
    }

    /**
     * 获取本地版本 versionCode，失败时返回 0
     */
    private fun getLocalVersionCode(context: Context): Int {
        return try {
            val pm = context.packageManager
            // longVersionCode combines versionCodeMajor and versionCode, and toInt keeps only its
            // low 32 bits. Any failure during the lookup yields 0.
            val versionCode = pm.getPackageInfo(context.packageName, 0).longVersionCode
            versionCode.toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 比较两个版本号字符串
     * @return 正数表示 v1 > v2，负数表示 v1 < v2，0 表示相等
     */
    fun compareVersions(v1: String, v2: String): Int {
        // Segments that are not numbers count as 0, so "1.a" equals "1.0".
        val parts1 = v1.split(".").map { it.toIntOrNull() ?: 0 }
        val parts2 = v2.split(".").map { it.toIntOrNull() ?: 0 }
        val maxLen = maxOf(parts1.size, parts2.size)
        // Missing trailing segments count as 0 and segments compare as numbers: "1.2" against
        // "1.2.0" gives 0, and "1.10" against "1.9" returns 10 - 9 = 1.
        for (i in 0 until maxLen) {
            val n1 = parts1.getOrElse(i) { 0 }
            val n2 = parts2.getOrElse(i) { 0 }
            // The result is the difference between the first unequal segments, not just its sign.
            if (n1 != n2) return n1 - n2
        }
        return 0
    }
}
