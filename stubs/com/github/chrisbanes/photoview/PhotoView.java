// Stand-in for PhotoView (not served): an ImageView that reports taps on the photo and zooms through its
// scale levels on double tap.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float minScale = 1f, midScale = 1.75f, maxScale = 3f;
    private OnPhotoTapListener photoTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Drawable d = getDrawable();
                if (photoTapListener == null || d == null) return false;
                RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                getImageMatrix().mapRect(rect);
                rect.offset(getPaddingLeft(), getPaddingTop());
                if (!rect.contains(e.getX(), e.getY()) || rect.width() <= 0 || rect.height() <= 0) return false;
                photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float s = getScaleX();
                float next = s < midScale ? midScale : s < maxScale ? maxScale : minScale;
                // Zoom scales the whole view around the tap point rather than the image matrix, as
                // PhotoView does. The view grows past its bounds, and there is no pinch zoom or
                // drag.
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(next);
                setScaleY(next);
                return true;
            }
        });
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        if (!(minimumScale < mediumScale && mediumScale < maximumScale)) {
            throw new IllegalArgumentException("Minimum < Medium < Maximum scale required");
        }
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
        setScaleX(minScale);
        setScaleY(minScale);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
