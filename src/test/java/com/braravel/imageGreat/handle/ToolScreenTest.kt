/*
 * Checks HandleImgCommonActivity for each tool id from 101 to 108. The tests cover the texts and
 * samples the screen shows, where its button leads when signed out or in, and which screen and
 * static bitmap slot receive a picked picture. tool starts the screen with the id under
 * REQUESTUION_ID. tap sleeps past the picker's 800 ms guard before clicking, and field reads
 * private BifacialView fields by reflection. Picker answers are faked with callOnActivityResult,
 * using the tool id as the request code.
 */
package com.braravel.imageGreat.handle

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.handle.ChoiceBackgroundActivity
import com.braravel.imageGreat.ui.handle.ExcessiveActivity
import com.braravel.imageGreat.ui.handle.HandleImgCommonActivity
import com.braravel.imageGreat.ui.handle.OcclusionsActivity
import com.braravel.imageGreat.view.BifacialView
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The tool screen per id, its button (login or picker), and where a picked picture goes. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ToolScreenTest : AppTest() {
    private fun tool(id: Int) = start(HandleImgCommonActivity::class.java,
        Intent().putExtra("REQUESTUION_ID", id)).get()

    /** Taps the tool's button as a user does; the picker ignores a second open within 800 ms. */
    private fun tap(a: Activity) = Thread.sleep(850).also { a.findViewById<View>(ViewIds.button).performClick() }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * getDeclaredField sees only fields declared on the object's own class, not inherited ones,
     * and throws if the name is absent.
     */
    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    @Test
    fun eachToolShowsItsTitleActionHintsAndFirstSample() {
        // title, button, hint title, first sample's left label, suitable/unsuitable examples shown
        val expected = mapOf(101 to listOf("照片去噪", "一键去噪", "去噪小提示", "去噪前", false),
            102 to listOf("证件照换底色", "一键更换", "换色小技巧", "更换前", true), 103 to listOf("遮挡物去除", "一键去除", "去除小提示", "修复前", false),
            104 to listOf("照片修复", "一键修复", "修复小技巧", "修复前", true), 105 to listOf("无损放大", "一键放大", "放大小提示", "放大前", false),
            106 to listOf("拉伸恢复", "一键恢复", "恢复小提示", "恢复前", false), 107 to listOf("黑白图像上色", "一键上色", "上色小技巧", "上色前", true),
            108 to listOf("清晰度增强", "一键提升", "增强小提示", "提升前", false))
        for ((id, want) in expected) {
            val a = tool(id)
            val bv = a.findViewById<BifacialView>(ViewIds.bv)
            // All four example views must share one visibility: distinct() then leaves a single
            // value, and single() throws if they differ, which fails the test.
            val examples = listOf(ViewIds.ok_hint_title, ViewIds.ok_handle_img_action_view, ViewIds.error_hint_title,
                ViewIds.error_handle_img_action_view).map { a.findViewById<View>(it).visibility == View.VISIBLE }.distinct()
            val hints = a.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.hint_recyclerView).adapter!!.itemCount
            // The tool id is the assertion message, so a failure names the tool it happened in.
            assertEquals("$id", want, listOf(text(a, ViewIds.titleTv), text(a, ViewIds.button), text(a, ViewIds.hint_title),
                field(bv, "leftText"), examples.single()))
            // Each tool needs at least two hints and both sample drawables set on its
            // BifacialView.
            assertTrue("$id", hints >= 2 && field(bv, "drawableLeft") != null && field(bv, "drawableRight") != null)
        }
    }

    @Test
    fun buttonOpensLoginSignedOutAndThePickerSignedIn() {
        val out = tool(101)
        // Signed out, a plain click needs no wait and opens LoginAct.
        out.findViewById<View>(ViewIds.button).performClick()
        assertEquals(LoginAct::class.java.name, nextStarted(out)!!.component!!.className)
        signIn()
        val signed = tool(103)
        // Once signed in, tap waits out the picker's guard; the picker is then requested with the
        // tool id, 103, as its code.
        tap(signed)
        val picker = shadowOf(signed).nextStartedActivityForResult
        assertEquals(PictureSelectorWeChatStyleActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(103, picker.requestCode)
    }

    @Test
    fun pickedPictureGoesToTheScreenOfItsRequestCode() {
        signIn()
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "picked.png")
        // A real 40x30 PNG on disk, so decoding the picked path yields a bitmap of known size.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { realPath = file.path }
        val routes = mapOf(101 to ExcessiveActivity::class.java, 102 to ChoiceBackgroundActivity::class.java,
            103 to OcclusionsActivity::class.java, 106 to ExcessiveActivity::class.java)
        for ((code, screen) in routes) {
            val a = tool(code)
            tap(a)
            // The picker intent started by the tap is cleared, so nextStarted returns the screen
            // opened for the result.
            shadowOf(a).clearNextStartedActivities()
            // as the picker answers its request (code = tool id): the chosen items under "extra_result_media"
            shadowOf(a).callOnActivityResult(code, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(media)))
            assertEquals("$code", screen.name, nextStarted(a)?.component?.className)
            // Tool 103 hands the picture over through OcclusionsActivity.sharedBitmap, and the
            // other routes checked here use ImageProcessActivity.defaultBitmap; both must hold the
            // 40x30 decode.
            val handed = if (code == 103) OcclusionsActivity.sharedBitmap else app.ui.process.ImageProcessActivity.defaultBitmap
            assertEquals(40 to 30, handed!!.width to handed.height)
        }
        // a picked file that gives no picture opens no screen
        val a = tool(104)
        // No tap is needed here, since the result is delivered directly without opening the
        // picker.
        shadowOf(a).callOnActivityResult(104, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media",
            arrayListOf(LocalMedia().apply { realPath = File(file.parent, "gone.png").path })))
        // The main looper is idled so that posted work has run before the check for a started
        // screen and the toast.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, nextStarted(a))
        assertEquals("请选择可用文件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
