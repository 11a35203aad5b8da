package com.garvoro.idbooth.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves (one finger), zooms and rotates (two fingers) the image of an ImageView through its
 * matrix, so the view needs the matrix scale type.
 */
public class ImageOnTouchMZR implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int ZOOM_ROTATE = 2;

    private Matrix mMatrix = new Matrix();
    private Matrix mSavedMatrix = new Matrix();
    private int mMode = NONE;
    private PointF mStart = new PointF();
    private PointF mMid = new PointF();
    private float mOldDistance;
    private float mOldRotation;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMatrix.set(view.getImageMatrix());
                mSavedMatrix.set(mMatrix);
                mStart.set(event.getX(), event.getY());
                mMode = MOVE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mOldDistance = spacing(event);
                mOldRotation = rotation(event);
                mSavedMatrix.set(mMatrix);
                mMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mMode = ZOOM_ROTATE;
                break;
            case MotionEvent.ACTION_MOVE:
                mMatrix.set(mSavedMatrix);
                if (mMode == MOVE) {
                    mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                } else if (mMode == ZOOM_ROTATE && event.getPointerCount() > 1 && mOldDistance > 0) {
                    float scale = spacing(event) / mOldDistance;
                    mMatrix.postScale(scale, scale, mMid.x, mMid.y);
                    mMatrix.postRotate(rotation(event) - mOldRotation, mMid.x, mMid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mMode = NONE;
                break;
        }
        view.setImageMatrix(mMatrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
