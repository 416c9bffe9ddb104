/*
 * Shows a before/after comparison and saves the after image to the device gallery. Callers must
 * use start, which puts both bitmaps and three labels in companion fields and the title and type
 * in extras. initView reads them back and finishes at once if the after bitmap is missing. The
 * save button writes a JPEG through MediaStore, remembers the uri path and sets it as the dialog
 * hint. The dialog's confirm closes this screen and HandleImgCommonActivity, while cancel closes
 * only this one and sets needReopen.
 */
package com.braravel.imageGreat.ui.handle

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.TextView
import app.base.ui.BaseActivity
import app.callback.CancelableCallback
import app.dialog.SaveHintDialog
import app.util.ActivityStack
import app.util.ToastRunnable
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.HandleSucView
import com.braravel.imageGreat.view.TitleLayout

class HandleSucActivity : BaseActivity(), CancelableCallback {
    /**
     * Stays null until a save succeeds; once set, further taps only show a toast.
     */
    var savedPath: String? = null

    /**
     * Created on the first save tap and reused afterwards.
     */
    var saveHintDialog: SaveHintDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_handle_suc

    override fun onConfirm() {
        ActivityStack.getInstance()?.finishActivity(HandleImgCommonActivity::class.java)
        ActivityStack.getInstance()?.finishActivity(HandleSucActivity::class.java)
    }

    override fun onCancel() {
        HandleImgCommonActivity.needReopen = true
        ActivityStack.getInstance()?.finishActivity(HandleSucActivity::class.java)
    }

    companion object LAUNCHER {

        /**
         * Companion fields outlive the activity, and each start call overwrites them.
         */
        var firstBitmap: Bitmap? = null
        var secondBitmap: Bitmap? = null

        var firstLabel: String? = null
        var secondLabel: String? = null
        var finishLabel: String? = null
        fun start(activity: Activity, firstBitmap: Bitmap?, secondBitmap: Bitmap?, oneTip: String?, secondTip: String?, finishTip: String?, title: String, type: Int) {
            HandleSucActivity.firstBitmap = firstBitmap
            HandleSucActivity.secondBitmap = secondBitmap
            firstLabel = oneTip
            secondLabel = secondTip
            finishLabel = finishTip
            val intent = Intent(activity, HandleSucActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("TYPE", type)
            activity.startActivity(intent)
        }
    }

    public override fun initView() {
        if (secondBitmap == null) {
            finish()
            return
        }
        applyImmersiveBar(findViewById<TitleLayout>(R.id.title_layout),true)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
        findViewById<TitleLayout>(R.id.title_layout).setTitle(intent.getStringExtra("TITLE"))
        // The flag is true only for type 105; a missing type defaults to 101.
        findViewById<HandleSucView>(R.id.sucView).showImages(firstBitmap, secondBitmap, firstLabel, secondLabel, finishLabel, intent.getIntExtra("TYPE", 101) == 105)
        com.gyf.immersionbar.ViewUtils.click(findViewById<TextView>(R.id.save)) {
            if (TextUtils.isEmpty(savedPath)) {
                if (saveHintDialog == null) {
                    saveHintDialog = SaveHintDialog(this, this)
                }
                saveHintDialog?.let { dialog ->
                    // 以 JPEG 写入系统相册
                    val resolver = contentResolver
                    val values = ContentValues()
                    values.put("mime_type", "image/jpeg")
                    // insert can return null; uri!! then throws inside the try and ends in the
                    // failure toast.
                    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    try {
                        val stream = resolver.openOutputStream(uri!!)
                        secondBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        stream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Handler(Looper.getMainLooper()).post(ToastRunnable(this, "保存失败，请稍后重试"))
                        // savedPath stays null on failure, so the next tap tries the save again.
                        return@let
                    }
                    dialog.setHint("已保存至" + uri?.path)
                    // Stores the content uri's path, which is also the path shown in the hint.
                    savedPath = uri?.path
                }
            } else {
                "已保存".takeIf { msg -> !TextUtils.isEmpty(msg) }?.let { msg -> Handler(Looper.getMainLooper()).post(ToastRunnable(this, msg)) }
            }
        }
    }
}
