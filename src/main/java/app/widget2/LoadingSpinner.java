/*
 * Draws a spinner of twelve capsule bars in a ring, each more opaque than the last, and turns the
 * ring in 30-degree jumps. start() hooks this drawable to a looping ValueAnimator, each update
 * stores a snapped angle and invalidates, and draw() rotates the cached bar path by that angle.
 */
package app.widget2;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class LoadingSpinner extends android.graphics.drawable.Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int angle = 0;
    public Path dotPath = new Path();
    public Paint dotPaint = new Paint();
    public ValueAnimator animator;
    private int baseAlpha = 255;

    public LoadingSpinner() {
        // A null interpolator means linear timing, so 30 to 3600 over 10 s, restarting forever,
        // gives about ten turns per cycle.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        initPaint();
    }

    public final void initPaint() {
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(0xffaaaaaa);
    }

    @Override
    public void draw(@androidx.annotation.NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int bw = bounds.width();
        int bh = bounds.height();
        final float radius = Math.max(1, ((float) bw / 22));
        // Rebuild the rounded bar at the right edge only when the size changes
        if (lastWidth != bw || lastHeight != bh) {
            // Two end circles joined by a rectangle make a capsule from bw-6r to bw (160..220 when
            // bw is 220). Zero bounds match the initial 0 sizes, so no path is built and nothing
            // draws.
            dotPath.reset();
            dotPath.addCircle(bw - radius, ((float) bh / 2), radius, Path.Direction.CW);
            dotPath.addRect(bw - 5 * radius, ((float) bh / 2) - radius, bw - radius, ((float) bh / 2) + radius, Path.Direction.CW);
            dotPath.addCircle(bw - 5 * radius, ((float) bh / 2), radius, Path.Direction.CW);
            lastWidth = bw;
            lastHeight = bh;
        }
        canvas.save();
        canvas.rotate(angle, (float) bw / 2, (float) bh / 2);
        for (int i = 0; i < 12; i++) {
            // Opacity rises by 17 per bar from 85 and is scaled by setAlpha, so at 128 the first
            // bar gets 85*128/255 = 42.
            dotPaint.setAlpha(((i + 5) * 17) * baseAlpha / 255);
            // Turning before each draw places the twelve bars 30 degrees apart, one full circle.
            canvas.rotate(30, (float) bw / 2, (float) bh / 2);
            canvas.drawPath(dotPath, dotPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animator) {
        angle = (int) animator.getAnimatedValue();
        // Integer division snaps the angle to a multiple of 30, so 47 becomes 30 and the ring
        // jumps from bar to bar.
        angle = angle / 30 * 30;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        baseAlpha = i;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        dotPaint.setColorFilter(colorFilter);
    }

    @Override
    public void start() {
        // The guard keeps repeated start() calls from adding this listener twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
