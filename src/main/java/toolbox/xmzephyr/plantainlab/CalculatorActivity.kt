/*
 * A scientific calculator screen: button taps append tokens to the `expression` string, and "="
 * evaluates it with a hand-written recursive-descent parser. The fields `expression`, `lastResult`
 * and `freshStart` are shared by every handler; after a successful evaluation the result becomes
 * the new expression and `freshStart` is set, so the next tap decides whether to continue from the
 * result or replace it. Evaluation substitutes constants, then descends through add/subtract,
 * multiply/divide, power, factorial and primary levels. Parentheses and function arguments send
 * the primary level back to the top. Any exception thrown on the way is caught in `calculate` and
 * shown as an error.
 */
package toolbox.xmzephyr.plantainlab

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import java.util.Locale

/**
 * 科学计算器
 * 支持：四则运算、乘方、阶乘、三角函数、对数、根号等
 */
class CalculatorActivity : BaseActivity() {

    private lateinit var tvExpression: TextView
    private lateinit var tvResult: TextView

    /**
     * The text being built; after a successful "=" it holds the formatted result, so an operator
     * typed next continues from that number.
     */
    private var expression = ""
    /**
     * Formatted result of the last successful evaluation, or empty after `clearAll`. Percent and
     * inverse reuse it while `freshStart` is set.
     */
    private var lastResult = ""
    /**
     * True at start and after each successful evaluation; the next append consumes it to decide
     * whether the old text is discarded.
     */
    private var freshStart = true
    /**
     * Read when a button is tapped, not when text is parsed, so toggling changes only functions
     * added afterwards.
     */
    private var isSecondMode = false
    /**
     * Starts false, so trig arguments and inverse-trig results are in radians unless it is set.
     */
    private var isDegreeMode = false

    /**
     * `setContentView` must run before `initViews` and `setupButtons`, since both look views up by
     * id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_calculator)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        initViews()
        setupButtons()
    }

    private fun initViews() {
        tvExpression = findViewById(R.id.tv_expression)
        tvResult = findViewById(R.id.tv_result)
    }

    /**
     * Each button appends exactly the token the parser recognises, for example "*" for
     * multiplication, "^" for power and "!" for factorial.
     */
    private fun setupButtons() {
        // 数字
        mapOf(
            R.id.btn_0 to "0", R.id.btn_1 to "1", R.id.btn_2 to "2",
            R.id.btn_3 to "3", R.id.btn_4 to "4", R.id.btn_5 to "5",
            R.id.btn_6 to "6", R.id.btn_7 to "7", R.id.btn_8 to "8",
            R.id.btn_9 to "9", R.id.btn_dot to "."
        ).forEach { (id, value) -> findViewById<MaterialButton>(id).setOnClickListener { appendInput(value) } }

        // 运算符
        mapOf(
            R.id.btn_add to "+", R.id.btn_sub to "-",
            R.id.btn_mul to "*", R.id.btn_paren_open to "(",
            R.id.btn_paren_close to ")"
        ).forEach { (id, value) -> findViewById<MaterialButton>(id).setOnClickListener { appendInput(value) } }

        // 科学函数
        findViewById<MaterialButton>(R.id.btn_sin).setOnClickListener { appendTrigFunction("sin") }
        findViewById<MaterialButton>(R.id.btn_cos).setOnClickListener { appendTrigFunction("cos") }
        findViewById<MaterialButton>(R.id.btn_tan).setOnClickListener { appendTrigFunction("tan") }
        findViewById<MaterialButton>(R.id.btn_log).setOnClickListener { appendFunction("log(") }
        // The second-mode flag is checked on each tap, so this button inserts "log2(" or "ln("
        // depending on the mode at that moment.
        findViewById<MaterialButton>(R.id.btn_ln).setOnClickListener { 
            if (isSecondMode) appendFunction("log2(") else appendFunction("ln(") 
        }
        findViewById<MaterialButton>(R.id.btn_sqrt).setOnClickListener { appendFunction("sqrt(") }
        findViewById<MaterialButton>(R.id.btn_pow).setOnClickListener { appendInput("^") }
        findViewById<MaterialButton>(R.id.btn_fact).setOnClickListener { appendInput("!") }
        findViewById<MaterialButton>(R.id.btn_pi).setOnClickListener { appendInput("pi") }
        findViewById<MaterialButton>(R.id.btn_e).setOnClickListener { appendInput("e") }

        // 功能按钮
        findViewById<MaterialButton>(R.id.btn_clear).setOnClickListener { clearAll() }
        findViewById<MaterialButton>(R.id.btn_delete).setOnClickListener { deleteLast() }
        findViewById<MaterialButton>(R.id.btn_equals).setOnClickListener { calculate() }
        
        // 百分比按钮
        findViewById<MaterialButton>(R.id.btn_percent).setOnClickListener { applyPercent() }
        
        // 倒数按钮
        findViewById<MaterialButton>(R.id.btn_inv).setOnClickListener { applyInverse() }
        
        // 2nd功能切换
        findViewById<MaterialButton>(R.id.btn_2nd).setOnClickListener { toggleSecondMode() }
    }

    private fun appendInput(value: String) {
        val isConstant = value == "pi" || value == "e"
        // A digit or constant typed right after a result starts a new expression. An operator or
        // "." continues from the result instead: a result of 8 followed by "+2" gives "8+2".
        if (freshStart) {
            if (value[0].isDigit() || isConstant) expression = ""
            freshStart = false
        }
        // A constant next to a number multiplies it: "2" then "pi" gives "2*pi", not "23.14...".
        val endsWithConstant = expression.endsWith("pi") || expression.endsWith("e")
        val endsWithDigit = expression.lastOrNull()?.isDigit() == true
        // Also covers a digit after a constant and two constants in a row: "pi" then "2" gives
        // "pi*2", and "e" then "pi" gives "e*pi".
        if ((isConstant && (endsWithDigit || endsWithConstant)) || (value[0].isDigit() && endsWithConstant)) expression += "*"
        expression += value
        updateDisplay()
    }

    /**
     * Unlike operators, a function always discards a pending result: after a result of 8, "sqrt("
     * gives "sqrt(", not "8sqrt(". The user must close the parenthesis, or `parsePrimary` rejects
     * the text.
     */
    private fun appendFunction(func: String) {
        if (freshStart) {
            expression = ""
            freshStart = false
        }
        expression += func
        updateDisplay()
    }

    /**
     * Builds "sin(" or "asin(" from the base name according to the current mode, with the same
     * fresh-start rule as `appendFunction`.
     */
    private fun appendTrigFunction(base: String) {
        if (freshStart) {
            expression = ""
            freshStart = false
        }
        val func = if (isSecondMode) "a$base" else base
        expression += "$func("
        updateDisplay()
    }

    /**
     * Right after a result it evaluates at once: a result of 50 gives "(50)/100", which is 0.5.
     * Otherwise it only appends "/100", which binds tighter than "+": "200+50" becomes
     * "200+50/100", which is 200.5.
     */
    private fun applyPercent() {
        if (freshStart && lastResult.isNotEmpty()) {
            // 基于上一个结果计算百分比
            expression = "($lastResult)/100"
            calculate()
        } else if (expression.isNotEmpty()) {
            // 对当前表达式应用百分比
            expression += "/100"
            updateDisplay()
        }
    }

    /**
     * Both branches evaluate immediately. The parentheses make the whole expression the
     * denominator: "2+2" becomes "1/(2+2)", which is 0.25. If evaluation fails, the wrapped text
     * stays in `expression`.
     */
    private fun applyInverse() {
        if (freshStart && lastResult.isNotEmpty()) {
            // 基于上一个结果计算倒数
            expression = "1/($lastResult)"
            calculate()
        } else if (expression.isNotEmpty()) {
            // 对当前表达式应用倒数
            expression = "1/($expression)"
            calculate()
        }
    }

    /**
     * Only the flag and the button labels change; tokens already in the expression keep their
     * meaning.
     */
    private fun toggleSecondMode() {
        isSecondMode = !isSecondMode
        
        // 切换按钮文字显示
        val btnSin = findViewById<MaterialButton>(R.id.btn_sin)
        val btnCos = findViewById<MaterialButton>(R.id.btn_cos)
        val btnTan = findViewById<MaterialButton>(R.id.btn_tan)
        val btnLn = findViewById<MaterialButton>(R.id.btn_ln)
        
        if (isSecondMode) {
            btnSin.text = "asin"
            btnCos.text = "acos"
            btnTan.text = "atan"
            btnLn.text = "log2"
        } else {
            btnSin.text = "sin"
            btnCos.text = "cos"
            btnTan.text = "tan"
            btnLn.text = "ln"
        }
        
        Toast.makeText(this, if (isSecondMode) "第二功能模式" else "普通功能模式", Toast.LENGTH_SHORT).show()
    }

    /**
     * Clearing `lastResult` as well stops percent and inverse from falling back to an old result.
     * The second-mode flag is left as it is.
     */
    private fun clearAll() {
        expression = ""
        lastResult = ""
        freshStart = true
        updateDisplay()
    }

    private fun deleteLast() {
        if (expression.isNotEmpty()) {
            // 处理多字符函数的删除
            val multiCharFunctions = listOf("asin(", "acos(", "atan(", "sin(", "cos(", "tan(", "log(", "ln(", "log2(", "sqrt(", "pi")
            
            for (func in multiCharFunctions) {
                if (expression.endsWith(func)) {
                    expression = expression.dropLast(func.length)
                    updateDisplay()
                    return
                }
            }
            
            // Single-character tokens, including the constant "e", fall through to here.
            expression = expression.dropLast(1)
            updateDisplay()
        }
    }

    private fun updateDisplay() {
        tvExpression.text = expression
        // Shows the last evaluated result, not a live evaluation of the text being typed.
        tvResult.text = if (lastResult.isNotEmpty()) lastResult else "0"
    }

    /**
     * On failure `expression`, `lastResult` and `freshStart` are left untouched, so the user can
     * edit the text and try again. Division by zero does not throw; it yields an infinity for
     * `formatResult`.
     */
    private fun calculate() {
        if (expression.isEmpty()) return

        try {
            val result = evaluate(expression)
            tvExpression.text = expression
            lastResult = formatResult(result)
            tvResult.text = lastResult
            
            // 将结果作为新的输入
            expression = lastResult
            freshStart = true
        } catch (e: Exception) {
            tvResult.text = getString(R.string.calc_error)
            Toast.makeText(this, "计算错误: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * NaN, for example from sqrt(-1), becomes "Error", and infinities print as "Infinity" or
     * "-Infinity". Whole values drop the fraction, so 6.0 prints as "6". Other values get 10
     * decimals, then trailing zeros are trimmed: 0.25 gives "0.2500000000", which becomes "0.25",
     * and 1/3 gives "0.3333333333". `Locale.US` keeps "." as the separator, so the result can be
     * parsed again as the next expression.
     */
    private fun formatResult(value: Double): String {
        return when {
            value.isNaN() -> "Error"
            value.isInfinite() -> value.toString()
            value == value.toLong().toDouble() -> value.toLong().toString()
            else -> {
                // 保留合理的小数位数
                val formatted = "%.10f".format(Locale.US, value)
                formatted.trimEnd('0').trimEnd('.')
            }
        }
    }

    // 表达式求值器
    private fun evaluate(expr: String): Double {
        return parseExpression(prepareExpression(expr))
    }

    /**
     * Replaces constant names with the full decimal text of the value before parsing: "2*pi"
     * becomes "2*3.141592653589793". "x" and "X" become multiplication.
     */
    private fun prepareExpression(expr: String): String {
        return expr
            .replace("pi", Math.PI.toString())
            .replace("e", Math.E.toString())
            .replace("x", "*")
            .replace("X", "*")
    }

    private fun parseExpression(expr: String): Double {
        // 处理加减法
        return parseAddSub(expr)
    }

    /**
     * Splits only at depth-0 "+" and "-" and folds left to right: "10-4+1" gives 6, then 7. A "-"
     * with nothing before it stays in the operand, so "-3+2" gives the tokens "-3", "+", "2"; a
     * leading "+" is dropped.
     */
    private fun parseAddSub(expr: String): Double {
        val tokens = mutableListOf<String>()
        var current = ""
        var parenCount = 0

        for (i in expr.indices) {
            val char = expr[i]
            when {
                char == '(' -> {
                    parenCount++
                    current += char
                }
                char == ')' -> {
                    parenCount--
                    current += char
                }
                parenCount == 0 && (char == '+' || char == '-') -> {
                    if (current.isNotEmpty() || tokens.isNotEmpty()) {
                        if (current.isNotEmpty()) tokens.add(current)
                        tokens.add(char.toString())
                        current = ""
                    } else {
                        if (char == '-') current += char
                    }
                }
                else -> current += char
            }
        }
        if (current.isNotEmpty()) tokens.add(current)

        // Fewer than three tokens means there is no binary +/- at this depth, so the whole
        // unchanged string goes down a level, for example "-3" or "(1+2)".
        if (tokens.size < 3) return parseMulDiv(expr)

        var result = parseMulDiv(tokens[0])
        var i = 1
        while (i < tokens.size) {
            val op = tokens[i]
            val operand = parseMulDiv(tokens[i + 1])
            when (op) {
                "+" -> result += operand
                "-" -> result -= operand
            }
            i += 2
        }
        return result
    }

    /**
     * Same scheme for depth-0 "*" and "/", folded left to right: "8/4*2" gives 2, then 4. An
     * operator with nothing before it is not recorded.
     */
    private fun parseMulDiv(expr: String): Double {
        val tokens = mutableListOf<String>()
        var current = ""
        var parenCount = 0

        for (i in expr.indices) {
            val char = expr[i]
            when {
                char == '(' -> {
                    parenCount++
                    current += char
                }
                char == ')' -> {
                    parenCount--
                    current += char
                }
                parenCount == 0 && (char == '*' || char == '/') -> {
                    if (current.isNotEmpty()) {
                        tokens.add(current)
                        tokens.add(char.toString())
                        current = ""
                    }
                }
                else -> current += char
            }
        }
        if (current.isNotEmpty()) tokens.add(current)

        if (tokens.size < 3) return parsePower(expr)

        var result = parsePower(tokens[0])
        var i = 1
        while (i < tokens.size) {
            val op = tokens[i]
            val operand = parsePower(tokens[i + 1])
            when (op) {
                "*" -> result *= operand
                "/" -> result /= operand
            }
            i += 2
        }
        return result
    }

    /**
     * Folds from the rightmost part, so power is right-associative: "2^3^2" gives the parts 2, 3,
     * 2, then 3^2 = 9, then 2^9 = 512.
     */
    private fun parsePower(expr: String): Double {
        // Splits only at parenthesis depth 0, as the levels above do, so "(2^3)" stays one operand.
        val parts = mutableListOf<String>()
        var parenCount = 0
        var start = 0
        for (i in expr.indices) {
            when (expr[i]) {
                '(' -> parenCount++
                ')' -> parenCount--
                '^' -> if (parenCount == 0) { parts.add(expr.substring(start, i)); start = i + 1 }
            }
        }
        parts.add(expr.substring(start))
        if (parts.size < 2) return parseFactorial(expr)

        var result = parseFactorial(parts.last())
        for (i in parts.size - 2 downTo 0) {
            val base = parseFactorial(parts[i])
            result = base.pow(result)
        }
        return result
    }

    /**
     * Only a "!" at the very end of the operand counts. The operand is truncated to an Int, so
     * "3.7!" gives 3!, which is 6. Power splits first, so "2^3!" is 2^6 = 64.
     */
    private fun parseFactorial(expr: String): Double {
        if (expr.endsWith("!")) {
            val operand = parsePrimary(expr.dropLast(1)).toInt()
            return operand.factorial()
        }
        return parsePrimary(expr)
    }

    /**
     * The loop is empty for 0 and 1, which both give 1.0. Above 170 the result would exceed the
     * Double range, so infinity is returned without looping.
     */
    private fun Int.factorial(): Double {
        if (this < 0) throw IllegalArgumentException("Factorial of negative number")
        if (this > 170) return Double.POSITIVE_INFINITY // 防止溢出
        
        var result = 1.0
        for (i in 2..this) {
            result *= i
        }
        return result
    }

    // 角度转弧度
    private fun toRadians(deg: Double): Double {
        // When degree mode is off, the value passes through unchanged as radians.
        return if (isDegreeMode) Math.toRadians(deg) else deg
    }

    /**
     * Handles fully enclosing parentheses, function calls and plain numbers; parenthesised and
     * function-argument text is parsed again from the top level.
     */
    private fun parsePrimary(expr: String): Double {
        val trimmed = expr.trim()

        // 括号
        if (trimmed.startsWith("(") && trimmed.endsWith(")")) {
            var parenCount = 0
            // 首个括号是否一直闭合到末尾
            var enclosed = true
            // If the depth returns to 0 before the last character, the first "(" closes early. For
            // "(2)(3)" the text is not enclosed and is rejected further on; "((1+2))" strips one
            // layer and recurses.
            for (i in trimmed.indices) {
                if (trimmed[i] == '(') parenCount++
                else if (trimmed[i] == ')') parenCount--
                if (parenCount == 0 && i < trimmed.length - 1) {
                    enclosed = false
                    break
                }
            }
            if (enclosed) {
                return parseExpression(trimmed.substring(1, trimmed.length - 1))
            }
        }

        // A function must end with its closing ")": "sin(30" is an error, not sin(3).
        if (trimmed.contains('(') && !trimmed.endsWith(")")) throw IllegalArgumentException("Invalid expression: $trimmed")

        // 三角函数
        when {
            // Each function branch drops its name prefix and the closing ")" checked above.
            trimmed.startsWith("sin(") -> {
                // Arguments go through the full `parseExpression`, so "sin(pi/2)" works; the
                // result depends on `toRadians` and the degree flag.
                val inner = trimmed.substring(4, trimmed.length - 1)
                return sin(toRadians(parseExpression(inner)))
            }
            trimmed.startsWith("cos(") -> {
                val inner = trimmed.substring(4, trimmed.length - 1)
                return cos(toRadians(parseExpression(inner)))
            }
            trimmed.startsWith("tan(") -> {
                val inner = trimmed.substring(4, trimmed.length - 1)
                return tan(toRadians(parseExpression(inner)))
            }
            trimmed.startsWith("asin(") -> {
                val inner = trimmed.substring(5, trimmed.length - 1)
                // Inputs outside [-1, 1] yield NaN, which `formatResult` shows as "Error".
                return if (isDegreeMode) asin(parseExpression(inner)).toDegrees() else asin(parseExpression(inner))
            }
            trimmed.startsWith("acos(") -> {
                val inner = trimmed.substring(5, trimmed.length - 1)
                return if (isDegreeMode) acos(parseExpression(inner)).toDegrees() else acos(parseExpression(inner))
            }
            trimmed.startsWith("atan(") -> {
                val inner = trimmed.substring(5, trimmed.length - 1)
                return if (isDegreeMode) atan(parseExpression(inner)).toDegrees() else atan(parseExpression(inner))
            }
            trimmed.startsWith("log(") -> {
                val inner = trimmed.substring(4, trimmed.length - 1)
                // log10 of 0 gives negative infinity and of a negative number gives NaN; neither
                // throws, so both reach `formatResult`.
                return log10(parseExpression(inner))
            }
            trimmed.startsWith("ln(") -> {
                val inner = trimmed.substring(3, trimmed.length - 1)
                return ln(parseExpression(inner))
            }
            // Tested after "log(" without conflict, because "log2(..." does not start with "log(".
            trimmed.startsWith("log2(") -> {
                val inner = trimmed.substring(5, trimmed.length - 1)
                return log2(parseExpression(inner))
            }
            trimmed.startsWith("sqrt(") -> {
                val inner = trimmed.substring(5, trimmed.length - 1)
                return sqrt(parseExpression(inner))
            }
        }

        // 数字
        return trimmed.toDoubleOrNull() ?: throw IllegalArgumentException("Invalid expression: $trimmed")
    }

    // 弧度转角度辅助函数
    private fun Double.toDegrees(): Double = Math.toDegrees(this)
}
