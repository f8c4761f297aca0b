/*
 * Keeps score for teams on one screen, with two modes chosen by a tab: a two-team panel with a
 * stopwatch, and a scrolling list of cards for any number of teams. Both modes read and change the
 * same teams list. The two-team panel always shows entries 0 and 1, so added teams appear only in
 * the list mode. Changes made in one mode show up in the other when its tab is selected. The
 * stopwatch is driven by a runnable that reposts itself on the main-thread handler while
 * timerRunning is true.
 */
package toolbox.xmzephyr.plantainlab

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

/**
 * 计分板工具 - 纯单页面
 */
class ScoreboardActivity : BaseActivity() {

    private lateinit var tabMode: TabLayout
    private lateinit var layoutTwoTeam: LinearLayout
    private lateinit var layoutMultiTeam: ScrollView
    private lateinit var tvTimer: TextView
    private lateinit var tvScore1: TextView
    private lateinit var tvScore2: TextView
    private lateinit var tvName1: TextView
    private lateinit var tvName2: TextView
    private lateinit var card1: CardView
    private lateinit var card2: CardView
    private lateinit var containerMulti: LinearLayout
    private lateinit var btnPlayPause: FloatingActionButton

    /**
     * Set only by the tab listener; true for tab position 0.
     */
    private var isTwoTeamMode = true

    /**
     * timerRunning gates the ticking runnable; startTimeMs is backdated so that elapsedRealtime
     * minus it equals the total run time, and elapsedMs keeps that total while paused.
     */
    private var timerRunning = false
    private var startTimeMs = 0L
    private var elapsedMs = 0L

    /**
     * name and score are changed in place, but color is fixed per object, which is why swapTeams
     * builds new Team objects.
     */
    data class Team(var name: String, var score: Int = 0, val color: Int)

    /**
     * Entries 0 and 1 belong to the two-team panel; further entries come only from the add-team
     * dialog.
     */
    private var teams = mutableListOf<Team>()
    /**
     * Picked by list index modulo its size, so a ninth team (size 8, 8 % 8 = 0) reuses the first
     * color.
     */
    private val teamColors = listOf(
        Color.parseColor("#F44336"), Color.parseColor("#2196F3"),
        Color.parseColor("#4CAF50"), Color.parseColor("#FF9800"),
        Color.parseColor("#9C27B0"), Color.parseColor("#00BCD4"),
        Color.parseColor("#E91E63"), Color.parseColor("#3F51B5")
    )

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The flag check ends the loop if a queued tick runs after the timer was stopped.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            if (!timerRunning) return
            elapsedMs = SystemClock.elapsedRealtime() - startTimeMs
            updateTimerDisplay()
            // Each tick recomputes from the clock, so a late repost delays the display but does
            // not add drift to the time.
            handler.postDelayed(this, 30)
        }
    }

    /**
     * initViews must run before initTeams, because refreshTwoTeamUI writes into the lateinit views
     * and would throw if they were unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scoreboard)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.title_scoreboard)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Any item other than help is still reported as handled.
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) { R.id.menu_help -> { showHelpDialog(); true }; else -> true }
        }

        initViews()
        initTeams()
        setupTabs()
        setupTwoTeamControls()
        setupMultiTeamControls()
    }

    private fun initViews() {
        tabMode = findViewById(R.id.tab_mode)
        layoutTwoTeam = findViewById(R.id.layout_two_team)
        layoutMultiTeam = findViewById(R.id.layout_multi_team)
        tvTimer = findViewById(R.id.tv_timer)
        tvScore1 = findViewById(R.id.tv_score1)
        tvScore2 = findViewById(R.id.tv_score2)
        tvName1 = findViewById(R.id.tv_name1)
        tvName2 = findViewById(R.id.tv_name2)
        card1 = findViewById(R.id.card_team1)
        card2 = findViewById(R.id.card_team2)
        containerMulti = findViewById(R.id.container_multi_teams)
        btnPlayPause = findViewById(R.id.btn_play_pause)
    }

    /**
     * Resets to two teams. Only the two-team panel is drawn here; the multi-team list is built
     * when its tab is selected.
     */
    private fun initTeams() {
        teams.clear()
        teams.add(Team("团队1", 0, teamColors[0]))
        teams.add(Team("团队2", 0, teamColors[1]))
        refreshTwoTeamUI()
    }

    private fun setupTabs() {
        tabMode.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab counts as not position 0 and so selects the multi-team mode.
                isTwoTeamMode = tab?.position == 0
                layoutTwoTeam.visibility = if (isTwoTeamMode) View.VISIBLE else View.GONE
                layoutMultiTeam.visibility = if (isTwoTeamMode) View.GONE else View.VISIBLE
                // Each view is redrawn when its tab is shown, so it picks up changes made in the
                // other mode.
                if (isTwoTeamMode) refreshTwoTeamUI() else renderMultiTeam()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Buttons 1 and 2 act on team indices 0 and 1; the timer text is a second tap target for the
     * same toggle as the button.
     */
    private fun setupTwoTeamControls() {
        findViewById<View>(R.id.btn_plus1).setOnClickListener { changeScore(0, 1) }
        findViewById<View>(R.id.btn_minus1).setOnClickListener { changeScore(0, -1) }
        findViewById<View>(R.id.btn_plus2).setOnClickListener { changeScore(1, 1) }
        findViewById<View>(R.id.btn_minus2).setOnClickListener { changeScore(1, -1) }
        findViewById<View>(R.id.btn_swap).setOnClickListener { swapTeams() }
        findViewById<View>(R.id.btn_clear_score).setOnClickListener { clearAll() }
        btnPlayPause.setOnClickListener { toggleTimer() }
        tvTimer.setOnClickListener { toggleTimer() }
        tvName1.setOnClickListener { showEditNameDialog(0) { refreshTwoTeamUI() } }
        tvName2.setOnClickListener { showEditNameDialog(1) { refreshTwoTeamUI() } }
    }

    private fun setupMultiTeamControls() {
        findViewById<View>(R.id.btn_create_new_team).setOnClickListener {
            showAddTeamDialog()
        }
    }

    /**
     * Pausing keeps elapsedMs from the last tick, up to about 30 ms before the tap. Resuming
     * backdates the start: paused at 5000 ms and resumed at clock 20000, startTimeMs becomes
     * 15000, and the next tick shows 5000 ms plus the time since. post runs the first tick at
     * once.
     */
    private fun toggleTimer() {
        if (timerRunning) {
            timerRunning = false
            handler.removeCallbacks(timerRunnable)
            btnPlayPause.setImageResource(R.drawable.ic_play)
        } else {
            timerRunning = true
            startTimeMs = SystemClock.elapsedRealtime() - elapsedMs
            handler.post(timerRunnable)
            btnPlayPause.setImageResource(R.drawable.ic_pause)
        }
    }

    /**
     * With elapsedMs 125430, m = 2, s = 5 and ms = 430, giving "02:05.430". Minutes are not
     * capped, so past 99 the field widens.
     */
    private fun updateTimerDisplay() {
        val m = elapsedMs / 60000
        val s = (elapsedMs % 60000) / 1000
        val ms = elapsedMs % 1000
        tvTimer.text = String.format("%02d:%02d.%03d", m, s, ms)
    }

    private fun changeScore(teamIdx: Int, delta: Int) {
        // The floor of 0 means pressing minus at 0 leaves 0. Only the two-team panel is redrawn.
        teams[teamIdx].score = (teams[teamIdx].score + delta).coerceAtLeast(0)
        refreshTwoTeamUI()
    }

    /**
     * Names and scores trade places while colors stay with their positions. Team 0 (red, "A", 3)
     * and team 1 (blue, "B", 5) become red "B" 5 and blue "A" 3. t holds the old first entry
     * before it is overwritten.
     */
    private fun swapTeams() {
        val t = teams[0]
        teams[0] = Team(teams[1].name, teams[1].score, teams[0].color)
        teams[1] = Team(t.name, t.score, teams[1].color)
        refreshTwoTeamUI()
    }

    /**
     * Zeroes the stopwatch and the first two scores only; names and the scores of any added teams
     * stay unchanged.
     */
    private fun clearAll() {
        timerRunning = false
        handler.removeCallbacks(timerRunnable)
        elapsedMs = 0
        updateTimerDisplay()
        btnPlayPause.setImageResource(R.drawable.ic_play)
        teams[0].score = 0
        teams[1].score = 0
        refreshTwoTeamUI()
    }

    private fun refreshTwoTeamUI() {
        // %02d pads to two digits, so 7 shows as "07", while 100 shows as "100".
        tvScore1.text = String.format("%02d", teams[0].score)
        tvScore2.text = String.format("%02d", teams[1].score)
        tvName1.text = teams[0].name
        tvName2.text = teams[1].name
        card1.setCardBackgroundColor(teams[0].color)
        card2.setCardBackgroundColor(teams[1].color)
    }

    /**
     * Rebuilds every card from teams on each change; the click lambdas capture each team and its
     * index, so redrawing after a change keeps the text in step. Sizes such as 12, 16 and 56 are
     * passed as raw pixels.
     */
    private fun renderMultiTeam() {
        containerMulti.removeAllViews()

        teams.forEachIndexed { idx, team ->
            // 创建卡片
            val card = CardView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 0, 12)
                }
                radius = 16f
                cardElevation = 4f
                setContentPadding(16, 12, 16, 12)
            }

            val inner = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
            }

            // 名称行
            val nameRow = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }

            // 颜色点
            val dot = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(16, 16).apply {
                    setMargins(0, 0, 12, 0)
                }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(team.color)
                }
            }

            // 名称（可点击）
            val nameTv = TextView(this).apply {
                text = team.name
                textSize = 16f
                setTextColor(getColor(R.color.text_primary_light))
                setTypeface(null, Typeface.BOLD)
                // Width 0 with weight 1 lets the name take the remaining space, which pushes the
                // score to the row's end.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener { showEditNameDialog(idx) { renderMultiTeam() } }
            }

            // 分数
            val scoreTv = TextView(this).apply {
                text = "${team.score} 分"
                textSize = 28f
                setTextColor(team.color)
                setTypeface(null, Typeface.BOLD)
            }

            nameRow.addView(dot)
            nameRow.addView(nameTv)
            nameRow.addView(scoreTv)

            // 按钮行
            val btnRow = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 12, 0, 0)
                }
            }

            // The outlined style is passed as the default style attribute; the plus button uses
            // the default button style.
            val btnMinus = MaterialButton(this, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                layoutParams = LinearLayout.LayoutParams(0, 56, 1f)
                text = "-"
                textSize = 20f
                setOnClickListener {
                    // Same floor of 0 as in the two-team mode.
                    team.score = (team.score - 1).coerceAtLeast(0)
                    renderMultiTeam()
                }
            }

            val btnPlus = MaterialButton(this).apply {
                layoutParams = LinearLayout.LayoutParams(0, 56, 1f).apply {
                    leftMargin = 12
                }
                text = "+"
                textSize = 20f
                setOnClickListener {
                    // Scores have no upper bound in either mode.
                    team.score++
                    renderMultiTeam()
                }
            }

            btnRow.addView(btnMinus)
            btnRow.addView(btnPlus)

            inner.addView(nameRow)
            inner.addView(btnRow)

            card.addView(inner)
            containerMulti.addView(card)
        }
    }

    /**
     * Shared by both modes; onDone redraws whichever view the caller belongs to. index must be
     * within teams.
     */
    private fun showEditNameDialog(index: Int, onDone: () -> Unit) {
        val input = EditText(this).apply {
            setText(teams[index].name)
            selectAll()
        }
        AlertDialog.Builder(this)
            .setTitle("修改队伍名称")
            .setView(input)
            .setPositiveButton("确定") { _, _ ->
                val name = input.text.toString().trim()
                // Blank or whitespace-only input is ignored and keeps the old name, so onDone runs
                // only when a name was stored.
                if (name.isNotEmpty()) { teams[index].name = name; onDone() }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showAddTeamDialog() {
        val input = EditText(this).apply {
            hint = "输入队伍名称"
        }
        AlertDialog.Builder(this)
            .setTitle("新增队伍")
            .setView(input)
            .setPositiveButton("确定") { _, _ ->
                val name = input.text.toString().trim()
                if (name.isNotEmpty()) {
                    // The color follows the new team's position: with two teams present, the new
                    // one gets teamColors[2]. Empty names are rejected without a message.
                    teams.add(Team(name, 0, teamColors[teams.size % teamColors.size]))
                    renderMultiTeam()
                    Toast.makeText(this, "已添加: $name", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }


    /**
     * Shows a fixed usage text; it changes no state.
     */
    private fun showHelpDialog() {
        AlertDialog.Builder(this)
            .setTitle("使用说明")
            .setMessage(
                "计分板使用说明\n\n" +
                "【两队计分】\n" +
                "• 点击计时器开始/暂停计时\n" +
                "• 点击团队名称可修改名字\n" +
                "• + / - 按钮调整分数\n" +
                "• 交换按钮交换两队位置和颜色\n" +
                "• 播放/暂停按钮控制计时器\n" +
                "• 清除按钮重置所有数据\n\n" +
                "【多队计分】\n" +
                "• 点击团队名称可修改名字\n" +
                "• 每个卡片底部的 + / - 调整分数\n" +
                "• 点击“创建新计分”添加新队伍\n" +
                "• 后台计时器在两队模式下运行"
            )
            .setPositiveButton("知道了", null)
            .show()
    }

    /**
     * Stops the ticking while the screen is not in the foreground. elapsedMs is kept, so the user
     * resumes manually from the same time; the timer does not restart by itself.
     */
    override fun onPause() {
        super.onPause()
        if (timerRunning) {
            timerRunning = false
            handler.removeCallbacks(timerRunnable)
            btnPlayPause.setImageResource(R.drawable.ic_play)
        }
    }
}
