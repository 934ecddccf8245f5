package com.fenreria.sdk;

public class FileExtensions {

    /**
     * The extension of the URL's last path segment with its dot, e.g. ".png", or "" when it has
     * none. Query and fragment are ignored.
     */
    public static String getExtension(String url) {
        String path = url.replaceFirst("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
