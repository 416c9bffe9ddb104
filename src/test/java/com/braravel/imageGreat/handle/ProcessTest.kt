/*
 * Drives ExcessiveActivity, the shared processing screen, for several tool types. excessive clears
 * the static originalBitmap, puts a solid green picture of the given size into defaultBitmap and
 * starts the screen with that TYPE. run taps next and waits for the comparison intent. uploaded
 * reads the size of the sent picture back through the backend's process history and file store.
 * Tests cover the price and balance labels, the short-of-gold dialog with its ad and recharge
 * exits, a paid run, download failures, and size limits on upload.
 */
package com.braravel.imageGreat.handle

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import backend.BackendServer
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.db.user.UserManager
import app.resource.ViewIds
import app.ui.process.ImageProcessActivity
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.RechargeActivity
import com.braravel.imageGreat.ui.VideoAdAct
import com.braravel.imageGreat.ui.handle.ExcessiveActivity
import com.braravel.imageGreat.ui.handle.HandleSucActivity
import com.braravel.imageGreat.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The processing screen: price labels, the gold check and its dialog, and a full run to the comparison. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProcessTest : AppTest() {
    private fun excessive(type: Int, w: Int = 60, h: Int = 40): ExcessiveActivity {
        ImageProcessActivity.originalBitmap = null
        ImageProcessActivity.defaultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        return start(ExcessiveActivity::class.java, Intent().putExtra("TYPE", type)).get()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps "next" and waits for the comparison screen; returns the intent that opened it. */
    private fun run(a: Activity): Intent {
        // secondBitmap is static, so it is cleared to keep an earlier run's result from passing
        // for this one.
        HandleSucActivity.secondBitmap = null
        a.findViewById<View>(ViewIds.excessive_next_iv).performClick()
        var next: Intent? = null
        await("comparison", 20000) { next = nextStarted(a); next != null }
        return next!!
    }

    @Test
    fun tooLittleGoldShowsTheDialogWhoseAdEndsWithoutReward() {
        signIn(gold = 3)
        val a = excessive(104)
        val once = UserManager.getInstance(a).user.onceGold
        // The price comes from the stored user's onceGold, so the label check follows whatever
        // price the backend sets.
        assertEquals("${once}金币/次", text(a, ViewIds.once_coin))
        assertEquals("余额：3金币", text(a, ViewIds.now_coin))
        a.findViewById<View>(ViewIds.excessive_next_iv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // 3 gold is below the price, so next opens this dialog instead of processing.
        assertEquals("本次需${once}金币，当前余额3金币", dialog.findViewById<TextView>(ViewIds.now_coin).text.toString())
        dialog.findViewById<View>(ViewIds.advertisement).performClick()
        val ad = shadowOf(a).nextStartedActivityForResult
        assertEquals(VideoAdAct::class.java.name to 2001, ad.intent.component!!.className to ad.requestCode)
        // VideoAdAct is started on its own; here it ends with an error toast and RESULT_CANCELED.
        val video = start(VideoAdAct::class.java).get()
        await("ad error") { video.isFinishing }
        assertEquals("广告播放错误", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).resultCode)
        shadowOf(a).receiveResult(ad.intent, shadowOf(video).resultCode, shadowOf(video).resultIntent)
        // Delivering the cancelled ad result leaves paid false, so the next tap on next shows the
        // dialog again; its recharge button opens RechargeActivity, and the balance stays at 3.
        assertFalse(a.paid)
        a.findViewById<View>(ViewIds.excessive_next_iv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.recharge).performClick()
        assertEquals(RechargeActivity::class.java.name, nextStarted(a)!!.component!!.className)
        assertEquals(3L, server.gold(UserManager.getInstance(a).token!!))
    }

    @Test
    fun enoughGoldProcessesAndShowsTheComparisonAndTheGoldLeft() {
        val user = signIn(gold = 50)
        // MainActivity is started before the run so it exists to show the balance after the
        // charge.
        val main = start(MainActivity::class.java).get()
        val a = excessive(101)
        val next = run(a)
        assertEquals(HandleSucActivity::class.java.name to "去噪完成", next.component!!.className to next.getStringExtra("TITLE"))
        assertEquals("去噪前" to "去噪后", HandleSucActivity.secondLabel to HandleSucActivity.finishLabel)
        assertEquals(Color.GREEN, HandleSucActivity.secondBitmap!!.getPixel(5, 5))
        val left = 50 - user.onceGold
        assertEquals(left, server.gold(user.token!!))
        await("balance after event 51") { main.findViewById<TextView>(com.braravel.imageGreat.R.id.coin).text.toString() == "${left}金币" }
        assertTrue(a.isFinishing)
    }

    @Test
    fun aResultThatCannotBeFetchedOnlyClosesTheLoadingDialog() {
        val a = excessive(101)
        // The presenter is built directly, with the activity in all three roles, so
        // ImageDownloadTask can be run without a real processing request.
        val presenter = app.update.WatermarkPresenter(a, a, a).apply { bitmap = ImageProcessActivity.defaultBitmap }
        // The two cases are no bean at all and a bean whose processUrl points at a file the server
        // has no entry for.
        for (bean in listOf(null, com.braravel.imageGreat.mvp.modle.HanderImageBean().apply { processUrl = server.baseUrl() + "/files/none.png" })) {
            a.showLoadingDialog("处理中")
            // run() executes on the test thread; after each failure, the loading dialog shown just
            // before must be closed.
            app.update.ImageDownloadTask(app.update.WatermarkPresenter.ProcessCallback(presenter, a), bean).run()
            settle(50)
            assertFalse(a.loadingDialog!!.isShowing)
        }
        assertEquals(null, nextStarted(a))
    }

    /** Size of the picture the last run uploaded, read back from the server's upload store. */
    private fun uploaded(token: String): Pair<Int, Int> {
        // The first entry on page 0 of the user's history supplies processUrl, and the part after
        // /files/ is the key in the server's file store.
        val list = (backend("/great/process/page", mapOf("pageIndex" to 0), token) as Map<*, *>)["list"] as List<*>
        val key = ((list[0] as Map<*, *>)["processUrl"] as String).substringAfter("/files/")
        val bytes = server.file(key)!!
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size).let { it.width to it.height }
    }

    @Test
    fun colouringIsFreeAndScaledWhileEnlargingIsBoundedBy1600() {
        val user = signIn(gold = 0)
        val colour = excessive(107, 2000, 1000)
        assertEquals("0金币/次", text(colour, ViewIds.once_coin))
        run(colour)
        // uploaded at about 800x800 pixels in all, shown back at the original size
        assertEquals(1131 to 565, uploaded(user.token!!))
        assertEquals(2000 to 1000, HandleSucActivity.secondBitmap!!.width to HandleSucActivity.secondBitmap!!.height)
        assertEquals("上色前", HandleSucActivity.secondLabel)
        // Colouring is priced at 0, so a user with 0 gold can run it and still has 0 afterwards.
        assertEquals(0L, server.gold(user.token!!))
        // gold equal to the price is enough
        val rich = signIn(gold = BackendServer.ONCE_GOLD.toInt())
        val big = excessive(105, 2000, 1000)
        val next = run(big)
        assertEquals("放大完成", next.getStringExtra("TITLE"))
        assertEquals("若图片未显示完整请拖动查看", HandleSucActivity.firstLabel)
        // Enlarging keeps both sides under 1600: 2000x1000 becomes 1599x799, close to 2:1, and the
        // comparison shows that size rather than the original.
        assertEquals(1599 to 799, uploaded(rich.token!!))
        assertEquals(1599 to 799, HandleSucActivity.secondBitmap!!.width to HandleSucActivity.secondBitmap!!.height)
        assertEquals(0L, server.gold(rich.token!!))
    }
}
