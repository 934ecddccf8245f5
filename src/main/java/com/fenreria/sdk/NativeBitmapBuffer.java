package com.fenreria.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * GIF decoder handle (native in the library this mirrors), decoding in Java with Glide's
 * GifDecoder. renderFrame draws the next frame and returns its delay.
 */
public class NativeBitmapBuffer {
    public final StandardGifDecoder gif = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    });

    private int loopsPlayed;

    /**
     * Returns the decoder status: 0 ok, 1 format error, 2 open error, 3 partial.
     */
    public int open(FileInputStream in, int length) {
        loopsPlayed = 0;
        try (FileInputStream source = in) {
            return gif.read(source, length);
        } catch (IOException e) {
            return GifDecoder.STATUS_OPEN_ERROR;
        }
    }

    public int getFrameCount() {
        return gif.getFrameCount();
    }

    public int getCurrentFrameIndex() {
        return gif.getCurrentFrameIndex();
    }

    public int getCurrentLoop() {
        return gif.getLoopCount();
    }

    /**
     * -1 once the GIF's loop count is played out.
     */
    public long renderFrame(Bitmap target) {
        int total = gif.getTotalIterationCount();
        if (gif.getCurrentFrameIndex() == gif.getFrameCount() - 1) {
            loopsPlayed++;
        }
        if (total != GifDecoder.TOTAL_ITERATION_COUNT_FOREVER && loopsPlayed >= total) {
            return -1;
        }
        gif.advance();
        Bitmap frame = gif.getNextFrame();
        if (frame == null) {
            return -1;
        }
        target.eraseColor(0);
        new Canvas(target).drawBitmap(frame, 0, 0, null);
        return gif.getNextDelay();
    }

    public void advance() {
        gif.advance();
    }

    /**
     * Milliseconds from the first frame to the start of the given one.
     */
    public long getFrameOffset(int index) {
        long offset = 0;
        for (int i = 0; i < index && i < gif.getFrameCount(); i++) {
            offset += gif.getDelay(i);
        }
        return offset;
    }

    /**
     * The next renderFrame draws the given frame.
     */
    public void seekToFrame(int index) {
        gif.resetFrameIndex();
        for (int i = 0; i < index; i++) {
            gif.advance();
        }
    }

    public int getWidth() {
        return gif.getWidth();
    }

    public int getHeight() {
        return gif.getHeight();
    }

    public int getByteSize() {
        return gif.getByteSize();
    }

    /**
     * GIF is the only format.
     */
    public int getFormat() {
        return 0;
    }

    public int getDuration() {
        return (int) getFrameOffset(gif.getFrameCount());
    }

    /**
     * No flags are kept.
     */
    public int getFlags() {
        return 0;
    }

    public boolean isReady() {
        return gif.getStatus() == GifDecoder.STATUS_OK;
    }

    public void release() {
        gif.clear();
    }

    /**
     * Frames are decoded on demand, so there is nothing to write back.
     */
    public void commit() {
    }
}
