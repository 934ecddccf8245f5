/*
 * Appends events to a per-process ".cur" file and rolls it into timestamped ".log" chunks once it
 * passes CHUNK_SIZE or when flush() is called. An uploader lists chunks through getKeys(), then
 * must call lockFile on a name before readFile, deleteFile or markUploadFailed, because those
 * three act only on the ".lock" copy. Appending and rolling are synchronized on the store; the
 * lock, read and delete steps are not.
 */
package com.fenreria.sdk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stats lines on disk, one JSON event per line. Lines go to the process's current file; flush()
 * turns it into a chunk "<process>_<millis>.log" that can be uploaded. A chunk being uploaded is
 * renamed to "<name>.lock", and back on failure. The main process uploads every process's chunks.
 */
public class DiskStatsStore implements StatsManager.StatsStore {
    /**
     * 10 KiB, checked after each append, so a chunk can exceed it by the last line written.
     */
    public static final int CHUNK_SIZE = 10 * 1024;

    public final boolean isMainProcess;
    public final String prefix;
    public final File dir;

    public DiskStatsStore(boolean isMainProcess, String processName, String dir) {
        this.isMainProcess = isMainProcess;
        // Each character that is not a letter or digit becomes an underscore, e.g. "com.app:push"
        // gives "com_app_push"; getKeys matches a process's chunks by this prefix plus "_".
        this.prefix = processName == null ? "stats" : processName.replaceAll("[^A-Za-z0-9]", "_");
        this.dir = dir == null ? null : new File(dir);
    }

    public synchronized boolean appendLog(int level, String content) {
        if (dir == null) {
            return false;
        }
        File current = new File(dir, prefix + ".cur");
        try {
            FileHelper.writeString(current, content + "\n", "utf-8", true);
        } catch (IOException e) {
            return false;
        }
        // The size is tested after the write, so the line that crosses the limit ends up in the
        // chunk being closed.
        if (current.length() > CHUNK_SIZE) {
            flush();
        }
        return true;
    }

    public synchronized void flush() {
        File current = new File(dir, prefix + ".cur");
        if (dir != null && current.length() > 0) {
            // The millisecond suffix gives each chunk its own name, and the next append starts a
            // fresh ".cur" file.
            current.renameTo(new File(dir, prefix + "_" + System.currentTimeMillis() + ".log"));
        }
    }

    public Iterable<String> getKeys() {
        List<String> keys = new ArrayList<>();
        String[] names = dir == null ? null : dir.list();
        if (names != null) {
            for (String name : names) {
                // Non-main processes list only their own chunks. ".cur" and ".lock" files never
                // match, since neither ends in ".log".
                if (name.endsWith(".log") && (isMainProcess || name.startsWith(prefix + "_"))) {
                    keys.add(name);
                }
            }
        }
        return keys;
    }

    @Override
    public boolean lockFile(String name) {
        // False when the rename does not happen, for instance when the chunk was already renamed
        // to ".lock", so the caller can skip that name.
        return new File(dir, name).renameTo(new File(dir, name + ".lock"));
    }

    @Override
    public String readFile(String name) {
        try {
            return FileHelper.readFileToString(new File(dir, name + ".lock"), "utf-8");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean deleteFile(String name) {
        return new File(dir, name + ".lock").delete();
    }

    @Override
    public boolean markUploadFailed(String name) {
        return new File(dir, name + ".lock").renameTo(new File(dir, name));
    }
}
