package com.fenreria.sdk;

import java.nio.charset.Charset;

public class CharsetUtils {

    /**
     * A null name gives the platform default charset.
     */
    public static Charset toCharset(String charsetName) {
        return charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
    }
}
