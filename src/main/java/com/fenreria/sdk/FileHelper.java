/*
 * Small file utilities: opening checked streams, reading and writing whole strings or byte arrays,
 * and measuring file and directory sizes. Before opening, each stream call checks the path and
 * throws an IOException naming the file when it is missing, is a directory or lacks permission.
 * Writers go through openOutputStream, which creates missing parent folders, and readers go
 * through openInputStream. Sizes come from sizeOf and sizeOfDirectoryImpl calling each other down
 * the folder tree.
 */
package com.fenreria.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class FileHelper {

  public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
    if (file.exists()) {
      if (file.isDirectory()) {
        throw new IOException("File '" + file + "' exists but is a directory");
      }
      if (!file.canWrite()) {
        throw new IOException("File '" + file + "' cannot be written to");
      }
    } else {
      File parent = file.getParentFile();
      // mkdirs returns false both on failure and when the folder already exists, so isDirectory is
      // checked before throwing; an existing parent passes.
      if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
        throw new IOException("Directory '" + parent + "' could not be created");
      }
    }
    return new FileOutputStream(file, append);
  }

  public static String readFileToString(File file, String charsetName) throws IOException {
    return readFileToString(file, CharsetUtils.toCharset(charsetName));
  }

  public static String readFileToString(File file, Charset charset) throws IOException {
    // try-with-resources closes the stream even when reading throws.
    try (InputStream in = openInputStream(file)) {
      return StreamUtils.readTextWithCharset(in, defaultCharset(charset));
    }
  }

  public static Charset defaultCharset(Charset charset) {
    // A null charset falls back to the platform default.
    return charset == null ? Charset.defaultCharset() : charset;
  }

  public static void checkDirectory(File directory) {
    if (!directory.exists()) {
      throw new IllegalArgumentException(directory + " does not exist");
    }
    if (!directory.isDirectory()) {
      throw new IllegalArgumentException(directory + " is not a directory");
    }
  }

  public static void writeStringToFile(File file, CharSequence data, String charsetName) throws IOException {
    writeStringToFile(file, data, charsetName, false);
  }

  public static void writeStringToFile(File file, CharSequence data, String charsetName, boolean append) throws IOException {
    writeStringToFile(file, data, CharsetUtils.toCharset(charsetName), append);
  }

  public static void writeStringToFile(File file, CharSequence data, Charset charset, boolean append) throws IOException {
    writeStringImpl(file, data == null ? null : data.toString(), charset, append);
  }

  public static void writeString(File file, String text, String charsetName, boolean append) throws IOException {
    writeStringImpl(file, text, CharsetUtils.toCharset(charsetName), append);
  }

  public static void writeStringImpl(File file, String text, Charset charset, boolean append) throws IOException {
    FileOutputStream out = null;
    try {
      out = openOutputStream(file, append);
      StreamUtils.writeString(text, out, charset);
      // Closing here lets an IOException from close reach the caller; the finally call still runs
      // when opening or writing throws first, when out may still be null.
      out.close();
    } finally {
      StreamUtils.closeStreamQuietly(out);
    }
  }

  public static void writeByteArrayToFile(File file, byte[] data) throws IOException {
    writeBytes(file, data, false);
  }

  public static void writeBytesImpl(File file, byte[] data, int offset, int length, boolean append) throws IOException {
    FileOutputStream out = null;
    try {
      out = openOutputStream(file, append);
      out.write(data, offset, length);
      out.close();
    } finally {
      StreamUtils.closeStreamQuietly(out);
    }
  }

  public static void writeBytes(File file, byte[] data, boolean append) throws IOException {
    // Writes the whole array from index 0; a null array throws NullPointerException before any
    // file is opened.
    writeBytesImpl(file, data, 0, data.length, append);
  }

  public static FileInputStream openInputStream(File file) throws IOException {
    if (!file.exists()) {
      throw new FileNotFoundException("File '" + file + "' does not exist");
    }
    if (file.isDirectory()) {
      throw new IOException("File '" + file + "' exists but is a directory");
    }
    if (!file.canRead()) {
      throw new IOException("File '" + file + "' cannot be read");
    }
    return new FileInputStream(file);
  }

  public static long sizeOf(File file) {
    // A directory is summed recursively; for a plain file, length() gives 0 when it does not
    // exist.
    return file.isDirectory() ? sizeOfDirectoryImpl(file) : file.length();
  }

  public static long sizeOfDirectory(File directory) {
    checkDirectory(directory);
    return sizeOfDirectoryImpl(directory);
  }

  public static long sizeOfDirectoryImpl(File directory) {
    File[] files = directory.listFiles();
    // listFiles returns null when the folder cannot be listed, which counts as size 0.
    if (files == null) {
      return 0L;
    }
    long total = 0L;
    for (File f : files) {
      // Each entry adds its own recursive size; after an overflow the loop stops and the negative
      // sum is returned as it is.
      total += sizeOf(f);
      // stop once the sum has overflowed
      if (total < 0L) {
        break;
      }
    }
    return total;
  }
}
