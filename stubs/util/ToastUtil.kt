// Stand-in for the outside toast helper (util.ToastUtil, com.helper.toast.util.ToastUtil):
// one helper that posts app.util.ToastRunnable to a handler.
package util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.util.ToastRunnable
import com.braravel.imageGreat.MyApp

object ToastUtil {
    /** Posts the message as a short toast to [handler]'s thread; an empty message shows nothing. */
    @JvmStatic
    fun show(context: Context?, message: String?, handler: Handler) {
        if (context == null || TextUtils.isEmpty(message)) return
        handler.post(ToastRunnable(context, message))
    }

    /** Shows the message with the application context on the main looper. */
    @JvmStatic
    fun show(message: String?) {
        show(MyApp.instance, message, Handler(Looper.getMainLooper()))
    }
}
