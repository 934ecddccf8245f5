package app.fenreria;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Host replacements set by AdSdk.setHosts: original host name to the host (and port) to use.
 */
public class HostResolver {
    public static volatile Map<String, String> hosts = new HashMap<>();

    public static void setHosts(Map<String, String> map) {
        hosts = map == null ? new HashMap<>() : new HashMap<>(map);
    }

    /**
     * The replacement for a host name, or null.
     */
    public static String getHost(String host) {
        return host == null ? null : hosts.get(host);
    }

    /**
     * The replacement for the URL's host, or null.
     */
    public static String resolveHost(String url) {
        try {
            return getHost(new URL(url).getHost());
        } catch (Exception e) {
            return null;
        }
    }
}
