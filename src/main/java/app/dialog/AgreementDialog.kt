/*
 * Shows a centered consent dialog whose notice text ends in two tappable titles, each wired
 * through a ClickableSpan to a caller-supplied lambda. All three lateinit listeners must be
 * assigned before the user taps, since the handlers read them only at click time. The confirm
 * button dismisses and runs iknowListener, while the close icon dismisses and finishes the top
 * activity via ActivityStack.
 */
package app.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.TextView
import app.resource.ViewIds
import app.util.ActivityStack
import app.util.ListenerClickableSpan
import com.braravel.imageGreat.R
import app.util.click

class AgreementDialog(context: Context?) : BaseDialog(context!!) {
    private val agreementText =
        "1.我们会遵循隐私政策收集、实用信息，但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息;\n\n2.在仅浏览时，为保障服务所需，我们会收集设备信息与日志信息用于信息推送;\n\n3.GPS、摄像头、相册权限均不会默认开启，只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时而通过您授权的权限收集信息。\n\n你可以查看完整版《用户协议》，《隐私政策》"

    override fun setupView() {
        val spannableString = SpannableString(agreementText)
        // indexOf matches only the bracketed titles at the end of the text; the unbracketed 隐私政策
        // that appears earlier does not match.
        val agreementIndex = agreementText.indexOf("《用户协议》")
        val privacyIndex = agreementText.indexOf("《隐私政策》")
        spannableString.setSpan(
            ListenerClickableSpan {
                agreementListener()
            },
            agreementIndex,
            agreementIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ListenerClickableSpan {
                privacyListener()
            },
            privacyIndex,
            privacyIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod lets the TextView deliver taps to the ClickableSpans; without it the
        // spans show but never fire.
        findViewById<TextView>(ViewIds.tvContent).movementMethod = LinkMovementMethod.getInstance();
        findViewById<TextView>(ViewIds.tvContent).text = spannableString
        findViewById<TextView>(ViewIds.btnIKnow).click {
            dismiss()
            iknowListener()
        }
        findViewById<TextView>(ViewIds.ivClose).click {
            dismiss()
            ActivityStack.getInstance()?.finishTopActivity()
        }
    }

    override fun getGravity() = Gravity.CENTER

    override fun getWidthRatio() = 0.8

    override fun getLayoutId() = R.layout.dialog_agreement

    lateinit var iknowListener: () -> Unit
    lateinit var agreementListener: () -> Unit
    lateinit var privacyListener: () -> Unit
}
