// Stand-in for the helloyako ImageCropView library (com.naver.android.helloyako.imagecrop): an
// image view that shows a bitmap, outlines the crop area, and crops the largest centred part of
// the bitmap with the set aspect ratio. It has no pan or zoom gestures.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;
import android.util.AttributeSet;

public class ImageCropView extends ImageView {

    private Bitmap bitmap;
    private int aspectX = 1;
    private int aspectY = 1;
    private final Paint framePaint = new Paint();

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        invalidate();
    }

    /** The view never runs a scale gesture, so it is never changing scale. */
    public boolean isChangingScale() {
        return false;
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = cropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The largest rectangle of the aspect ratio centred in the bitmap. */
    private Rect cropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if ((long) w * aspectY > (long) h * aspectX) {
            w = Math.max(1, (int) ((long) h * aspectX / aspectY));
        } else {
            h = Math.max(1, (int) ((long) w * aspectY / aspectX));
        }
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getDrawable() == null) {
            return;
        }
        // Bitmap pixels to drawable units (they differ when the densities differ), then to the view.
        RectF r = new RectF(cropRect());
        float scale = (float) getDrawable().getIntrinsicWidth() / bitmap.getWidth();
        r.set(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale);
        getImageMatrix().mapRect(r);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(r, framePaint);
        canvas.restore();
    }
}
