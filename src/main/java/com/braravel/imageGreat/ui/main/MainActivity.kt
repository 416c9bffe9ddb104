/*
 * Main screen: a bottom navigation bar with three icon-only tabs, each switching to a fragment
 * that is created on first use and hidden, not removed, when another tab is chosen. initView()
 * recovers existing fragments by tag, registers for EventBus events, builds the bar and shows tab
 * 0. It then shows the agreement dialog when the saved version differs from the installed
 * versionCode, and checks for updates. onResume() refreshes user info when logged in, and event
 * code 51 triggers that same refresh. Pressing Back twice within 2 seconds ends the process.
 */
package com.braravel.imageGreat.ui.main

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.resource.ViewIds
import app.base.ui.BaseActivity
import app.db.user.UserManager
import app.dialog.AgreementDialog
import app.eventbus.EventBusBean
import app.update.QqLoginPresenter
import app.update.UpdateChecker
import app.update.UserLoginCallback
import app.mvp.view.BaseView
import app.net.ApiClient
import app.ui.mine.HomeFragment
import app.ui.mine.MyselfFragment
import app.ui.mine.OrderFragment
import app.ui.mine.SaveVersionAction
import app.util.ActivityStack
import app.util.ToastRunnable
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import x.eventbus.EventBus
import org.greenrobot.eventbus.EventBusBuilder
import x.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgreementListener
import java.util.HashMap
import kotlin.system.exitProcess

/**
 * Hosts three tabs. Index 0, 1 and 2 map to Home, Order and Myself in fragments, tabTags and onTabSelected().
 */
class MainActivity : BaseActivity(), BottomNavigationBar.OnTabSelectedListener, BaseView {
    /**
     * Time of the last Back press that showed the exit prompt; 0 means no prompt has been shown
     * yet.
     */
    private var lastBackTime: Long = 0
    private val fragments = arrayOfNulls<Fragment>(3)
    /**
     * Tags are used both when adding fragments and when finding them again after the activity is
     * recreated, so they must keep the same order as fragments.
     */
    private val tabTags = arrayOf("HOME---", "STRATEGY---", "MYSELF---")
    private var userInfoPresenter: QqLoginPresenter? = null
    private var updateChecker: UpdateChecker? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
    /**
     * A fragment is created only on its first selection and added under its tag. The same
     * transaction then hides every other existing fragment and shows the selected one, so each tab
     * keeps its state. Example: selecting 2 while only Home exists creates MyselfFragment, hides
     * Home and shows Myself. Tabs never opened stay null and are skipped.
     */
    override fun onTabSelected(index: Int) {
        val trans = supportFragmentManager.beginTransaction()
        if (fragments[index] == null) {
            when (index) {
                0 -> fragments[index] = HomeFragment()
                1 ->fragments[index] = OrderFragment()
                else -> fragments[index] = MyselfFragment()
            }
            trans.add(R.id.container, fragments[index] as Fragment, tabTags[index])
        }

        for (i in tabTags.indices) {
            val fragment = fragments[i]
            if (fragment != null) {
                if (i != index) {
                    trans.hide(fragment)
                } else {
                    trans.show(fragment)
                }
            }
        }
        trans.commit()
    }
    override fun initView() {
        // A recreated screen gets its tabs back from the fragment manager, so none is added twice.
        tabTags.forEachIndexed { i, tag -> fragments[i] = supportFragmentManager.findFragmentByTag(tag) }
        // Registers only once per instance; onDestroy() unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            val builder = EventBus.builder()
            builder.sendNoSubscriberEvent(false)
            EventBus(builder)
        }
        applyImmersiveBar(null, true)
        val navigationBar = findBaseView(ViewIds.navigationBar) as BottomNavigationBar
        // MODE_FIXED_NO_TITLE with empty labels gives icon-only tabs. Each item uses its "open"
        // icon when active and its "close" icon when inactive.
        val configuredBar = navigationBar.setTabSelectedListener(this).setMode(BottomNavigationBar.MODE_FIXED_NO_TITLE).setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC).setActiveColor(R.color.colorAccent).setBarBackgroundColor(android.R.color.white)
        val homeItem = BottomNavigationItem(R.mipmap.icon_main_home_open, "")
        homeItem.setInactiveIconResource(R.mipmap.icon_main_home_close)
        val barWithHome = configuredBar.addItem(homeItem)
        val orderItem = BottomNavigationItem(R.mipmap.icon_main_order_open, "")
        orderItem.setInactiveIconResource(R.mipmap.icon_main_order_close)
        val barWithOrder = barWithHome.addItem(orderItem)
        val userItem = BottomNavigationItem(R.mipmap.icon_main_user_open, "")
        userItem.setInactiveIconResource(R.mipmap.icon_main_user_close)
        barWithOrder.addItem(userItem).setFirstSelectedPosition(0).initialise()
        // Called directly so the Home fragment is added and shown at start.
        onTabSelected(0)
        if (TextUtils.isEmpty(MyApp.instance!!.getSharedPreferences("shopKeeper", Context.MODE_PRIVATE)
                .getString("First_Open_App", ""))
        ) { //取出保存的数据
        }
        // The saved version defaults to 0, so on a first run it differs from any nonzero
        // versionCode, and the agreement dialog appears. For example, saved 0 against installed 12
        // shows the dialog. If the package lookup throws, localVersion stays 0.
        val savedVersion = MyApp.instance!!.getSharedPreferences("shopKeeper", Context.MODE_PRIVATE)
            .getInt("Version", 0) //取出保存的数据
        var localVersion = 0

        //获取本地版本号
        try {
            val packageInfo: PackageInfo = packageManager
                .getPackageInfo(MyApp.instance?.getPackageName(), 0)
            localVersion = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (savedVersion != localVersion) {
            val agreementDialog = AgreementDialog(this)
            agreementDialog.agreementListener = AgreementListener(0, this)
            agreementDialog.privacyListener = AgreementListener(1, this)
            // The dialog's confirm action goes to SaveVersionAction with this activity and the
            // dialog.
            agreementDialog.iknowListener = SaveVersionAction(this, agreementDialog)
            agreementDialog.show()
        }
        if (updateChecker == null) {
            updateChecker = UpdateChecker(this, this, this)
        }
        updateChecker?.checkUpdate(false, null)
    }

    override fun onTabUnselected(position: Int) {
    }

    override fun onTabReselected(position: Int) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBusBean: EventBusBean) {
        // Code 51 reruns onResume(), which fetches user info again. All other codes are ignored.
        if (eventBusBean.code == 51) {
            onResume();
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first Back event counts, not auto-repeats. If more than 2000 ms have passed
        // since the last prompt, it shows the prompt and records the time. A second press within
        // that window, say after 1500 ms, finishes the top activity and exits the process. Both
        // paths consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                if (!TextUtils.isEmpty("再按一次退出应用")) {
                    Handler(Looper.getMainLooper()).post(ToastRunnable(this, "再按一次退出应用"))
                }
                lastBackTime = System.currentTimeMillis()
            }
            else {
                ActivityStack.getInstance()?.finishTopActivity()
                exitProcess(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // QQ hands a share's outcome back here (the Mine tab's share); the Tencent SDK passes it to the share listener.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, app.share.ShareHelper.listener)
    }

    /**
     * The presenter is created once. On every resume while logged in, a user-info request is
     * posted, and its callback hands the result to that presenter.
     */
    override fun onResume() {
        super.onResume()
        if (userInfoPresenter == null) {
            userInfoPresenter = QqLoginPresenter(null, this, this)
        }
        if (UserManager.getInstance(this).ensureLoggedIn(null)) {
            val presenter = userInfoPresenter
            if (presenter != null) {
                ApiClient.post("https://api.photoapp.example/great/user/getUserInfo", null, UserLoginCallback(presenter, null))
            }
        }
    }

    /**
     * Same lazy id-to-view cache as findBaseView() below; a cached null is looked up again.
     */
    private var viewCache: HashMap<Int, View>? = null;
    override fun findBaseView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
