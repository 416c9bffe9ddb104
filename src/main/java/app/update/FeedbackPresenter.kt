/*
 * Sends user feedback after its images have uploaded. An Uploader reports back through the
 * UploadView methods. showUploadTokens checks the text in contentInput against the uploaded keys,
 * then posts both to the feedback endpoint. Every path ends by closing the view's loading dialog,
 * and a successful post also refreshes the view. contentInput must be set before any upload result
 * arrives, because showUploadTokens dereferences it with !!.
 */
package app.update

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.EditText
import app.mvp.view.RefreshView
import app.mvp.view.UploadView
import app.net.ApiClient
import app.net.base.BaseCallback
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.mvp.modle.UploadTokenBeanItem
import com.braravel.imageGreat.mvp.requestbody.FeedbackRequestBody
import androidx.lifecycle.LifecycleOwner
import util.ToastUtil

class FeedbackPresenter(baseView: RefreshView, var owner: LifecycleOwner, private var context: Context): UploadView {

    var view: RefreshView? = baseView

    var uploader: Uploader? = null

    var contentInput: EditText ? = null

    override fun showUploadTokens(sucList: List<String>, errorList: List<UploadTokenBeanItem>) {
        // With no text and no uploaded key there is nothing to send, so a toast is shown and
        // nothing is posted.
        if(contentInput!!.text.toString().isEmpty() && sucList.isNullOrEmpty()) {
            val app = MyApp.instance
            if (app != null && !TextUtils.isEmpty("上传失败")) {
                ToastUtil.show(app, "上传失败", Handler(Looper.getMainLooper()))
            }
            view?.dismissLoadingDialog()
            return
        }

        // Without images, the text must be at least 5 characters, so a 4-character text stops
        // here. Any uploaded image lets even empty text through.
        if(sucList.isNullOrEmpty() && (contentInput == null || contentInput!!.text.toString().length < 5)) {
            val app = MyApp.instance
            if (app != null && !TextUtils.isEmpty("再多说点哦")) {
                ToastUtil.show(app, "再多说点哦", Handler(Looper.getMainLooper()))
            }
            view?.dismissLoadingDialog()
            return
        }

        // Only the keys of successful uploads are sent; errorList is not part of the request.
        ApiClient.post("https://api.example/great/other/feedback", FeedbackRequestBody(contentInput!!.text.toString(), sucList), object: BaseCallback<String>(context){

            override fun onSuccess(result: String?) {
                val app = MyApp.instance
                if (app != null && !TextUtils.isEmpty("提交成功")) {
                    ToastUtil.show(app, "提交成功", Handler(Looper.getMainLooper()))
                }
                view?.dismissLoadingDialog()
                view?.onRefresh()

            }

            override fun onError() {
                view?.dismissLoadingDialog()
            }
        })
    }

    /**
     * Reached when every upload failed or the token request failed, so no feedback is posted.
     */
    override fun onUploadFinished() {
        view?.dismissLoadingDialog()
    }

}
