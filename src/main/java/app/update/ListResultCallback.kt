package app.update

import android.content.Context
import app.net.BaseCallback
import com.braravel.imageGreat.mvp.modle.RechargeOptBeanItem

internal class ListResultCallback(private val presenter: PayPresenter, context: Context?) : BaseCallback(context) {
    /**
     * The unchecked cast passes through whatever list the response holds, including null. The
     * content state is shown after the list.
     */
    override fun onSuccess(data: Any?) {
        presenter.view?.showRechargeList(data as ArrayList<RechargeOptBeanItem?>?)
        presenter.view?.showContent()
    }

    override fun onError() {
        presenter.view?.showError()
    }
}
