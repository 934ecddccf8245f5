package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Stand-in for PersistentCookieJar's persistor (the library is not served by any registry): the
 * persistent cookies in SharedPreferences, each stored as its domain and its Set-Cookie form.
 */
public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            String[] parts = String.valueOf(value).split(" ", 2);
            Cookie cookie = Cookie.parse(new HttpUrl.Builder().scheme("https").host(parts[0]).build(), parts[1]);
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }

    /** Session cookies are not kept: one replacing a stored cookie removes it. */
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) editor.putString(SetCookieCache.key(cookie), cookie.domain() + " " + cookie);
            else editor.remove(SetCookieCache.key(cookie));
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) editor.remove(SetCookieCache.key(cookie));
        editor.apply();
    }
}
