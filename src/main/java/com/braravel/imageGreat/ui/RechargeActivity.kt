/*
 * Coin recharge screen. It fetches the price list into a RecyclerView whose header shows the
 * user's gold balance, and it keeps exactly one price selected. The open button passes the
 * selected price to a PayWayDialog, and onRecharge starts the payment. Type 2 posts a backend
 * payment request; any other type launches a WeChat mini program. Before paying, the coin amount
 * is stored under "Coin" in the "shopKeeper" preferences. While that value exists, onResume asks
 * the backend for the payment status. The value is cleared when the screen is created and when it
 * is destroyed.
 */
package com.braravel.imageGreat.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseActivity
import app.callback.RechargeCallback
import app.dialog.PayWayDialog
import app.mvp.view.RechargeView
import app.resource.ViewIds
import app.update.ListResultCallback
import app.update.OrderIdCallback
import app.update.PayCallback
import app.update.PayPresenter
import app.db.user.UserManager
import app.net.ApiClient
import app.util.ToastRunnable
import com.gyf.immersionbar.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import app.adapter.recharge.RechargeAdapter
import com.braravel.imageGreat.mvp.modle.RechargeBean
import com.braravel.imageGreat.mvp.requestbody.PayBeanRequestBody
import com.braravel.imageGreat.mvp.requestbody.PayStatusRequestBody
import com.braravel.imageGreat.view.TitleLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import java.util.ArrayList
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RechargeActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, RechargeView, RechargeCallback {

    private var adapter = RechargeAdapter()
    private var payWayDialog: PayWayDialog? = null
    private var presenter: PayPresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_recharge

    override fun initView() {
        // Clears any pending coin value left from an earlier visit, so onResume does not query the
        // status of an old payment.
        MyApp.instance!!.getSharedPreferences("shopKeeper", Context.MODE_PRIVATE).edit().remove("Coin").apply()
        applyImmersiveBar(findViewById(ViewIds.title_layout), false)
        findViewById<TitleLayout>(ViewIds.title_layout).setActivity(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        // The header row shifts item positions in the adapter, which is why onItemClick adds
        // headerLayoutCount.
        val head = LayoutInflater.from(this).inflate(R.layout.item_recharge_head, null)
        adapter.addHeaderView(head)
        val userDB = UserManager.getInstance(this).user
        // The balance is written once, at creation; nothing in this class updates it afterwards.
        head.findViewById<TextView>(R.id.money).text = userDB.gold.toString()
        adapter.setOnItemClickListener(this)
        MyApp.trackEvent(this, "recharge")
        onRetry()
        ViewUtils.click(findViewById<TextView>(ViewIds.open)) {
            var data: RechargeBean? = null
            // Takes the first selected item; onItemClick and showRechargeList keep at most one
            // selected.
            for (i in 0 until adapter.data.size) {
                val item = adapter.getItem(i)
                if (item != null && item.isSelect) {
                    data = item
                    break
                }
            }
            // Without a selection, a toast is posted on the main looper and the dialog is not
            // shown.
            if (data == null) {
                val message = "请选择充值金币"
                if (!TextUtils.isEmpty(message)) {
                    Handler(Looper.getMainLooper()).post(ToastRunnable(this, message))
                }
                return@click
            }
            // The dialog is created on the first click and reused afterwards.
            if (payWayDialog == null) {
                payWayDialog = PayWayDialog(this, this)
            }
            payWayDialog?.showWithBean(data)
        }
    }

    /**
     * When the user comes back, for example from the WeChat mini program, a stored coin value
     * triggers a status request. Without one, nothing is sent.
     */
    override fun onResume() {
        super.onResume()
        presenter?.let {
            // a stored coin amount means a payment is still waiting for its status
            val coin = MyApp.instance!!.getSharedPreferences("shopKeeper", Context.MODE_PRIVATE).getString("Coin", "") ?: ""
            if (!TextUtils.isEmpty(coin)) {
                val body = PayStatusRequestBody(coin)
                ApiClient.post("https://image.backend.example/great/pay/getStatus", body, OrderIdCallback(it, coin, null))
            }
        }
    }

    /**
     * Shows loading and posts the price request. It is called from initView, so presenter exists
     * before onResume or onRecharge use it.
     */
    override fun onRetry() {
        showLoading()
        if (presenter == null) {
            presenter = PayPresenter(this, this, this)
        }
        presenter?.let {
            ApiClient.post("https://image.backend.example/great/price/getPrices", null, ListResultCallback(it, null))
        }
    }

    /**
     * The first price is preselected so the open button works without a tap; a null or empty list
     * is passed on without any selection.
     */
    override fun showRechargeList(list: ArrayList<RechargeBean>?) {
        if (list != null && list.size > 0) {
            list[0].isSelect = true
        }
        adapter.setNewData(list as ArrayList<RechargeBean?>?)
    }

    /**
     * Opens RechargeSucActivity with payCoin and closes this screen.
     */
    override fun showRechargeError(payCoin: String) {
        RechargeSucActivity.start(this, payCoin)
        finish()
    }

    /**
     * The position is a data index, but notifyItemChanged needs an adapter row, so
     * headerLayoutCount is added. With one header, data item 2 is row 3. Only items whose
     * selection actually changes are redrawn.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter as RechargeAdapter
        (adapter.data as List<RechargeBean>).forEachIndexed { i, it ->
            if (i == position && !it.isSelect) {
                it.isSelect = true
                adapter.notifyItemChanged(adapter.headerLayoutCount + i)
            } else if (i != position && it.isSelect) {
                it.isSelect = false
                adapter.notifyItemChanged(adapter.headerLayoutCount + i)
            }
        }
    }

    override fun onDestroy() {
        // Clears the pending coin value so a later visit starts without a stale status check.
        super.onDestroy()
        MyApp.instance!!
            .getSharedPreferences("shopKeeper", Context.MODE_PRIVATE).edit().remove("Coin").apply()
    }

    /**
     * The coin value is present plus vipTime as a string; for example, 100 and 30 give "130". It
     * is saved before either payment path starts, so onResume can poll the status afterwards.
     */
    override fun onRecharge(type: Int, data: RechargeBean) {
        if (presenter == null) {
            presenter = PayPresenter(this, this, this)
        }
        if (data != null) {
            val currentPresenter = presenter
            if (currentPresenter != null) {
                val priceId = data.id.toString()
                val coin = (data.present + data.vipTime).toString()
                val name = data.name
                val payMoney = data.money.toString()
                currentPresenter.view?.showLoadingDialog("开始支付")
                MyApp.instance!!.getSharedPreferences("shopKeeper", Context.MODE_PRIVATE).edit().putString("Coin", coin).apply()
                if (type == 2) {
                    // Type 2 posts a backend payment for the selected price id and the user's
                    // platformId; PayCallback receives this activity in three roles.
                    val body = PayBeanRequestBody(null, 4, UserManager.getInstance(this).user.platformId, priceId, 8)
                    ApiClient.post("https://image.backend.example/great/pay/payMoney", body,
                        PayCallback(currentPresenter, this, this, this))
                } else {
                    // Any type other than 2 launches the released WeChat mini program instead.
                    val api = WXAPIFactory.createWXAPI(MyApp.instance, "YOUR_WECHAT_APP_ID")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_ID"
                    val token = UserManager.getInstance(this).token
                    // The mini-program path carries the token, title, amount, price id and
                    // platformId as query parameters.
                    req.path = "/pages/goods/goods?payNo=P20200606113940010002&token=" + token +
                            "&pay_title=" + name + "&pay_money=" + payMoney + "&price_id=" + priceId +
                            "&platformId=" + UserManager.getInstance(this).user.platformId
                    // keep the token out of the log
                    Log.e("==``", req.path.replace("token=$token", "token=***"))
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    api.sendReq(req)
                    // The loading dialog closes right after sendReq; only the onResume status
                    // check follows this payment.
                    currentPresenter.view?.dismissLoadingDialog()
                }
            }
        }
    }

}
