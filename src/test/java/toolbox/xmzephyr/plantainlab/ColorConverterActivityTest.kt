/*
 * Types into each of the four colour fields and checks that the other fields, the preview swatch
 * and the hex label colour follow. Because the activity is a field initializer, JUnit's new
 * instance per test gives each test a fresh screen with the starting colour.
 */
package toolbox.xmzephyr.plantainlab

import android.content.ClipboardManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ColorConverterActivityTest {

    /**
     * Built once per test instance, so both tests start from #79BD9A.
     */
    private val a = Robolectric.buildActivity(ColorConverterActivity::class.java).setup().get()

    private fun field(id: Int) = a.findViewById<EditText>(id)
    private fun fields() = listOf(R.id.et_hex, R.id.et_rgb, R.id.et_cmyk, R.id.et_hsv).map { field(it).text.toString() }
    private fun preview() = (a.findViewById<View>(R.id.v_preview).background as ColorDrawable).color
    private fun labelColor() = a.findViewById<TextView>(R.id.tv_hex_label).currentTextColor

    @Test
    fun eachFormatUpdatesTheOthersAndThePreview() {
        assertEquals(listOf("#79BD9A", "121,189,154", "36,0,19,26"), fields().take(3))
        assertEquals(Color.rgb(121, 189, 154), preview())

        field(R.id.et_hex).setText("#FF0000")
        // HSV is written as hue with one decimal and saturation and value with three.
        assertEquals(listOf("#FF0000", "255,0,0", "0,100,100,0", "0.0,1.000,1.000"), fields())
        assertEquals(Color.RED, preview())
        // The hex label colour is expected white over pure red and black over pure green.
        assertEquals(Color.WHITE, labelColor())

        field(R.id.et_rgb).setText("255, 0, 128")
        // The RGB field keeps the typed text, spaces included, while the other fields are
        // rewritten.
        assertEquals(listOf("#FF0080", "255, 0, 128", "0,100,50,0"), fields().take(3))
        // Hue for 255,0,128 is 60 × (0 − 128)/255 + 360 = 329.88235.
        assertEquals("329.88235,1.000,1.000", fields()[3])

        field(R.id.et_cmyk).setText("0,0,0,100")
        assertEquals(listOf("#000000", "0,0,0", "0,0,0,100", "0.0,0.000,0.000"), fields())

        field(R.id.et_hsv).setText("120,1,1")
        // HSV input takes saturation and value from 0 to 1: hue 120 at full both gives pure green,
        // and the typed text stays as entered.
        assertEquals(listOf("#00FF00", "0,255,0", "100,0,100,0", "120,1,1"), fields())
        assertEquals(Color.GREEN, preview())
        assertEquals(Color.BLACK, labelColor())
    }

    @Test
    fun badInputChangesNothingAndCopyButtonsCopy() {
        val before = fields()
        field(R.id.et_hex).setText("#GG0000")
        field(R.id.et_rgb).setText("1,2")
        // Only CMYK and HSV are compared, since the first two fields hold the bad text just typed.
        // Neither bad entry moves the other fields or the preview.
        assertEquals(before.drop(2), fields().drop(2))
        assertEquals(Color.rgb(121, 189, 154), preview())

        val clipboard = a.getSystemService(ClipboardManager::class.java)
        a.findViewById<View>(R.id.btn_copy_cmyk).performClick()
        // The copy button puts the CMYK text on the system clipboard and confirms with a toast.
        assertEquals("36,0,19,26", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
    }
}
