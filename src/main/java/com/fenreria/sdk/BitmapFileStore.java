/*
 * Wraps a NativeBitmapBuffer opened from a file and forwards frame queries, seeking and rendering
 * to it, each call guarded by the object's monitor. The constructor passes the buffer a
 * FileInputStream and the file length, and reports failure as an SdkException. Once release runs,
 * the handle is null, so release must be the last call other than isReleased.
 */
package com.fenreria.sdk;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class BitmapFileStore {
    /**
     * Set in the constructor and cleared by release. isReleased tests only this field, and every
     * other accessor dereferences it.
     */
    public NativeBitmapBuffer nativeHandle;

    public BitmapFileStore(String path) throws SdkException {
        nativeHandle = new NativeBitmapBuffer();
        File file = new File(path);
        try {
            // Only a return value of 2 counts as a failed open. Any other value leaves the store
            // usable.
            if (nativeHandle.open(new FileInputStream(file), (int) file.length()) == 2) {
                throw new SdkException(2, "open error");
            }
        } catch (FileNotFoundException e) {
            // A missing file surfaces as code 1 with the exception's message, distinct from code 2
            // for a failed open.
            throw new SdkException(1, e.getMessage());
        }
    }

    public synchronized int getCount() {
        return this.nativeHandle.getFrameCount();
    }

    public synchronized long appendFrame(Bitmap bitmap) {
        this.nativeHandle.renderFrame(bitmap);
        this.nativeHandle.advance();
        // Renders into the current frame and advances, then reports the offset for the index equal
        // to the new frame count.
        return nativeHandle.getFrameOffset(nativeHandle.getFrameCount());
    }

    public synchronized long getOffset() {
        return 0;
    }

    public synchronized void setFrame(@IntRange(from = 0, to = Integer.MAX_VALUE) int index, Bitmap bitmap) {
        // Seek and render share one lock, so no other thread can move the position between them.
        this.nativeHandle.seekToFrame(index);
        this.nativeHandle.renderFrame(bitmap);
    }

    public synchronized int getHeight() {
        return this.nativeHandle.getHeight();
    }

    public synchronized int getFrameCount() {
        return this.nativeHandle.getFrameCount();
    }

    public synchronized int getWidth() {
        return this.nativeHandle.getWidth();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Frees the native buffer if the caller never did. Because release checks for null, an
            // earlier explicit release makes this a no-op.
            this.release();
        } finally {
            super.finalize();
        }
    }

    public synchronized int getByteSize() {
        return this.nativeHandle.getByteSize();
    }

    public synchronized int getFormat() {
        return this.nativeHandle.getFormat();
    }

    public synchronized int getDuration() {
        return this.nativeHandle.getDuration();
    }

    public synchronized int getFlags() {
        return this.nativeHandle.getFlags();
    }

    public synchronized boolean isReady() {
        return this.nativeHandle.isReady();
    }

    public synchronized boolean isReleased() {
        return this.nativeHandle == null;
    }

    public synchronized void release() {
        if (this.nativeHandle == null) {
            return;
        }
        this.nativeHandle.release();
        this.nativeHandle = null;
    }

    public synchronized boolean commit() {
        // Always reports true; nothing from the native commit is passed back.
        this.nativeHandle.commit();
        return true;
    }

    public synchronized void clear() {

    }
}
