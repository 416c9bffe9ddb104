/*
 * Reports a finished save by posting a toast with the saved path on the main looper, then closes
 * the holder view's loading dialog. The message always carries its fixed prefix, so only a null
 * app instance skips the toast.
 */
package app.update

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.util.ToastRunnable
import com.braravel.imageGreat.MyApp
import io.reactivex.functions.Consumer

class SaveSuccessListener<T>(val presenter: PresenterHolder) : Consumer<String> {
    override fun accept(path: String) {
        val app =MyApp.instance
        val msg = "保存成功到$path"
        if (app != null && !TextUtils.isEmpty(msg)) {
            Handler(Looper.getMainLooper()).post(ToastRunnable(app, msg))
        }
        presenter.view?.dismissLoadingDialog()
    }
}
