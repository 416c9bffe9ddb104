/*
 * Runs the occlusion-removal screen end to end. open puts a white picture with a black square into
 * OcclusionsActivity.sharedBitmap, starts the screen with type 103 and waits until its StickerView
 * reports a fitted width. Tests draw areas with synthetic down, move and up events through mark.
 * next taps the button and waits for either a started screen or a toast, returning the intent or
 * null. Results are read from HandleSucActivity's static bitmaps and from the backend's gold
 * balance.
 */
package com.braravel.imageGreat.handle

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import app.resource.ViewIds
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.ui.handle.HandleSucActivity
import com.braravel.imageGreat.ui.handle.OcclusionsActivity
import com.braravel.imageGreat.view.sticker.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.time.Duration
import org.robolectric.shadows.ShadowToast

/** Occlusion removal: areas marked on the StickerView, each removed by FFmpeg's delogo, then the gold check. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcclusionsTest : AppTest() {
    /** A white picture, 720x400 unless given, with a black block at (220,120)-(300,200); 720x400 fits the view at half size. */
    private fun open(width: Int = 720, height: Int = 400): OcclusionsActivity {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(bitmap).drawRect(220f, 120f, 300f, 200f, Paint().apply { color = Color.BLACK })
        OcclusionsActivity.sharedBitmap = bitmap
        val a = start(OcclusionsActivity::class.java, Intent().putExtra("TYPE", 103)).get()
        // the view is fitted on a 300 ms retry once it has a size
        await("sticker view fitted") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); sticker(a).fittedWidth > 0 }
        return a
    }

    private fun sticker(a: OcclusionsActivity) = a.findViewById<StickerView>(ViewIds.stickerView)

    /**
     * Events go straight to the view's dispatchTouchEvent, so the activity's own touch routing is
     * not involved.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** Drags out a new area from (x0,y0) to (x1,y1) in view coordinates. */
    private fun mark(v: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0)
        touch(v, MotionEvent.ACTION_MOVE, x1, y1)
        touch(v, MotionEvent.ACTION_UP, x1, y1)
    }

    private fun next(a: OcclusionsActivity): Intent? {
        // The toast record is reset first, so a toast from an earlier tap cannot end this wait;
        // the wait ends on either outcome and allows 30 s for the removal run.
        ShadowToast.reset()
        a.findViewById<View>(ViewIds.occlusions_next_iv).performClick()
        var next: Intent? = null
        await("comparison", 30000) { next = nextStarted(a); next != null || ShadowToast.getTextOfLatestToast() != null }
        return next
    }

    @Test
    fun markedAreasAreRemovedAndTheGoldIsChargedBeforeTheComparison() {
        val user = signIn(gold = 30)
        val a = open()
        assertEquals(null, next(a))
        assertEquals("请选择有效去除区域", ShadowToast.getTextOfLatestToast())
        // The view shows the 720x400 picture at 360x200, so this area maps to (200,100)-(320,220)
        // in the picture and encloses the black block; the second area maps to
        // (500,300)-(580,380), which is plain white.
        mark(sticker(a), 100f, 50f, 160f, 110f)
        mark(sticker(a), 250f, 150f, 290f, 190f)
        val next = next(a)!!
        assertEquals(HandleSucActivity::class.java.name, next.component!!.className)
        assertEquals("去除完成", next.getStringExtra("TITLE"))
        val result = HandleSucActivity.secondBitmap!!
        assertEquals(720 to 400, result.width to result.height)
        // The block's centre (260,160) must have turned light in the result, while firstBitmap,
        // the original, is still black at the same point.
        assertTrue("block removed", Color.red(result.getPixel(260, 160)) > 200)
        assertEquals(Color.WHITE, result.getPixel(10, 10))
        assertEquals(Color.BLACK, HandleSucActivity.firstBitmap!!.getPixel(260, 160))
        // One onceGold comes off the starting 30, read back from the backend after the run.
        assertEquals(30 - user.onceGold, server.gold(user.token!!))
        assertTrue(a.isFinishing)
    }

    @Test
    fun areasAtTheEdgesAreClampedInsideThePictureAndAtMostTenAreKept() {
        val user = signIn(gold = 30)
        val a = open()
        val v = sticker(a)
        mark(v, 0f, 0f, 100f, 60f)
        mark(v, 330f, 170f, 360f, 200f)
        mark(v, 140f, 0f, 170f, 30f)
        // A 3-by-2 grid of 30x30 areas; with the five single marks around it, eleven areas are
        // drawn in all.
        for (y in listOf(100f, 165f)) for (x in listOf(60f, 140f, 220f)) mark(v, x, y, x + 30, y + 30)
        mark(v, 300f, 100f, 330f, 130f)
        mark(v, 10f, 120f, 40f, 150f)
        assertEquals(10, v.stickers.size)
        // the first area, dragged far right, stops at the view's edge
        touch(v, MotionEvent.ACTION_DOWN, 50f, 20f)
        touch(v, MotionEvent.ACTION_MOVE, 500f, 20f)
        // Unclamped, a 450-pixel drag would put the right edge at 550; it stops at 360, the fitted
        // picture's width.
        assertEquals(360f, v.stickers.values.first().rect.right)
        val next = next(a)
        // No toast appears, so areas clamped at the edges still count as valid for removal.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(HandleSucActivity::class.java.name, next!!.component!!.className)
        assertEquals(30 - user.onceGold, server.gold(user.token!!))
    }

    @Test
    fun anAreaDrawnUpAndLeftFollowsTheFingerAndEachAreaRestoresTheCanvas() {
        val v = sticker(open())
        touch(v, MotionEvent.ACTION_DOWN, 200f, 150f)
        touch(v, MotionEvent.ACTION_MOVE, 150f, 100f)
        // Dragging up and left from (200,150) gives a normalised rect: the down point becomes
        // right and bottom, and the finger sets left and top.
        assertEquals(android.graphics.RectF(150f, 100f, 200f, 150f), v.stickers.values.last().rect)
        touch(v, MotionEvent.ACTION_MOVE, 140f, 90f)
        touch(v, MotionEvent.ACTION_UP, 140f, 90f)
        assertEquals(android.graphics.RectF(140f, 90f, 200f, 150f), v.stickers.values.last().rect)
        mark(v, 20f, 20f, 60f, 60f)
        val canvas = Canvas(Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888))
        v.draw(canvas)
        // A fresh Canvas has a saveCount of 1, so drawing two areas must leave it at 1; every save
        // made while drawing is matched by a restore.
        assertEquals(1, canvas.saveCount)
    }

    @Test
    fun aPictureSmallerThanTheViewLiesUnderTheMarkingLayerAtItsOwnSize() {
        val a = open(200, 150)
        shadowOf(Looper.getMainLooper()).idle()
        // 200x150 is smaller than the 360x200 view, so the expected size under the marking layer
        // is the picture's own.
        assertShownUnder(a.findViewById(ViewIds.image), sticker(a), 200f, 150f)
    }
}
