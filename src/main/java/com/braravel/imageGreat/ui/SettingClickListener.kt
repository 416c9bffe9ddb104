/*
 * Acts as the tap handler of one SettingAct row, chosen by the index it was built with. The dialog
 * and update checker it uses are stored on the activity and created on first use, so later taps of
 * the same row reuse them. An index outside 0 to 4 does nothing.
 */
package com.braravel.imageGreat.ui

import android.os.Environment
import android.widget.TextView
import app.dialog.HintDialog
import app.resource.ViewIds
import app.update.UpdateChecker
import app.util.CacheSizeUtil
import app.util.ResourceHelper
import com.braravel.imageGreat.R

/**
 * Rows of SettingAct by index: 0 asks, then logs out (SettingAct.onConfirm), 1 clears the cache and
 * shows the new size, 2 privacy, 3 agreement, 4 manual version check.
 */
class SettingClickListener(private val index: Int, private val activity: SettingAct) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                // The dialog lives on the activity, not on this listener, so every listener of the
                // screen sees the same instance.
                if (activity.dialog == null) {
                    activity.dialog = HintDialog(activity, activity)
                }
                activity.dialog?.show()
                activity.dialog?.setTitleAndHint("退出登录", "确定要退出登录吗?")
                activity.dialog?.setCancelButton("取消", ResourceHelper.getColorCompat(R.color.gray_3333), R.drawable.bg_gary_e6e6_30)
                activity.dialog?.setSureButton("确认", ResourceHelper.getColorCompat(R.color.white), R.drawable.bg_violet_6c63_30)
            }
            1 -> {
                CacheSizeUtil.deleteDir(activity.cacheDir)
                // The external cache is cleared only while shared storage is mounted; in any other
                // state it is left as is.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    CacheSizeUtil.deleteDir(activity.externalCacheDir)
                }
                // The size is recomputed after deleting, so the row shows what remains.
                activity.findViewById<TextView>(ViewIds.cache).text = CacheSizeUtil.getTotalCacheSize(activity)
            }
            2 -> WebActivity.start(activity, "隐私政策", activity.getString(R.string.privacy_url), null)
            3 -> WebActivity.start(activity, "用户协议", activity.getString(R.string.agreement_url), null)
            4 -> {
                if (activity.updateChecker == null) {
                    activity.updateChecker = UpdateChecker(activity, activity, activity)
                }
                // Passing true marks this as a manual check.
                activity.updateChecker?.checkUpdate(true, activity)
            }
        }
    }
}
