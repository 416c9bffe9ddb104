/*
 * Exercises the upgrade flow that MainActivity starts on launch and SettingAct starts on demand.
 * Each test sets the server's version reply through setFreshVersion with a code, a name, a hint, a
 * flag that is 1 for a forced upgrade, and optional APK bytes. Tests wait for the UpgradeDialog,
 * click its buttons, and check the downloaded file, toasts, log lines and started intents. @After
 * restores the code-1 reply, under which nothing is offered.
 */
package com.braravel.imageGreat.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.dialog.UpgradeDialog
import app.resource.ViewIds
import app.update.UpdateChecker
import com.braravel.imageGreat.mvp.modle.FreshBean
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.SettingAct
import com.braravel.imageGreat.ui.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

class UpdateCheckTest : AppTest() {
    @After
    fun serverDefaults() = server.setFreshVersion(1, "1.0.0", "", 0, null)

    private fun upgrade(): UpgradeDialog? = ShadowDialog.getShownDialogs().filterIsInstance<UpgradeDialog>().lastOrNull()

    @Test
    fun newerVersionIsOfferedDownloadedAndUnsignedFileNotInstalled() {
        // 10000 bytes whose values cycle from 0 to 250, so a missing or misplaced chunk changes
        // the bytes compared below.
        val apk = ByteArray(10000) { (it % 251).toByte() }
        server.setFreshVersion(2, "2.0.0", "修复问题", 0, apk)
        val main = start(MainActivity::class.java).get()
        await("upgrade dialog") { upgrade()?.isShowing == true }
        val dialog = upgrade()!!
        assertEquals("修复问题", dialog.findViewById<TextView>(ViewIds.hint).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(ViewIds.cancel).visibility)
        dialog.findViewById<View>(ViewIds.sure).performClick()
        // The progress label reaches 100% once the download has finished.
        await("download") { dialog.findViewById<TextView>(ViewIds.progress_tv).text.toString() == "100%" }
        settle()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(ViewIds.progress_layout).visibility)
        // The download must land byte for byte as 1111.apk in filesDir.
        assertArrayEquals(apk, File(main.filesDir, "1111.apk").readBytes())
        // This tag carries exactly one line for the file, which is not a signed APK.
        assertEquals(listOf("下载错误"), ShadowLog.getLogsForTag("==``").map { it.msg })
        var started: Intent?
        do { started = nextStarted(main) } while (started != null && started.action != Intent.ACTION_VIEW)
        assertNull(started)
    }

    @Test
    fun failedDownloadClosesDialogAndSaysSo() {
        server.setFreshVersion(2, "2.0.0", "", 0, null)
        start(MainActivity::class.java)
        await("upgrade dialog") { upgrade()?.isShowing == true }
        val dialog = upgrade()!!
        // Points the download at port 1 on the loopback address, where no server is expected to
        // answer, so the download fails.
        dialog.downloadUrl = "http://127.0.0.1:1/imageGreat-2.apk"
        dialog.findViewById<View>(ViewIds.sure).performClick()
        await("failure toast") { ShadowToast.getTextOfLatestToast() == "下载失败" }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun higherVersionWithoutApkAddressIsNotOffered() {
        val main = start(MainActivity::class.java).get()
        // A higher code with an address that is not an APK is not offered. The same toast as for
        // an up-to-date app is shown instead.
        UpdateChecker(main, main, main).handleVersion(true, FreshBean().apply { code = 9; downloadUrl = "http://a.example/app.zip" })
        settle(50)
        assertNull(upgrade())
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forcedUpgradeHidesCancel() {
        server.setFreshVersion(3, "3.0.0", "", 1, null)
        start(MainActivity::class.java)
        await("upgrade dialog") { upgrade()?.isShowing == true }
        val dialog = upgrade()!!
        assertEquals(View.GONE, dialog.findViewById<View>(ViewIds.cancel).visibility)
        // With an empty hint the dialog shows its default text.
        assertEquals("版本更新哦！！", dialog.findViewById<TextView>(ViewIds.hint).text.toString())
        // A forced dialog ignores the back key.
        dialog.onBackPressed()
        assertEquals(true, dialog.isShowing)
    }

    @Test
    fun currentVersionShowsNothingOnStartAndSaysSoOnManualCheck() {
        server.setFreshVersion(1, "1.0.0", "", 0, null)
        start(MainActivity::class.java)
        // One second lets the start-up check finish. When the app is current, that check shows
        // neither a dialog nor a toast.
        settle(1000)
        assertNull(upgrade())
        assertNull(ShadowToast.getTextOfLatestToast())
        val settings = start(SettingAct::class.java).get()
        settings.findViewById<View>(ViewIds.version_layout).performClick()
        await("toast") { ShadowToast.getTextOfLatestToast() == "当前已经是最新版本" }
        assertNull(upgrade())
        // The manual check from settings says the app is current and hides its loading dialog
        // afterwards.
        assertFalse(settings.loadingDialog!!.isShowing)
    }
}
