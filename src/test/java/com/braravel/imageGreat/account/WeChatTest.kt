/*
 * Exercises WeChat sign-in and sharing against a fake WeChat package. Before each test,
 * installWeChat registers com.tencent.mm with a signature taken from the SDK's own class file.
 * Each test acts through the UI and collects the outgoing Intent for that package with
 * sentToWeChat, then checks its extras. It then plays WeChat's reply back with answer, which
 * builds the Intent that WXEntryActivity receives and launches that activity. Assertions read the
 * login screen, the stored user and the latest toast.
 */
package com.braravel.imageGreat.account

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.view.View
import app.db.user.UserManager
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.main.MainActivity
import com.braravel.imageGreat.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The WeChat app as the host: installed with the certificate the real SDK checks, it receives the SDK's requests. */
class WeChatTest : AppTest() {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun installWeChat() {
        val sdk = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
        // The class file's bytes are decoded as ISO-8859-1, which maps every byte to one char, so
        // hex text stored inside it reaches the regex unchanged; each !! makes a missing resource
        // or match fail setup at once.
        val bytes = sdk.getResourceAsStream("WXApiImplComm.class")!!.readBytes()
        val cert = Regex("308202eb[0-9a-f]+").find(String(bytes, Charsets.ISO_8859_1))!!.value
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            // Signature(String) parses hex text, so the matched string is passed in exactly as
            // found.
            packageName = "com.tencent.mm"; signatures = arrayOf(Signature(cert))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
    }

    /** The next request the SDK handed to WeChat. */
    private fun sentToWeChat(): Intent {
        var sent: Intent? = null
        await("request to WeChat") {
            // nextStartedActivity removes one intent per call and yields null once the queue is
            // empty, which ends generateSequence; intents for other packages are consumed and
            // dropped on the way.
            sent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.packageName == "com.tencent.mm" }
            sent != null
        }
        return sent!!
    }

    /** An answer as WeChat delivers it to the app's WXEntryActivity. */
    private fun answer(resp: BaseResp) {
        val content = "weixin://sendresp?appid=wx"
        // The reply's fields go in through resp.toBundle; the checksum extra is computed from the
        // same content, version and package values that sit beside it as extras.
        val intent = Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0x28000000).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"))
        // setup() runs create through visible, so the activity's lifecycle callbacks have all run
        // by the time answer returns.
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }

    @Test
    fun weChatSignInAskedThroughSdkAndAnswerLogsInWithType3() {
        val login = start(LoginAct::class.java).get()
        login.findViewById<View>(ViewIds.wechat_login).performClick()
        val req = sentToWeChat()
        // Command type 1 is the SDK's sign-in command; the share test below expects 2, the
        // send-message command.
        assertEquals(1, req.getIntExtra("_wxapi_command_type", 0))
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"))
        answer(SendAuth.Resp().apply { code = "auth-code-1"; errCode = BaseResp.ErrCode.ERR_OK })
        // The login screen finishing marks a completed sign-in, and only after that is the stored
        // user's nickname checked.
        await("login closes") { login.isFinishing }
        assertEquals("微信用户", UserManager.getInstance(login).user.nickname)
    }

    @Test
    fun refusedWeChatSignInShowsReasonAndStaysSignedOut() {
        val login = start(LoginAct::class.java).get()
        login.findViewById<View>(ViewIds.wechat_login).performClick()
        sentToWeChat()
        answer(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; errStr = "用户拒绝授权" })
        settle(500)
        // The refusal's errStr must come back verbatim as the toast, while the login screen stays
        // open and nobody is signed in.
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        assertFalse(UserManager.getInstance(login).ensureLoggedIn(null))
    }

    @Test
    fun shareFromMineSendsWebPageMessageToWeChat() {
        val main = start(MainActivity::class.java).get()
        main.onTabSelected(2)
        settle(100)
        main.supportFragmentManager.findFragmentByTag("MYSELF---")!!.requireView().findViewById<View>(R.id.share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.wechat).performClick()
        val req = sentToWeChat()
        assertEquals(2, req.getIntExtra("_wxapi_command_type", 0))
        // Scene 0 is a chat session; the default of -1 makes a missing extra fail instead of
        // passing.
        assertEquals(0, req.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        assertEquals(main.getString(R.string.app_name), req.getStringExtra("_wxobject_title"))
        assertTrue(req.getStringExtra("_wxobject_description")!!.startsWith("专业级图照处理工具"))
        assertEquals("http://share.example/index.html", req.getStringExtra("_wxwebpageobject_webpageUrl"))
        assertNotNull(req.getByteArrayExtra("_wxobject_thumbdata"))
        answer(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        settle(50)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }
}
