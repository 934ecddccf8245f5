/*
 * Builds and caches Retrofit clients, one per backend base URL, each on its own OkHttp client. The
 * four static getters create their instance on the first call under a shared lock and return that
 * same object afterwards. Both constructors set up a cookie jar persisted through shared
 * preferences, default TLS settings from SslUtils, a logging interceptor, 10-second timeouts and a
 * connection pool, then give Retrofit Gson and RxJava3 adapters. They differ only in request
 * interceptors: the header-map constructor hands its headers to SignHeaderInterceptor, while the
 * base-URL-only one, used by getStatClient, adds ReportEncryptInterceptor and
 * ResponseCharsetInterceptor. Callers then use createService to get typed endpoints.
 */
package network;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.garlelio.gainer.basemvvm.logging.Level;
import com.garlelio.gainer.basemvvm.logging.LoggingInterceptor;
import com.garlelio.gainer.rwapp.net.ReportEncryptInterceptor;
import com.garlelio.gainer.rwapp.net.ResponseCharsetInterceptor;
import com.garlelio.gainer.rwapp.net.SignHeaderInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import util.AppContext;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Bound to one base URL; every relative path in a service interface resolves against it.
     */
    public final Retrofit retrofit;
    /**
     * The instance fields are volatile so the unlocked first check in each getter never sees a
     * half-built client published by another thread.
     */
    public static volatile ApiClient apiInstance; 
    /**
     * Kept as a ClearableCookieJar so callers can clear this client's cookies.
     */
    public ClearableCookieJar cookieJar;

    public static volatile ApiClient accountInstance;
    public static volatile ApiClient communityInstance;

    public static volatile ApiClient statInstance;

    /**
     * These URLs are read only when a getter first builds its client, so changing one later has no
     * effect on a client already cached. Retrofit rejects a base URL that does not end in "/".
     */
    public static String kapiBaseUrl = "https://api.app.example/";
    public static String accountBaseUrl  = "https://auth.app.example/";
    public static String communityBaseUrl = "http://forum.app.example/";

    public static String statBaseUrl = "https://metrics.app.example/";

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from building two clients. All four getters lock ApiClient.class, so building one
     * briefly blocks the others.
     */
    public static ApiClient getAccountClient() {
        if (accountInstance == null) {
            synchronized (ApiClient.class) {
                if (accountInstance == null) {
                    accountInstance = new ApiClient(accountBaseUrl, null);
                }
            }
        }
        return accountInstance;
    }

    public static ApiClient getCommunityClient() {
        if (communityInstance == null) {
            synchronized (ApiClient.class) {
                if (communityInstance == null) {
                    communityInstance = new ApiClient(communityBaseUrl, null);
                }
            }
        }
        return communityInstance;
    }

    public static ApiClient getApiClient() {
        if (apiInstance == null) {
            synchronized (ApiClient.class) {
                if (apiInstance == null) {
                    apiInstance = new ApiClient(kapiBaseUrl, null);
                }
            }
        }
        return apiInstance;
    }

    public static ApiClient getStatClient() {
        if (statInstance == null) {
            synchronized (ApiClient.class) {
                if (statInstance == null) {
                    // Uses the one-argument constructor, so stat requests get the encrypt and
                    // charset interceptors instead of the signing header interceptor.
                    statInstance = new ApiClient(statBaseUrl);
                }
            }
        }
        return statInstance;
    }

    public ApiClient(String baseUrl) {
        // Needs AppContext.getInstance() to return a usable context before the first client is
        // built.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getInstance()));

        // Default settings: platform trust store and no client key.
        SslUtils.SslSettings sslSettings = SslUtils.createDefaultSettings();

        // OkHttp runs application interceptors in the order they are added. A request passes the
        // encrypt and charset interceptors before logging, so the log shows it after their
        // changes, and a response reaches logging first on the way back.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(new ReportEncryptInterceptor())
                .addInterceptor(new ResponseCharsetInterceptor())
                .sslSocketFactory(sslSettings.socketFactory, sslSettings.trustManager)
                .hostnameVerifier(SslUtils.hostnameVerifier)
                .addInterceptor(new LoggingInterceptor.Builder()
                .setLoggable(false)
                .setLevel(Level.BASIC)
                .setLogPriority(4)
                .setRequestTag("Request")
                .setResponseTag("Response")
                .build())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .build();

        // Gson turns @Body objects into JSON and parses responses, while RequestBody arguments are
        // sent as they are. The RxJava3 adapter lets service methods return Observable.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public ApiClient(String baseUrl, Map<String, String> headers) {
        // A null map is replaced, but a non-null map is the caller's own and is modified, so it
        // must be mutable or put throws.
        if (null == headers) {
            headers = new HashMap<>();
        }
        // Always set, replacing any Digest value the caller passed.
        headers.put("Digest", "placeholder");
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getInstance()));

        SslUtils.SslSettings sslSettings = SslUtils.createDefaultSettings();

        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .addInterceptor(new SignHeaderInterceptor(headers))
                .sslSocketFactory(sslSettings.socketFactory, sslSettings.trustManager)
                .hostnameVerifier(SslUtils.hostnameVerifier)
                .addInterceptor(new LoggingInterceptor.Builder()
                .setLoggable(false)
                .setLevel(Level.BASIC)
                .setLogPriority(4)
                .setRequestTag("Request")
                .setResponseTag("Response")
                .build())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .build();

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public static void reportFailure(int code) {}

    public static void reportStatus(int code) {}

    /**
     * Fails early with a clear message on null; otherwise Retrofit builds a proxy whose calls go
     * to this client's base URL through its OkHttp stack.
     */
    public <T> T createService (Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }
}
