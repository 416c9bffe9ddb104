/*
 * A crop frame drawn over an image, sized and laid out by fitToImage and then dragged by touch.
 * fitToImage scales the view to the image, then builds the crop rectangle and every rectangle that
 * depends on it: corner hit squares, L-shaped handle bars and four shade strips. onDraw paints
 * these, and onTouchEvent picks a drag mode on ACTION_DOWN and on ACTION_MOVE shifts the crop
 * rectangle and each dependent rectangle by the same clamped delta, so they stay in step without
 * being rebuilt. fitToImage must run after layout, since it reads getWidth and getHeight. Until it
 * has run, drawing and touch handling return early.
 */
package com.braravel.imageGreat.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ViewUtils;

import com.braravel.imageGreat.R;

import androidx.core.content.ContextCompat;

/**
 * 裁剪View
 *
 */
public class CutView extends View {

    /**
     * The drag mode for "no drag"; the other modes are plain literals: 1 moves the whole frame, 2
     * top-left, 3 bottom-left, 4 bottom-right, 5 top-right.
     */
    public static int MODE_NONE = 0;
    /**
     * 动作模式
     */
    public int mode;

    /**
     * Pointer position at ACTION_DOWN or at the last applied move, so each move's delta is
     * measured from the last position that was actually used.
     */
    public float lastX;
    public float lastY;
    /**
     * 显示的宽
     */
    public float displayWidth;
    /**
     * 显示的高
     */
    public float displayHeight = 0.0F;
    /**
     * 图片的宽
     */
    public int imageWidth;
    /**
     * 图片的高
     */
    public int imageHeight = 0;
    /**
     * 裁剪的矩形
     */
    public RectF cropRect;
    /**
     * 边框画笔
     */
    public Paint borderPaint;
    /**
     * 四个角框的矩形
     */
    public RectF cornerTopLeft;
    /**
     * Each corner square is 2 * side on a side and centred on a crop corner, so part of it lies
     * outside the frame; they are hit areas for the corner drags and also where the corner bitmap
     * is drawn.
     */
    public RectF cornerTopRight;
    public RectF cornerBottomLeft;
    public RectF cornerBottomRight;
    /**
     * 控制柄
     */
    public RectF handleTopLeft;
    /**
     * For each corner, the plain handle is the vertical bar and the "2" handle is the horizontal
     * bar; together they form an L just outside the crop edge, handleWidth thick and
     * cornerHandleLength long.
     */
    public RectF handleTopLeft2;
    public RectF handleTopRight;
    public RectF handleTopRight2;
    /**
     * 控制柄的画笔
     */
    public Paint handlePaint;
    /**
     * Bottom handles follow the same vertical/horizontal pairing as the top ones.
     */
    public RectF handleBottomLeft;
    public RectF handleBottomLeft2;
    public RectF handleBottomRight;
    public RectF handleBottomRight2;
    /**
     * 四个阴影矩形
     */
    public RectF shadeTop;
    /**
     * Top and bottom shades span the full width, while left and right span only the crop
     * rectangle's height, so the four strips cover the area outside the frame without overlapping.
     */
    public RectF shadeBottom;
    public RectF shadeLeft;
    public RectF shadeRight;
    /**
     * 阴影画笔
     */
    public Paint shadePaint;
    /**
     * 裁角工具 点样式
     */
    public Bitmap bitmap;
    /**
     * Covers the whole corner bitmap and is the source rectangle when that bitmap is scaled into
     * each corner square.
     */
    public Rect srcRect;

    /**
     * Upper limit, in original image pixels (width times height), for the crop area when keepRatio
     * is set; an 800 by 800 region, for example, reaches it exactly.
     */
    public Long minArea = 640000L;

    /**
     * 是否限制裁剪区域（功能：初始裁剪框按原图比例居中，拖动时裁剪区域对应的原图像素面积须小于 minArea）
     */
    public boolean keepRatio;

    public CutView(Context context) {
        super(context);
    }

    public CutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CutView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }


    /**
     * Returns the on-screen size {displayWidth, displayHeight} the image is fitted to, and resizes
     * this view to match. An image smaller than the view in both dimensions keeps its native size
     * and is never scaled up. Otherwise it fits the limiting side. Example: a 2000x1000 image in a
     * 1080x1920 view gives imageRatio 0.5 and viewRatio about 1.78, so the width is limiting and
     * the display is 1080x540.
     */
    public Float[] fitToImage(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        if (imageWidth < getWidth() && imageHeight < getHeight()) {
            displayWidth = imageWidth;
            displayHeight = imageHeight;
        } else {
            // Both ratios are height over width in float, so integer division cannot truncate
            // them.
            float imageRatio = imageHeight * 1.0f / (imageWidth / 1.0f);
            float viewRatio = getHeight() * 1.0f / (getWidth() / 1.0f);
            // An image that is relatively taller than the view fills the height, and the width
            // follows from the image's aspect ratio.
            if (imageRatio > viewRatio) {
                displayHeight = getHeight();
                displayWidth = displayHeight * imageWidth * 1.0f / imageHeight;
            } else {
                displayWidth = getWidth();
                displayHeight = displayWidth * imageRatio;
            }
        }
        // The cast requires the parent to supply RelativeLayout.LayoutParams, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = (int) displayWidth;
        layoutParams.height = (int) displayHeight;
        setLayoutParams(layoutParams);
        Float[] imageViewRect = {displayWidth, displayHeight};
        borderPaint = new Paint();
        int BORDER_COLOR = 0xFFFFFFFF;
        borderPaint.setColor(BORDER_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(4);
        // Handle thickness and arm length are density-scaled pixels; the same 30dp arm length is
        // recomputed in each corner drag as the minimum frame side.
        int handleWidth = ViewUtils.dp2px(getContext(), 3);
        int cornerHandleLength = ViewUtils.dp2px(getContext(), 30);
        handlePaint = new Paint();
        int HANDLE_COLOR = 0xFFFFFFFF;
        handlePaint.setColor(HANDLE_COLOR);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
        shadePaint = new Paint();
        int shadeColor = 0x4D000000;
        shadePaint.setColor(shadeColor);
        shadePaint.setStyle(Paint.Style.FILL);
        shadePaint.setAntiAlias(true);
        // The corner bitmap is erased to the transparent colour, so the corner squares draw
        // nothing visible; side is half its width, making each square 40dp across.
        int bitW = ViewUtils.dp2px(getContext(), 40);
        bitmap = Bitmap.createBitmap(bitW, bitW, Bitmap.Config.ARGB_8888);
        int transparent = ContextCompat.getColor(getContext(), R.color.transparent);
        bitmap.eraseColor(transparent);
        int side = bitmap.getWidth() / 2;
        // Sizes the frame to the largest region with the image's aspect ratio whose pixel area
        // equals minArea, using long integer math. Example for 2000x1000: vh =
        // sqrt(640000*1000/2000) = 565, vw = 640000/565 = 1132. Scaled to a 1080x540 display this
        // gives th = 305 and tw = 611. A side that would reach the display edge is cut to the
        // display size minus two handle widths, so the outer handles stay inside the view.
        if (keepRatio) {
            //需要计算最大框的位置
            int vh = (int) Math.sqrt(minArea * this.imageHeight / this.imageWidth);
            int vw = (int) (minArea / vh);
            int th = (int) (vh * displayHeight / this.imageHeight);
            int tw = (int) (vw * displayWidth / this.imageWidth);
            th = th >= displayHeight ? (int) displayHeight - handleWidth * 2 : th;
            tw = tw >= displayWidth ? (int) displayWidth - handleWidth * 2 : tw;

            cropRect = new RectF((displayWidth - tw) / 2, (displayHeight - th) / 2, (displayWidth + tw) / 2, (displayHeight + th) / 2);
        } else {
            // Without keepRatio the frame is inset by a sixth on each side, for example (180, 90,
            // 900, 450) on a 1080x540 display.
            cropRect = new RectF(displayWidth / 6, displayHeight / 6, displayWidth * 5 / 6, displayHeight * 5 / 6);
        }
        // All dependent rectangles are derived from cropRect here; from then on the drags only
        // offset them, so their positions must stay consistent with cropRect.
        cornerTopLeft = new RectF(cropRect.left - side, cropRect.top - side, cropRect.left + side, cropRect.top + side);
        cornerTopRight = new RectF(cropRect.right - side, cropRect.top - side, cropRect.right + side, cropRect.top + side);
        cornerBottomLeft = new RectF(cropRect.left - side, cropRect.bottom - side, cropRect.left + side, cropRect.bottom + side);
        cornerBottomRight = new RectF(cropRect.right - side, cropRect.bottom - side, cropRect.right + side, cropRect.bottom + side);
        // Each vertical bar extends handleWidth above or below the corner to meet its horizontal
        // partner, forming a closed L.
        handleTopLeft = new RectF(cropRect.left - handleWidth, cropRect.top - handleWidth, cropRect.left, cropRect.top + cornerHandleLength);
        handleTopLeft2 = new RectF(cropRect.left - handleWidth, cropRect.top - handleWidth, cropRect.left + cornerHandleLength, cropRect.top);
        handleTopRight = new RectF(cropRect.right, cropRect.top - handleWidth, cropRect.right + handleWidth, cropRect.top + cornerHandleLength);
        handleTopRight2 = new RectF(cropRect.right - cornerHandleLength, cropRect.top - handleWidth, cropRect.right + handleWidth, cropRect.top);
        handleBottomLeft = new RectF(cropRect.left - handleWidth, cropRect.bottom - cornerHandleLength, cropRect.left, cropRect.bottom + handleWidth);
        handleBottomLeft2 = new RectF(cropRect.left - handleWidth, cropRect.bottom, cropRect.left + cornerHandleLength, cropRect.bottom + handleWidth);
        handleBottomRight = new RectF(cropRect.right, cropRect.bottom - cornerHandleLength, cropRect.right + handleWidth, cropRect.bottom + handleWidth);
        handleBottomRight2 = new RectF(cropRect.right - cornerHandleLength, cropRect.bottom, cropRect.right + handleWidth, cropRect.bottom + handleWidth);
        // The shade strips start out tiling the area outside cropRect.
        shadeTop = new RectF(0, 0, displayWidth, cropRect.top);
        shadeLeft = new RectF(0, cropRect.top, cropRect.left, cropRect.bottom);
        shadeBottom = new RectF(0, cropRect.bottom, displayWidth, displayHeight);
        shadeRight = new RectF(cropRect.right, cropRect.top, displayWidth, cropRect.bottom);
        srcRect = new Rect(0, 0, side * 2, side * 2);

        // Requests a redraw, since onDraw has drawn nothing while the fields were null.
        invalidate();
        return imageViewRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until fitToImage has created the rectangles and paints.
        if (srcRect == null || borderPaint == null || srcRect == null
                || cornerTopLeft == null || cornerBottomLeft == null || cornerTopRight == null || cornerBottomRight == null) {
            return;
        }
        // Shades are drawn first, then the border and handles, and the corner bitmaps last on top.
        canvas.drawRect(shadeTop, shadePaint);
        canvas.drawRect(shadeLeft, shadePaint);
        canvas.drawRect(shadeBottom, shadePaint);
        canvas.drawRect(shadeRight, shadePaint);
        canvas.drawRect(cropRect, borderPaint);
        canvas.drawRect(handleTopLeft, handlePaint);
        canvas.drawRect(handleTopLeft2, handlePaint);
        canvas.drawRect(handleTopRight, handlePaint);
        canvas.drawRect(handleTopRight2, handlePaint);
        canvas.drawRect(handleBottomLeft, handlePaint);
        canvas.drawRect(handleBottomLeft2, handlePaint);
        canvas.drawRect(handleBottomRight, handlePaint);
        canvas.drawRect(handleBottomRight2, handlePaint);
        canvas.drawBitmap(bitmap, srcRect, cornerTopLeft, null);
        canvas.drawBitmap(bitmap, srcRect, cornerBottomLeft, null);
        canvas.drawBitmap(bitmap, srcRect, cornerTopRight, null);
        canvas.drawBitmap(bitmap, srcRect, cornerBottomRight, null);
    }

    /**
     * Only delegates, so nothing here rebuilds the crop geometry; fitToImage has to be called
     * again for a new size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Ignores touches until fitToImage has run, and returns false so the gesture is not
        // consumed.
        if (cornerBottomLeft == null || cornerTopLeft == null || cornerBottomRight == null || cornerTopRight == null || srcRect == null) {
            return false;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            // Corners are tested before cropRect because their squares overlap the frame's
            // corners. Bottom-left is checked first, so it wins where squares overlap on a small
            // frame.
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                if (cornerBottomLeft.contains(x, y)) {
                    //左下
                    mode = 3;
                } else if (cornerTopLeft.contains(x, y)) {
                    //左上
                    mode = 2;
                } else if (cornerTopRight.contains(x, y)) {
                    //右上
                    mode = 5;
                } else if (cornerBottomRight.contains(x, y)) {
                    //右下
                    mode = 4;
                } else if (cropRect.contains(x, y)) {
                    //裁剪框
                    mode = 1;
                } else {
                    mode = MODE_NONE;
                }
            }
            break;

            // isOk stays true unless the keepRatio area check rejects this move.
            case MotionEvent.ACTION_MOVE: {
                boolean isOk = true;
                float mx = x - lastX;
                float my = y - lastY;
                // The label lets "break resize" skip the rest of the chain and go to the isOk
                // check. The plain break in the MODE_NONE branch instead leaves the whole switch.
                resize:
                if (mode == MODE_NONE) {
                    //未按在裁剪框上，不处理
                    break;
                } else if (mode == 1) {
                    //移动
                    if (cropRect.left + mx < 0) {
                        mx = 0 - cropRect.left;
                    }
                    if (cropRect.top + my < 0) {
                        my = 0 - cropRect.top;
                    }
                    if ((cropRect.right + mx) > getWidth()) {
                        //超过了屏幕宽
                        mx = getWidth() - cropRect.right;
                    }
                    if ((cropRect.bottom + my) > getHeight()) {
                        //超过了屏幕高
                        my = getHeight() - cropRect.bottom;
                    }
                    cropRect.offset(mx, my);
                    cornerTopLeft.offset(mx, my);
                    cornerBottomLeft.offset(mx, my);
                    cornerTopRight.offset(mx, my);
                    cornerBottomRight.offset(mx, my);
                    handleTopLeft.offset(mx, my);
                    handleTopLeft2.offset(mx, my);
                    handleBottomLeft.offset(mx, my);
                    handleBottomLeft2.offset(mx, my);
                    handleTopRight.offset(mx, my);
                    handleTopRight2.offset(mx, my);
                    handleBottomRight.offset(mx, my);
                    handleBottomRight2.offset(mx, my);
                    // The left and right shades move vertically with the frame and their inner
                    // edges follow it horizontally, while the top and bottom shades only move
                    // their inner edge.
                    shadeLeft.right += mx;
                    shadeLeft.bottom += my;
                    shadeLeft.top += my;
                    shadeRight.left += mx;
                    shadeRight.bottom += my;
                    shadeRight.top += my;
                    shadeBottom.top += my;
                    shadeTop.bottom += my;
                } else if (mode == 2) {
                    // 左上
                    int cornerHandleLength = ViewUtils.dp2px(getContext(), 30);
                    if (cropRect.top + my + cornerHandleLength > cropRect.bottom) {
                        //bottom
                        my = cropRect.bottom - cropRect.top - cornerHandleLength;
                    } else if (cropRect.top + my < 0) {
                        my = 0 - cropRect.top;
                    }

                    if (cropRect.left + mx + cornerHandleLength > cropRect.right) {
                        //right
                        mx = cropRect.right - cropRect.left - cornerHandleLength;
                    } else if ((cropRect.left + mx) < 0) {
                        //左侧超过了屏幕
                        mx = 0 - cropRect.left;
                    }

                    // Moving the top-left corner by (mx, my) changes the width by -mx and the
                    // height by -my; these are scaled to image pixels. A move that reaches minArea
                    // is dropped whole.
                    if (keepRatio) {
                        // 裁剪区域对应的原图像素面积达到上限时停止
                        float rw = (cropRect.width() - mx) * imageWidth / displayWidth;
                        float rh = (cropRect.height() - my) * imageHeight / displayHeight;
                        if (rh * rw >= minArea) {
                            isOk = false;
                            break resize;
                        }
                    }
                    // The top-left pieces move in both axes, top-right pieces only vertically,
                    // bottom-left pieces only horizontally, and bottom-right is untouched.
                    cropRect.top += my;
                    cropRect.left += mx;
                    cornerTopRight.offset(0, my);
                    cornerBottomLeft.offset(mx, 0);
                    cornerTopLeft.offset(mx, my);
                    handleTopLeft.offset(mx, my);
                    handleTopLeft2.offset(mx, my);
                    handleTopRight.offset(0, my);
                    handleTopRight2.offset(0, my);
                    handleBottomLeft.offset(mx, 0);
                    handleBottomLeft2.offset(mx, 0);
                    shadeLeft.right += mx;
                    shadeLeft.top += my;
                    shadeRight.top += my;
                    shadeTop.bottom += my;
                } else if (mode == 3) {
                    //左下
                    int cornerHandleLength = ViewUtils.dp2px(getContext(), 30);
                    // Bottom-left drag: the bottom edge is kept at least one handle length below
                    // the top and no lower than the view's height; the left edge is clamped as in
                    // the top-left drag.
                    if (cropRect.top > (cropRect.bottom + my) - cornerHandleLength) {
                        //top
                        my = cropRect.top - cropRect.bottom + cornerHandleLength;
                    } else if (cropRect.bottom + my > getHeight()) {
                        //超过了屏幕底
                        my = getHeight() - cropRect.bottom;
                    }
                    if (cropRect.left + mx + cornerHandleLength > cropRect.right) {
                        //right
                        mx = cropRect.right - cropRect.left - cornerHandleLength;
                    } else if ((cropRect.left + mx) < 0) {
                        //左侧超过了屏幕
                        mx = 0 - cropRect.left;
                    }
                    // Here the height grows with +my and the width shrinks with -mx.
                    if (keepRatio) {
                        float rw = (cropRect.width() - mx) * imageWidth / displayWidth;
                        float rh = (cropRect.height() + my) * imageHeight / displayHeight;
                        if (rh * rw >= minArea) {
                            isOk = false;
                            break resize;
                        }
                    }

                    // Bottom-left pieces move in both axes, top-left only horizontally and
                    // bottom-right only vertically.
                    cropRect.bottom += my;
                    cropRect.left += mx;
                    cornerBottomLeft.offset(mx, my);
                    cornerTopLeft.offset(mx, 0);
                    cornerBottomRight.offset(0, my);
                    handleBottomLeft.offset(mx, my);
                    handleBottomLeft2.offset(mx, my);
                    handleTopLeft.offset(mx, 0);
                    handleTopLeft2.offset(mx, 0);
                    handleBottomRight.offset(0, my);
                    handleBottomRight2.offset(0, my);
                    shadeLeft.right += mx;
                    shadeLeft.bottom += my;
                    shadeRight.bottom += my;
                    shadeBottom.top += my;
                } else if (mode == 4) {
                    //右下
                    int cornerHandleLength = ViewUtils.dp2px(getContext(), 30);
                    // Bottom-right drag: bottom and right edges keep at least one handle length
                    // from the top and left edges and stay within the view.
                    if (cropRect.top > (cropRect.bottom + my) - cornerHandleLength) {
                        //top
                        my = cropRect.top - cropRect.bottom + cornerHandleLength;
                    } else if (cropRect.bottom + my > getHeight()) {
                        //超过了屏幕底
                        my = getHeight() - cropRect.bottom;
                    }
                    if (cropRect.left > (cropRect.right + mx) - cornerHandleLength) {
                        //right
                        mx = cropRect.left - cropRect.right + cornerHandleLength;
                    } else if ((cropRect.right + mx) > getWidth()) {
                        //超过了屏幕宽
                        mx = getWidth() - cropRect.right;
                    }

                    // Both deltas add to the size here, so dragging outward is what reaches
                    // minArea.
                    if (keepRatio) {
                        float rw = (cropRect.width() + mx) * imageWidth / displayWidth;
                        float rh = (cropRect.height() + my) * imageHeight / displayHeight;
                        if (rh * rw >= minArea) {
                            isOk = false;
                            break resize;
                        }
                    }

                    // Top-right pieces follow only horizontally and bottom-left pieces only
                    // vertically.
                    cropRect.bottom += my;
                    cropRect.right += mx;
                    cornerTopRight.offset(mx, 0);
                    cornerBottomLeft.offset(0, my);
                    cornerBottomRight.offset(mx, my);
                    handleBottomRight.offset(mx, my);
                    handleBottomRight2.offset(mx, my);
                    handleTopRight.offset(mx, 0);
                    handleTopRight2.offset(mx, 0);
                    handleBottomLeft.offset(0, my);
                    handleBottomLeft2.offset(0, my);
                    shadeRight.left += mx;
                    shadeRight.bottom += my;
                    shadeLeft.bottom += my;
                    shadeBottom.top += my;
                } else if (mode == 5) {
                    //右上
                    int cornerHandleLength = ViewUtils.dp2px(getContext(), 30);
                    // Top-right drag combines the top-left vertical limits with the bottom-right
                    // horizontal limits.
                    if (cropRect.top + my + cornerHandleLength > cropRect.bottom) {
                        //bottom
                        my = cropRect.bottom - cropRect.top - cornerHandleLength;
                    } else if (cropRect.top + my < 0) {
                        my = 0 - cropRect.top;
                    }
                    if (cropRect.left > (cropRect.right + mx) - cornerHandleLength) {
                        //right
                        mx = cropRect.left - cropRect.right + cornerHandleLength;
                    } else if ((cropRect.right + mx) > getWidth()) {
                        //超过了屏幕宽
                        mx = getWidth() - cropRect.right;
                    }
                    // Width grows with +mx and height shrinks with -my.
                    if (keepRatio) {
                        float rw = (cropRect.width() + mx) * imageWidth / displayWidth;
                        float rh = (cropRect.height() - my) * imageHeight / displayHeight;
                        if (rh * rw >= minArea) {
                            isOk = false;
                            break resize;
                        }
                    }
                    cropRect.top += my;
                    cropRect.right += mx;
                    cornerTopLeft.offset(0, my);
                    cornerBottomRight.offset(mx, 0);
                    cornerTopRight.offset(mx, my);
                    handleTopRight.offset(mx, my);
                    handleTopRight2.offset(mx, my);
                    handleTopLeft.offset(0, my);
                    handleTopLeft2.offset(0, my);
                    handleBottomRight.offset(mx, 0);
                    handleBottomRight2.offset(mx, 0);
                    shadeRight.left += mx;
                    shadeRight.top += my;
                    shadeLeft.top += my;
                    shadeTop.bottom += my;
                }
                // After a rejected move the mode is reset and lastX/lastY are left as they were,
                // so the rest of the gesture is ignored until a new ACTION_DOWN.
                if (!isOk) {
                    mode = MODE_NONE;
                } else {
                    invalidate();
                    lastX = x;
                    lastY = y;
                }
            }
            break;
        }
        // Once initialised, every event returns true; consuming ACTION_DOWN is what makes the view
        // receive the later ACTION_MOVE events of the gesture.
        return true;
    }

}
