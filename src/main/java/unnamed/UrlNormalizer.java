/*
 * Builds cache keys so that URLs differing only in surrounding space, fragment, or scheme and host
 * case map to one key; path and query keep their case.
 */
package unnamed;

import java.util.Locale;

/** Makes the cache key of a URL: trimmed, without fragment, scheme and host in lower case. */
public final class UrlNormalizer {
    private UrlNormalizer() {
    }

    public static String normalize(String url) {
        // A null URL yields the empty key.
        if (url == null) {
            return "";
        }
        String s = url.trim();
        int fragment = s.indexOf('#');
        if (fragment >= 0) {
            s = s.substring(0, fragment);
        }
        int scheme = s.indexOf("://");
        // Without "://" the trimmed, fragment-free text is returned with its case kept.
        if (scheme < 0) {
            return s;
        }
        int path = s.indexOf('/', scheme + 3);
        if (path < 0) {
            path = s.length();
        }
        return s.substring(0, path).toLowerCase(Locale.ROOT) + s.substring(path);
    }
}
