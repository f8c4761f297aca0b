/*
 * Exercises the scoreboard screen: a two-team view with scores, swap, renaming by dialog and a
 * millisecond timer, plus a tab that switches to a multi-team list of cards. Helpers launch the
 * activity, click views, advance Robolectric's main looper by a set time, and answer the latest
 * rename dialog. Other helpers walk the card views to read names and scores. One test checks that
 * edits made in the multi-team list show up in the two-team view. The last test checks that the
 * toolbar's help item opens the help dialog.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScoreboardActivityTest {

    private fun launch(): ScoreboardActivity = Robolectric.buildActivity(ScoreboardActivity::class.java).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, which is what moves the
     * timer display forward.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Types into the latest dialog's field and presses 确定. */
    private fun answer(name: String) {
        // The latest dialog is the one the last click opened. Its custom view is cast straight to
        // EditText, so this fails if the field is wrapped in another view.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs work the button posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tab(a: Activity, i: Int) = a.findViewById<TabLayout>(R.id.tab_mode).getTabAt(i)!!.select()

    /** Each multi-team card as (name row, button row): name row holds dot, name, score; button row −, +. */
    private fun cards(a: Activity): List<Pair<ViewGroup, ViewGroup>> {
        // Each card's first child holds the two rows. In the name row, index 0 is the dot, 1 the
        // name and 2 the score. In the button row, index 0 is − and 1 is +.
        val box = a.findViewById<LinearLayout>(R.id.container_multi_teams)
        return (0 until box.childCount).map { (box.getChildAt(it) as ViewGroup).getChildAt(0) as ViewGroup }
            .map { it.getChildAt(0) as ViewGroup to it.getChildAt(1) as ViewGroup }
    }

    /**
     * Renders each card as "name=score", for example "团队1=1 分", taking the score text exactly as
     * shown.
     */
    private fun teams(a: Activity) = cards(a).map { (row, _) ->
        (row.getChildAt(1) as TextView).text.toString() + "=" + (row.getChildAt(2) as TextView).text
    }

    @Test
    fun twoTeamsScoreSwapRenameTimerAndClear() {
        val a = launch()
        // Team 1 gets two plus-ones and team 2 a minus while at 0. Scores are shown with two
        // digits, so 2 reads "02".
        click(a, R.id.btn_plus1); click(a, R.id.btn_plus1); click(a, R.id.btn_minus2)
        assertEquals("02", text(a, R.id.tv_score1))
        assertEquals("a minus at 0 stays 0", "00", text(a, R.id.tv_score2))

        // Swap exchanges both names and scores, so team 2's name and its score of 0 move to the
        // first slot.
        click(a, R.id.btn_swap)
        assertEquals("团队2", text(a, R.id.tv_name1))
        assertEquals("00", text(a, R.id.tv_score1))
        assertEquals("02", text(a, R.id.tv_score2))

        click(a, R.id.tv_name1)
        // The typed name is trimmed, so "  红队 " becomes "红队". An all-blank answer leaves the name
        // as it was.
        answer("  红队 ")
        assertEquals("红队", text(a, R.id.tv_name1))
        click(a, R.id.tv_name1)
        answer("   ")
        assertEquals("a blank name keeps the old one", "红队", text(a, R.id.tv_name1))

        click(a, R.id.btn_play_pause)
        // 1230 ms of looper time shows as minutes:seconds.millis, "00:01.230". Pausing freezes it
        // while 5000 ms pass, and resuming adds the next 60000 ms on top, giving "01:01.230".
        idle(1230)
        assertEquals("00:01.230", text(a, R.id.tv_timer))
        click(a, R.id.btn_play_pause)
        idle(5000)
        assertEquals("00:01.230", text(a, R.id.tv_timer))
        click(a, R.id.btn_play_pause)
        idle(60000)
        assertEquals("a resume continues from the shown time", "01:01.230", text(a, R.id.tv_timer))

        // Clearing the score also stops and zeroes the timer: a further second of idling still
        // shows zero.
        click(a, R.id.btn_clear_score)
        idle(1000)
        assertEquals("00:00.000", text(a, R.id.tv_timer))
        assertEquals("00", text(a, R.id.tv_score2))
    }

    @Test
    fun manyTeamsAddRenameAndScore() {
        val a = launch()
        click(a, R.id.btn_plus1)
        // Tab 1 shows the multi-team layout, and its cards carry over the two-team score set
        // earlier (team 1 at 1).
        tab(a, 1)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_multi_team).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.layout_two_team).visibility)
        assertEquals(listOf("团队1=1 分", "团队2=0 分"), teams(a))

        // Adds a third team. It then goes +1, +1, −1 to end at 1, while team 2's minus at 0 stays
        // 0. Tapping the third card's name view renames it through the same dialog.
        click(a, R.id.btn_create_new_team)
        answer("蓝队")
        assertEquals("已添加: 蓝队", ShadowToast.getTextOfLatestToast())
        cards(a)[2].second.getChildAt(1).performClick()
        cards(a)[2].second.getChildAt(1).performClick()
        cards(a)[2].second.getChildAt(0).performClick()
        cards(a)[1].second.getChildAt(0).performClick()
        cards(a)[2].first.getChildAt(1).performClick()
        answer("绿队")
        assertEquals(listOf("团队1=1 分", "团队2=0 分", "绿队=1 分"), teams(a))
    }

    @Test
    fun changesInManyTeamsShowInTwoTeams() {
        val a = launch()
        tab(a, 1)
        // Gives card 1 a plus and renames card 0 in multi-team mode. Back on tab 0 these show as
        // team 2's score and team 1's name.
        cards(a)[1].second.getChildAt(1).performClick()
        cards(a)[0].first.getChildAt(1).performClick()
        answer("甲队")
        tab(a, 0)
        assertEquals("甲队", text(a, R.id.tv_name1))
        assertEquals("01", text(a, R.id.tv_score2))
    }

    @Test
    fun helpMenuOpensTheHelp() {
        val a = launch()
        // Invokes the menu item directly rather than tapping the toolbar, then checks the dialog
        // title and the start of its message.
        a.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_help, 0)
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("使用说明", shadowOf(dialog).title)
        assertTrue(shadowOf(dialog).message.startsWith("计分板使用说明"))
    }
}
