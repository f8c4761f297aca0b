package toolbox.xmzephyr.plantainlab

import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun showsVersionAuthorEmailAndContactRowCopiesTheEmail() {
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        // The shown version is the installed package's.
        val info = a.packageManager.getPackageInfo(a.packageName, 0)
        assertEquals("版本 ${info.versionName}", text(R.id.tv_version))
        assertEquals(info.longVersionCode.toString(), text(R.id.tv_version_code))
        assertEquals("芭蕉实验室", text(R.id.tv_author))
        assertEquals("plantainlab@example.com", text(R.id.tv_contact))

        a.findViewById<View>(R.id.row_contact).performClick()
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("plantainlab@example.com", clip.getItemAt(0).text.toString())
        assertEquals("已复制到剪贴板: plantainlab@example.com", ShadowToast.getTextOfLatestToast())
    }
}
