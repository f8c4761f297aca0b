/*
 * Checks the screen that sends a notification to oneself, under Robolectric. It covers the
 * permission prompt, a plain notification with and without a chosen picture, live mode handing off
 * to LiveUpdateService, and the paths that refuse. posted reads every notification the shadow
 * NotificationManager holds, so a test cancels them before relying on single(). Permission answers
 * are given by calling onRequestPermissionsResult with the recorded request's code and
 * permissions.
 */
package toolbox.xmzephyr.plantainlab

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import toolbox.xmzephyr.plantainlab.notification.LiveUpdateService

@RunWith(RobolectricTestRunner::class)
class NotifySelfActivityTest {

    /**
     * Holds the picture file and removes it after each test.
     */
    @get:Rule val tmp = TemporaryFolder()

    /**
     * These getters read the current application and its manager on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val posted get() = shadowOf(manager).allNotifications

    private fun launch(title: String, content: String): NotifySelfActivity {
        val a = Robolectric.buildActivity(NotifySelfActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_title).setText(title)
        a.findViewById<EditText>(R.id.et_content).setText(content)
        return a
    }

    private fun send(a: Activity) = a.findViewById<Button>(R.id.btn_send).performClick()

    @Test
    fun normalWithAndWithoutImageAfterThePermissionPrompt() {
        val a = launch("标题", "内容")
        send(a)
        // Not granted yet: the prompt comes first and nothing is posted.
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        assertTrue(posted.isEmpty())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The grant is set on the shadow application before the result arrives; the screen then
        // posts and toasts the sent message.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(a.getString(R.string.notify_sent), ShadowToast.getTextOfLatestToast())
        var n = posted.single()
        assertEquals("标题", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("内容", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Without a chosen image there is no picture extra.
        assertNull(n.extras.get(Notification.EXTRA_PICTURE))
        // Cancelled so that the next posted.single() sees only the second notification.
        manager.cancelAll()

        val png = tmp.newFile("p.png")
        // A real 8×6 PNG on disk, handed back to the screen as a file Uri.
        ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png)
        a.findViewById<View>(R.id.btn_add_image).performClick()
        // The add-image button starts a content picker for a result; receiveResult delivers the
        // file as the user's choice and shows the preview.
        val picker = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_preview).visibility)
        send(a)
        n = posted.single()
        assertEquals("标题", n.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE))
    }

    @Test
    fun liveStartsTheServiceWhichPostsTheTextNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val a = launch("实时标题", "实时内容")
        a.findViewById<RadioButton>(R.id.rb_live).isChecked = true
        send(a)
        val started = shadowOf(app).nextStartedService
        assertEquals(LiveUpdateService::class.java.name, started.component!!.className)
        // The service is run by hand with the recorded intent; it posts under id 1003 with the
        // typed title and text.
        Robolectric.buildService(LiveUpdateService::class.java, started).create().startCommand(0, 1)
        val n = shadowOf(manager).getNotification(1003)
        assertEquals("实时标题", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("实时内容", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun emptyContentOrRefusedPermissionPostsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Content of only spaces counts as empty, even with permission granted.
        val a = launch("标题", "  ")
        send(a)
        assertEquals(a.getString(R.string.notify_empty_content), ShadowToast.getTextOfLatestToast())

        // With permission denied, sending asks again; a denied answer toasts and nothing is
        // posted.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        a.findViewById<EditText>(R.id.et_content).setText("内容")
        send(a)
        val request = shadowOf(a).lastRequestedPermission
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(a.getString(R.string.notify_permission_denied), ShadowToast.getTextOfLatestToast())
        assertTrue(posted.isEmpty())
    }
}
