/*
 * Hosts one rewarded video ad from the TTAdSdk and returns to the caller when the ad ends.
 * initView builds an AdSlot and asks the ad loader to fetch a video, with this activity as the
 * load listener. When the ad arrives, onRewardVideoAdLoad registers the activity as its
 * interaction and download listener and shows it. onAdClose finishes with RESULT_OK and onError
 * shows a toast and finishes without a result. Every other callback only writes a log line.
 */
package com.braravel.imageGreat.ui

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.base.ui.BaseActivity
import app.share.state.ShareState
import app.util.ToastRunnable
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.braravel.imageGreat.R

class VideoAdAct : BaseActivity(), TTAdNative.RewardVideoAdListener,
    TTRewardVideoAd.RewardAdInteractionListener, TTAppDownloadListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_video_ad;
    }

    /**
     * Set once in initView; stays null if getAdManager returns null, and then every safe call
     * below is skipped, so no ad loads and no callback ever finishes the activity.
     */
    var adNative: TTAdNative? = null;

    /**
     * Loading starts here and the ad is shown from onRewardVideoAdLoad. The activity throws at
     * once if ShareState.enabled is false.
     */
    override fun initView() {
        applyImmersiveBar(null, true)
        if (!ShareState.enabled) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        val adManager: TTAdManager? = TTAdSdk.getAdManager()
        if (!ShareState.enabled) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        // Asks the SDK to request any permissions it needs from this activity before the loader is
        // created; the non-null assertion throws if the SDK has no manager.
        TTAdSdk.getAdManager()!!.requestPermissionIfNecessary(this)
        adNative = adManager?.createAdNative(this)
        // All slot values are fixed, so every launch requests the same code id, reward name,
        // amount of 10, 500 by 500 express size and user id.
        val adSlot =
            AdSlot.Builder().setCodeId("YOUR_REWARD_CODE_ID").setSupportDeepLink(true).setRewardName("充值送金币")
                .setRewardAmount(10).setExpressViewAcceptedSize(500F, 500F).setUserID("user123")
                .setMediaExtra("media_extra").setOrientation(1).build()
        // Asynchronous: the outcome arrives later in onRewardVideoAdLoad on success or in onError
        // on failure.
        adNative?.loadRewardVideoAd(adSlot, this)
    }

    /**
     * setResult and finish are posted with runOnUiThread so they run on the main thread whichever
     * thread delivers the callback; the log line below may print before them.
     */
    override fun onAdClose() {
        runOnUiThread {
            run {
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        }
        Log.e("==``", "Callback --> rewardVideoAd close")
    }

    override fun onAdShow() {
        Log.e("==``", "Callback --> rewardVideoAd show");
    }

    override fun onAdVideoBarClick() {
        Log.e("==``", "Callback --> rewardVideoAd bar click");
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        Log.e(
            "==``",
            "onDownloadActive==totalBytes=${totalBytes},currBytes=${currBytes},fileName=${fileName},appName=${appName}"
        )
    }

    override fun onDownloadFailed(
        totalBytes: Long,
        currBytes: Long,
        fileName: String?,
        appName: String?
    ) {
        Log.e(
            "==``",
            "onDownloadFailed==totalBytes=${totalBytes},currBytes=${currBytes},fileName=${fileName},appName=${appName}"
        )
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        Log.e("==``", "onDownloadFinished==totalBytes=${totalBytes},fileName=${fileName},appName=${appName}")
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        Log.e(
            "==``",
            "onDownloadPaused===totalBytes=${totalBytes},currBytes=${currBytes},fileName=${fileName},appName=${appName}"
        )
    }

    /**
     * No setResult is made on this path, so the caller gets the default RESULT_CANCELED. The
     * activity reference is this activity and the message is a non-empty literal, so the toast is
     * posted every time before finishing.
     */
    override fun onError(code: Int, message: String?) {
        runOnUiThread {
            run {
                val activity: Activity? = this@VideoAdAct
                // Show the error toast on the main thread
                if (activity != null && !TextUtils.isEmpty("广告播放错误")) {
                    Handler(Looper.getMainLooper()).post(ToastRunnable(activity, "广告播放错误"))
                }
                finish()
            }
        }
        Log.e("==``", "onError    ${code}    ${message}");
    }

    override fun onIdle() {
        Log.e("==``", "Callback --> onIdle");
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        Log.e("==``", "onInstalled==,fileName=${fileName},appName=${appName}")
    }

    /**
     * Only logs; nothing here depends on verify, and onAdClose returns RESULT_OK whether or not
     * the reward was verified.
     */
    override fun onRewardVerify(verify: Boolean, amount: Int, name: String?) {
        val s =
            "verify:$verify amount:$amount name:$name"
        Log.e("==``", "Callback --> $s")
    }

    /**
     * A null ad makes all three calls no-ops, leaving the activity open. Listeners are attached
     * before showing so that close and error events reach this activity.
     */
    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        ad?.setRewardAdInteractionListener(this)
        ad?.setDownloadListener(this)
        ad?.showRewardVideoAd(
            this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test"
        );
    }

    override fun onRewardVideoCached() {
        Log.e("==``", "onRewardVideoCached");
    }

    override fun onSkippedVideo() {
        Log.e("==``", "Callback --> rewardVideoAd has onSkippedVideo");
    }

    override fun onVideoComplete() {
        Log.e("==``", "Callback --> rewardVideoAd complete");
    }

    override fun onVideoError() {
        Log.e("==``", "Callback --> rewardVideoAd error");
    }
}
