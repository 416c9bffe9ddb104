/*
 * Reports a failed save. It posts the error's message as a toast on the main looper when the app
 * instance exists and the message is not empty, then closes the loading dialog.
 */
package app.update

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.util.ToastRunnable
import com.braravel.imageGreat.MyApp
import io.reactivex.functions.Consumer

class SaveErrorListener<T>(val presenter: PresenterHolder):Consumer<Throwable> {
    override fun accept(e: Throwable) {
        val app =MyApp.instance
        val msg = e.message
        if (app != null && !TextUtils.isEmpty(msg)) {
            Handler(Looper.getMainLooper()).post(ToastRunnable(app, msg))
        }
        presenter.view?.dismissLoadingDialog()
    }
}
