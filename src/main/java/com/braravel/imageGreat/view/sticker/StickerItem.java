package com.braravel.imageGreat.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One marked rectangle of a StickerView, in the view's coordinates. The delete handle sits on the
 * top-left corner and the scale handle on the bottom-right corner, each HANDLE px wide.
 */
public class StickerItem {
    private static final int HANDLE = 60;
    public static Bitmap deleteIcon;
    public static Bitmap rotateIcon;

    public View container;
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public float rotation = 0f;
    public boolean selected, flippedX, flippedY;
    public RectF baseRect, borderRect, contentRect;
    public RectF deleteIconRect, rotateIconRect, deleteRect, scaleRect;
    /** Source rect of the handle icons. */
    public Rect iconSrcRect = new Rect(0, 0, HANDLE, HANDLE);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerItem(View container, float posX, float posY, float width, float height) {
        this.container = container;
        if (deleteIcon == null) deleteIcon = icon(true);
        if (rotateIcon == null) rotateIcon = icon(false);
        baseRect = new RectF(posX, posY, posX + width, posY + height);
        borderRect = new RectF(baseRect);
        contentRect = new RectF(baseRect);
        deleteIconRect = new RectF(baseRect.left - HANDLE / 2f, baseRect.top - HANDLE / 2f, baseRect.left + HANDLE / 2f, baseRect.top + HANDLE / 2f);
        deleteRect = new RectF(deleteIconRect);
        rotateIconRect = new RectF(baseRect.right - HANDLE / 2f, baseRect.bottom - HANDLE / 2f, baseRect.right + HANDLE / 2f, baseRect.bottom + HANDLE / 2f);
        scaleRect = new RectF(rotateIconRect);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.RED);
        handlePaint.setAlpha(100);
    }

    /** The marked area in view coordinates. */
    public RectF getRect() {
        return borderRect;
    }

    /** A round handle: a cross for delete, a diagonal arrow line for scale. */
    private static Bitmap icon(boolean cross) {
        Bitmap b = Bitmap.createBitmap(HANDLE, HANDLE, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        c.drawCircle(HANDLE / 2f, HANDLE / 2f, HANDLE / 2f, p);
        p.setColor(cross ? Color.RED : Color.DKGRAY);
        p.setStrokeWidth(5);
        c.drawLine(HANDLE / 4f, HANDLE / 4f, HANDLE * 3 / 4f, HANDLE * 3 / 4f, p);
        if (cross) c.drawLine(HANDLE * 3 / 4f, HANDLE / 4f, HANDLE / 4f, HANDLE * 3 / 4f, p);
        return b;
    }
}
