package unnamed

import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.WebActivity
import com.braravel.imageGreat.ui.main.MainActivity

/**
 * Links of the first-run AgreementDialog: index 0 opens the user agreement, 1 the privacy policy,
 * both in WebActivity.
 */
class AgreementListener(private val index: Int, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> WebActivity.start(activity, "用户协议", activity.getString(R.string.agreement_url), null)
            else -> WebActivity.start(activity, "隐私政策", activity.getString(R.string.privacy_url), null)
        }
    }
}
