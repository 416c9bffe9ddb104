/*
 * Checks the main screen's first-run agreement dialog, its bottom navigation and the back-key hint
 * by starting MainActivity and inspecting the dialogs, fragments, toasts and log lines it leaves
 * behind. Dialogs are found in ShadowDialog's list of shown dialogs. Bottom tabs are found by
 * walking the navigation bar's view tree for views whose class name ends in BottomNavigationTab.
 * @Before resets the server's version reply before each test.
 */
package com.braravel.imageGreat.main

import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.mine.HomeFragment
import app.ui.mine.MyselfFragment
import app.ui.mine.OrderFragment
import app.dialog.AgreementDialog
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.WebActivity
import com.braravel.imageGreat.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {
    @Before
    fun freshProcess() {
        server.setFreshVersion(1, "1.0.0", "", 0, null)
    }

    /**
     * Takes the newest AgreementDialog among those shown, or null if none was shown.
     */
    private fun agreement(): AgreementDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AgreementDialog>().lastOrNull()

    @Test
    fun firstRunAgreementIsShownUntilAcknowledged() {
        val main = start(MainActivity::class.java).get()
        val dialog = agreement()!!
        assertTrue(dialog.isShowing)
        // Acknowledging stores Version 1 in the shopKeeper preferences, and that stored value is
        // what keeps the dialog away on the second start below.
        dialog.findViewById<TextView>(ViewIds.btnIKnow).performClick()
        assertFalse(dialog.isShowing)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("shopKeeper", Context.MODE_PRIVATE)
        assertEquals(1, prefs.getInt("Version", 0))
        // Clears the shown-dialog list so agreement() only sees dialogs from the second start.
        ShadowDialog.reset()
        start(MainActivity::class.java)
        assertEquals(null, agreement())
        // Acknowledging the agreement must not finish the first screen.
        assertFalse(main.isFinishing)
    }

    @Test
    fun agreementLinksOpenPagesAndClosingFinishesTopScreen() {
        val main = start(MainActivity::class.java).get()
        val dialog = agreement()!!
        val text = dialog.findViewById<TextView>(ViewIds.tvContent)
        // Each clickable span in the agreement text must start a WebActivity, the agreement link
        // first and the privacy link second.
        val spans = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        // nextStarted is read right after each click so each intent is paired with its own span.
        val urls = spans.map { it.onClick(text); nextStarted(main)!! }
            .onEach { assertEquals(WebActivity::class.java.name, it.component!!.className) }
            .map { it.getStringExtra("URL") }
        assertEquals(listOf(main.getString(R.string.agreement_url), main.getString(R.string.privacy_url)), urls)
        // Closing without acknowledging finishes the screen beneath the dialog.
        dialog.findViewById<TextView>(ViewIds.ivClose).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(main.isFinishing)
    }

    /**
     * A tab view is returned as is and not searched further. Non-group views that are not tabs
     * give an empty list.
     */
    private fun tabs(view: View): List<View> = if (view.javaClass.name.endsWith("BottomNavigationTab")) listOf(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tabs(g.getChildAt(it)) } } ?: emptyList()

    @Test
    fun bottomBarSwitchesTabsMadeOnceAndBackHints() {
        val main = start(MainActivity::class.java).get()
        settle()
        val bar = tabs(main.findViewById(ViewIds.navigationBar))
        assertEquals(3, bar.size)
        val seen = mutableListOf<Fragment>()
        // The order 1, 2, 0, 2 visits tab 2 twice, so seen[1] and seen[3] can be compared as the
        // same instance. Indices map to Home, Order and Myself.
        for (i in listOf(1, 2, 0, 2)) {
            bar[i].performClick()
            settle(100)
            val shown = main.supportFragmentManager.fragments.filter { !it.isHidden }
            assertEquals(1, shown.size)
            assertEquals(listOf(HomeFragment::class, OrderFragment::class, MyselfFragment::class)[i], shown[0]::class)
            seen += shown[0]
        }
        // Four switches leave three fragments, one per tab, so no tab's fragment is made twice.
        assertEquals(3, main.supportFragmentManager.fragments.size)
        assertSame(seen[1], seen[3])
        // One back press only shows the hint toast and leaves the screen running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle(50)
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }

    @Test
    fun aRecreatedScreenKeepsOneFragmentPerTabAndDropsTheOldBarHelper() {
        val controller = start(MainActivity::class.java)
        val old = controller.get()
        settle()
        // Only tabs 0 and 2 have been shown before recreation, so the order tab's fragment never
        // exists.
        tabs(old.findViewById(ViewIds.navigationBar))[2].performClick()
        settle(100)
        controller.recreate()
        settle()
        val fragments = controller.get().supportFragmentManager.fragments
        // After recreation there is exactly one fragment per visited tab, with no duplicates, and
        // only one of them is visible.
        assertEquals(listOf(HomeFragment::class, MyselfFragment::class), fragments.map { it::class })
        assertEquals(1, fragments.count { !it.isHidden })
        // ImmersionBar keeps its entries keyed by the activity's toString, so the old instance's
        // key must be gone after recreation.
        assertFalse(com.gyf.immersionbar.ImmersionBar.immersionBarMap.containsKey(old.toString()))
    }

    @Test
    fun theUserEventSkipsTabsWhoseViewsAreOnTheBackStack() {
        val main = start(MainActivity::class.java).get()
        settle()
        tabs(main.findViewById(ViewIds.navigationBar)).forEach { it.performClick(); settle(100) }
        val manager = main.supportFragmentManager
        // Removes every tab fragment in one transaction added to the back stack, so the fragments
        // are kept only as back-stack entries whose views are destroyed.
        manager.beginTransaction().apply { manager.fragments.forEach { remove(it) } }.addToBackStack(null).commit()
        manager.executePendingTransactions()
        // Clears the log so only lines written while handling the post below are checked.
        ShadowLog.clear()
        // Event code 50 is the one OrdersTest posts after a sign-in. Handling it must write no log
        // line under EventBus's tag.
        x.eventbus.EventBus.getDefault().post(app.eventbus.EventBusBean(50))
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag(x.eventbus.EventBus.TAG).map { it.msg })
    }
}
