package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Stand-in for PersistentCookieJar's cache (the library is not served by any registry): the
 * cookies in memory, a newer cookie replacing one of the same name, domain, path and scope.
 */
public class SetCookieCache implements Iterable<Cookie> {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public static String key(Cookie cookie) {
        return (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path() + "|" + cookie.name()
                + (cookie.hostOnly() ? "|host" : "");
    }

    public void addAll(Collection<Cookie> all) {
        for (Cookie cookie : all) cookies.put(key(cookie), cookie);
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
