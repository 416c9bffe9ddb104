/*
 * Covers the feedback screen, SuggestionActivity: its input with a length counter, refusal of
 * empty or short text, picking pictures through PictureSelector, uploading them and posting to the
 * test server. The server's feedback() list records each post as token, text and picture key.
 * Pictures come from Gallery, a content provider registered under MediaStore.AUTHORITY. The last
 * test drives Uploader directly with a listener. pump idles the main looper with the clock moving,
 * which the posting tests wait on.
 */
package com.braravel.imageGreat.orders

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.SuggestionActivity
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class FeedbackTest : AppTest() {
    /** The gallery as MediaStore gives it: [files]. */
    class Gallery : ContentProvider() {
        /**
         * Shared with the test through the companion object, so it must be filled before the
         * picker queries the provider; the picture test clears it first.
         */
        companion object { val files = ArrayList<File>() }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "_data", "mime_type")).apply {
                // Only image queries get rows, with ids counted from 1, the file path in _data and
                // a PNG type. Any other query gets an empty cursor with the same columns.
                if (uri.path!!.contains("images")) files.forEachIndexed { i, f -> addRow(arrayOf(i + 1L, f.path, "image/png")) }
            }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * Each call sets the text and clicks publish, so every submission goes through the screen's
     * checks.
     */
    private fun submit(activity: SuggestionActivity, text: String) {
        activity.findViewById<EditText>(ViewIds.inputSuggestion).setText(text)
        activity.findViewById<TextView>(ViewIds.publishBtn).performClick()
    }

    @Test
    fun textAloneIsPostedAndClosesTheScreen() {
        val token = signIn().token
        val activity = start(SuggestionActivity::class.java).get()
        submit(activity, "处理速度很快，赞")
        pump("posted") { activity.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // Text-only feedback posts an empty third field for the picture key.
        assertEquals(listOf(token, "处理速度很快，赞", ""), server.feedback().last().toList())
    }

    @Test
    fun counterFollowsTextUpToThreeHundred() {
        val activity = start(SuggestionActivity::class.java).get()
        val input = activity.findViewById<EditText>(ViewIds.inputSuggestion)
        val counter = activity.findViewById<TextView>(ViewIds.onTextChangeObserver)
        input.setText("十二个字的一条意见反馈啊")
        assertEquals("12/300", counter.text.toString())
        // 310 characters are cut to 300 by the field, and the counter shows length/300.
        input.setText("好".repeat(310))
        assertEquals(300, input.text.length)
        assertEquals("300/300", counter.text.toString())
    }

    @Test
    fun emptyOrShortFeedbackIsRefused() {
        val activity = start(SuggestionActivity::class.java).get()
        val before = server.feedback().size
        submit(activity, "")
        // An empty submission starts an animation on the input as well as showing a toast.
        assertNotNull(activity.findViewById<EditText>(ViewIds.inputSuggestion).animation)
        pump("hint") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请上传图片或填写内容", ShadowToast.getTextOfLatestToast())
        submit(activity, "好的")
        // Two characters are refused with a different toast from the empty case.
        pump("hint") { ShadowToast.getTextOfLatestToast() == "再多说点哦" }
        settle()
        // Neither refused submission reaches the server.
        assertEquals(before, server.feedback().size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pickedPicturesAreUploadedAndTheirKeysPosted() {
        val app = RuntimeEnvironment.getApplication()
        // The picker only lists the gallery once media read permission is granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Gallery.files.clear()
        // pic1 holds 64 bytes of 1 and pic2 holds 128 bytes of 2, so the uploaded file can be told
        // apart by content.
        for (i in 1..2) Gallery.files.add(File(app.cacheDir, "pic$i.png").apply { writeBytes(ByteArray(64 * i) { i.toByte() }) })
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val token = signIn().token
        val activity = start(SuggestionActivity::class.java).get()
        val grid = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        Thread.sleep(900) // the picker skips opens < 800 ms apart
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.add_img_layout).performClick()
        // Builds the picker from the intent that the add cell started.
        val picker = Robolectric.buildActivity(PictureSelectorWeChatStyleActivity::class.java, nextStarted(activity)).setup().get()
        for (f in Gallery.files) {
            val cells = ArrayList<View>()
            // Each gallery cell is found by a content description equal to its file path. single()
            // fails unless exactly one cell matches.
            picker.window.decorView.findViewsWithText(cells, f.path, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            cells.single().performClick()
        }
        // The done button shows two selected out of a maximum of three.
        val done = ArrayList<View>().also { picker.window.decorView.findViewsWithText(it, "完成(2/3)", View.FIND_VIEWS_WITH_TEXT) }
        done.single().performClick()
        // Waits until the grid has three items and the one at position 1 is bound.
        pump("shown") { grid.adapter!!.itemCount == 3 && grid.findViewHolderForAdapterPosition(1) != null }
        // Deleting the item at position 1 must leave only the second picture, as the byte check
        // below confirms.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(2, grid.adapter!!.itemCount)
        submit(activity, "好的")
        pump("posted") { activity.isFinishing }
        val posted = server.feedback().last()
        assertEquals(listOf(token, "好的"), posted.take(2))
        // The server stores the upload under the posted key, which has the form upload/<hex>.png.
        assertArrayEquals(Gallery.files[1].readBytes(), server.file(posted[2]))
        assertTrue(posted[2], posted[2].matches(Regex("upload/[0-9a-f]+\\.png")))
    }

    @Test
    fun aRejectedFirstPictureStillWaitsForTheOthersBeforeFinishing() {
        signIn()
        val context = RuntimeEnvironment.getApplication()
        // The empty file is refused by the server and the 64-byte file is accepted.
        val empty = File(context.cacheDir, "empty.png").apply { writeBytes(ByteArray(0)) }
        val good = File(context.cacheDir, "good.png").apply { writeBytes(ByteArray(64) { 7 }) }
        val heard = ArrayList<String>()
        app.update.Uploader(object : app.mvp.view.UploadView {
            override fun showUploadTokens(myFiles: List<String>, tokens: List<com.braravel.imageGreat.mvp.modle.UploadTokenBeanItem>) {
                heard += "${myFiles.size} uploaded, ${tokens.size} refused"
            }
            override fun onUploadFinished() { heard += "finished" }
        }, null).upload(context, listOf(empty.path, good.path), 2)
        pump("uploads reported") { heard.isNotEmpty() }
        // Settles after the first report so any later callback, such as onUploadFinished, would be
        // recorded in heard. Only the single summary is expected.
        settle()
        assertEquals(listOf("1 uploaded, 1 refused"), heard)
    }
}
