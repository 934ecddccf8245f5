package com.garlelio.gainer.rwapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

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

    /** A black-on-white QR code of the text, as large as the 200dp image view that shows it; null if it can't be encoded. */
    public static Bitmap createQrCode(String text) {
        int size = SizeUtils.dp2px(200);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.MARGIN, 1));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap to the app's cache and returns a content Uri other apps can read. */
    public static Uri saveBitmap(Bitmap bitmap) {
        File file = new File(PathUtils.getInternalAppCachePath(), "share_" + System.currentTimeMillis() + ".png");
        return ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG) ? UriUtils.file2Uri(file) : null;
    }
}
