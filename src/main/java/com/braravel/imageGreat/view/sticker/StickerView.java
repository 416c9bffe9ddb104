/*
 * Keeps a map of rectangular stickers over an image and lets touch gestures create, select, drag,
 * resize and delete them. A drag on empty space creates a sticker through addSticker. A press then
 * chooses a mode that the following move events use. The mode and the selected sticker are shared
 * between touch handling, addSticker and onDraw. fitToImage sizes the view to an image's
 * proportions and relies on RelativeLayout parameters.
 */
package com.braravel.imageGreat.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ViewUtils;

import java.util.LinkedHashMap;

public class StickerView extends View {
    public static int STATE_IDLE = 0;
    /**
     * mode holds the gesture state: 0 is idle, 1 drags the selected sticker, 3 resizes it, and 2
     * is set after a delete so the rest of that gesture changes nothing; lastStickerId only grows,
     * so the first id is 1 and ids are never reused.
     */
    public int mode, lastStickerId;
    public StickerItem selectedSticker;
    /**
     * Set on each press and after each applied move, so a move's delta is measured from the last
     * position that was actually used.
     */
    public float lastTouchX, lastTouchY;
    // source image size and the size fitted into this view
    public int imageWidth;
    public int imageHeight = 0;
    public float fittedWidth;
    public float fittedHeight = 0f;

    /**
     * Converted to pixels when a drag on empty space is tested, and used as the minimum extent on
     * each axis before a sticker is created.
     */
    public float touchSlopDp = 15;
    public Paint paint = new Paint();
    /**
     * Defaults to no practical limit; addSticker refuses once the map holds this many stickers.
     */
    public int maxStickers = Integer.MAX_VALUE;
    public LinkedHashMap<Integer, StickerItem> stickers = new LinkedHashMap<>();
    /**
     * Reused on each press to hold the touch point after it is rotated into a sticker's frame; the
     * int casts drop the fractions.
     */
    public Point tempPoint = new Point(0, 0);

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        this.mode = STATE_IDLE;
        paint.setColor(Color.RED);
        paint.setAlpha(100);
    }

    public LinkedHashMap<Integer, StickerItem> getStickers() {
        return stickers;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stickers are painted in insertion order, so later ones cover earlier ones.
        for (Integer stickerId : stickers.keySet()) {
            StickerItem item = stickers.get(stickerId);

            if (item.bitmap != null) {
                // The bitmap is placed by the item's own matrix before the canvas rotation, so
                // that rotation never applies to it.
                canvas.drawBitmap(item.bitmap, item.matrix, null);
            }
            canvas.save();
            // Only the border, content and icons are rotated, about the border's centre; save and
            // restore keep the rotation from carrying over to the next sticker.
            canvas.rotate(item.rotation, item.borderRect.centerX(), item.borderRect.centerY());
            canvas.drawRoundRect(item.borderRect, 10, 10, item.borderPaint);
            canvas.drawRoundRect(item.contentRect, 10, 10, item.handlePaint);

            if (item.selected) {
                canvas.drawBitmap(StickerItem.deleteIcon, item.iconSrcRect, item.deleteIconRect, null);
                canvas.drawBitmap(StickerItem.rotateIcon, item.iconSrcRect, item.rotateIconRect, null);
            }
            canvas.restore();
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        // Masking the action makes secondary pointer events fall into these cases by type; any
        // action not listed is consumed without effect.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;

                // Hit tests run in insertion order, so the earliest added sticker whose delete,
                // scale or body area holds the point wins.
                for (Integer stickerId : stickers.keySet()) {
                    StickerItem item = stickers.get(stickerId);

                    if (item.deleteRect.contains(x, y)) {
                        // The method returns right after the removal, so iteration over the key
                        // set does not continue past the change.
                        stickers.remove(stickerId);
                        mode = 2;
                        selectedSticker = null;
                        invalidate();
                        return true;
                    } else if (item.scaleRect.contains(x, y)) {
                        if (selectedSticker != null)
                            selectedSticker.selected = false;

                        selectedSticker = item;
                        // Resizing always starts unflipped, so the right and bottom edges move
                        // first.
                        selectedSticker.flippedX = false;
                        selectedSticker.flippedY = false;
                        selectedSticker.selected = true;
                        mode = 3;

                        return true;
                    } else {
                        // rotate the touch point back into the sticker's unrotated frame
                        tempPoint.set((int) x, (int) y);
                        float sin = (float) Math.sin(Math.toRadians(-item.rotation));
                        float cos = (float) Math.cos(Math.toRadians(-item.rotation));
                        // Standard 2D rotation by minus the sticker's angle about the border
                        // centre. Example: rotation 90, centre (100,100), touch (100,150) gives
                        // sin -1 and cos 0, so the point becomes (150,100) and is then tested
                        // against the unrotated border.
                        float tempX = item.borderRect.centerX() + (tempPoint.x - item.borderRect.centerX()) * cos
                                - (tempPoint.y - item.borderRect.centerY()) * sin;
                        float tempY = item.borderRect.centerY() + (tempPoint.y - item.borderRect.centerY()) * cos
                                + (tempPoint.x - item.borderRect.centerX()) * sin;
                        tempPoint.set((int) tempX, (int) tempY);

                        if (item.borderRect.contains(tempPoint.x, tempPoint.y)) {
                            if (selectedSticker != null)
                                selectedSticker.selected = false;

                            selectedSticker = item;
                            selectedSticker.selected = true;
                            mode = 1;

                            return true;
                        }
                    }
                }
                // A press that hits no sticker clears the selection and returns to idle, which
                // lets the next move draw a new sticker.
                if (selectedSticker != null) {
                    selectedSticker.selected = false;
                    selectedSticker = null;
                    invalidate();
                }
                mode = STATE_IDLE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1 || mode == 3) {
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;

                    if (selectedSticker != null) {
                        if (mode == 1) {
                            // Each axis is clamped to the container bounds. Example: left 10 with
                            // dx -25 sets dx to -10, so the sticker stops at 0.
                            if (selectedSticker.borderRect.left + dx < 0) {
                                dx = 0 - selectedSticker.borderRect.left;
                            }
                            if (selectedSticker.borderRect.top + dy < 0) {
                                dy = 0 - selectedSticker.borderRect.top;
                            }
                            if (selectedSticker.borderRect.right + dx > selectedSticker.container.getWidth()) {
                                dx = selectedSticker.container.getWidth() - selectedSticker.borderRect.right;
                            }
                            if (selectedSticker.borderRect.bottom + dy > selectedSticker.container.getHeight()) {
                                dy = selectedSticker.container.getHeight() - selectedSticker.borderRect.bottom;
                            }

                            // Every rect and the matrix get the same offset so the bitmap, border,
                            // icons and hit areas stay aligned.
                            selectedSticker.matrix.postTranslate(dx, dy);
                            selectedSticker.baseRect.offset(dx, dy);
                            selectedSticker.borderRect.offset(dx, dy);
                            selectedSticker.contentRect.offset(dx, dy);
                            selectedSticker.deleteIconRect.offset(dx, dy);
                            selectedSticker.rotateIconRect.offset(dx, dy);
                            selectedSticker.scaleRect.offset(dx, dy);
                            selectedSticker.deleteRect.offset(dx, dy);
                        } else {
                            float rightAdded = selectedSticker.baseRect.right + dx;
                            float leftAdded = selectedSticker.baseRect.left + dx;
                            float bottomAdded = selectedSticker.baseRect.bottom + dy;
                            float topAdded = selectedSticker.baseRect.top + dy;

                            // While unflipped, the right edge follows the finger. Example: left
                            // 100, right 200, dx -120 gives 80, which is not past the left edge,
                            // so only the flag flips, and later moves adjust the left edge
                            // instead.
                            if (!selectedSticker.flippedX) {
                                if (rightAdded <= selectedSticker.baseRect.left) {
                                    selectedSticker.flippedX = true;
                                } else {
                                    selectedSticker.baseRect.right = rightAdded;
                                    if (selectedSticker.baseRect.right > selectedSticker.container.getWidth()) {
                                        selectedSticker.baseRect.right = selectedSticker.container.getWidth();
                                    }
                                }
                            } else {
                                if (leftAdded >= selectedSticker.baseRect.right) {
                                    selectedSticker.flippedX = false;
                                } else {
                                    selectedSticker.baseRect.left = leftAdded;
                                    // The moving edge is clamped to the container: right and
                                    // bottom to its width and height, left and top to 0.
                                    if (selectedSticker.baseRect.left < 0) {
                                        selectedSticker.baseRect.left = 0;
                                    }
                                }
                            }

                            if (!selectedSticker.flippedY) {
                                if (bottomAdded <= selectedSticker.baseRect.top) {
                                    selectedSticker.flippedY = true;
                                } else {
                                    selectedSticker.baseRect.bottom = bottomAdded;
                                    if (selectedSticker.baseRect.bottom > selectedSticker.container.getHeight()) {
                                        selectedSticker.baseRect.bottom = selectedSticker.container.getHeight();
                                    }
                                }
                            } else {
                                if (topAdded >= selectedSticker.baseRect.bottom) {
                                    selectedSticker.flippedY = false;
                                } else {
                                    selectedSticker.baseRect.top = topAdded;
                                    if (selectedSticker.baseRect.top < 0) {
                                        selectedSticker.baseRect.top = 0;
                                    }
                                }
                            }
                            // Border and content are rebuilt from baseRect, and the icon and hit
                            // rects are moved so their top-left sits 30 pixels up and left of the
                            // matching corner. The matrix is not changed here.
                            selectedSticker.borderRect.set(selectedSticker.baseRect);
                            selectedSticker.contentRect.set(selectedSticker.baseRect);
                            //update rotate and delete rects
                            selectedSticker.rotateIconRect.offsetTo(selectedSticker.borderRect.right - 30, selectedSticker.borderRect.bottom - 30);
                            selectedSticker.deleteIconRect.offsetTo(selectedSticker.borderRect.left - 30, selectedSticker.borderRect.top - 30);
                            selectedSticker.scaleRect.offsetTo(selectedSticker.borderRect.right - 30, selectedSticker.borderRect.bottom - 30);
                            selectedSticker.deleteRect.offsetTo(selectedSticker.borderRect.left - 30, selectedSticker.borderRect.top - 30);
                        }

                        invalidate();
                        lastTouchX = x;
                        lastTouchY = y;
                    }
                } else if (selectedSticker == null && mode == STATE_IDLE) {
                    // A new sticker is drawn out only when the drag exceeds the slop on both axes.
                    // It spans from the start point to the finger whichever way the drag went; the
                    // signed size is passed on, and addSticker uses its absolute value.
                    int stickerMinSize = ViewUtils.dp2px(getContext(), touchSlopDp);
                    if (Math.abs(x - lastTouchX) > stickerMinSize && Math.abs(y - lastTouchY) > stickerMinSize) {
                        // The min of start and current point is the top-left corner. Example:
                        // start (300,300) and finger (200,250) gives corner (200,250) and size
                        // (-100,-50).
                        boolean isAdded = addSticker(Math.min(lastTouchX, x), Math.min(lastTouchY, y), x - lastTouchX, y - lastTouchY);
                        if (isAdded) {
                            // Control passes straight to resize mode, so the same drag keeps
                            // sizing the new sticker.
                            mode = 3;
                            // Resizing goes on from the finger: the edges under it move.
                            selectedSticker.flippedX = x < lastTouchX;
                            selectedSticker.flippedY = y < lastTouchY;
                            lastTouchX = x;
                            lastTouchY = y;
                        }
                    }
                }
                break;
        }
        return true;
    }

    public boolean addSticker(float posX, float posY, float width, float height) {
        if (stickers.size() >= maxStickers) {
            return false;
        }
        // The sticker gets this view as its container, and its size is taken as absolute values.
        StickerItem stickerItem = new StickerItem(this, posX, posY, Math.abs(width), Math.abs(height));
        if (selectedSticker != null)
            selectedSticker.selected = false;

        // Pre-increment makes ids start at 1; the map keeps insertion order, which fixes draw and
        // hit-test order.
        stickers.put(++lastStickerId, stickerItem);
        selectedSticker = stickerItem;
        selectedSticker.selected = true;

        invalidate();
        return true;
    }

    public Float[] fitToImage(int imageW, int imageH) {
        this.imageWidth = imageW;
        this.imageHeight = imageH;
        // An image smaller than the view on both axes keeps its own size. Example: 300x200 in a
        // 1000x500 view stays 300x200.
        if (imageW < this.getWidth() && imageH < this.getHeight()) {
            fittedWidth = imageW;
            fittedHeight = imageH;
        } else {
            // height-to-width ratios of the image and of this view
            float imageRaito = imageH * 1f / (imageW / 1f);
            float viewRatio = this.getHeight() * 1f / (this.getWidth() / 1f);
            // A taller image than the view fills the height, otherwise the width. Example: view
            // 1000x500 (ratio 0.5) and image 2000x2000 (ratio 1) gives 500x500, while image
            // 4000x1000 (ratio 0.25) gives 1000x250.
            if (imageRaito > viewRatio) {
                fittedHeight = this.getHeight();
                fittedWidth = fittedHeight * imageW * 1f / imageH;
            } else {
                fittedWidth = this.getWidth();
                fittedHeight = imageRaito * fittedWidth;
            }
        }
        // The cast throws unless the parent uses RelativeLayout parameters; the new size takes
        // effect after the next layout pass, though the fitted values are returned at once.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        lp.width = (int) this.fittedWidth;
        lp.height = (int) this.fittedHeight;
        this.setLayoutParams(lp);
        return new Float[]{this.fittedWidth, this.fittedHeight};
    }
}
