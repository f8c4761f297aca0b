/*
 * Tests the text editor's import, save and new buttons. The pick helper clicks a button, checks
 * that it started a document picker with the expected action, and answers with a chosen Uri, as
 * the system picker would. Import reads a temporary file through a file Uri. Save writes through a
 * content Uri that Robolectric's content resolver maps to an in-memory stream.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TextEditorActivityTest {

    /**
     * Creates a temporary folder before each test and deletes it after; it holds the file to
     * import.
     */
    @get:Rule val tmp = TemporaryFolder()

    /** Clicks [button], checks the picker it starts and answers it with [uri]. */
    private fun pick(a: Activity, button: Int, action: String, uri: Uri) {
        a.findViewById<Button>(button).performClick()
        // Takes the activity the click started for a result. receiveResult then hands the answer
        // back to the activity as RESULT_OK with the Uri as its data.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun importEditSaveAndNew() {
        val a = Robolectric.buildActivity(TextEditorActivity::class.java).setup().get()
        val et = a.findViewById<EditText>(R.id.et_content)
        val src = tmp.newFile("in.txt").apply { writeText("第一行\nsecond line") }

        pick(a, R.id.btn_import, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(src))
        assertEquals("第一行\nsecond line", et.text.toString())
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast())

        et.append("\n加一行")
        // The document the user names; Robolectric hands the app this stream for it.
        val dst = Uri.parse("content://docs/out.txt")
        val written = ByteArrayOutputStream()
        // Registers the stream so that opening an output stream on this Uri returns it. The bytes
        // are read back as UTF-8, so both the Chinese text and the appended line must survive the
        // save.
        shadowOf(a.contentResolver).registerOutputStream(dst, written)
        pick(a, R.id.btn_save, Intent.ACTION_CREATE_DOCUMENT, dst)
        assertEquals("第一行\nsecond line\n加一行", written.toString("UTF-8"))
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        // New empties the editor.
        a.findViewById<Button>(R.id.btn_new).performClick()
        assertEquals("", et.text.toString())
    }
}
