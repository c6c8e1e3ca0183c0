// Stand-in for the flying sticker library (com.xiaopo.flying.sticker): a sticker showing a
// Drawable at its intrinsic size.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    int getWidth() {
        return Math.max(drawable.getIntrinsicWidth(), 1);
    }

    @Override
    int getHeight() {
        return Math.max(drawable.getIntrinsicHeight(), 1);
    }

    @Override
    void draw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
