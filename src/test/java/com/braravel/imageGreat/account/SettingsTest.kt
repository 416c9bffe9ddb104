/*
 * Tests SettingAct against BackendServer. Sign-out is tried in three server states: normal, a
 * failing call and a token the server already dropped. It also checks cache size display and
 * clearing, the web page and version rows, and the manual update check against versions set on the
 * server.
 */
package com.braravel.imageGreat.account

import android.view.View
import android.widget.TextView
import app.db.user.UserManager
import app.dialog.HintDialog
import app.dialog.UpgradeDialog
import app.resource.ViewIds
import backend.BackendServer
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.SettingAct
import com.braravel.imageGreat.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class SettingsTest : AppTest() {
    /**
     * Every sign-out path must end the same way whatever the server answered: the confirm dialog
     * text, the screen closing, an empty stored token and LoginAct started next.
     */
    private fun confirmLogout(settings: SettingAct) {
        settings.findViewById<View>(ViewIds.login_out).performClick()
        val dialog = ShadowDialog.getLatestDialog() as HintDialog
        assertEquals("确定要退出登录吗?", dialog.findViewById<TextView>(ViewIds.hint).text.toString())
        dialog.findViewById<View>(ViewIds.sure).performClick()
        // await runs the looper until the logout call's reply or failure has been handled and the
        // screen closes.
        await("settings close") { settings.isFinishing }
        assertEquals("", UserManager.getInstance(settings).token)
        assertEquals(LoginAct::class.java.name, nextStarted(settings)!!.component!!.className)
    }

    @Test
    fun signOutAsksThenLogsOutAtServerAndOpensLogin() {
        val user = signIn()
        val settings = start(SettingAct::class.java).get()
        assertEquals(View.VISIBLE, settings.findViewById<View>(ViewIds.login_out).visibility)
        confirmLogout(settings)
        // The backend returns no data for the old token, so the session ended at the server too.
        assertNull(backend("/great/user/getUserInfo", token = user.token!!))
    }

    @Test
    fun signOutClearsUserEvenWhenTheCallFails() {
        signIn()
        val settings = start(SettingAct::class.java).get()
        // Points the app at an address where the logout call is expected to fail. The finally
        // restores the real URL, so the @After wait and later tests talk to the server again.
        System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:9")
        try {
            confirmLogout(settings)
        } finally {
            System.setProperty(BackendServer.PROPERTY, server.baseUrl())
        }
    }

    @Test
    fun signOutClearsUserWhenServerRefusesStaleToken() {
        val user = signIn()
        // Ends the session at the server first, so the app's own logout is sent with a token the
        // server no longer accepts.
        backend("/great/user/logout", token = user.token!!)
        confirmLogout(start(SettingAct::class.java).get())
    }

    @Test
    fun cacheSizeShownAndCleared() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Empties the external cache first, so only the file written next counts toward the shown
        // size.
        app.externalCacheDir?.deleteRecursively()
        // 3 * 1024 * 1024 / 2 = 1,572,864 bytes, which divided by 1024 twice is 1.5, shown as
        // 1.50MB.
        File(app.cacheDir, "glide").apply { mkdirs() }.resolve("a.bin").writeBytes(ByteArray(3 * 1024 * 1024 / 2))
        val settings = start(SettingAct::class.java).get()
        assertEquals("1.50MB", settings.findViewById<TextView>(ViewIds.cache).text.toString())
        settings.findViewById<View>(ViewIds.cache_layout).performClick()
        // The label reads 0.00KB straight after the click with no looper run, so clearing happens
        // during the click.
        assertEquals("0.00KB", settings.findViewById<TextView>(ViewIds.cache).text.toString())
        assertFalse(File(app.cacheDir, "glide/a.bin").exists())
    }

    @Test
    fun pagesAndVersion() {
        val settings = start(SettingAct::class.java).get()
        assertEquals("V1.0.0", settings.findViewById<TextView>(ViewIds.version_name).text.toString())
        settings.findViewById<View>(ViewIds.privacy).performClick()
        var page = nextStarted(settings)!!
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals(settings.getString(R.string.privacy_url), page.getStringExtra("URL"))
        settings.findViewById<View>(ViewIds.agreement).performClick()
        // nextStarted removed the privacy Intent, so this one comes from the agreement click.
        page = nextStarted(settings)!!
        assertEquals(settings.getString(R.string.agreement_url), page.getStringExtra("URL"))
    }

    @Test
    fun manualVersionCheck() {
        // With version 1, 1.0.0 set on the server, the check ends in the up-to-date toast; after
        // 2, 1.1.0 with ten bytes of data is set, the same click opens an UpgradeDialog.
        server.setFreshVersion(1, "1.0.0", "", 0, null)
        val settings = start(SettingAct::class.java).get()
        settings.findViewById<View>(ViewIds.version_layout).performClick()
        await("answer") { ShadowToast.getTextOfLatestToast() == "当前已经是最新版本" }
        server.setFreshVersion(2, "1.1.0", "新版本", 0, ByteArray(10))
        settings.findViewById<View>(ViewIds.version_layout).performClick()
        await("upgrade dialog") { ShadowDialog.getLatestDialog() is UpgradeDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
