/*
 * Drives the base converter through its input field and base buttons, reading the four result
 * views after each change. Results update on every text change with no convert key. A picked base
 * stays in force until another base button is clicked.
 */
package toolbox.xmzephyr.plantainlab

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseConverterActivityTest {

    @Test
    fun convertsLiveFromThePickedBaseAndFlagsBadInput() {
        val a = Robolectric.buildActivity(BaseConverterActivity::class.java).setup().get()
        val input = a.findViewById<EditText>(R.id.et_input)
        // Reads the binary, octal, decimal and hex outputs in that fixed order, so each expected
        // list lines up with these ids.
        fun results() = listOf(R.id.tv_bin, R.id.tv_oct, R.id.tv_dec, R.id.tv_hex)
            .map { a.findViewById<TextView>(it).text.toString() }

        input.setText("255")
        assertEquals(listOf("11111111", "377", "255", "FF"), results())

        a.findViewById<View>(R.id.btn_hex).performClick()
        assertEquals(true, a.findViewById<View>(R.id.btn_hex).isSelected)
        input.setText("ff")
        assertEquals(listOf("11111111", "377", "255", "FF"), results())
        a.findViewById<View>(R.id.btn_oct).performClick()
        // No new text is set, so switching to octal re-evaluates "ff". That is not valid octal, so
        // all four outputs show the same error text instead of partial results.
        assertEquals(List(4) { "格式错误" }, results())
        a.findViewById<View>(R.id.btn_bin).performClick()
        input.setText("1010")
        assertEquals(listOf("1010", "12", "10", "A"), results())

        // Blank input clears every output rather than counting as bad input.
        input.setText("  ")
        assertEquals(List(4) { "" }, results())
    }
}
