/*
 * Tests HistoryDetailActivity, the full view of one history picture. It is opened either from a
 * thumbnail in the orders tab or directly by detail() with PATH, ID 7 and TYPE extras. The tests
 * check deletion and the result handed back to the orders list, dragging that moves the image
 * matrix only for type 5, and saving the picture into filesDir. Entries are added on the test
 * server, and newestUrl reads the first entry's picture address from the server's page endpoint.
 */
package com.braravel.imageGreat.orders

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.os.SystemClock
import android.view.*
import android.widget.*
import app.dialog.HintDialog
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.HistoryDetailActivity
import com.braravel.imageGreat.view.OrderMultiImgView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class HistoryDetailTest : AppTest() {
    /**
     * ID is always 7 here. The deletion test instead uses the intent the thumbnail click produced.
     */
    private fun detail(path: String?, type: Int) = start(HistoryDetailActivity::class.java,
        Intent().putExtra("PATH", path).putExtra("ID", 7).putExtra("TYPE", type)).get()

    @Test
    fun deleteFromThumbnailDropsEntryAndItsDay() {
        val token = signIn().token!!
        // One entry on a day last year and one of type 5 now, giving two day groups.
        server.addHistory(token, 1, at(lastYear, 3, 7))
        val id = server.addHistory(token, 5, System.currentTimeMillis())
        val (main, orders) = openOrders()
        pump("history") { orders.groups().size == 2 }
        var grid: OrderMultiImgView? = null
        pump("thumbnails") {
            grid = orders.list().findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.multi_view)
            (grid?.childCount ?: 0) > 0
        }
        (grid!!.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val detail = start(HistoryDetailActivity::class.java, request.intent).get()
        val image = detail.findViewById<ImageView>(ViewIds.image)
        pump("picture") { image.drawable != null }
        detail.findViewById<View>(ViewIds.del).performClick()
        val dialog = ShadowDialog.getLatestDialog() as HintDialog
        dialog.findViewById<View>(ViewIds.sure).performClick()
        pump("deleted") { detail.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // The result intent carries the deleted entry's id.
        assertEquals(id, shadowOf(detail).resultIntent.getIntExtra("ID", 0))
        assertEquals(1, server.historyCount(token))
        // Hands the result back to the main screen. The list drops the entry and, with its day now
        // empty, the whole group, leaving only last year's day.
        shadowOf(main).receiveResult(request.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertEquals(listOf("$lastYear-3-7" to 1), orders.groups())
    }

    @Suppress("UNCHECKED_CAST")
    private fun newestUrl(token: String) = ((backend("/great/process/page", mapOf("pageIndex" to 0), token)
        as Map<String, Any>)["list"] as List<Map<String, Any>>)[0]["processUrl"] as String

    @Test
    fun onlyTypeFiveIsDragged() {
        val token = signIn().token!!
        server.addHistory(token, 5, System.currentTimeMillis())
        fun drag(activity: HistoryDetailActivity): Matrix {
            val image = activity.findViewById<ImageView>(ViewIds.image)
            pump("picture") { image.drawable != null }
            val t = SystemClock.uptimeMillis()
            // Down at (100, 200), then moves to (130, 190) and (140, 195). The net offset from the
            // down point is (+40, -5), which type 5's translation must equal.
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130f, 190f, 0))
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140f, 195f, 0))
            return image.imageMatrix
        }
        val moved = FloatArray(9).also { drag(detail(newestUrl(token), 5)).getValues(it) }
        assertEquals(40f, moved[Matrix.MTRANS_X], 0.01f)
        assertEquals(-5f, moved[Matrix.MTRANS_Y], 0.01f)
        // Type 1 keeps FIT_CENTER, and the same drag must leave its matrix unchanged.
        val fixed = detail(newestUrl(token), 1).findViewById<ImageView>(ViewIds.image)
        pump("picture") { fixed.drawable != null }
        // Copied so the comparison sees the values from before the drag even if the view hands
        // back the same Matrix object.
        val fitted = Matrix(fixed.imageMatrix)
        drag(fixed.context as HistoryDetailActivity)
        assertEquals(ImageView.ScaleType.FIT_CENTER, fixed.scaleType)
        assertEquals(fitted, fixed.imageMatrix)
    }

    @Test
    fun saveWritesPictureIntoFilesOrSaysItFailed() {
        val token = signIn().token!!
        server.addHistory(token, 1, System.currentTimeMillis())
        val ok = detail(newestUrl(token), 1)
        ok.findViewById<View>(ViewIds.save).performClick()
        pump("saved") { ShadowToast.getTextOfLatestToast()?.startsWith("保存成功到") == true }
        // The success toast carries the saved path after its prefix. The file must be non-empty
        // and sit directly in filesDir.
        val path = ShadowToast.getTextOfLatestToast().removePrefix("保存成功到")
        assertEquals(ok.filesDir, File(path).parentFile)
        assertTrue(File(path).length() > 0)
        // Reset so the failure check below only sees the new toast.
        ShadowToast.reset()
        // An address with no file behind it on the server makes saving fail.
        val missing = detail(server.baseUrl() + "/files/history/none.png", 1)
        missing.findViewById<View>(ViewIds.save).performClick()
        pump("failure") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("保存失败，请稍后重试", ShadowToast.getTextOfLatestToast())
    }
}
