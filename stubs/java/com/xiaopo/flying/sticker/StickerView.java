// Stand-in for the flying sticker library (com.xiaopo.flying.sticker): a FrameLayout that draws
// its stickers over its children. While unlocked, a touch on a sticker drags it and the current
// sticker shows a border and its corner icons; while locked, touches go to the children.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private boolean locked;
    private boolean constrained;
    private Sticker current;
    private BitmapStickerIcon touchedIcon;
    private float downX, downY;
    private final Matrix downMatrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 14 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        discPaint.setColor(0x99000000);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Adds the sticker centred, scaled down to at most half the view's width and height. */
    public void addSticker(Sticker sticker) {
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(),
                    getHeight() / 2f / sticker.getHeight()));
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
        invalidate();
    }

    void flipCurrentSticker() {
        if (current != null) {
            current.flipped = !current.flipped;
            invalidate();
        }
    }

    /** Scales the current sticker about its centre by how far the touch moved from it. */
    void zoomCurrentSticker(MotionEvent event) {
        if (current == null) {
            return;
        }
        float[] centre = {current.getWidth() / 2f, current.getHeight() / 2f};
        downMatrix.mapPoints(centre);
        float from = (float) Math.hypot(downX - centre[0], downY - centre[1]);
        float to = (float) Math.hypot(event.getX() - centre[0], event.getY() - centre[1]);
        // Only scales, keeping the angle fixed, whereas the library's zoom icon event also rotates
        // the current sticker as the touch turns around its centre.
        if (from > 0 && to > 0) {
            current.matrix.set(downMatrix);
            current.matrix.postScale(to / from, to / from, centre[0], centre[1]);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.drawTransformed(canvas);
        }
        if (locked || current == null) {
            return;
        }
        float[] c = current.corners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, c[2 * icon.gravity], c[2 * icon.gravity + 1], iconRadius, discPaint);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (locked || current == null) {
            return null;
        }
        float[] c = current.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - c[2 * icon.gravity], y - c[2 * icon.gravity + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        return findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        // No ACTION_POINTER_DOWN case: a second finger is ignored, and the drag follows the first
        // pointer, since getX() reads pointer index 0. The flying sticker library instead scales
        // and rotates the current sticker with two fingers.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = findIcon(ev.getX(), ev.getY());
                if (touchedIcon == null) {
                    current = findSticker(ev.getX(), ev.getY());
                    invalidate();
                    if (current == null) {
                        return false;
                    }
                }
                downX = ev.getX();
                downY = ev.getY();
                downMatrix.set(current.matrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    if (touchedIcon.iconEvent != null) {
                        touchedIcon.iconEvent.onActionMove(this, ev);
                    }
                } else if (current != null) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(ev.getX() - downX, ev.getY() - downY);
                    if (constrained) {
                        keepInside(current);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null && touchedIcon.iconEvent != null) {
                    touchedIcon.iconEvent.onActionUp(this, ev);
                }
                touchedIcon = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedIcon = null;
                return true;
        }
        return true;
    }

    private void keepInside(Sticker sticker) {
        RectF r = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.matrix.mapRect(r);
        float dx = r.left < 0 ? -r.left : (r.right > getWidth() ? getWidth() - r.right : 0);
        float dy = r.top < 0 ? -r.top : (r.bottom > getHeight() ? getHeight() - r.bottom : 0);
        sticker.matrix.postTranslate(dx, dy);
    }
}
