/*
 * Shows a recharge-success screen: start() passes the recharged amount as the "COIN" string extra,
 * and initView prints it and then calls onRetry to fetch the user's current balance. onRetry shows
 * loading, creates the presenter once and posts the user-info request with a UserInfoCallback
 * wrapped around it. The result comes back through the UserView methods showUser or showUserEmpty,
 * and both of them leave the loading state.
 */
package com.braravel.imageGreat.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.base.ui.BaseActivity
import app.mvp.view.UserView
import app.resource.ViewIds
import app.update.QqLoginPresenter
import app.update.UserInfoCallback
import com.gyf.immersionbar.ViewUtils
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import com.braravel.imageGreat.db.user.UserBean
import com.braravel.imageGreat.view.TitleLayout
import app.net.ApiClient

class RechargeSucActivity: BaseActivity(), UserView {

    companion object {
        fun start(context: Context, rechargeCoin: String) {
            val intent = Intent(context, RechargeSucActivity::class.java)
            intent.putExtra("COIN", rechargeCoin)
            context.startActivity(intent)
        }
    }
    var presenter:QqLoginPresenter? = null
    override fun getLayoutId(): Int = R.layout.activity_recharge_suc

    override fun initView() {

        applyImmersiveBar(findViewById<TitleLayout>(ViewIds.title_layout), true)
        MyApp.trackEvent(this,"recharge_suc")
        findViewById<TitleLayout>(ViewIds.title_layout).setActivity(this)

        // A missing extra yields the text "null" before the unit, since the nullable string is
        // interpolated as is.
        findViewById<TextView>(ViewIds.recharge_coin).text = "${intent.getStringExtra("COIN")}金币"
        onRetry()
        ViewUtils.click(findViewById<TextView>(ViewIds.close)) {
            finish()
        }
    }

    /**
     * The balance label changes only for a non-null bean; with null the earlier text stays.
     */
    override fun showUser(bean: UserBean?) {
        showContent()
        if (bean != null) {
            findViewById<TextView>(ViewIds.now_coin).text = "当前余额：${bean.gold}金币"
        }
    }

    override fun showUserEmpty() {
        showContent()
    }

    /**
     * Overrides the base class retry hook, so it can run more than once; the presenter built on
     * the first run is reused after that.
     */
    override fun onRetry() {
        showLoading()
        if (presenter == null) {
            presenter = QqLoginPresenter(this,this,this)
        }
        presenter?.let {
            ApiClient.post("https://api.example/great/user/getUserInfo", null, UserInfoCallback(it, null))
        }
    }
}
