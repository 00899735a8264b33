/*
 * Plays an animated image decoded as a Movie from a raw resource, and sizes the view to the
 * movie's own pixel size. setImageResource decodes the resource and asks for a new layout. onDraw
 * then works out a playback offset from elapsed uptime, draws that frame and invalidates itself,
 * so drawing repeats for as long as a movie is set. With no movie, the view draws nothing and
 * takes its suggested minimum size.
 */
package com.selnotia.samuraismartersplayer.utils.animations.Transformations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends View {
    private Movie movie;
    private int imageResId;
    /**
     * Uptime of the first drawn frame, set once; zero means playback has not started yet.
     */
    private long startTime = 0;
    private int frameTime = 0;

    @SuppressLint("NewApi")
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A software layer keeps Movie drawing off the hardware-accelerated path on API levels
            // that have layer types.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void updateFrameTime() {
        long currentTime = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = currentTime;
        }
        // Loop the animation; a movie without a duration loops every second
        int duration = movie.duration();
        if (duration == 0) {
            duration = 1000;
        }
        // The offset wraps at the duration, so 2500 ms after the start of a 1000 ms movie the
        // frame at 500 ms is shown.
        frameTime = (int) ((currentTime - startTime) % duration);
    }

    private void drawFrame(Canvas canvas) {
        if (movie == null) {
            return;
        }
        canvas.save();
        movie.setTime(frameTime);
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            updateFrameTime();
            drawFrame(canvas);
            // Invalidating here schedules the next onDraw, which keeps the animation running.
            invalidate();
        } else {
            drawFrame(canvas);
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            // The measure specs are ignored, and the view takes the movie's pixel size.
            setMeasuredDimension(movie.width(), movie.height());
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    public void setImageResource(int resourceId) {
        imageResId = resourceId;
        InputStream stream = getResources().openRawResource(imageResId);
        movie = Movie.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
            // The movie is decoded already; a stream that fails to close changes nothing here.
        }
        requestLayout();
    }
}
