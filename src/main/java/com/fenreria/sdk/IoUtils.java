package com.fenreria.sdk;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.SingleOnSubscribe;

public class IoUtils {

    /**
     * Copies the stream to the file, closes both and emits the file.
     */
    public static SingleOnSubscribe<File> writeToFile(InputStream in, String path) {
        return emitter -> {
            File file = new File(path);
            try (InputStream source = in; OutputStream out = FileHelper.openOutputStream(file, false)) {
                StreamUtils.copyStream(source, out);
            }
            emitter.onSuccess(file);
        };
    }
}
