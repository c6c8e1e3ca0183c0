package com.zenrimex.cloudphotoframes.ImageView;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two, by changing its
 * translation, scale and rotation. Finger positions are taken in the parent's coordinates, which
 * do not change while the view moves.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY;
    private float lastDistance, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The set of fingers changed: start again from the current positions, leaving
                // out a finger that is lifting.
                startGesture(view, event);
                break;
            case MotionEvent.ACTION_MOVE: {
                float[] p = parentPoints(view, event, -1);
                float x = p[0], y = p[1];
                if (event.getPointerCount() >= 2) {
                    x = (p[0] + p[2]) / 2;
                    y = (p[1] + p[3]) / 2;
                    float distance = distance(p);
                    float angle = angle(p);
                    if (lastDistance > 0 && distance > 0) {
                        float scale = view.getScaleX() * distance / lastDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                view.setTranslationX(view.getTranslationX() + x - lastX);
                view.setTranslationY(view.getTranslationY() + y - lastY);
                lastX = x;
                lastY = y;
                break;
            }
        }
        return true;
    }

    private void startGesture(View view, MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] p = parentPoints(view, event, skip);
        if (p.length >= 4) {
            lastX = (p[0] + p[2]) / 2;
            lastY = (p[1] + p[3]) / 2;
            lastDistance = distance(p);
            lastAngle = angle(p);
        } else if (p.length == 2) {
            lastX = p[0];
            lastY = p[1];
        }
    }

    /**
     * The first two pointers (one when only one is down), leaving out the pointer at index skip,
     * mapped from the view's coordinates into its parent's as x, y pairs.
     */
    private float[] parentPoints(View view, MotionEvent event, int skip) {
        int count = 0;
        float[] p = new float[4];
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i == skip) {
                continue;
            }
            p[count * 2] = event.getX(i);
            p[count * 2 + 1] = event.getY(i);
            count++;
        }
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(p);
        float[] result = new float[count * 2];
        for (int i = 0; i < count; i++) {
            result[i * 2] = p[i * 2] + view.getLeft();
            result[i * 2 + 1] = p[i * 2 + 1] + view.getTop();
        }
        return result;
    }

    private float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
