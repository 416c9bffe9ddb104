/*
 * Opens the comparison screen on top of a real tool screen. openResult empties ActivityStack,
 * signs in and starts HandleImgCommonActivity for tool 101. It then calls HandleSucActivity.start
 * with a grey old and a blue new 30x20 bitmap and launches the intent that call issued. The tests
 * press and release the hint, save through the media content provider, and use the save dialog's
 * buttons, checking which of the two activities finish. toolScreen keeps the controller so that
 * the tool's lifecycle can be driven later.
 */
package com.braravel.imageGreat.handle

import android.net.Uri
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.resource.ViewIds
import app.util.ActivityStack
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.handle.HandleImgCommonActivity
import com.braravel.imageGreat.ui.handle.HandleSucActivity
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The comparison screen: hold to see the original, save to the gallery, then close the tool or pick again. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultTest : AppTest() {
    private lateinit var toolScreen: org.robolectric.android.controller.ActivityController<HandleImgCommonActivity>
    private lateinit var tool: HandleImgCommonActivity
    private lateinit var result: HandleSucActivity

    @Before
    fun openResult() {
        // ActivityStack.activities is static; clearing it keeps activities left by earlier tests
        // out of this test's stack.
        ActivityStack.activities.clear()
        signIn()
        toolScreen = start(HandleImgCommonActivity::class.java, Intent().putExtra("REQUESTUION_ID", 101))
        tool = toolScreen.get()
        val old = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val new = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        HandleSucActivity.start(tool, old, new, "", "去噪前", "去噪后", "去噪完成", 101)
        // The intent HandleSucActivity.start issued from the tool is taken from it and used to
        // launch the result screen.
        result = start(HandleSucActivity::class.java, nextStarted(tool)).get()
    }

    private fun text(id: Int) = result.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = result.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun holdingTheHintShowsTheOriginal() {
        val press = result.findViewById<View>(ViewIds.long_press_layout)
        assertEquals("去噪后", text(ViewIds.hint_tv))
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // While the hint is pressed it shows the before label, the old image is visible and the
        // new one is hidden; releasing it reverses all three.
        assertEquals(listOf("去噪前", true, false), listOf(text(ViewIds.hint_tv), shown(ViewIds.old_image), shown(ViewIds.new_image)))
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(listOf("去噪后", false, true), listOf(text(ViewIds.hint_tv), shown(ViewIds.old_image), shown(ViewIds.new_image)))
    }

    /**
     * Returns the latest dialog after the tap, which is the save hint dialog when the save
     * succeeded.
     */
    private fun save() = result.findViewById<View>(ViewIds.save).performClick().let { ShadowDialog.getLatestDialog() }

    @Test
    fun saveWritesTheJpegToTheGalleryAndTheDoneButtonClosesTheTool() {
        val dialog = save()
        val hint = dialog.findViewById<TextView>(ViewIds.hint).text.toString()
        assertTrue(hint, hint.startsWith("已保存至/external/images/media/"))
        val jpeg = result.contentResolver.openInputStream(Uri.parse("content://media" + hint.removePrefix("已保存至")))!!.readBytes()
        // 0xFF 0xD8 are the JPEG start-of-image marker, and the decoded size must match the 30x20
        // new bitmap.
        assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
        val saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        assertEquals(30 to 20, saved.width to saved.height)
        Thread.sleep(850) // a second tap within 800 ms is ignored
        result.findViewById<View>(ViewIds.save).performClick()
        settle(50)
        // A second save, made after the 800 ms window, only toasts that the picture is already
        // saved.
        assertEquals("已保存", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(ViewIds.sure).performClick()
        // The done button closes both the result screen and the tool screen.
        assertTrue(result.isFinishing && tool.isFinishing)
    }

    @Test
    fun aSaveTheGalleryRefusesSaysSoAndIsNotRemembered() {
        // FeedbackTest.Gallery is registered under the media authority in place of the default
        // provider; with it the save is expected to fail.
        org.robolectric.Robolectric.setupContentProvider(com.braravel.imageGreat.orders.FeedbackTest.Gallery::class.java, "media")
        result.findViewById<View>(ViewIds.save).performClick()
        settle(50)
        assertEquals("保存失败，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getShownDialogs().none { it is app.dialog.SaveHintDialog })
        // A failed save opens no SaveHintDialog and leaves savedPath null, so a later save is not
        // treated as already done.
        assertEquals(null, result.savedPath)
    }

    @Test
    fun continueEditingClosesTheResultAndReopensThePicker() {
        val dialog = save()
        // Cancel closes only the result screen; the tool screen stays open.
        dialog.findViewById<View>(ViewIds.cancel).performClick()
        assertTrue(result.isFinishing)
        assertFalse(tool.isFinishing)
        // Earlier started intents are cleared so that the next one read is the picker.
        shadowOf(tool).clearNextStartedActivities()
        Thread.sleep(850) // the picker ignores an open within 800 ms of the last
        // Pausing and resuming through the controller makes the tool open the picker again, with
        // request code 101, the tool id.
        toolScreen.pause().resume()
        val picker = shadowOf(tool).nextStartedActivityForResult
        assertEquals(PictureSelectorWeChatStyleActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(101, picker.requestCode)
    }
}
