/*
 * Splash screen that sends the user on to MainActivity. A logged-in user first has their token
 * refreshed through QqLoginPresenter. showUser and showUserEmpty both request a splash ad, and a
 * user who is not logged in gets the ad at once. The ad SDK then calls back into this activity: a
 * loaded ad is placed in splash_container. A skip, countdown end, load error or timeout each call
 * jumpToMain.
 */
package com.braravel.imageGreat.ui

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import app.base.ui.BaseActivity
import app.mvp.view.UserView
import app.resource.ViewIds
import app.update.QqLoginPresenter
import app.update.UserInfoCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.bytedance.sdk.openadsdk.component.splash.TsView
import com.braravel.imageGreat.db.user.UserBean
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.main.MainActivity
import app.net.ApiClient
import app.db.user.UserManager

class LauncherAct : BaseActivity(), TTAdNative.SplashAdListener,
    TTAppDownloadListener, TTSplashAd.AdInteractionListener, UserView {

    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }

    private var presenter: QqLoginPresenter? = null

    override fun initView() {
        applyImmersiveBar(null, false)
        // Only the logged-in path refreshes the token; the other path goes straight to the ad.
        if (UserManager.getInstance(this).ensureLoggedIn(null)) {
            if (presenter == null) {
                presenter = QqLoginPresenter(
                    this, this,
                    this
                )
            }
            presenter?.let {
                ApiClient.post("https://image.backend.example/great/user/refreshToken", null, UserInfoCallback(it, null))
            }
        } else {
            showUserEmpty()
        }
    }

    override fun onIdle() {

    }

    /**
     * The user value is not used; a refreshed user and no user both go on to the ad.
     */
    override fun showUser(user: UserBean?) {
        showUserEmpty()
    }

    override fun showUserEmpty() {
        // The ad asks for a 1080x1920 image; this activity is the listener that gets
        // onSplashAdLoad, onError or onTimeout.
        val adSlot =
            AdSlot.Builder().setCodeId("YOUR_SPLASH_AD_CODE_ID").setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(adSlot, this)
    }

    override fun onAdClicked(ad: View, type: Int) {
        Log.e("==``", "==点击了广告")
    }

    override fun onAdShow(ad: View, type: Int) {
        Log.e("==``", "==开屏广告展示")
        // The container becomes visible only once the ad is actually displayed.
        findViewById<FrameLayout>(ViewIds.splash_container).visibility = View.VISIBLE
    }

    override fun onAdSkip() {
        Log.e("==``", "==开屏广告跳过")
        jumpToMain()
    }

    override fun onAdTimeOver() {
        Log.e("==``", "==开屏广告倒计时结束")
        jumpToMain()
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.e("==``", "下载中....")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.e("==``", "下载失败......")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
        Log.e("==``", "下载完成......")
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.e("==``", "下载暂停......")
    }

    override fun onError(code: Int, message: String?) {
        jumpToMain()
    }

    override fun onInstalled(fileName: String, appName: String) {
        Log.e("==``", "安装完成......")
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        // A null ad returns here without navigating, so leaving the splash then depends on the
        // other callbacks.
        if (ad == null) {
            return
        }
        val view = ad.splashView
        // Views are attached only while the activity is alive; if it is already finishing, the
        // flow goes straight to MainActivity.
        if (!this.isFinishing) {
            findViewById<FrameLayout>(ViewIds.splash_container).removeAllViews()
            findViewById<FrameLayout>(ViewIds.splash_container).addView(view)
            // Every direct child of the splash view gets the launcher icon as its background.
            val tsView = view as TsView
            val count = tsView.childCount
            for (i in 0 until count) {
                tsView.getChildAt(i).setBackgroundResource(R.mipmap.icon_lanch)
            }
        } else {
            jumpToMain()
        }

        // The interaction listener is registered so that onAdSkip and onAdTimeOver can end the
        // splash. The download listener is added only for ads whose interaction type is download.
        ad.setSplashInteractionListener(this)
//        设置开屏广告的下载直接下载监听器，下载类型可以通过interactionType获取
        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(this)
        }
    }

    override fun onTimeout() {
        jumpToMain()
    }

    /**
     * Several callbacks lead here. finish() removes the splash from the back stack, so Back from
     * MainActivity does not return to it.
     */
    fun jumpToMain() {
        val i = Intent(this, MainActivity::class.java)
        startActivity(i)
        finish()
    }
}
