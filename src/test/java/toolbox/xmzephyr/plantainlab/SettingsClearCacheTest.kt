/*
 * Checks the settings row that clears the app cache, starting from a 1536-byte file in a cache
 * subfolder. The confirm dialog's negative button leaves the file and the size line. The positive
 * button deletes the file, shows a toast and refreshes the size to 0 B.
 */
package toolbox.xmzephyr.plantainlab

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsClearCacheTest {

    @Test
    fun clearCacheAsksThenEmptiesTheCacheAndShowsTheSizeAgain() {
        val cache = RuntimeEnvironment.getApplication().cacheDir
        // 1536 bytes is 1.5 × 1024, so the size line reads "1.5 KB". The file sits in a subfolder,
        // so clearing must also remove nested content.
        val file = File(cache, "sub/tmp.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1536)) }
        val s = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val size = s.findViewById<TextView>(R.id.tv_cache_size)
        assertEquals("当前缓存: 1.5 KB", size.text.toString())

        // Each answer opens a fresh dialog by clicking the row. It then idles the main looper so
        // updates posted by the button land before the checks.
        fun answer(button: Int) {
            s.findViewById<View>(R.id.row_clear_cache).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // 取消 keeps the cache.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(file.exists())
        assertEquals("当前缓存: 1.5 KB", size.text.toString())

        answer(DialogInterface.BUTTON_POSITIVE)
        assertFalse(file.exists())
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast())
        assertEquals("当前缓存: 0 B", size.text.toString())
    }
}
