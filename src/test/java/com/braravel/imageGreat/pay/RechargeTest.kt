/*
 * Each test signs in, opens RechargeActivity once the price list has arrived, and acts on it
 * through a few helpers: row() and selected() read the list, pay() goes through PayWayDialog, and
 * heard() reads what the presenter logged. clock() advances the main looper's simulated time so
 * the payment timeouts can be reached without waiting. Paid orders are made by calling markPaid on
 * the test server. The WeChat route is observed through a recording content provider, and the
 * return route through pause/resume and an EventBus subscriber.
 */
package com.braravel.imageGreat.pay

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PayWayDialog
import app.eventbus.EventBusBean
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.mvp.modle.RechargeBean
import com.braravel.imageGreat.ui.RechargeActivity
import com.braravel.imageGreat.ui.RechargeSucActivity
import manager.PayManager
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import x.eventbus.EventBus
import x.eventbus.Subscribe
import java.util.concurrent.TimeUnit

/** Recharge screen: price list and selection, the direct pay route, the WeChat route, status on return. */
class RechargeTest : AppTest() {

    @Before
    fun noListener() {
        // The direct-pay tests wait for PayManager.payListener to become non-null, so it is
        // cleared first; otherwise a listener left by an earlier test would end that wait at once.
        PayManager.payListener = null
    }

    private fun openRecharge(): ActivityController<RechargeActivity> {
        val controller = start(RechargeActivity::class.java)
        // Adapter position 0 is not a price row (row() skips it), so more than one item means at
        // least one price has arrived.
        await("prices") { controller.get().findViewById<RecyclerView>(ViewIds.recyclerView).adapter!!.itemCount > 1 }
        return controller
    }

    private fun RechargeActivity.row(i: Int): View {
        val list = findViewById<RecyclerView>(ViewIds.recyclerView)
        // Measuring and laying the list out at a fixed size makes it create view holders; before
        // layout, findViewHolderForAdapterPosition finds none.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Price i sits at adapter position i + 1, while selected() reports indices into
        // adapter.data, where price i is index i.
        return list.findViewHolderForAdapterPosition(i + 1)!!.itemView
    }

    private fun RechargeActivity.selected(): List<Int> {
        val adapter = findViewById<RecyclerView>(ViewIds.recyclerView).adapter as app.adapter.recharge.RechargeAdapter
        return adapter.data.indices.filter { (adapter.data[it] as RechargeBean).isSelect }
    }

    /** Taps "open" and then the pay way (R.id.wechat_pay or R.id.ali_pay) in PayWayDialog. */
    private fun RechargeActivity.pay(way: Int) {
        findViewById<View>(ViewIds.open).performClick()
        (ShadowDialog.getLatestDialog() as PayWayDialog).findViewById<View>(way).performClick()
    }

    /** What PayPresenter heard, as "message code" lines it logs. */
    private fun heard(): List<String> = ShadowLog.getLogsForTag("==``").map { it.msg.replace(Regex(" +-+ +"), " ") }

    /**
     * Runs every main-looper task due within the span; 0.5 becomes 500 ms, and toLong() drops
     * fractions of a millisecond.
     */
    private fun clock(seconds: Double) = shadowOf(Looper.getMainLooper()).idleFor((seconds * 1000).toLong(), TimeUnit.MILLISECONDS)

    @Test
    fun pricesAreListedFirstSelectedAndTheSelectionMoves() {
        signIn(gold = 25)
        val activity = openRecharge().get()
        assertEquals("25", activity.findViewById<TextView>(R.id.money).text.toString())
        // The first price is selected as soon as the list is shown.
        assertEquals(listOf(0), activity.selected())
        // 30 yuan for 300 coins + 30 given: the price per coin counts the gift (0.09, not 0.10)
        assertEquals("平均每个金币约0.09元", activity.row(1).findViewById<TextView>(R.id.hint_tv).text.toString())
        assertEquals("300金币", activity.row(1).findViewById<TextView>(R.id.gold_coin).text.toString())
        activity.row(2).performClick()
        assertEquals(listOf(2), activity.selected())
        // Tapping the selected row again keeps it selected; the selection moves but does not
        // toggle off.
        activity.row(2).performClick()
        assertEquals(listOf(2), activity.selected())
        activity.findViewById<View>(ViewIds.open).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PayWayDialog
        assertTrue(dialog.isShowing)
        // The dialog carries the chosen price: row 2 is the third price, whose vipTime is 680.
        assertEquals(680L, dialog.bean!!.vipTime.toLong())
    }

    @Test
    fun openWithoutAnyPriceAsksForOne() {
        signIn()
        val backend = System.getProperty("imageGreat.backend")
        // Port 1 on loopback has nothing answering here, so the price load fails and the error
        // view shows. The property is restored in finally so that later tests reach the server
        // again.
        System.setProperty("imageGreat.backend", "http://127.0.0.1:1")
        try {
            val activity = start(RechargeActivity::class.java).get()
            await("load error") { activity.findViewById<View>(ViewIds.base_error).visibility == View.VISIBLE }
            activity.findViewById<View>(ViewIds.open).performClick()
            settle(50)
            assertEquals("请选择充值金币", ShadowToast.getTextOfLatestToast())
            // With nothing selected, only the toast appears and no pay-way dialog opens.
            assertTrue(ShadowDialog.getLatestDialog() !is PayWayDialog)
        } finally {
            System.setProperty("imageGreat.backend", backend)
        }
    }

    @Test
    fun directPayUnpaidEndsStillProcessingAtTheTimeoutAndAddsNoGold() {
        val user = signIn()
        val activity = openRecharge().get()
        activity.pay(R.id.ali_pay)
        await("order polled") { PayManager.payListener != null }
        // At 119 simulated seconds after the listener appears nothing is reported; one more second
        // reaches 120 s and yields the single still-processing result, code 0002.
        clock(119.0)
        settle()
        assertEquals(emptyList<String>(), heard())
        clock(1.0)
        assertEquals(listOf("支付处理中 0002"), heard())
        // Nothing was paid, so the account's gold is still 0.
        assertEquals(0L, server.gold(user.token!!))
        // the first result wins: a payment marked afterwards is not reported
        server.markPaid(server.lastOrderId()!!)
        clock(6.0)
        settle()
        assertEquals(listOf("支付处理中 0002"), heard())
    }

    @Test
    fun directPayMarkedPaidEndsInSuccessAndTheTimeoutDoesNotOverrideIt() {
        val user = signIn()
        val activity = openRecharge().get()
        activity.pay(R.id.ali_pay)
        await("order polled") { PayManager.payListener != null }
        settle()
        server.markPaid(server.lastOrderId()!!)
        // three polls in flight, each answering "succeeded": the first result wins, the others are dropped
        clock(9.0)
        await("success heard") { heard().isNotEmpty() }
        settle()
        assertEquals(listOf("支付成功 0000"), heard())
        // 60 coins: the first price, selected by default, has no gift, and markPaid credits it
        // once.
        assertEquals(60L, server.gold(user.token!!))
        // A whole timeout span later, the single success is still the only result.
        clock(120.0)
        settle()
        assertEquals(listOf("支付成功 0000"), heard())
    }

    @Test
    fun orderChecksReportThePaySdkFailureCodes() {
        val activity = openRecharge().get()
        // The presenter and callback are built directly, so each pay-info string is judged without
        // any order on the server.
        val presenter = app.update.PayPresenter(activity, activity, activity)
        // Wraps payInfo in an otherwise empty PayResultBean and passes it to
        // PayCallback.onSuccess, with or without the activity; settle(50) lets the logged result
        // land before the next check.
        fun check(payInfo: String?, withActivity: Boolean = true) {
            val bean = com.alibaba.fastjson.JSON.parseObject("{}", com.braravel.imageGreat.mvp.modle.PayResultBean::class.java)
            bean.extendedParameters = com.braravel.imageGreat.mvp.modle.PayResultBean.ExtendedParameters().apply { this.payInfo = payInfo }
            app.update.PayCallback(presenter, if (withActivity) activity else null, activity, activity).onSuccess(bean)
            settle(50)
        }
        check("""{"status":"succeeded","payType":"alipay_qr"}""", withActivity = false)
        check("""{"status":"failed","message":"余额不足","payType":"alipay_qr"}""")
        check("""{"status":"failed","payType":"alipay_qr"}""")
        check("""{"status":"succeeded","payType":"alipay_app","paymentUrl":"${server.baseUrl()}/x"}""")
        check("""{"status":"succeeded","payType":"wx_scan"}""")
        check(null)
        // One code per check, in order: the missing activity and the null payInfo give 0020; the
        // two failures and the app-type order with a payment address give 0001; the scan type
        // gives 0002.
        assertEquals(listOf("0020", "0001", "0001", "0001", "0002", "0020"), heard().map { it.substringAfterLast(' ') })
        // The first check's message is not compared; a failure with a message reports that
        // message, while one without reports a fixed text.
        assertEquals(listOf("余额不足", "创建支付失败", "支付信息为空", "支付处理中", "参数错误"), heard().drop(1).map { it.substringBeforeLast(' ') })
    }

    /**
     * Records every query's address and selection arguments and answers with no cursor, so the
     * test can read what the WeChat SDK asked to launch.
     */
    class WeChat : ContentProvider() {
        /**
         * Held in a companion object, so it is shared across tests; it is cleared before use.
         */
        companion object { val queries = mutableListOf<Pair<Uri, List<String?>>>() }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?): Cursor? {
            queries += uri to args!!.toList(); return null
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun weChatPayLaunchesTheMiniProgramWithTokenPriceAndPlatform() {
        // WeChat installed, signed with the certificate the SDK checks for, and its SDK provider
        val sdkClass = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getResourceAsStream("WXApiImplComm.class")!!.readBytes()
        // Reading the class file as ISO-8859-1 turns each byte into one character, so the hex
        // certificate text stored in the SDK class can be found with a regex and installed as the
        // package's signature.
        val cert = Regex("308202eb[0-9a-f]+").find(String(sdkClass, Charsets.ISO_8859_1))!!.value
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; signatures = arrayOf(Signature(cert))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        // Registers the recorder under the authority that the asserted launch address uses.
        Robolectric.setupContentProvider(WeChat::class.java, "com.tencent.mm.sdk.comm.provider")
        WeChat.queries.clear()
        val user = signIn()
        val activity = openRecharge().get()
        activity.pay(R.id.wechat_pay)
        settle(50)
        val (uri, args) = WeChat.queries.single()
        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram", uri.toString())
        val path = args[2]!!
        assertTrue(path, path.startsWith("/pages/goods/goods?"))
        // Each part must match exactly after splitting on '?' and '&': pay_money is the first
        // price's 6.0 and price_id its id 1.
        for (part in listOf("token=${user.token}", "pay_money=6.0", "price_id=1", "platformId=${user.platformId}"))
            assertTrue("$part in $path", path.split('?', '&').contains(part))
        // The activity also records the 60 coins it pays for under Coin in the shopKeeper
        // preferences.
        assertEquals("60", activity.getSharedPreferences("shopKeeper", 0).getString("Coin", ""))
    }

    class Events {
        /**
         * Collects the codes of EventBusBean events posted on the main thread while the instance
         * is registered.
         */
        val codes = mutableListOf<Int>()
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun on(event: EventBusBean) { codes += event.code }
    }

    @Test
    fun paidStatusOnReturnOpensTheSuccessScreenWithTheAmount() {
        signIn(gold = 5)
        val events = Events().also { EventBus.getDefault().register(it) }
        val controller = openRecharge()
        val activity = controller.get()
        // an earlier paid 300 order, then 60 by WeChat (not installed here): nothing paid for the 60 yet
        activity.row(1).performClick()
        activity.pay(R.id.ali_pay)
        await("300 order") { server.lastOrderId() != null }
        server.markPaid(server.lastOrderId()!!)
        activity.row(0).performClick()
        activity.pay(R.id.wechat_pay)
        // Each pause and resume stands for coming back to the screen, which is when the tests
        // expect the payment status to be checked.
        controller.pause().resume()
        settle(500)
        assertNull("the paid 300 order is not the 60 purchase", nextStarted(activity))
        val before = server.lastOrderId()
        // This creates a direct-pay order for 60 that stays unpaid until markPaid below.
        activity.pay(R.id.ali_pay)
        await("order") { server.lastOrderId() != before }
        controller.pause().resume()
        settle(500)
        assertNull("unpaid stays", nextStarted(activity))
        server.markPaid(server.lastOrderId()!!)
        controller.pause().resume()
        var next: Intent? = null
        await("success screen") { next = nextStarted(activity); next != null }
        assertEquals(RechargeSucActivity::class.java.name, next!!.component!!.className)
        assertEquals("60", next!!.getStringExtra("COIN"))
        assertTrue(activity.isFinishing)
        // Exactly one event, with code 51, is posted for the success.
        assertEquals(listOf(51), events.codes)
        val success = start(RechargeSucActivity::class.java, next).get()
        assertEquals("60金币", success.findViewById<TextView>(ViewIds.recharge_coin).text.toString())
        // The balance is read after the screen opens: 5 to start, plus 330 for the 300 order with
        // its 30 given, plus 60, which makes 395.
        await("balance") { success.findViewById<TextView>(ViewIds.now_coin).text.toString() == "当前余额：395金币" }
        assertEquals(View.GONE, success.findViewById<View>(ViewIds.base_prepare).visibility)
    }
}
