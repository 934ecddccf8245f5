/*
 * Builds TLS configuration for OkHttp, which needs a socket factory together with the trust
 * manager behind it. createSslSettings chooses the trust manager: an explicit one first, otherwise
 * one built from the given certificate streams, otherwise the platform default. It adds an
 * optional client key from a keystore stream and initializes a TLS SSLContext. Its helpers report
 * errors by printing them and returning null, and createSslSettings turns these nulls and any
 * checked security exceptions into a platform fallback or an AssertionError. Hostnames are checked
 * by the platform's default verifier.
 */
package network;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Both fields come from the same createSslSettings call, so the factory trusts exactly what
     * trustManager trusts.
     */
    public static class SslSettings {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Returns the first X509TrustManager in array order, or null if none is one.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * No varargs are passed, so bksStreams arrives as an empty array and not null.
     * createTrustManagers then returns null, and the platform trust store is used.
     */
    public static SslSettings createDefaultSettings() {
        return createSslSettings(null, null, null);
    }

    public static SslSettings createSslSettings(X509TrustManager x509Tm, InputStream p12Stream, String p12Password, InputStream... bksStreams) {
        SslSettings sslSettings = new SslSettings();

        KeyManager[] keyManagers;
        TrustManager[] trustManagers;
        X509TrustManager trustManager;

        try {
            // Both helpers catch their own errors and return null. Here null means no client key
            // and, for trust when no streams were given, the platform default.
            keyManagers = createKeyManagers(p12Stream, p12Password);
            trustManagers = createTrustManagers(bksStreams);

            // Precedence: explicit manager, then managers from the streams, then an error if
            // streams were given but failed, then the platform default.
            if (x509Tm != null) {
                trustManager = x509Tm;
            } else if (trustManagers != null) {
                trustManager = findX509TrustManager(trustManagers);
            } else if (bksStreams != null && bksStreams.length > 0) {
                // The given certificates could not be loaded, so the platform store is not used
                throw new AssertionError("Trust certificates could not be loaded");
            } else {
                // Without custom certificates, rely on the platform's trust store
                TrustManagerFactory defaultFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trusted
                // certificates.
                defaultFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(defaultFactory.getTrustManagers());
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // keyManagers and bksStreams can be null
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslSettings.socketFactory = sslContext.getSocketFactory();
            sslSettings.trustManager = trustManager;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // Turns the checked security exceptions into an unchecked error, so callers need not
            // declare them.
            throw new AssertionError(e);
        }

        return sslSettings;
    }

    public static X509TrustManager trustAllManager = new X509TrustManager() {
        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(
                final java.security.cert.X509Certificate[] chain,
                final String authType) {
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(final X509Certificate[] chain,
                                       final String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * Both the stream and the password are required, and the same password opens the store and its
     * keys. On any failure the exception is printed and null is returned, which means no client
     * certificate is presented.
     */
    public static KeyManager[] createKeyManagers(InputStream p12Stream, String password) {
        if (p12Stream == null || password == null) return null;

        KeyManager[] keyManagers = null;
        KeyStore clientStore = null;
        try {
            clientStore = KeyStore.getInstance("BKS");
            clientStore.load(p12Stream, password.toCharArray());

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientStore, password.toCharArray());
            keyManagers = kmf.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyManagers;
    }

    /**
     * Each stream is parsed as one X.509 certificate and stored under aliases "0", "1" and so on;
     * two streams give "0" and "1". Any failure, including a null stream, is printed and makes the
     * method return null. Every stream is closed on return.
     */
    public static TrustManager[] createTrustManagers(InputStream... trustStreams) {
        if (trustStreams == null || trustStreams.length <= 0) {
            return null;
        }
        TrustManager[] trustManagers = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A keystore must be loaded before entries are added; loading null creates an empty
            // store.
            trustStore.load(null);

            int index = 0;
            for (InputStream trustStream : trustStreams) {
                trustStore.setCertificateEntry(Integer.toString(index++), certificateFactory
                        .generateCertificate(trustStream));
                if (trustStream != null) {
                    try {
                        trustStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());// 信任证书
            // Built only from the given certificates, so platform CAs are not trusted through
            // these managers.
            trustManagerFactory.init(trustStore);
            trustManagers = trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            for (InputStream trustStream : trustStreams) {
                if (trustStream != null) {
                    try {
                        trustStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return trustManagers;
    }

    /**
     * Delegates each check to verifyHostname.
     */
    public static HostnameVerifier hostnameVerifier = (hostname, session) -> verifyHostname(hostname, session);

    public static boolean verifyHostname(String hostname, SSLSession session) {
        // The default verifier is fetched on every call, so a later change to HttpsURLConnection's
        // default takes effect immediately.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
