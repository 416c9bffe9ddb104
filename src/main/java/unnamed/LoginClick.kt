/*
 * Handles one LoginAct button, chosen by index. Every sign-in path goes through presenter(), which
 * stores one QqLoginPresenter on the activity, so the QQ, WeChat, tourist and phone logins and
 * their callbacks all meet the same object. The code request keeps a separate helper on the
 * activity. Indexes past 6 do nothing.
 */
package unnamed

import android.widget.EditText
import app.net.ApiClient
import app.resource.ViewIds
import app.update.QqLoginPresenter
import app.update.ResultCallback
import app.update.ViewHolder
import app.update.WxRegisterTask
import app.util.DeviceIdUtil
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.requestbody.SmsVerifyCodeRequestionBody
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.WebActivity
import com.tencent.tauth.Tencent

/**
 * Buttons of LoginAct by index: 0 QQ, 1 WeChat, 2 tourist, 3 get the phone code, 4 phone + code
 * login, 5 privacy, 6 agreement. The sign-ins share the screen's one QqLoginPresenter.
 */
class LoginClick(private val index: Int, private val activity: LoginAct) : () -> Unit {

    companion object {
        // login types sent to user/login (WeChat is 3 and QQ 6 in their own callers)
        const val TYPE_PHONE = 1
        const val TYPE_TOURIST = 2
    }

    private fun presenter(): QqLoginPresenter {
        if (activity.presenter == null) {
            activity.presenter = QqLoginPresenter(activity, activity, activity)
        }
        return activity.presenter!!
    }

    /**
     * Reads the field on each call, so the code request and the login use whatever is typed at
     * that moment.
     */
    private fun phone() = activity.findViewById<EditText>(ViewIds.phone).text.toString()

    override fun invoke() {
        when (index) {
            0 -> {
                val presenter = presenter()
                // The QQ client is made once per presenter, and the presenter is also the listener
                // passed to login for its outcome.
                if (presenter.tencent == null) {
                    presenter.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.applicationContext)
                }
                presenter.tencent?.login(activity, "all", presenter)
            }
            1 -> WxRegisterTask(presenter(), activity).run()
            // Tourist login sends only the device id with TYPE_TOURIST; the code and phone stay
            // null.
            2 -> presenter().login(null, DeviceIdUtil.getDeviceId(activity), null, null, TYPE_TOURIST)
            3 -> {
                if (activity.loginHelper == null) {
                    activity.loginHelper = ViewHolder(activity, activity)
                }
                // The loading dialog is shown before posting; the reply goes to ResultCallback
                // along with the helper.
                activity.showLoadingDialog("正在获取验证码")
                ApiClient.post("https://api.example/great/user/sendCode", SmsVerifyCodeRequestionBody(phone()),
                    ResultCallback(activity.loginHelper!!, activity, activity))
            }
            4 -> {
                val code = activity.findViewById<EditText>(ViewIds.code).text.toString()
                // Phone login sends the typed code, the device id and the phone with TYPE_PHONE.
                presenter().login(code, DeviceIdUtil.getDeviceId(activity), phone(), null, TYPE_PHONE)
            }
            5 -> WebActivity.start(activity, "隐私政策", activity.getString(R.string.privacy_url), null)
            6 -> WebActivity.start(activity, "用户协议", activity.getString(R.string.agreement_url), null)
        }
    }
}
