/*
 * Stand-in for the client framework's regular expression helper.
 */
package za.co.sb.core.client.components.utility;

public final class RegexUtility {

    private static final String SPECIAL = "\\^$.|?*+()[]{}";

    private RegexUtility() {
    }

    /** The text with every regular expression special character escaped, so a pattern matches it as typed. */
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
