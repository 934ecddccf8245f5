/*
 * Static stream helpers that copy one stream into another through a buffer, read a whole stream
 * into bytes or text, write a string in a charset, and close streams quietly. copyStream and
 * copyBuffered both funnel into copyUsing. None of the copy or read helpers close the streams they
 * are given.
 */
package com.fenreria.sdk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StreamUtils {

    public static int copyCapped(InputStream inputStream, OutputStream outputStream) throws IOException {
        long len = copyStream(inputStream, outputStream);
        // A copy larger than Integer.MAX_VALUE bytes, for example 3 GiB, is reported as -1 instead
        // of a wrapped negative int.
        if (len > Integer.MAX_VALUE) {
            return -1;
        } else {
            return (int)len;
        }
    }


    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        return copyBuffered(inputStream, outputStream, 4096);
    }

    public static long copyBuffered(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        return copyUsing(inputStream, outputStream, buffer);
    }

    public static long copyUsing(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException {
        long total = 0;

        while(true) {
            // Loops until read returns -1. The count is kept as a long, so copies past 2 GiB stay
            // exact.
            int numRead = inputStream.read(buffer);
            if (-1 == numRead) {
                return total;
            }

            outputStream.write(buffer, 0, numRead);
            total += numRead;
        }
    }

    public static String readText(InputStream inputStream, String encoding) throws IOException {
        return readTextWithCharset(inputStream, CharsetUtils.toCharset(encoding));
    }

    public static String readTextWithCharset(InputStream inputStream, Charset encoding) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int length;
        while(true) {
            length = inputStream.read(buffer);
            if (length == -1) {
                break;
            }

            result.write(buffer, 0, length);
        }

        // All bytes are collected before decoding, so a multi-byte character split between two
        // reads still decodes correctly.
        return result.toString(encoding.name());
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        copyCapped(inputStream, result);
        return result.toByteArray();
    }

    public static String decodeString(byte[] bytes, String charsetName) {
        Charset charset = CharsetUtils.toCharset(charsetName);
        return new String(bytes, charset);
    }

    public static void writeString(String content, OutputStream outputStream, Charset charset) throws IOException {
        // A null string writes nothing, and a null charset falls back to the platform default.
        if (content != null) {
            byte[] bytes = content.getBytes(charsetOrDefault(charset));
            outputStream.write(bytes);
        }
    }

    public static Charset charsetOrDefault(Charset charset) {
        if (charset == null) {
            charset = Charset.defaultCharset();
        }

        return charset;
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is allowed, and an IOException from close is swallowed; other exceptions still
        // propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static void closeStreamQuietly(OutputStream stream) {
        closeQuietly(stream);
    }
}
