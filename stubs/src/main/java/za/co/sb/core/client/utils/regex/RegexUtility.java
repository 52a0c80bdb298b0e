/*
 * Stand-in for the client framework's regular expression helper: makes typed text safe to put in
 * a pattern, so that it matches itself only (e.g. "a.b" gives "a\.b").
 */
package za.co.sb.core.client.utils.regex;

public final class RegexUtility {

    private static final String SPECIAL = "\\^$.|?*+()[]{}";

    private RegexUtility() {
    }

    /** The text with each character that has a meaning in a pattern escaped by a backslash. */
    public static String quoteReplacement(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder quoted = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (SPECIAL.indexOf(c) >= 0) {
                quoted.append('\\');
            }
            quoted.append(c);
        }
        return quoted.toString();
    }
}
