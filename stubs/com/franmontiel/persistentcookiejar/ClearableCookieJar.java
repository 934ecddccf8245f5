package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** Stand-in for PersistentCookieJar (not served by any registry): the type its jar is held as. */
public interface ClearableCookieJar extends CookieJar {
}
