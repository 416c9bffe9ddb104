/*
 * Tests the orders tab, OrderFragment, on the main screen: the sign-in prompt, history grouped by
 * day and paged to the end, empty and error states, pull to refresh, and formatDate's labels. The
 * file-level helpers are shared with the other orders tests. lastYear and at build noon timestamps
 * on chosen days. pump idles the looper with time moving. openOrders selects the second bottom tab
 * and returns the fragment found by its tag. groups reduces the adapter's data to title and
 * entry-count pairs for the assertions.
 */
package com.braravel.imageGreat.orders

import android.os.Looper
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.order.OrderAdapter
import app.db.user.UserManager
import app.eventbus.EventBusBean
import app.resource.ViewIds
import app.ui.mine.OrderFragment
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.HistoryPageListBean
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.main.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import x.eventbus.EventBus
import java.time.Duration
import java.util.Calendar

/**
 * Days in last year get labels in year-month-day form whatever today is, as formatDate's test
 * checks with lastYear-3-7.
 */
internal val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1

internal fun at(year: Int, month: Int, day: Int): Long =
    Calendar.getInstance().apply { set(year, month - 1, day, 12, 0, 0) }.timeInMillis

/** Idles the main looper, clock moving, until [cond]. */
internal fun AppTest.pump(what: String, cond: () -> Boolean) =
    await(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); cond() }

internal fun AppTest.openOrders(): Pair<MainActivity, OrderFragment> {
    val main = start(MainActivity::class.java).get()
    // selectTab(1) commits the tab change, and idling runs it so the fragment exists before the
    // lookup by tag.
    main.findViewById<BottomNavigationBar>(ViewIds.navigationBar).selectTab(1)
    shadowOf(Looper.getMainLooper()).idle()
    return main to main.supportFragmentManager.findFragmentByTag("STRATEGY---") as OrderFragment
}

internal fun OrderFragment.v(id: Int): View = requireView().findViewById(id)
internal fun OrderFragment.list(): RecyclerView = requireView().findViewById(R.id.recyclerView)
internal fun OrderFragment.groups() = (list().adapter as OrderAdapter).data.map { it.title to it.historyPages.size }

class OrdersTest : AppTest() {

    @Test
    fun signedOutShowsLoginPromptUntilUserArrives() {
        val (main, orders) = openOrders()
        // While signed out, the prompt is shown, the pull layout is hidden, and the login button
        // opens LoginAct.
        val prompt = orders.v(R.id.not_login_layout)
        assertEquals(View.VISIBLE, prompt.visibility)
        assertEquals(View.GONE, orders.v(R.id.pull).visibility)
        orders.v(R.id.login).performClick()
        assertEquals(LoginAct::class.java.name, nextStarted(main)!!.component!!.className)
        val user = signIn()
        server.addHistory(user.token, 1, System.currentTimeMillis())
        // Code 50 is the event that makes the tab load history for the user who just signed in.
        EventBus.getDefault().post(EventBusBean(50))
        pump("login") { orders.groups() == listOf("今天" to 1) }
        assertEquals(View.GONE, prompt.visibility)
    }

    @Test
    fun historyIsGroupedByDayAndPagedToTheEnd() {
        val token = signIn().token!!
        // Twelve entries in all: 4 on one day, 6 on a later day and 2 today.
        repeat(4) { server.addHistory(token, 1, at(lastYear, 3, 7)) }
        repeat(6) { server.addHistory(token, 1, at(lastYear, 5, 20)) }
        repeat(2) { server.addHistory(token, 1, System.currentTimeMillis()) }
        val (_, orders) = openOrders()
        val list = orders.list()
        // The end of the list loads page 1, whose first day joins page 0's last group; the empty page 2 ends it.
        pump("end") {
            // Scrolls to the last item on every round so the next page is requested, until the
            // footer shows the end text.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            val footer = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)?.itemView as? FrameLayout
            (footer?.getChildAt(0) as? TextView)?.text == "没有更多数据"
        }
        assertEquals(listOf("今天" to 2, "$lastYear-5-20" to 6, "$lastYear-3-7" to 4), orders.groups())
        settle(500)
        // The page counter ends at 2, the empty page that stopped loading.
        assertEquals(2, orders.page)
        list.scrollToPosition(0)
        pump("header shown") { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("今天", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title).text)
    }

    @Test
    fun emptyHistoryShowsEmptyViewAndPullRefreshes() {
        val token = signIn().token!!
        val (_, orders) = openOrders()
        val pull = orders.v(R.id.pull) as SwipeRefreshLayout
        val empty = orders.v(R.id.emtry_view)
        pump("empty history") { !pull.isRefreshing }
        assertEquals(View.VISIBLE, empty.visibility)
        server.addHistory(token, 1, System.currentTimeMillis())
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        pump("refreshed") { orders.groups() == listOf("今天" to 1) }
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun failedLoadShowsErrorAndReloadRetries() {
        val user = signIn()
        val token = user.token
        // The stored user gets an expired token, so the first load fails and shows the error view.
        // Restoring the token and clicking reload must then succeed.
        user.token = "expired"
        UserManager.getInstance(null).replaceUser(user)
        server.addHistory(token!!, 1, System.currentTimeMillis())
        val (_, orders) = openOrders()
        val error = orders.v(R.id.base_error)
        pump("error state") { error.visibility == View.VISIBLE }
        user.token = token
        UserManager.getInstance(null).replaceUser(user)
        orders.v(R.id.reload).performClick()
        pump("reloaded") { orders.groups() == listOf("今天" to 1) }
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun formatDateNamesTodayYesterdayMonthDayAndOtherYears() {
        // formatDate is called on a fragment that was never attached, so it needs no view.
        val f = OrderFragment()
        val now = Calendar.getInstance()
        assertEquals("今天", f.formatDate(now.timeInMillis))
        val y = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
        // Yesterday's month-day form, the expected label when yesterday falls in another month of
        // the same year.
        val md = "${y.get(Calendar.MONTH) + 1}-${y.get(Calendar.DAY_OF_MONTH)}"
        // "昨天" only within one month
        assertEquals(when {
            y.get(Calendar.MONTH) == now.get(Calendar.MONTH) -> "昨天"
            y.get(Calendar.YEAR) == now.get(Calendar.YEAR) -> md
            else -> "${y.get(Calendar.YEAR)}-$md"
        }, f.formatDate(y.timeInMillis))
        val year = now.get(Calendar.YEAR)
        // Picks a current-year day that is neither today nor yesterday. 1 January works when the
        // day of the year is past 2, and 31 December otherwise.
        if (now.get(Calendar.DAY_OF_YEAR) > 2) assertEquals("1-1", f.formatDate(at(year, 1, 1)))
        else assertEquals("12-31", f.formatDate(at(year, 12, 31)))
        assertEquals("$lastYear-3-7", f.formatDate(at(lastYear, 3, 7)))
    }

    @Test
    fun laterPageJoinsOnlyTheSameDayAndAnEmptyPageKeepsTheRows() {
        signIn()
        val (_, orders) = openOrders()
        pump("page 0") { !(orders.v(R.id.pull) as SwipeRefreshLayout).isRefreshing }
        fun entry(id: Int, time: Long) = HistoryPageListBean().apply { this.id = id; processTime = time }
        // Sets page before each call because showHistory treats a page above 0 as an addition to
        // the existing rows.
        orders.page = 0
        orders.showHistory(listOf(entry(1, at(lastYear, 5, 20)), entry(2, at(lastYear, 3, 7))), false)
        orders.page = 1
        orders.showHistory(listOf(entry(3, at(lastYear, 3, 7)), entry(4, at(lastYear, 2, 1))), false)
        // Page 0 makes the 5-20 group with 1 entry and the 3-7 group with 1. Page 1's first entry
        // is also on 3-7 and joins that group, giving 2, and its 2-1 entry starts a new group.
        assertEquals(listOf("$lastYear-5-20" to 1, "$lastYear-3-7" to 2, "$lastYear-2-1" to 1), orders.groups())
        orders.page = 2
        // An empty last page must keep the three groups already shown.
        orders.showHistory(emptyList(), true)
        assertEquals(3, orders.groups().size)
        // a reply with no page at all is an empty last page too
        app.update.HistoryPageCallback(orders.presenter!!, 3, orders.context).onSuccess(null)
        assertEquals(3, orders.groups().size)
        // The empty view stays hidden because rows are still shown.
        assertEquals(View.GONE, orders.v(R.id.emtry_view).visibility)
    }
}
