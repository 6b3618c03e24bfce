/*
 * Shows one image resource that either animates or stays still. setImageResource checks the
 * resource's first bytes and keeps either a decoded Movie or a Drawable, never both. onMeasure
 * sizes the view from whichever one is set. onDraw stretches it over the area inside the padding
 * and, for a Movie, keeps redrawing to play it in a loop.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The loading animation. setImageResource plays the resource in a loop when it is a GIF, and
 * otherwise draws it as a still drawable, scaled to the view.
 */
public class PlayGifView extends View {

    private Movie movie;
    private Drawable drawable;

    public PlayGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResource(int resId) {
        // Both sources are cleared first, so an earlier image never survives a failed or different
        // load.
        movie = null;
        drawable = null;
        try (InputStream in = new BufferedInputStream(getResources().openRawResource(resId))) {
            byte[] head = new byte[4];
            // The first four bytes are read and the stream is then reset, so decodeStream still
            // reads the file from its start.
            in.mark(head.length);
            int n = in.read(head);
            in.reset();
            // A GIF file begins with "GIF8" (GIF87a or GIF89a), so a file shorter than four bytes
            // or with any other header loads as a drawable.
            if (n == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
                movie = Movie.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This also covers a GIF that Movie could not decode or a read that threw, so such a
        // resource falls back to a still drawable.
        if (movie == null) {
            drawable = getContext().getDrawable(resId);
        }
        // The new content may have a different size, so the view is measured again as well as
        // redrawn.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        } else if (drawable != null) {
            // getIntrinsicWidth and getIntrinsicHeight return -1 when a drawable has no intrinsic
            // size, so the value is clamped to 0 before the padding is added.
            w = Math.max(drawable.getIntrinsicWidth(), 0);
            h = Math.max(drawable.getIntrinsicHeight(), 0);
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            // The frame is the uptime modulo the duration; for example, with a duration of 1200 ms
            // and an uptime of 5000 ms it shows frame time 200. A zero duration is replaced by
            // 1000, so the modulo never divides by zero.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            movie.setTime((int) (SystemClock.uptimeMillis() % duration));
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            // The width and height scale separately, so the aspect ratio is not kept.
            canvas.scale((float) w / movie.width(), (float) h / movie.height());
            movie.draw(canvas, 0, 0);
            canvas.restore();
            // Asking for another draw from inside onDraw schedules the next frame; the drawable
            // branch draws once.
            invalidate();
        } else if (drawable != null) {
            drawable.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            drawable.draw(canvas);
        }
    }
}
