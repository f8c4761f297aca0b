/*
 * Runs the update check against a real HttpServer on the loopback address. serve publishes a
 * version JSON with a chosen code and HTTP status and points the update.url system property at it;
 * the After hook stops the server and restores the property. The check answers from a worker
 * thread, so waitFor sleeps and idles the main looper until a dialog or toast shows. The tests
 * cover the newer-version dialog and its buttons, the toasts for the same version and for
 * failures, and the start-up check that stores a newer code for the next start.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The update check against a server on this machine: from Settings and quietly at start. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    private var server: HttpServer? = null
    /**
     * Read once per test instance so stop can restore it. System.setProperty throws on a null
     * value, so the property must already be set when the tests run.
     */
    private val defaultUrl = System.getProperty("update.url")

    @After
    fun stop() {
        server?.stop(0)
        System.setProperty("update.url", defaultUrl)
    }

    /** Serves the version JSON with [code] and status [status]; returns nothing itself. */
    private fun serve(code: Int, status: Int = 200) {
        // The version name is "1.<code>.0", so code 2 gives "1.2.0" and code 1 gives "1.1.0"; the
        // download URL also carries the code.
        val body = """{"versionName":"1.$code.0","versionCode":$code,"downloadUrl":"https://example.com/app-$code.apk","changelog":"修复问题","forceUpdate":false}""".toByteArray()
        // Port 0 lets the system choose a free port, which is read back from the server address to
        // build the URL.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/version/toolbox.json") { ex ->
                ex.sendResponseHeaders(status, body.size.toLong()); ex.responseBody.use { it.write(body) }
            }
            start()
        }
        System.setProperty("update.url", "http://127.0.0.1:${server!!.address.port}/version/toolbox.json")
    }

    /** The check runs on a worker thread and posts its answer to the main looper. */
    private fun waitFor(what: () -> Boolean) {
        // Gives up after 15 s. It polls every 20 ms, idling the main looper each time so results
        // posted from the worker thread run.
        val end = System.currentTimeMillis() + 15_000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun checkFromSettings(): SettingsActivity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.row_check_update).performClick()
        return settings
    }

    /**
     * Null until any alert dialog has been shown.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    @Test
    fun newerVersionShowsTheDialogWhoseButtonsWork() {
        serve(2)
        val settings = checkFromSettings()
        waitFor { dialog()?.isShowing == true }
        assertTrue(shadowOf(dialog()).message.contains("发现新版本 1.2.0"))
        // The positive button opens the served download URL with an ACTION_VIEW intent.
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val view: Intent = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/app-2.apk", view.dataString)

        settings.findViewById<View>(R.id.row_check_update).performClick()
        waitFor { dialog()?.isShowing == true }
        // The neutral button skips this version: it shows a toast and stores code 2 as
        // skip_version_code in update_checker_prefs.
        dialog()!!.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已忽略此版本", ShadowToast.getTextOfLatestToast())
        assertEquals(2, settings.getSharedPreferences("update_checker_prefs", Context.MODE_PRIVATE).getInt("skip_version_code", 0))
    }

    @Test
    fun sameVersionIsLatestAndFailuresAreReported() {
        serve(1)
        checkFromSettings()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // With code 1 served, the check shows the up-to-date toast with the served name instead of
        // a dialog.
        assertEquals("当前已是最新版本 (1.1.0)", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        // The previous server is stopped before serve replaces it. With a 404 status the check
        // reports the generic failure message.
        server!!.stop(0)
        serve(2, status = 404)
        checkFromSettings()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("检查更新失败，请检查网络", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        server!!.stop(0)
        // update.url still points at the stopped server's port, so the connection fails, and the
        // toast adds error detail after the prefix.
        checkFromSettings()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("检查更新失败: "))
    }

    @Test
    fun startKeepsANewerVersionAndTheNextStartShowsIt() {
        serve(3)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prefs = first.getSharedPreferences("update_checker_prefs", Context.MODE_PRIVATE)
        // The start-up check shows no dialog; it only stores code 3 as pending_version_code.
        waitFor { prefs.getInt("pending_version_code", 0) == 3 }
        assertEquals(null, dialog())

        // The second start shows the stored version's dialog during setup, since it is checked
        // right away with no waitFor.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(dialog()!!.isShowing)
        assertTrue(shadowOf(dialog()).message.contains("发现新版本 1.3.0"))
    }
}
