/*
 * Login screen that routes seven buttons to LoginClick by index and closes once a user is
 * delivered through showUser. onRefresh starts a one-minute countdown on the get-code button.
 * Activity results are forwarded to the Tencent SDK with the presenter as listener, but only when
 * presenter has been set.
 */
package com.braravel.imageGreat.ui

import android.content.Intent
import app.base.ui.BaseActivity
import com.gyf.immersionbar.ViewUtils
import app.mvp.view.RefreshView
import app.mvp.view.UserView
import app.resource.ViewIds
import app.update.QqLoginPresenter
import app.update.ViewHolder
import app.util.CodeCountDownTimer
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.db.user.UserBean
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.TitleLayout
import com.tencent.tauth.Tencent
import unnamed.LoginClick

class LoginAct : BaseActivity(), UserView, RefreshView {

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    var presenter: QqLoginPresenter? = null
    var loginHelper: ViewHolder? = null
    override fun initView() {
        MyApp.trackEvent(this, "login")
        applyImmersiveBar(findViewById(ViewIds.title_layout), true)
        findViewById<TitleLayout>(ViewIds.title_layout).setActivity(this)
        // The indexes 0 to 6 are the only thing that tells LoginClick which of the seven buttons
        // was pressed.
        ViewUtils.click(findViewById(ViewIds.qq_login), LoginClick(0, this))
        ViewUtils.click(findViewById(ViewIds.wechat_login), LoginClick(1, this))
        ViewUtils.click(findViewById(ViewIds.tourist_login), LoginClick(2, this))
        ViewUtils.click(findViewById(ViewIds.get_code_tv), LoginClick(3, this))
        ViewUtils.click(findViewById(ViewIds.login), LoginClick(4, this))
        ViewUtils.click(findViewById(ViewIds.privacy), LoginClick(5, this))
        ViewUtils.click(findViewById(ViewIds.agreement), LoginClick(6, this))
    }

    override fun showUser(user: UserBean?) {
        finish()
    }

    override fun showUserEmpty() {

    }

    override fun onRefresh() {
        // The countdown runs 60000 ms in total and ticks every 1000 ms, giving 60 ticks on
        // get_code_tv.
        CodeCountDownTimer(this, findViewById(ViewIds.get_code_tv), 1000 * 60L, 1000L).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null for the
        // call below.
        val listener = presenter
        if (listener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener)
        }
    }

}
