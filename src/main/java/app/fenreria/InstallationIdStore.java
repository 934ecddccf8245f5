/*
 * Keeps one random UUID per installation in the app's files directory. The first call writes it,
 * later calls read it back, and any exception returns null.
 */
package app.fenreria;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationIdStore {
    /**
     * Synchronized, so two first calls in the process do not each write a different UUID.
     */
    public static synchronized String getOrCreateInstallationId(Context context) {
        File installation = new File(context.getFilesDir(), "INSTALLATION_UUID");
        try {
            if (!installation.exists()) {
                String id = UUID.randomUUID().toString();
                writeFile(installation, id);
                return id;
            }
            return readFile(installation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readFile(File f) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(f, "r");
        // Reads the whole file; an empty file yields an empty string.
        byte[] buffer = new byte[(int) raf.length()];
        raf.readFully(buffer);
        raf.close();
        return new String(buffer);
    }

    public static void writeFile(File f, String id) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        out.write(id.getBytes());
        out.close();
    }
}
