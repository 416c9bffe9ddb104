/*
 * Checks the account tab of MainActivity and the ServiceActivity reached from it. mine() opens
 * MainActivity on tab 2, and the helpers look up views inside the fragment tagged "MYSELF---",
 * read their text, or click them and report which activity was started. Tests change sign-in state
 * through signIn, an EventBusBean post or UserManager.clearAll and read the header again. Sharing
 * is judged by the picture file it writes and the toast it leaves.
 */
package com.braravel.imageGreat.account

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.HintDialog
import app.eventbus.EventBusBean
import app.resource.ViewIds
import app.share.ShareHelper
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.RechargeActivity
import com.braravel.imageGreat.ui.ServiceActivity
import com.braravel.imageGreat.ui.SettingAct
import com.braravel.imageGreat.ui.SuggestionActivity
import com.braravel.imageGreat.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import x.eventbus.EventBus
import java.io.File

class MineTest : AppTest() {
    /**
     * Switches to tab 2 and runs the main looper briefly so the tab switch's pending work finishes
     * before views are looked up.
     */
    private fun mine(): MainActivity = start(MainActivity::class.java).get().also { it.onTabSelected(2); settle(50) }
    private fun <T : View> MainActivity.mineView(id: Int): T =
        supportFragmentManager.findFragmentByTag("MYSELF---")!!.requireView().findViewById(id)
    private fun MainActivity.text(id: Int) = mineView<TextView>(id).text.toString()
    /**
     * Returns the class name of the Intent the click started, or null when none;
     * nextStartedActivity removes that Intent from the shadow's queue, so each call reads only the
     * latest click.
     */
    private fun MainActivity.opens(id: Int): String? {
        mineView<View>(id).performClick()
        return nextStarted(this)?.component?.className
    }

    @Test
    fun headerFollowsSignInAndSignOut() {
        val main = mine()
        assertEquals("0", main.text(R.id.coin))
        assertEquals("未登陆", main.text(R.id.name))
        assertEquals(View.GONE, main.mineView<View>(R.id.user_id).visibility)
        // createdFromResId shows that the default head mipmap is displayed while signed out.
        assertEquals(R.mipmap.icon_define_head_av, shadowOf(main.mineView<ImageView>(R.id.img).drawable).createdFromResId)
        val user = signIn(gold = 25)
        // signIn only stores the user, so the test posts code 50 itself to make the header
        // refresh, as the app does after a login in LoginTest.
        EventBus.getDefault().post(EventBusBean(50))
        settle(50)
        assertEquals("25", main.text(R.id.coin))
        assertEquals(user.nickname, main.text(R.id.name))
        assertEquals(View.VISIBLE, main.mineView<View>(R.id.user_id).visibility)
        // The avatar loads asynchronously; a BitmapDrawable whose createdFromResId is -1 was not
        // built from a resource, so it is the downloaded picture.
        await("avatar from server") {
            main.mineView<ImageView>(R.id.img).drawable.let { it is BitmapDrawable && shadowOf(it).createdFromResId == -1 }
        }
        // Clearing the user store alone brings the header back to signed out, with no event posted
        // by the test.
        app.db.user.UserManager.getInstance(main).clearAll()
        settle(50)
        assertEquals("未登陆", main.text(R.id.name))
    }

    @Test
    fun rowsOpenTheirScreensAndRechargeAsksForLoginFirst() {
        val main = mine()
        assertEquals(ServiceActivity::class.java.name, main.opens(R.id.service))
        assertEquals(SuggestionActivity::class.java.name, main.opens(R.id.feedback))
        assertEquals(SettingAct::class.java.name, main.opens(R.id.setting))
        // While signed out, the recharge row starts LoginAct instead of RechargeActivity.
        assertEquals(LoginAct::class.java.name, main.opens(R.id.recharge))
        signIn()
        assertEquals(RechargeActivity::class.java.name, main.opens(R.id.recharge))
    }

    @Test
    fun contactAsksBeforeOpeningQqAndCopiesWeChat() {
        val service = start(ServiceActivity::class.java).get()
        // checkActivities(true) makes startActivity throw when no activity resolves the Intent, so
        // opening the client fails as it would on a device without it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        service.findViewById<View>(ViewIds.openQQ).performClick()
        val dialog = ShadowDialog.getLatestDialog() as HintDialog
        assertEquals("打开QQ", dialog.findViewById<TextView>(ViewIds.title).text.toString())
        dialog.findViewById<View>(ViewIds.sure).performClick()
        settle(50)
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast())
        service.findViewById<View>(ViewIds.copy).performClick()
        settle(50)
        val clip = (service.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(service.findViewById<TextView>(ViewIds.wechat_content).text.toString(), clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun qqShareWritesAppPictureAndDeletesItWhenShareEnds() {
        val main = mine()
        main.mineView<View>(R.id.share).performClick()
        // Picks the qq option in the share dialog while no client package is installed.
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.qq).performClick()
        settle(50)
        // ShareHelper.imagePath is static state left by the share attempt; its PNG under filesDir
        // must already be deleted after the failure.
        val path = ShareHelper.imagePath!!
        assertTrue(path.startsWith(main.filesDir.path) && path.endsWith(".png"))
        assertFalse(File(path).exists())
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun qqShareWithQqInstalledEndsWhenQqAnswers() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mobileqq"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mobileqq" }
        })
        val main = mine()
        main.mineView<View>(R.id.share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.qq).performClick()
        // With the package installed, the share is started for a result, and its key_params bundle
        // carries the picture path and the title.
        val toQq = shadowOf(main).nextStartedActivityForResult
        val params = toQq.intent.getBundleExtra("key_params")!!
        val picture = File(params.getString("imageUrl")!!)
        // A non-empty file shows the picture was written before the client was started.
        assertTrue(picture.length() > 0)
        assertEquals(main.getString(R.string.app_name), params.getString("title"))
        // A ret of 0 ends the share, which deletes the picture and shows the success toast.
        shadowOf(main).receiveResult(toQq.intent, Activity.RESULT_OK, Intent().putExtra("key_response", "{\"ret\":0}"))
        settle(50)
        assertFalse(picture.exists())
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }
}
