/*
 * Decodes a GIF file through NativeBitmapBuffer and draws its current frame from one ARGB_8888
 * bitmap the size of the GIF. The constructor opens the file, which fixes that size. start
 * schedules the shared ScheduledRefresh to run at once. draw only scales frameBuffer into the
 * drawable's bounds.
 */
package com.fenreria.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Animated GIF drawable. Frames are rendered into frameBuffer on the shared ScheduledExecutor by
 * a ScheduledRefresh, and drawn on the main thread after the handler's invalidate. Listeners hear
 * the loop number each time the last frame is shown.
 */
public class CallbackDrawable extends Drawable {
    public final NativeBitmapBuffer decoder = new NativeBitmapBuffer();
    public final Bitmap frameBuffer;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final ScheduledExecutor executor = ScheduledExecutor.getInstance();
    public final Queue<IntCallback> listeners = new ConcurrentLinkedQueue<>();
    public final WeakDrawableHandler handler = new WeakDrawableHandler(this);
    public final ScheduledRefresh refresh = new ScheduledRefresh(this);
    /**
     * This is volatile so that a change is seen both on the caller's thread and on the executor's
     * thread.
     */
    public volatile boolean isRunning;
    public boolean renderOnDraw;
    public long nextFrameRenderTime = Long.MIN_VALUE;
    public ScheduledFuture<?> scheduledRender;

    public CallbackDrawable(File file) throws IOException {
        // The stream goes to the decoder with the file length as its size. Status 0 and status 3
        // are accepted. Any other status makes the constructor fail before a bitmap is made.
        int status = decoder.open(new FileInputStream(file), (int) file.length());
        if (status != 0 && status != 3) {
            throw new IOException("gif open error: " + status);
        }
        // A single reusable bitmap holds the current frame, so its width and height come from the
        // GIF and stay the same.
        frameBuffer = Bitmap.createBitmap(decoder.getWidth(), decoder.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public void start() {
        // A second start while the animation is running does nothing, so only one render chain is
        // scheduled.
        if (isRunning) {
            return;
        }
        isRunning = true;
        // Any refresh still queued is removed first, so a restart does not leave two renders
        // pending.
        executor.remove(refresh);
        scheduledRender = executor.schedule(refresh, 0, TimeUnit.MILLISECONDS);
    }

    public int getCurrentFrameIndex() {
        return decoder.getCurrentFrameIndex();
    }

    public int getCurrentLoop() {
        return decoder.getCurrentLoop();
    }

    @Override
    public void draw(Canvas canvas) {
        // With a null source rectangle, the whole frame is scaled into the bounds, using the
        // filtering paint.
        canvas.drawBitmap(frameBuffer, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameBuffer.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // GIF frames can contain transparent pixels, so the drawable always reports itself as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
