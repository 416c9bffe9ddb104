/*
 * Covers two editing screens that receive their pictures through static bitmap slots rather than
 * intents. The background test puts a half-transparent picture into
 * ImageProcessActivity.defaultBitmap, picks a swatch on ChoiceBackgroundActivity and reads the
 * composed result from HandleSucActivity.secondBitmap. The crop tests reach CutActivity from
 * ExcessiveActivity or through CutActivity.sharedBitmap. They wait for the CutView to fit the
 * picture, drag the frame and read the cropped bitmap from ImageProcessActivity.originalBitmap.
 * Because these slots are static, each test sets them before starting a screen.
 */
package com.braravel.imageGreat.handle

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.resource.ViewIds
import app.ui.process.ImageProcessActivity
import com.braravel.imageGreat.AppTest
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.handle.ChoiceBackgroundActivity
import com.braravel.imageGreat.ui.handle.CutActivity
import com.braravel.imageGreat.ui.handle.ExcessiveActivity
import com.braravel.imageGreat.ui.handle.HandleSucActivity
import com.braravel.imageGreat.view.sticker.CutView
import com.github.siyamed.shapeimageview.RoundedImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The background colour screen and the crop screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditTest : AppTest() {
    /**
     * Solid green, so any pixel that is not green afterwards shows where a screen changed the
     * picture.
     */
    private fun picture(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }

    @Test
    fun tappedSwatchIsBorderedAndTheResultIsDrawnOverItsColour() {
        signIn(gold = 30)
        // left half transparent, right half green
        val bitmap = picture(80, 40).apply { for (x in 0 until 40) for (y in 0 until 40) setPixel(x, y, Color.TRANSPARENT) }
        // originalBitmap is static and the crop test writes it, so it is reset before
        // defaultBitmap is set.
        ImageProcessActivity.originalBitmap = null
        ImageProcessActivity.defaultBitmap = bitmap
        val a = start(ChoiceBackgroundActivity::class.java, Intent().putExtra("TYPE", 102)).get()
        val swatches = a.findViewById<LinearLayout>(ViewIds.view_layout)
        assertEquals(3, swatches.childCount)
        // the preselected swatch is the colour used when none is tapped
        assertEquals(listOf(0f, 1f, 0f), (0 until 3).map { (swatches.getChildAt(it) as RoundedImageView).borderAlpha })
        // backgroundColor holds a colour resource id, not an ARGB value; it starts at the id of
        // the middle, preselected swatch.
        assertEquals(R.color.blue_438e, a.backgroundColor)
        swatches.getChildAt(2).performClick()
        assertEquals(listOf(0f, 0f, 1f), (0 until 3).map { (swatches.getChildAt(it) as RoundedImageView).borderAlpha })
        a.findViewById<View>(R.id.save).performClick()
        var next: Intent? = null
        // Composing can take a while, so the wait is stretched to 20 s; next is assigned inside
        // the block so the started intent outlives it.
        await("comparison", 20000) { next = nextStarted(a); next != null }
        assertEquals("更换完成", next!!.getStringExtra("TITLE"))
        val result = HandleSucActivity.secondBitmap!!
        // Pixel (10,20) lies in the transparent left half and must now show the third swatch's
        // red, resolved with getColor; (60,20) in the green right half stays green, so the colour
        // fills only where the picture was transparent.
        assertEquals(a.getColor(R.color.red_e55d), result.getPixel(10, 20))
        assertEquals(Color.GREEN, result.getPixel(60, 20))
    }

    @Test
    fun cutFromTheProcessingScreenReplacesItsPicture() {
        ImageProcessActivity.originalBitmap = null
        ImageProcessActivity.defaultBitmap = picture(900, 600)
        val excessive = start(ExcessiveActivity::class.java, Intent().putExtra("TYPE", 104)).get()
        excessive.findViewById<View>(ViewIds.cut).performClick()
        // The request's intent is reused to start CutActivity with the same extras, and later to
        // hand the cut screen's result back.
        val request = shadowOf(excessive).nextStartedActivityForResult
        assertEquals(CutActivity::class.java.name, request.intent.component!!.className)
        val cut = start(CutActivity::class.java, request.intent).get()
        val view = cut.findViewById<CutView>(ViewIds.stickerView)
        // Each round advances the main looper by 300 ms, so delayed fitting work runs until
        // cropRect is set.
        await("crop frame fitted") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); view.cropRect != null }
        // 900x600 fits the 360-wide view as 360x240; the frame covers the middle two thirds
        assertEquals(listOf(360f, 240f), listOf(view.displayWidth, view.displayHeight))
        // The frame is inset by one sixth on each side: 360/6 = 60 and 240/6 = 40, which gives
        // 60..300 by 40..200.
        assertEquals(android.graphics.RectF(60f, 40f, 300f, 200f), view.cropRect)
        // dragging the bottom-right corner past the view stops at its edge
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 900f, 900f, 0))
        assertEquals(360f to 240f, view.cropRect.right to view.cropRect.bottom)
        cut.findViewById<View>(ViewIds.next_iv).performClick()
        val cropped = ImageProcessActivity.originalBitmap!!
        // The frame now spans 60..360 by 40..240 in view space, 300x200; at the 900/360 = 2.5
        // scale that is 750x500 source pixels.
        assertEquals(750 to 500, cropped.width to cropped.height)
        shadowOf(excessive).receiveResult(request.intent, shadowOf(cut).resultCode, shadowOf(cut).resultIntent)
        // The processing screen must show the very bitmap instance that was cropped, not a copy.
        assertSame(cropped, (excessive.findViewById<ImageView>(ViewIds.image).drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun nextWithoutACropFrameAsksForOne() {
        CutActivity.sharedBitmap = picture(90, 60)
        // Only create, start and resume run, with no visible() and no looper advance, so the frame
        // is not fitted when next is tapped.
        val cut = Robolectric.buildActivity(CutActivity::class.java).create().start().resume().get()
        cut.findViewById<View>(ViewIds.next_iv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请选择裁剪区域", ShadowToast.getTextOfLatestToast())
        assertEquals(false, cut.isFinishing)
        // No result intent is set, so the screen that opened the crop receives nothing.
        assertNull(shadowOf(cut).resultIntent)
    }

    @Test
    fun aPictureSmallerThanTheViewLiesUnderTheCropFrameAtItsOwnSize() {
        CutActivity.sharedBitmap = picture(150, 100)
        val cut = start(CutActivity::class.java).get()
        val view = cut.findViewById<CutView>(ViewIds.stickerView)
        await("crop frame fitted") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); view.cropRect != null }
        shadowOf(Looper.getMainLooper()).idle()
        // 150x100 is narrower than the 360-wide view and is not scaled up, so the expected size is
        // the picture's own.
        assertShownUnder(cut.findViewById(ViewIds.image), view, 150f, 100f)
    }
}
