/*
 * Presses the calculator's buttons through a token-to-id map and reads the expression and result
 * lines. Covered cases include precedence, right-grouped powers, parentheses and functions,
 * second-function mode, percent and reciprocal on a result, errors, constants and locale. A fresh
 * activity is built before each test, but the press calls inside one test share state. Later
 * sequences deliberately build on an earlier result or a failed expression.
 */
package toolbox.xmzephyr.plantainlab

import android.widget.TextView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The scientific calculator, key by key. */
@RunWith(RobolectricTestRunner::class)
class CalculatorActivityTest {

    /**
     * Rebuilt by open() before every test, so no test sees another's expression.
     */
    private lateinit var a: CalculatorActivity

    @Before
    fun open() {
        a = Robolectric.buildActivity(CalculatorActivity::class.java).setup().get()
    }

    private val keys = mapOf(
        "0" to R.id.btn_0, "1" to R.id.btn_1, "2" to R.id.btn_2, "3" to R.id.btn_3, "4" to R.id.btn_4,
        "5" to R.id.btn_5, "6" to R.id.btn_6, "7" to R.id.btn_7, "8" to R.id.btn_8, "9" to R.id.btn_9,
        "." to R.id.btn_dot, "+" to R.id.btn_add, "-" to R.id.btn_sub, "×" to R.id.btn_mul,
        "(" to R.id.btn_paren_open, ")" to R.id.btn_paren_close, "^" to R.id.btn_pow, "!" to R.id.btn_fact,
        "sqrt" to R.id.btn_sqrt, "sin" to R.id.btn_sin, "ln" to R.id.btn_ln, "log" to R.id.btn_log,
        "pi" to R.id.btn_pi, "%" to R.id.btn_percent, "1/x" to R.id.btn_inv, "2nd" to R.id.btn_2nd,
        "C" to R.id.btn_clear, "DEL" to R.id.btn_delete, "=" to R.id.btn_equals
    )

    /** Presses the keys named in [input], separated by spaces, and returns the result line. */
    private fun press(input: String): String {
        // Tokens are split on single spaces and each must be a key of the map, otherwise getValue
        // throws.
        input.split(" ").forEach { a.findViewById<TextView>(keys.getValue(it)).performClick() }
        return a.findViewById<TextView>(R.id.tv_result).text.toString()
    }

    private fun expression() = a.findViewById<TextView>(R.id.tv_expression).text.toString()

    @Test
    fun evaluatesWithPrecedenceAndDeletesAndClears() {
        assertEquals("24", press("1 2 + 3 × 4 ="))
        // The expression line shows multiplication as * although the button is labelled ×.
        assertEquals("12+3*4", expression())
        assertEquals("5", press("C 1 0 - 3 - 2 ="))
        // Powers group to the right: 3^2 is 9, then 2^9 gives 512. Grouping to the left would give
        // 8^2 = 64.
        assertEquals("512", press("C 2 ^ 3 ^ 2 ="))
        // Factorial is a postfix key: 5! evaluates to 120.
        assertEquals("120", press("C 5 ! ="))
        // The sqrt key's entry is removed by a single DEL, leaving just "7+".
        press("C 7 + sqrt DEL")
        assertEquals("7+", expression())
        press("C")
        assertEquals("", expression())
        assertEquals("0", a.findViewById<TextView>(R.id.tv_result).text.toString())
    }

    @Test
    fun anOperatorOrParenthesisAfterAResultOrAtStartIsKept() {
        // An operator right after a result continues from it: 8, then +2, gives 10.
        assertEquals("10", press("8 = + 2 ="))
        assertEquals("10", press("C ( 2 + 3 ) × 2 ="))
        // A digit after a result starts anew.
        assertEquals("7", press("= 7 ="))
    }

    @Test
    fun powersInsideParenthesesAndFunctions() {
        assertEquals("9", press("1 + ( 2 ^ 3 ) ="))
        // The sqrt key opens a call that the user closes with ")": sqrt(2^2) gives 2.
        assertEquals("2", press("C sqrt 2 ^ 2 ) ="))
        // log is base 10 here, so log(10) gives 1.
        assertEquals("1", press("C log 1 0 ) ="))
    }

    @Test
    fun secondModePercentInverseAndErrors() {
        press("2nd")
        assertEquals("asin", a.findViewById<TextView>(R.id.btn_sin).text.toString())
        // In second mode sin becomes asin, and asin(1) = π/2 is shown rounded to ten decimals.
        assertEquals("1.5707963268", press("sin 1 ) ="))
        // Still in second mode, the ln key yields 3 for an input of 8, not ln 8.
        assertEquals("3", press("C ln 8 ) ="))
        press("2nd")
        assertEquals("sin", a.findViewById<TextView>(R.id.btn_sin).text.toString())

        // % applied to the result 50 divides it by 100, giving 0.5.
        assertEquals("0.5", press("C 5 0 = %"))
        assertEquals("0.25", press("C 4 = 1/x"))

        // A trailing operator cannot be evaluated. The result line shows the error string and a
        // toast starts with the error prefix.
        assertEquals(a.getString(R.string.calc_error), press("C 5 + ="))
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("计算错误"))
        // The failed expression stays to be mended.
        assertEquals("8", press("3 ="))
    }

    @Test
    fun constantsMultiplyUnclosedFunctionsFailAndDecimalsKeepThePoint() {
        // A constant directly after a digit multiplies implicitly: 2π ≈ 6.2831853072.
        assertEquals("6.2831853072", press("2 pi ="))
        // A constant after a result starts anew, as a digit does.
        assertEquals("3.1415926536", press("pi ="))
        // A function left unclosed is reported as an error rather than closed automatically.
        assertEquals(a.getString(R.string.calc_error), press("C sin 3 0 ="))
        val locale = Locale.getDefault()
        try {
            // Germany's default locale uses a comma as decimal separator, yet the result must
            // still use a point. finally restores the locale for later tests.
            Locale.setDefault(Locale.GERMANY)
            assertEquals("0.25", press("C 4 = 1/x"))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
