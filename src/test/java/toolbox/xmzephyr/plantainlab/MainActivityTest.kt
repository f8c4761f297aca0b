/*
 * Checks the home screen's feature grid under Robolectric: its section headings and cards, that
 * every card opens a screen that comes up, starring by long press, title search, and the settings
 * screen's rows. The helpers read the children of the features container. TextView children are
 * section titles, and GridLayout children hold the MaterialCardView cards. Each call reads the
 * container afresh, so a test sees the grid as rebuilt after a star or a search.
 */
package toolbox.xmzephyr.plantainlab

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Gives a fresh activity on each call; the star test builds a second one to see what was kept.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun container(a: Activity) = a.findViewById<LinearLayout>(R.id.container_features)

    /** Section titles, in order. */
    private fun sections(a: Activity): List<String> = (0 until container(a).childCount)
        .map { container(a).getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Flattens every grid's cards in display order; any child of a grid that is not a card would
     * fail the cast.
     */
    private fun cards(a: Activity): List<MaterialCardView> = (0 until container(a).childCount)
        .map { container(a).getChildAt(it) }.filterIsInstance<GridLayout>()
        .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) as MaterialCardView } }

    private fun title(card: View) = card.findViewById<TextView>(R.id.feature_title).text.toString()

    /**
     * Four sections in this order, and seventeen cards with seventeen distinct titles, each with
     * an icon drawable.
     */
    @Test
    fun homeShowsSectionsAndAllCards() {
        val a = launch()
        assertEquals(listOf("工具", "数学", "时间", "娱乐"), sections(a))
        val cards = cards(a)
        assertEquals(17, cards.size)
        assertEquals(17, cards.map { title(it) }.toSet().size)
        cards.forEach { assertNotNull(it.findViewById<android.widget.ImageView>(R.id.feature_icon).drawable) }
    }

    @Test
    fun everyCardOpensItsScreen() {
        val a = launch()
        for (card in cards(a)) {
            card.performClick()
            // The click must record an intent, and the card's title is the failure message, so a
            // card that starts nothing is named.
            val next = shadowOf(a).nextStartedActivity
            assertNotNull(title(card), next)
            // Started as Android starts it: the screen must come up without an exception.
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            // Builds the target from the intent that started it and runs its pending main-looper
            // work, so an exception in setup or in posted work fails the test.
            val screen = Robolectric.buildActivity(cls, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            screen.finish()
        }
    }

    @Test
    fun longPressStarsAndUnstarsAndTheStarIsKept() {
        val a = launch()
        val calc = cards(a).first { title(it) == "计算器" }
        // A long press stars the card: a "收藏" section comes first, and this card leads the list.
        calc.performLongClick()
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast())
        assertEquals("收藏", sections(a).first())
        assertEquals("计算器", title(cards(a).first()))

        // A second activity still shows the star, so it is stored beyond the first activity.
        val again = launch()
        assertEquals("收藏", sections(again).first())
        cards(again).first().performLongClick()
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        // Unstarring removes that section again, and the card still appears only once, so there
        // are 17 in all.
        assertFalse(sections(again).contains("收藏"))
        assertEquals(17, cards(again).size)
    }

    @Test
    fun searchFiltersByTitleAndClears() {
        val a = launch()
        val search = a.findViewById<EditText>(R.id.et_search)
        val clear = a.findViewById<View>(R.id.btn_clear_search)
        val noResult = a.findViewById<View>(R.id.tv_no_result)
        assertEquals(View.GONE, clear.visibility)

        // The query is trimmed and matched against titles, so it keeps the two titles that contain
        // it; while searching, section headings are hidden and the clear button shows.
        search.setText("  计算 ")
        assertEquals(listOf("计算器", "日期计算"), cards(a).map { title(it) })
        assertTrue(sections(a).isEmpty())
        assertEquals(View.VISIBLE, clear.visibility)

        // A query that matches nothing shows the no-result view.
        search.setText("不存在的工具")
        assertTrue(cards(a).isEmpty())
        assertEquals(View.VISIBLE, noResult.visibility)

        // Clear empties the box, hides both views again and brings back all 17 cards.
        clear.performClick()
        assertEquals("", search.text.toString())
        assertEquals(View.GONE, clear.visibility)
        assertEquals(View.GONE, noResult.visibility)
        assertEquals(17, cards(a).size)
    }

    @Test
    fun settingsButtonOpensSettingsWhoseRowsOpenTheirScreens() {
        val a = launch()
        a.findViewById<View>(R.id.btn_settings).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, next.component!!.className)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, next).setup().get()
        // Each row must start its own screen, which is then built to check that it comes up.
        val rows = mapOf(
            R.id.row_about to AboutActivity::class.java,
            R.id.row_theme to ThemeActivity::class.java,
            R.id.row_privacy_policy to PrivacyPolicyActivity::class.java
        )
        for ((row, cls) in rows) {
            settings.findViewById<View>(row).performClick()
            val started = shadowOf(settings).nextStartedActivity
            assertEquals(cls.name, started.component!!.className)
            Robolectric.buildActivity(cls, started).setup()
        }
        // The notification row opens the system's per-app notification settings for this package.
        settings.findViewById<View>(R.id.row_notification).performClick()
        val notif: Intent = shadowOf(settings).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notif.action)
        assertEquals(settings.packageName, notif.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
