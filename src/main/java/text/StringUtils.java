/*
 * Null-safe string checks; isUrl rejects null and empty before testing Android's WEB_URL pattern.
 */
package text;

import android.util.Patterns;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isUrl(String string) {
        return !isNullOrEmpty(string) && Patterns.WEB_URL.matcher(string).matches();
    }
}
