package app.util

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on the get-code button: it shows the seconds left and stays disabled until the
 * count ends, then offers "获取验证码" again. Stops early when the screen is finishing.
 */
class CodeCountDownTimer(
    private val activity: Activity,
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        if (activity.isFinishing) {
            cancel()
            return
        }
        textView.isEnabled = false
        textView.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        textView.isEnabled = true
        textView.text = "获取验证码"
    }
}
