package com.garlelio.gainer.rwapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the screens.
 */
public final class BitmapUtils {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 500 * 1024;

    private BitmapUtils() {
    }

    /**
     * The image at uri as JPEG: halved until its longer side is at most 1280 px, quality lowered
     * until it is at most 500 KB (or down to 10). Null when it cannot be decoded.
     */
    public static byte[] compressToLimitedJpeg(Uri uri, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, context, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(uri, context, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int quality = 90; ; quality -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= MAX_BYTES || quality <= 10) {
                return out.toByteArray();
            }
        }
    }

    private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
