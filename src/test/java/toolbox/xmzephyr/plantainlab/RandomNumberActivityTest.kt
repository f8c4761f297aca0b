/*
 * Drives the random-number screen through its real views under Robolectric. The helper fills min,
 * max and count, sets the duplicate box, clicks generate and reads back the comma-separated
 * result. The tests check drawn values for range, distinctness and count. They check how each draw
 * is added to the front of the history text and how the history is cleared. They also check that
 * each kind of bad input shows its own toast and leaves both result and history untouched.
 */
package toolbox.xmzephyr.plantainlab

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RandomNumberActivityTest {

    /**
     * setup() creates, starts and resumes the activity before any view is touched. JUnit builds a
     * new test instance per test, so each test gets a fresh screen and an empty history.
     */
    private val a = Robolectric.buildActivity(RandomNumberActivity::class.java).setup().get()

    /**
     * Returns whatever the result view shows after the click. On bad input that is the previous
     * text, which is empty in a fresh activity.
     */
    private fun generate(min: String, max: String, count: String, duplicates: Boolean = false): String {
        a.findViewById<EditText>(R.id.et_min).setText(min)
        a.findViewById<EditText>(R.id.et_max).setText(max)
        a.findViewById<EditText>(R.id.et_count).setText(count)
        a.findViewById<CheckBox>(R.id.cb_allow_duplicate).isChecked = duplicates
        a.findViewById<View>(R.id.btn_generate).performClick()
        return a.findViewById<TextView>(R.id.tv_result).text.toString()
    }

    private fun history() = a.findViewById<TextView>(R.id.tv_history).text.toString()

    @Test
    fun drawsNumbersInRangeAndKeepsTheHistory() {
        // Three draws from 1..10 without duplicates must be three distinct values. The history
        // line must match the exact format, such as "[1, 10] x3: 4, 7, 2".
        val three = generate("1", "10", "3").split(", ").map { it.toLong() }
        assertEquals(3, three.toSet().size)
        assertTrue(three.all { it in 1..10 })
        assertEquals("[1, 10] x3: ${three.joinToString(", ")}", history())

        // With duplicates more numbers than the range holds may be drawn; the newest entry comes first.
        val twenty = generate("-2", "-1", "20", duplicates = true).split(", ").map { it.toLong() }
        assertEquals(20, twenty.size)
        // With only two values in range, the set must hold both. All twenty draws being equal has
        // a chance of 2 in 2^20, about 1 in 524288.
        assertEquals(setOf(-2L, -1L), twenty.toSet())
        assertTrue(history().startsWith("[-2, -1] x20(可重复): "))
        assertTrue(history().endsWith("\n[1, 10] x3: ${three.joinToString(", ")}"))

        a.findViewById<View>(R.id.btn_clear_history).performClick()
        assertEquals("暂无记录", history())
    }

    @Test
    fun distinctNumbersFromAWideRange() {
        // A range of a billion checks distinctness where the range is far wider than the count.
        val three = generate("1", "1000000000", "3").split(", ").map { it.toLong() }
        assertEquals(3, three.toSet().size)
        assertTrue(three.all { it in 1..1_000_000_000 })
    }

    @Test
    fun badInputGivesItsMessageAndDrawsNothing() {
        val cases = listOf(
            listOf("1", "", "3") to "请填写所有参数",
            listOf("1", "x", "3") to "请输入有效的数字",
            listOf("5", "5", "1") to "最小值必须小于最大值",
            listOf("1", "10", "0") to "抽取数量至少为1",
            listOf("1", "10", "11") to "数量超过范围内的数字个数"
        )
        // The cases run in turn on one activity, and each click's toast is read as the latest.
        // None draws, so result and history are still empty afterwards. The last case asks for 11
        // numbers when 1..10 holds only 10.
        for ((input, message) in cases) {
            generate(input[0], input[1], input[2])
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        assertEquals("", a.findViewById<TextView>(R.id.tv_result).text.toString())
        assertEquals("暂无记录", history())
    }
}
