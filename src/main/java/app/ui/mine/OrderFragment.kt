/*
 * Order history tab showing processed items grouped under date headings, paged by load-more and
 * pull-to-refresh. The page field is the shared cursor: onRefresh resets it to 0,
 * onLoadMoreRequested advances it, and onRetry requests the current page. As HistoryView, the
 * fragment takes results in showHistory, which groups them by formatDate and merges them into the
 * adapter. Bus event 50 switches between the list and a login prompt. onActivityResult removes a
 * deleted item from its group.
 */
package app.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.order.OrderAdapter
import app.adapter.order.OrderBean
import app.base.ui.BaseFragment
import app.db.user.UserManager
import app.eventbus.EventBusBean
import app.mvp.view.HistoryView
import app.net.ApiClient
import app.update.HistoryPageCallback
import app.update.PresenterHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.HistoryPageListBean
import com.braravel.imageGreat.mvp.requestbody.HistoryPageRequestBody
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ViewUtils
import x.eventbus.EventBus
import x.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class OrderFragment : BaseFragment(), HistoryView,BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Zero-based page of the latest request. showHistory reads it when the result arrives to
     * choose between replacing and appending.
     */
    var page: Int = 0
    /**
     * Holds one OrderBean per date heading, each carrying its history items.
     */
    private val adapter:OrderAdapter= OrderAdapter()

    var presenter: PresenterHolder ?=null

    override fun onRetry() {
        if(presenter==null){
            // Created once and reused. The current page goes into both the request body and the
            // callback.
            presenter= PresenterHolder(this,this,context)
        }
        presenter?.apply {
            ApiClient.post("https://imagetool.example/great/process/page", HistoryPageRequestBody(page), HistoryPageCallback(this,page, this.context))
        }

    }

    override fun initView() {
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
            EventBus.builder().sendNoSubscriberEvent(false).build()
        }
        val params: RelativeLayout.LayoutParams =
            requireView().findViewById<TextView>(R.id.title_tv).layoutParams as RelativeLayout.LayoutParams
        params.topMargin = ImmersionBar.getStatusBarHeight(requireActivity())
        val params2: RelativeLayout.LayoutParams =
            requireView().findViewById<ImageView>(R.id.notice_iv).layoutParams as RelativeLayout.LayoutParams
        params2.topMargin = ImmersionBar.getStatusBarHeight(requireActivity())

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =LinearLayoutManager(context)

        adapter.fragment = this
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // Scrolling near the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, requireView().findViewById<RecyclerView>(R.id.recyclerView))

        requireView().findViewById<SwipeRefreshLayout>(R.id.pull).setOnRefreshListener(this)
        ViewUtils.click(requireView().findViewById<ImageView>(R.id.notice_iv), OrderClickAction(0,this))
        // When logged in, the event call below starts the first load; loadData stays empty.
        requireView().findViewById<SwipeRefreshLayout>(R.id.pull).setRefreshing(true)
        //50: 刷新用户信息
        onMessageEvent(EventBusBean(50))

        ViewUtils.click(requireView().findViewById<TextView>(R.id.login), OrderClickAction(1,this))
    }

    override fun showHistory(
        historyPageListBeans: List<HistoryPageListBean>?,
        isLastPage: Boolean
    ) {
        //关闭刷新动画
        adapter.loadMoreComplete()
        requireView().findViewById<SwipeRefreshLayout>(R.id.pull).setRefreshing(false)
        if (historyPageListBeans != null) {
            val tempData: MutableList<OrderBean> = mutableListOf<OrderBean>()
            // An item joins the last group only when its heading matches, so same-day items must
            // arrive together. For example, headings A, A, B, A give three groups: A with 2 items,
            // then B, then A.
            for (historyPageListBean in historyPageListBeans) {
                //如果有分组 并且分组的名字等于当前日期
                if (tempData.size > 0 && tempData.get(tempData.size - 1).title.equals(
                        formatDate(historyPageListBean.processTime)
                    )
                ) {
                    tempData.get(tempData.size - 1).historyPages.add(historyPageListBean)
                } else {
                    val bean =
                        OrderBean(formatDate(historyPageListBean.processTime))
                    bean.historyPages.add(historyPageListBean)
                    tempData.add(bean)
                }
            }
            // Page 0 replaces everything, so a refresh drops all earlier pages.
            if (page == 0) {
                adapter.setNewData(tempData)
            } else {
                // With an empty adapter, the new groups are appended as they are.
                if (adapter.data.size <= 0) {
                    adapter.addData(tempData)
                } else if (tempData.size > 0) {
                    //第一条
                    if (tempData.get(0).title.equals(
                            adapter.data.get(adapter.data.size - 1).title
                        )
                    ) {
                        //加到之前的分组中
                        adapter.getData().get(adapter.getData().size - 1).historyPages
                            .addAll(tempData[0].historyPages)
                        // Merges a later page that continues the last shown day. If the last group
                        // is 今天 with 3 items and the new first group is 今天 with 2, the shown group
                        // grows to 5. The new first group is then dropped so it is not appended
                        // twice.
                        tempData.removeAt(0)
                        adapter.notifyItemChanged(adapter.getData().size - 1)
                    }
                    adapter.addData(tempData)
                }
            }
        }
        adapter.loadMoreComplete()
        // Marks the list as fully loaded once the callback reports the last page.
        if (isLastPage) {
            adapter.loadMoreEnd()
        }

        // The empty view depends on the groups left in the adapter, so a null result on page 0
        // keeps whatever was shown.
        requireView().findViewById<LinearLayout>(R.id.emtry_view).visibility = if (adapter.data.size > 0) View.GONE else View.VISIBLE
    }

    override fun onRefresh() {
        page = 0
        onRetry()
    }

    override fun onLoadMoreRequested() {
        // Advances before the request, so the callback and showHistory both see the new page.
        page++
        onRetry()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusBean) {
        // Logged in: shows the list and reloads from page 0. Logged out: shows the login prompt
        // and makes no request. Without a view (on the back stack) nothing happens; initView calls
        // this again when the view comes back.
        if (event.code == 50 && view != null) {
            if (!UserManager.getInstance(context)
                    .ensureLoggedIn(null)
            ) {
                requireView().findViewById<FrameLayout>(R.id.not_login_layout).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.pull).visibility = View.GONE
            } else {
                requireView().findViewById<FrameLayout>(R.id.not_login_layout).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.pull).visibility = View.VISIBLE
                showLoading()
                onRefresh()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_order;
    }

    override fun loadData() {}

    fun formatDate(time: Long): String {
        val cd: Calendar = Calendar.getInstance()

        // Today's year, month and day are read before setTimeInMillis moves the same Calendar. In
        // the other order, the time would be compared with itself.
        val y1: Int = cd.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1 on both sides.
        val m1: Int = cd.get(Calendar.MONTH) + 1
        val d1: Int = cd.get(Calendar.DAY_OF_MONTH)

        cd.setTimeInMillis(time)
        val y: Int = cd.get(Calendar.YEAR)
        val m: Int = cd.get(Calendar.MONTH) + 1
        val d: Int = cd.get(Calendar.DAY_OF_MONTH)

        if (y1 == y && m1 == m && d1 == d) {
            return "今天"
        } else if (y1 == y) {
            if (m1 == m) {
                // 昨天 applies only within the same month. Day 14 against today's 15 gives 昨天, while
                // the last day of the previous month gets the m-d form.
                if (d1 == d + 1) {
                    return "昨天"
                } else {
                    // No zero padding: month 3, day 7 gives "3-7".
                    return m.toString() + "-" + d
                }
            } else {
                return m.toString() + "-" + d
            }
        }
        // Any other year, earlier or later, gets year-month-day.
        return y.toString() + "-" + m + "-" + d
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Expects the removed item's id in the "ID" extra; a missing extra reads as 0.
        if (resultCode == Activity.RESULT_OK && data != null) {
            for (i in 0 until adapter.data.size) {
                val bean: OrderBean = adapter.data.get(i)
                for (j in 0 until bean.historyPages.size) {
                    if (bean.historyPages.get(j).id == data.getIntExtra("ID", 0)) {
                        // Only the first match is removed, and the method returns at once, so
                        // neither loop runs on a changed list. A group left empty is removed along
                        // with its heading.
                        bean.historyPages.removeAt(j)
                        if (bean.historyPages.size <= 0) {
                            adapter.remove(i)
                        } else {
                            adapter.notifyItemChanged(i)
                        }
                        return
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the guarded registration in initView.
        EventBus.getDefault().unregister(this)
    }
}
