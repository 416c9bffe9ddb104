package app.update

import android.content.Context
import app.net.base.BaseCallback
import com.braravel.imageGreat.mvp.modle.RechargeBean
import com.braravel.imageGreat.mvp.modle.RechargeOptBeanItem

internal class ListResultCallback(private val presenter: PayPresenter, context: Context?) : BaseCallback<ArrayList<RechargeBean>>(context) {
    /**
     * The unchecked cast passes through whatever list the response holds, including null. The
     * content state is shown after the list.
     */
    override fun onSuccess(data: ArrayList<RechargeBean>?) {
        presenter.view?.showRechargeList(data as ArrayList<RechargeOptBeanItem>?)
        presenter.view?.showContent()
    }

    override fun onError() {
        presenter.view?.showError()
    }
}
