package app.update

import android.content.Context
import app.net.base.BaseCallback
import com.braravel.imageGreat.mvp.modle.RechargeBean

internal class ListResultCallback(private val presenter: PayPresenter, context: Context?) : BaseCallback<ArrayList<RechargeBean>>(context) {
    /**
     * Passes on whatever list the response holds, including null. The content state is shown
     * after the list.
     */
    override fun onSuccess(data: ArrayList<RechargeBean>?) {
        presenter.view?.showRechargeList(data)
        presenter.view?.showContent()
    }

    override fun onError() {
        presenter.view?.showError()
    }
}
