/*
 * Formats a byte count with one decimal using powers of 1024; for example, 1536 gives exp 1 and
 * "1.5 KB".
 */
package com.fenreria.sdk;

public class FileSizeFormatter {
    public static String formatBytes(long bytes) {
        long unit = 1024;
        if(bytes<unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes)/Math.log(unit));
        String pre = ("KMGTPE").charAt(exp-1) + "";
        return String.format("%.1f %sB", bytes/Math.pow(unit, exp), pre);
    }
}
