/*
 * Passes a home-index reply to the holder's view. A null body or an error shows the empty state,
 * and a body goes to showHomeIndex. The content state is shown last in every case.
 */
package app.update

import android.content.Context
import app.net.base.BaseCallback
import com.braravel.imageGreat.mvp.modle.HomeIndexBean

internal class HomeIndexCallback(private val holder: HomeIndexHolder, context1: Context?, context: Context?) :
    BaseCallback<HomeIndexBean>(context) {
    override fun onSuccess(bean: HomeIndexBean?) {
        if (bean == null) {
            holder.view?.showEmpty()
        } else {
            holder.view?.showHomeIndex(bean)
        }
        holder.view?.showContent()
    }

    override fun onError() {
        holder.view?.showEmpty()
        holder.view?.showContent()
    }
}
