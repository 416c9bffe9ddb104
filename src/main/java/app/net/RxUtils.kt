/*
 * Supplies a transformer that subscribes upstream on the IO scheduler and delivers emissions on
 * the Android main thread.
 */
package app.net

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RxUtils {
    companion object {

        // ---------------------线程切换封装
        fun <T> ioToMain(): ObservableTransformer<T, T> {
            // One stateless object serves every T; the cast is unchecked, and the transformer
            // changes only schedulers, never items.
            return IoToMainTransformer as ObservableTransformer<T, T>
        }

        private object IoToMainTransformer : ObservableTransformer<Any, Any> {
            override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
