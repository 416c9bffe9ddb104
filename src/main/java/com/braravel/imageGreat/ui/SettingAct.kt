/*
 * Builds the settings screen. Five rows each get a SettingClickListener holding a fixed index from
 * 0 to 4 plus this activity. Each time the screen returns, onResume refreshes the logout button,
 * the version label and the cache size. Logging out goes through onConfirm, the CancelableCallback
 * hook: it shows a loading dialog and posts the logout request with a ServerLoginCallback. When
 * this view then receives showUser, it hides logout, opens LoginAct and finishes.
 */
package com.braravel.imageGreat.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ui.BaseActivity
import app.callback.CancelableCallback
import app.db.user.UserManager
import app.dialog.HintDialog
import app.mvp.view.UserView
import app.resource.ViewIds
import app.update.ServerLoginCallback
import app.update.QqLoginPresenter
import app.update.UpdateChecker
import app.util.CacheSizeUtil
import com.gyf.immersionbar.ViewUtils
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import com.braravel.imageGreat.db.user.UserBean
import com.braravel.imageGreat.view.TitleLayout
import app.net.ApiClient

class SettingAct: BaseActivity(), CancelableCallback, UserView {

    var dialog: HintDialog? = null
    var presenter: QqLoginPresenter? = null
    var updateChecker: UpdateChecker? = null

    override fun getLayoutId(): Int =  R.layout.activity_setting

    override fun initView() {
        applyImmersiveBar(findViewById<TitleLayout>(ViewIds.title_layout), true)
        findViewById<TitleLayout>(ViewIds.title_layout).setActivity(this)
        // The five listeners differ only in the index argument given here; each also receives this
        // activity.
        ViewUtils.click(findViewById<TextView>(ViewIds.login_out), SettingClickListener(0, this))
        ViewUtils.click(findViewById<LinearLayout>(ViewIds.cache_layout), SettingClickListener(1, this))
        ViewUtils.click(findViewById<LinearLayout>(ViewIds.privacy), SettingClickListener(2, this))
        ViewUtils.click(findViewById<LinearLayout>(ViewIds.agreement), SettingClickListener(3, this))
        ViewUtils.click(findViewById<LinearLayout>(ViewIds.version_layout), SettingClickListener(4, this))

    }

    override fun onCancel() { }

    /**
     * The presenter is built lazily with this activity in all three roles and kept for later
     * calls. Its view shows the loading dialog before the request is posted.
     */
    override fun onConfirm() {
        if (presenter == null) {
            presenter = QqLoginPresenter(
                this@SettingAct,
                this@SettingAct, this@SettingAct)
        }
        presenter?.let {
            it.view?.showLoadingDialog("退出登陆")
            ApiClient.post("https://api.example/great/user/logout", null, ServerLoginCallback(it, null))
        }
    }

    /**
     * The bean is ignored: on this screen any showUser call is handled as the end of a logout.
     */
    override fun showUser(bean: UserBean?) {
        findViewById<TextView>(ViewIds.login_out).visibility = View.GONE
        startActivity(Intent(this@SettingAct, LoginAct::class.java))
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Login state is checked again on every resume rather than once in initView, so the button
        // can reappear or disappear between visits.
        findViewById<TextView>(ViewIds.login_out).visibility = if(UserManager.getInstance(this).ensureLoggedIn(null)) View.VISIBLE else View.GONE
        // If the package lookup throws or versionName is null, the label reads just "V".
        findViewById<TextView>(ViewIds.version_name).text = "V${
            try {
                MyApp.instance?.packageManager?.getPackageInfo(MyApp.instance?.packageName ?: "",0)?.versionName?:""
            } catch (ex: Exception) {
                ex.printStackTrace()
                ""
            }
        }"
        try{
            // A failure while measuring the cache is only logged, and the earlier text stays in
            // place.
            findViewById<TextView>(ViewIds.cache).text = CacheSizeUtil.getTotalCacheSize(this).toString()
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun showUserEmpty() {
    }
}
