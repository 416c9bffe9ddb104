/*
 * Drives the home tab of the main screen under Robolectric against the server that AppTest
 * supplies. The controller starts MainActivity, lets pending work settle, then lays the window out
 * at a fixed 360 by 640 size, so that banner pages and tool buttons exist as laid-out views before
 * they are clicked. Tests either wait with await for state the server feeds in, such as banners or
 * the user's gold, or click through opened, which drains earlier started intents so the returned
 * Intent comes from that click alone. The @Before and @After hooks put the version and banner
 * replies back to fixed values, so every test starts from the same server state.
 */
package com.braravel.imageGreat.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.RechargeActivity
import com.braravel.imageGreat.ui.WebActivity
import com.braravel.imageGreat.ui.artificial.ArtificialAct
import com.braravel.imageGreat.ui.handle.HandleImgCommonActivity
import com.braravel.imageGreat.ui.main.MainActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.After
import org.robolectric.android.controller.ActivityController

class HomeTabTest : AppTest() {
    @Before
    fun freshProcess() {
        // Version code 1 is the reply under which UpdateCheckTest sees no upgrade dialog at start,
        // so no dialog covers the home tab here.
        server.setFreshVersion(1, "1.0.0", "", 0, null)
    }

    @After
    fun serverDefaults() = server.setBanners(server.baseUrl() + "/great/page/service.html", "")

    private fun home(): MainActivity = controller().get()

    /**
     * Layout comes after settle so that views filled from server replies are measured with their
     * content.
     */
    private fun controller(): ActivityController<MainActivity> =
        start(MainActivity::class.java).also { settle(); layout(it.get()) }

    private fun layout(main: MainActivity) {
        val root = main.window.decorView
        // Measures and lays out the whole window with exact sizes, because the banner's inner
        // RecyclerView only creates page children during layout, and page() finds nothing without
        // them.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 360, 640)
    }

    private fun opened(main: MainActivity, click: () -> Unit): Intent {
        // nextStarted returns null once no started intent is left, so this loop empties the queue;
        // without it the click below could be paired with an intent left over from start-up.
        while (nextStarted(main) != null) Unit
        click()
        settle(50)
        // The !! fails the test if the click started no activity.
        return nextStarted(main)!!
    }

    private fun banner(main: MainActivity) = main.findViewById<Banner<*, *>>(R.id.banner)

    @Test
    fun bannersComeFromServerAndOpenTheirLink() {
        // Two entries: the first links to the service page and the second has an empty link.
        server.setBanners(server.baseUrl() + "/great/page/service.html", "")
        val main = home()
        // A real count of 2 matches the two arguments passed to setBanners.
        await("banners") { banner(main).visibility == View.VISIBLE && banner(main).realCount == 2 }
        // currentItem is an adapter position, so getRealPosition maps it back to the entry index;
        // 0 is the entry that has the link.
        assertEquals(0, banner(main).adapter.getRealPosition(banner(main).currentItem))
        val intent = opened(main) { page(main).performClick() }
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals(server.baseUrl() + "/great/page/service.html", intent.getStringExtra("URL"))
        // Jumps to the next page without animation and lays out again so the new page is a child;
        // its empty link must start nothing.
        banner(main).setCurrentItem(banner(main).currentItem + 1, false)
        layout(main)
        page(main).performClick()
        assertNull(nextStarted(main))
    }

    private fun page(main: MainActivity): View {
        // ViewPager2 holds its pages in a RecyclerView as its first child, and the page is matched
        // by adapter position because that is what currentItem holds.
        val pager = banner(main).viewPager2.getChildAt(0) as RecyclerView
        return (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { pager.getChildAdapterPosition(it) == banner(main).currentItem }
    }

    @Test
    fun emptyBannerListHidesBannerOnPullToRefresh() {
        // A single banner entry is enough to show the banner before the server is switched to an
        // empty list.
        server.setBanners(server.baseUrl() + "/great/page/service.html")
        val main = home()
        await("banners") { banner(main).visibility == View.VISIBLE }
        server.setBanners()
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        // SwipeRefreshLayout keeps its listener in the private field mListener, so it is read by
        // reflection and called the way a pull gesture would call it. isRefreshing is set first so
        // the test can check that the empty reply turns it off.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await("banner hidden") { banner(main).visibility == View.GONE }
        assertEquals(false, swipe.isRefreshing)
    }

    @Test
    fun coinLabelFollowsUserAndOpensLoginOrRecharge() {
        val controller = controller()
        val main = controller.get()
        val coin = main.findViewById<TextView>(R.id.coin)
        // While signed out, the label shows zero gold and a click opens the login screen.
        assertEquals("0金币", coin.text.toString())
        assertEquals(LoginAct::class.java.name, opened(main) { coin.performClick() }.component!!.className)
        // Signs in with 12 gold and adds 5 on the server; pause and resume make the screen fetch
        // the user again, giving 12 + 5 = 17.
        server.addGold(signIn(gold = 12).token!!, 5)
        controller.pause().resume()
        await("user refreshed") { coin.text.toString() == "17金币" }
        // Once a user is signed in, the same label opens recharge instead of login.
        assertEquals(RechargeActivity::class.java.name, opened(main) { coin.performClick() }.component!!.className)
    }

    @Test
    fun noticeIconOpensUsersCustomerService() {
        val user = signIn()
        val main = home()
        val intent = opened(main) { main.findViewById<View>(R.id.notice_iv).performClick() }
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals(user.customerServiceUrl, intent.getStringExtra("URL"))
    }

    @Test
    fun toolButtonsOpenTheirToolScreen() {
        val main = home()
        val buttons = mutableListOf<View>()
        // Walks two levels under each row container, rows then lines, and keeps only children with
        // click listeners, in layout order.
        for (row in listOf(R.id.main_function_view, R.id.image_handle_view)) {
            val view = main.findViewById<ViewGroup>(row)
            for (r in 0 until view.childCount) (view.getChildAt(r) as ViewGroup).let { line ->
                for (c in 0 until line.childCount) line.getChildAt(c).takeIf { it.hasOnClickListeners() }?.let { buttons += it }
            }
        }
        val opened = buttons.map { b -> opened(main) { b.performClick() } }
        // One value per button in layout order: the request id for each HandleImgCommonActivity,
        // or -1 for any other screen. The -1 at index 3 must be ArtificialAct.
        assertEquals(listOf(104, 107, 102, -1, 108, 101, 103, 106, 105),
            opened.map { if (it.component!!.className == HandleImgCommonActivity::class.java.name) it.getIntExtra("REQUESTUION_ID", 0) else -1 })
        assertEquals(ArtificialAct::class.java.name, opened[3].component!!.className)
    }
}
