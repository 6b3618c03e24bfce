/*
 * Stand-in for the MultiSlider widget of the io.apptik.widget library (a range slider with
 * several thumbs), which no package registry this build reaches serves. It is written from what
 * the app calls: the price filter dialog (layout price_filter, id range_slider5) sets the bounds
 * with setMin/setMax and listens with setOnThumbValueChangeListener. This stand-in has exactly two
 * thumbs, which start at the two ends; it draws a plain track with a circle per thumb, and a touch
 * moves the nearer thumb (never past the other one) and reports its new value.
 */
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    /** One thumb of the slider; its value is handed to the listener with it. */
    public static class Thumb {
        int value;
    }

    private final Thumb[] thumbs = {new Thumb(), new Thumb()};
    private int min = 0;
    private int max = 100;
    private int touched = -1;
    private OnThumbValueChangeListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.DKGRAY);
        thumbs[1].value = max;
    }

    /** Sets the lower bound and moves the first thumb to it. */
    public void setMin(int min) {
        this.min = min;
        thumbs[0].value = min;
        thumbs[1].value = Math.max(thumbs[1].value, min);
        invalidate();
    }

    /** Sets the upper bound and moves the second thumb to it. */
    public void setMax(int max) {
        this.max = max;
        thumbs[1].value = max;
        thumbs[0].value = Math.min(thumbs[0].value, max);
        invalidate();
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float trackWidth() {
        return Math.max(getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius, 1);
    }

    private float xOf(int value) {
        return left() + trackWidth() * (value - min) / Math.max(max - min, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(left(), y, left() + trackWidth(), y, trackPaint);
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(xOf(thumb.value), y, radius, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = min + Math.round((event.getX() - left()) / trackWidth() * (max - min));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = Math.abs(value - thumbs[0].value) <= Math.abs(value - thumbs[1].value) ? 0 : 1;
                // Both thumbs on one spot: the side of the touch decides which one moves.
                if (thumbs[0].value == thumbs[1].value && value > thumbs[0].value) {
                    touched = 1;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(value);
                touched = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                return true;
        }
        return false;
    }

    private void moveThumb(int value) {
        if (touched < 0) {
            return;
        }
        int low = touched == 0 ? min : thumbs[0].value;
        int high = touched == 0 ? thumbs[1].value : max;
        value = Math.max(low, Math.min(high, value));
        if (value != thumbs[touched].value) {
            thumbs[touched].value = value;
            invalidate();
            if (listener != null) {
                listener.onValueChanged(this, thumbs[touched], touched, value);
            }
        }
    }
}
