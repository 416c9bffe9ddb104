/*
 * Offers two customer-service actions. One button asks for confirmation in a HintDialog before
 * opening a QQ chat, and the other copies the displayed WeChat text to the clipboard. The activity
 * itself is the dialog's CancelableCallback, so confirming runs onConfirm here and cancelling does
 * nothing. Toasts are posted to the main looper through ToastRunnable.
 */
package com.braravel.imageGreat.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import app.base.ui.BaseActivity
import app.callback.CancelableCallback
import app.dialog.HintDialog
import app.resource.ViewIds
import app.util.ResourceHelper
import app.util.ToastRunnable
import com.gyf.immersionbar.ViewUtils
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.TitleLayout

class ServiceActivity: BaseActivity(), CancelableCallback {

    var hintDialog: HintDialog? = null
    override fun getLayoutId(): Int = R.layout.activity_service
    override fun onCancel() {}

    /**
     * Fires an ACTION_VIEW intent for the chat URI. If no installed app handles that scheme,
     * startActivity throws, and the catch shows a toast instead of letting the screen crash.
     */
    override fun onConfirm() {
        try {
            val url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (!TextUtils.isEmpty("未安装QQ")) Handler(Looper.getMainLooper()).post( ToastRunnable(this, "未安装QQ"))
        }
    }

    override fun initView() {
        applyImmersiveBar(findViewById<TitleLayout>(ViewIds.title_layout), false)
        findViewById<TitleLayout>(ViewIds.title_layout).setActivity(this)

        ViewUtils.click(findViewById<TextView>(ViewIds.openQQ)) {
            // The dialog is created on the first tap and reused after that; its title and both
            // buttons are set again on every show.
            if (hintDialog == null) {
                hintDialog = HintDialog(this, this)
            }
            hintDialog?.show()
            hintDialog?.setTitleAndHint("打开QQ","要确定打开QQ吗?")
            hintDialog?.setCancelButton("取消",ResourceHelper.getColorCompat(R.color.gray_3333), R.drawable.bg_gary_e6e6_30)
            hintDialog?.setSureButton("确认", ResourceHelper.getColorCompat(R.color.white), R.drawable.bg_violet_6c63_30)
        }

        ViewUtils.click(findViewById<TextView>(ViewIds.copy)) {
            // The copied text is whatever the wechat_content view shows at the moment of the tap,
            // stored as plain text under the clip label "IMG".
            val content = findViewById<TextView>(ViewIds.wechat_content).text.toString()
            val clipData = ClipData.newPlainText("IMG", content)
            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(clipData)
            if (!TextUtils.isEmpty("复制成功")) Handler(Looper.getMainLooper()).post( ToastRunnable(this, "复制成功"))
        }
    }
}
