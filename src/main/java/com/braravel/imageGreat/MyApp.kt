/*
 * Application class that records itself in a static field and starts the ad and analytics SDKs as
 * the process starts. onCreate assigns the instance, initializes the ad SDK only while the shared
 * flag is false, then configures analytics. trackEvent reports a named event with a userid
 * parameter chosen by login state.
 */
package com.braravel.imageGreat

import android.content.Context
import app.db.user.UserManager
import app.share.state.ShareState
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import androidx.multidex.MultiDexApplication

class MyApp : MultiDexApplication() {
    companion object {
        @JvmField
        var instance: MyApp? = null

        fun getApp(): MyApp? = instance

        /**
         * Logged-out users get a label joined with the current milliseconds, so their userid
         * changes on every call.
         */
        fun trackEvent(context: Context, event: String) {
            val params: HashMap<String, String> = HashMap()
            if (UserManager.getInstance(context).ensureLoggedIn(null)) {
                params["userid"] = UserManager.getInstance(context).getUserId().toString()
            } else {
                params["userid"] = "未登录" + System.currentTimeMillis()
            }
            MobclickAgent.onEvent(context, event, params)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so getApp returns this object for the rest of startup.
        instance = this
        // 广告 SDK 只初始化一次
        if (!ShareState.enabled) {
            TTAdSdk.init(
                this,
                TTAdConfig.Builder()
                    .appId("PANGLE_APP_ID")
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(getResources().getString(R.string.app_name))
                    .titleBarTheme(1) //落地页主题
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(true) //打开调试日志
                    .directDownloadNetworkType(
                        4,
                        3
                    ) //允许直接下载的网络状态集合
                    .supportMultiProcess(true) //是否支持多进程
                    .build()
            )
            // Set only after init returns, so later checks of the flag skip the ad setup.
            ShareState.enabled = true
        }
        UMConfigure.setLogEnabled(true)
        UMConfigure.init(
            this,
            1,
            null
        )
        // In manual mode, pages are recorded only when the app reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setEncryptEnabled(true)
    }
}
