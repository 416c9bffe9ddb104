/*
 * Home tab showing a banner carousel, two function panels and the user's coin balance. initView
 * routes the panels' taps into onIndexChanged, registers for bus events, fills the coin label and
 * starts the first home request through onRetry. Pull-to-refresh repeats that request. As
 * HomeView, the fragment takes results through showHomeIndex and showEmpty, which stop the spinner
 * and show or hide the banner. Banner autoplay follows the lifecycle: it starts in onResume, stops
 * in onPause, and the banner is destroyed with the view.
 */
package app.ui.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.ImageBannerAdapter
import app.base.ui.BaseFragment
import app.eventbus.EventBusBean
import app.db.user.UserManager
import app.mvp.view.HomeView
import app.net.ApiClient
import app.update.HomeIndexCallback
import app.update.HomeIndexHolder
import callback.IndexListener
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.HomeIndexBean
import com.braravel.imageGreat.ui.WebActivity
import com.braravel.imageGreat.ui.artificial.ArtificialAct
import com.braravel.imageGreat.ui.handle.HandleImgCommonActivity
import com.braravel.imageGreat.view.homeview.HomeImgHandleView
import com.braravel.imageGreat.view.homeview.HomeMainFunctionView
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ViewUtils
import com.youth.banner.Banner as YouthBanner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import x.eventbus.EventBus
import x.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The banner view of fm_main, typed by the banners it shows and its adapter. */
private typealias Banner = YouthBanner<com.braravel.imageGreat.mvp.modle.Banner, ImageBannerAdapter>

class HomeFragment : BaseFragment(), IndexListener,
    SwipeRefreshLayout.OnRefreshListener, HomeView {

    // Created on the first onRetry and kept afterwards, so every refresh reuses one holder.
    internal var presenter: HomeIndexHolder? = null

    override fun onRetry() {
        if(presenter==null){
            presenter= HomeIndexHolder(this,this)
        }
        presenter?.apply {
            val context = this@HomeFragment.context
            // Each call sends a new request, whether it is the first load or a pull-to-refresh.
            // The callback gets the presenter and the fragment's current context, which is null
            // while the fragment is detached.
            ApiClient.post("https://imagetool.example/great/other/home", null, HomeIndexCallback(this, context, context))
        }

    }

   override fun initView() {
        // The banner is tied to this fragment's lifecycle here, and again when data arrives in
        // showHomeIndex.
        requireView().findViewById<Banner>(R.id.banner).addBannerLifecycleObserver(this)
        requireView().findViewById<HomeMainFunctionView>(R.id.main_function_view).setStatus(true)
        requireView().findViewById<HomeImgHandleView>(R.id.image_handle_view).setStatus(true)
        // Both panels report taps to onIndexChanged through IndexListener.
        requireView().findViewById<HomeMainFunctionView>(R.id.main_function_view).listener = this
        requireView().findViewById<HomeImgHandleView>(R.id.image_handle_view).listener = this
        //根据系统状态栏距离顶部的高度修改标题区域位置
        val titleLayout: RelativeLayout = requireView().findViewById(R.id.title_layout)
        val params: LinearLayout.LayoutParams =
            titleLayout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = ImmersionBar.getStatusBarHeight(requireActivity())

        // The guard keeps a second initView on the same fragment from registering again; onDestroy
        // unregisters.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
            EventBus.builder().sendNoSubscriberEvent(false).build()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        showLoading()
        //50: 刷新用户信息
        // Called directly rather than posted, so the coin label is filled before any event
        // arrives.
        onMessageEvent(EventBusBean(50))
        // Starts the first home request; later requests come from onRefresh.
        onRetry()
        // The bell icon opens the designer page (action 0). The coin label opens recharge (action
        // 1), but only when logged in.
        ViewUtils.click(requireView().findViewById<ImageView>(R.id.notice_iv), HomeClickAction(0,this))
        ViewUtils.click(requireView().findViewById<TextView>(R.id.coin), HomeClickAction(1,this))

    }

    override fun showHomeIndex(homeIndexBean: HomeIndexBean?) {
        // Every result stops the pull-to-refresh spinner, whether or not the banner list is empty.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
        val list: MutableList<String?> = mutableListOf()
        // homeIndexBean is asserted non-null, so a null result throws here.
        for (banner in homeIndexBean!!.bannerList) {
            list.add(banner.image)
        }
        // With an empty list the banner is hidden and stopped, so an empty carousel never
        // autoplays.
        if(homeIndexBean.bannerList.isNotEmpty()){
            requireView().findViewById<Banner>(R.id.banner).setVisibility(View.VISIBLE)
            requireView().findViewById<Banner>(R.id.banner).addBannerLifecycleObserver(this)
                .setAdapter(ImageBannerAdapter(context!!, homeIndexBean.bannerList))
                .setIndicator(CircleIndicator(context!!)).start()
            requireView().findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener<com.braravel.imageGreat.mvp.modle.Banner> {
                override fun OnBannerClick(data: com.braravel.imageGreat.mvp.modle.Banner?, position: Int) {
                    // The banner is looked up by position in the list captured when this listener
                    // was set; each new result installs a fresh listener.
                    val banner: com.braravel.imageGreat.mvp.modle.Banner? = homeIndexBean.bannerList.get(position)
                    val url: String? = banner?.url
                    // Only URLs starting with "http" open the web page, which also covers "https".
                    // Null URLs and other schemes are ignored.
                    if (url != null && url.startsWith("http")) {
                        WebActivity.LAUNCHER.start(context!!, null, url, null)
                    }
                }
            })
        }else{
            requireView().findViewById<Banner>(R.id.banner).setVisibility(View.GONE)
            requireView().findViewById<Banner>(R.id.banner).stop()
        }

    }

    override fun onIndexChanged(index: Int) {
        when (index) {
            // Each of 101 to 108 is passed on unchanged to HandleImgCommonActivity. 110 opens
            // ArtificialAct only while a context exists. Any other index does nothing.
            101, 102, 103, 104, 105, 106, 107, 108 -> {
                HandleImgCommonActivity.start(context!!, index)
            }

            110 -> {
                context?.let {
                    it.startActivity(
                        Intent(
                            it,
                            ArtificialAct::class.java
                        )
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Autoplay pauses with the fragment and restarts in onResume, even while the banner is
        // hidden.
        requireView().findViewById<Banner>(R.id.banner).stop()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<Banner>(R.id.banner).start()
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_main
    }

    // Left empty because loading starts from initView through onRetry.
    override fun loadData() {}

    // Clears the banner the same way showHomeIndex does for an empty banner list.
    override fun showEmpty() {
        requireView().findViewById<Banner>(R.id.banner).setVisibility(View.GONE)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
        requireView().findViewById<Banner>(R.id.banner).stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<Banner>(R.id.banner).destroy()
    }

    override fun onRefresh() {
        onRetry()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusBean) {
        // Code 50 means the user info changed, so the coin label is rebuilt from the stored user.
        // Without a view (on the back stack) there is no label; initView fills it again when the
        // view comes back.
        if (event.code == 50 && view != null) {
            if (!UserManager.getInstance(context).ensureLoggedIn(
                    null
                )
            ) {
                // Logged out always shows zero. Logged in shows the stored gold: for example, gold
                // 120 gives "120金币".
                requireView().findViewById<TextView>(R.id.coin).setText("0金币")
            } else {
                requireView().findViewById<TextView>(R.id.coin).setText(UserManager.getInstance(context).user.gold.toString() + "金币")
            }
        }
    }

}
