/*
 * Exercises LoginAct's sign-in paths against BackendServer. JUnit runs the AppTest @Before first,
 * so the bus is fresh when each test registers an Events collector and then opens the screen.
 * Tests drive the screen by view clicks, then check the stored user, what the backend returns for
 * that user's token and which EventBusBean codes were delivered.
 */
package com.braravel.imageGreat.account

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.db.user.UserManager
import app.eventbus.EventBusBean
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.LoginAct
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import x.eventbus.EventBus
import x.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class LoginTest : AppTest() {
    /**
     * Collects the code of each EventBusBean delivered to it, in arrival order.
     */
    class Events {
        val codes = ArrayList<Int>()
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun on(bean: EventBusBean) { codes.add(bean.code) }
    }

    private val events = Events()
    private lateinit var login: LoginAct

    @Before
    fun openLogin() {
        EventBus.getDefault().register(events)
        login = start(LoginAct::class.java).get()
    }

    private fun click(id: Int) = login.findViewById<View>(id).performClick()
    private fun text(id: Int) = login.findViewById<TextView>(id)

    @Test
    fun touristLoginStoresUserClosesScreenAndPostsEvent50() {
        click(ViewIds.tourist_login)
        // await keeps running the main looper until the login reply has been handled and the
        // screen has finished.
        await("login closes") { login.isFinishing }
        val user = UserManager.getInstance(login).user
        assertTrue(user.nickname!!.startsWith("游客"))
        // Asking the backend directly with the stored token must return the same id, so the token
        // is live at the server.
        assertEquals(user.id, (backend("/great/user/getUserInfo", token = user.token!!) as Map<*, *>)["id"])
        assertEquals(listOf(50), events.codes)
    }

    @Test
    fun touristComingBackOnSameDeviceGetsSameAccount() {
        click(ViewIds.tourist_login)
        await("login closes") { login.isFinishing }
        val first = UserManager.getInstance(login).user
        // Gold is added between the two logins, so the second login's balance of 30 shows the
        // earlier account came back instead of a new one.
        server.addGold(first.token!!, 30)
        // Signs out locally and opens a new LoginAct, as a returning user would see it.
        UserManager.getInstance(login).clearAll()
        login = start(LoginAct::class.java).get()
        click(ViewIds.tourist_login)
        await("login closes") { login.isFinishing }
        assertEquals(first.id, UserManager.getInstance(login).user.id)
        assertEquals(30L, UserManager.getInstance(login).user.gold)
    }

    @Test
    fun phoneCodeLoginAfterCountdownOnGetCodeButton() {
        login.findViewById<EditText>(ViewIds.phone).setText("13800001111")
        click(ViewIds.get_code_tv)
        await("countdown") { text(ViewIds.get_code_tv).text.endsWith("s") }
        assertFalse(text(ViewIds.get_code_tv).isEnabled)
        // In paused mode this advances the main looper's clock by 30 s, so the countdown's posted
        // ticks run without real waiting.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertEquals("29s", text(ViewIds.get_code_tv).text.toString())
        // Another 31 s carries the countdown past its end, restoring the label and the enabled
        // state.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertEquals("获取验证码", text(ViewIds.get_code_tv).text.toString())
        assertTrue(text(ViewIds.get_code_tv).isEnabled)
        // The code is taken from server.smsCode for the same number the get-code click sent.
        login.findViewById<EditText>(ViewIds.code).setText(server.smsCode("13800001111"))
        click(ViewIds.login)
        await("login closes") { login.isFinishing }
        assertEquals("13800001111", UserManager.getInstance(login).user.phone)
        assertEquals(listOf(50), events.codes)
    }

    @Test
    fun wrongCodeOrBadPhoneKeepsScreenSignedOut() {
        // A three-digit phone leaves the get-code label unchanged after the settle, so no
        // countdown started.
        login.findViewById<EditText>(ViewIds.phone).setText("123")
        click(ViewIds.get_code_tv)
        settle(800)
        assertEquals("获取验证码", text(ViewIds.get_code_tv).text.toString())
        login.findViewById<EditText>(ViewIds.phone).setText("13800002222")
        // Pairs a valid-looking phone with a code never obtained from the server.
        login.findViewById<EditText>(ViewIds.code).setText("000000")
        click(ViewIds.login)
        settle(800)
        assertFalse(login.isFinishing)
        assertFalse(UserManager.getInstance(login).ensureLoggedIn(null))
        assertTrue(events.codes.isEmpty())
    }

    @Test
    fun qqWithoutQqInstalledSaysSoAndStaysOpen() {
        click(ViewIds.qq_login)
        // One idle runs the main looper's pending work, so the toast is shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun qqWithQqInstalledSignsInWithTheProfileAsType6() {
        // Registering this package name with the shadow package manager makes the app treat the
        // client as installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mobileqq"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mobileqq" }
        })
        click(ViewIds.qq_login)
        // The app starts the client for a result; the test answers that request itself with
        // RESULT_OK and a JSON response.
        val toQq = shadowOf(login).nextStartedActivityForResult
        assertEquals("action_login", toQq.intent.getStringExtra("key_action"))
        shadowOf(login).receiveResult(toQq.intent, Activity.RESULT_OK, Intent().putExtra("key_response",
            "{\"ret\":0,\"openid\":\"OPEN0042\",\"access_token\":\"T1\",\"expires_in\":\"7776000\"}"))
        await("login closes") { login.isFinishing }
        val user = UserManager.getInstance(login).user
        // The expected nickname ends with 0042, the tail of the openid OPEN0042 in the response.
        assertEquals("QQ用户0042", user.nickname)
        assertEquals("QQ用户0042", (backend("/great/user/getUserInfo", token = user.token!!) as Map<*, *>)["nickname"])
        assertEquals(listOf(50), events.codes)
    }
}
