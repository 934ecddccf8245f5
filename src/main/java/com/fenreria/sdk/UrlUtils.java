/*
 * String and URL helpers for comparing links and deriving domains. getDomain and getRootDomain
 * shorten a host to its last labels using a small set of generic top-level names, and
 * getDomainVariants lists every suffix of a host. isSameUrl compares two links by fragment, query,
 * scheme, path, port and host after URL-decoding both. IP hosts are recognized by a dotted-digit
 * pattern and returned whole. stripQuery gives the query-free form that OfflineConfigManager uses
 * as a map key.
 */
package com.fenreria.sdk;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class UrlUtils {

    /**
     * generic top-level domains
     */
    public static final Set<String> TLD_SET = new HashSet<>(Arrays.asList("com",
            "org", "net", "edu", "gov", "mil", "aero", "biz", "coop",
            "info", "museum", "name", "pro"));

    public static Pattern IP_PATTERN = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");

    public static String decodeUrl(String url) {
        try {
            // Decode failures are swallowed and the input comes back unchanged; this decode also
            // turns + into a space.
            url = URLDecoder.decode(url);
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Builds the result from the right: first the last label, then each label to its left until
     * one outside TLD_SET has been added. For example, shop.example.org gives .example.org, and a
     * single-label host such as localhost gives .localhost.
     */
    public static String getDomain(URI uri) {
        String domain = uri.getHost();
        // The URI must have a host, or this dereferences null; getRootDomain checks for one first.
        if (IP_PATTERN.matcher(domain).matches()) {
            return domain;
        }
        String[] arrs = domain.split("\\.");
        if (arrs.length < 2) {
            return "." + domain;
        }
        StringBuilder ret = new StringBuilder();
        ret.insert(0, arrs[arrs.length - 1]);
        ret.insert(0, ".");
        for (int i = arrs.length - 2; i >= 0; i--) {
            ret.insert(0, arrs[i]);
            ret.insert(0, ".");
            if (!TLD_SET.contains(arrs[i])) {
                break;
            }
        }
        return ret.toString();
    }

    public static boolean isSameUrl(String url1, String url2) {
        // Identical strings, or any mix of null and empty, count as the same without parsing.
        if (equalsNullable(url1, url2)) {
            return true;
        }

        if (url1 == null || url2 == null) {
            return false;
        }

        final URL u1;
        final URL u2;
        try {
            // Both sides are URL-decoded before parsing, so a percent-escaped link equals its
            // plain form; if either side fails to parse, the pair counts as different.
            u1 = new URL(decodeUrl(url1));
            u2 = new URL(decodeUrl(url2));
        } catch (MalformedURLException e) {
            return false;
        }

        // Fragment and query must match exactly, except that empty and missing count as equal
        // through equalsNullable.
        if (!equalsNullable(u1.getRef(), u2.getRef())) {
            return false;
        }

        if (!equalsNullable(u1.getQuery(), u2.getQuery())) {
            return false;
        }

        if (!isSameLocation(u1, u2)) {
            return false;
        }

        return true;
    }

    /**
     * Hosts compare case-insensitively; if either host is null, both must be null.
     */
    public static boolean isSameHost(URL origin, URL other) {
        if (origin.getHost() != null && other.getHost() != null) {
            return origin.getHost().equalsIgnoreCase(other.getHost());
        } else {
            return origin.getHost() == null && other.getHost() == null;
        }
    }

    public static String[] getDomainVariants(URL url) {
        final String host = url.getHost();
        if (IP_PATTERN.matcher(host).matches()) {
            return new String[]{host};
        }

        final String[] domainPart = host.split("\\.");
        final List<String> domains = new ArrayList<>();
        for (int n = 0; n < domainPart.length; n++) {
            if (n == 0 && "www".equals(domainPart[n])) {
                continue;
            }
            final StringBuilder domain = new StringBuilder();
            for (int k = n; k < domainPart.length; k++) {
                domain.append(".").append(domainPart[k]);
            }
            domains.add(domain.toString());
        }

        final String[] domainVariants = new String[domains.size()];
        domains.toArray(domainVariants);
        return domainVariants;
    }

    /**
     * Drops at most one trailing slash: /a/ becomes /a, / becomes empty, and //a// becomes //a/.
     */
    public static String removeTrailingSlash(String url) {
        if (url == null) {
            return url;
        }
        int lastIdx = url.lastIndexOf("/");
        return lastIdx >= 0 && lastIdx == url.length() - 1 ? url.substring(0, url.lastIndexOf("/")) : url;
    }

    /**
     * Treats null and empty as equal, so (null, "") is true, while ("a", null) and (null, "a") are
     * false.
     */
    public static boolean equalsNullable(String u1, String u2) {
        if (u1 == u2) {
            return true;
        }

        if (u1 != null && u1.equals(u2)) {
            return true;
        }

        final int u1Len = u1 != null ? u1.length() : 0;
        final int u2Len = u2 != null ? u2.length() : 0;
        return u1Len == u2Len && u1Len == 0;
    }

    public static boolean isSameLocation(URL origin, URL other) {
        // Protocols compare case-insensitively, and the reference check first lets two null
        // protocols pass.
        if (origin.getProtocol() != other.getProtocol() && (origin.getProtocol() == null || !origin.getProtocol().equalsIgnoreCase(other.getProtocol()))) {
            return false;
        }

        // After one trailing slash is dropped, paths compare exactly, so /a/ matches /a and an
        // empty path matches /.
        String path = removeTrailingSlash(origin.getPath());
        String otherPath = removeTrailingSlash(other.getPath());
        if (path != otherPath && (path == null || !path.equals(otherPath))) {
            return false;
        }

        // A missing port falls back to the protocol default, so an http URL with no port matches
        // one with explicit port 80.
        int port = origin.getPort() != -1 ? origin.getPort() : origin.getDefaultPort();
        int otherPort = other.getPort() != -1 ? other.getPort() : other.getDefaultPort();
        if (port != otherPort) {
            return false;
        }

        if (!isSameHost(origin, other)) {
            return false;
        }

        return true;
    }

    /**
     * Cuts the URL at the first slash after the first occurrence of the host, keeping scheme, host
     * and port and dropping the path. A URL with no such slash is returned whole, query included,
     * and a URL that fails to parse or has no host gives null.
     */
    public static String getOrigin(String url) {
        try {
            URL u = new URL(url);
            String domain = u.getHost();
            if (domain == null) {
                return null;
            }
            int index = url.indexOf("/", url.indexOf(domain) + domain.length());
            if (index >= 0 && index <= url.length()) {
                return url.substring(0, index);
            }
            if (index < 0) {
                return url;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRootDomain(String url) {
        if (url == null) {
            return null;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return null;
        }

        try {
            URI uri = new URI(url);
            if (uri.getHost() == null) {
                return null;
            }
            return getDomain(uri);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Cuts at the first ?. A string that starts with ? is returned unchanged because index 0 is
     * not cut, and a fragment with no query is kept.
     */
    public static String stripQuery(String url) {
        if (url == null) {
            return url;
        }
        int index = url.indexOf("?");
        if (index > 0) {
            return url.substring(0, index);
        }
        return url;
    }

}
