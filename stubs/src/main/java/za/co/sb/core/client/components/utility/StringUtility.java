/*
 * Stand-in for the client framework's string utility: items joined into one text.
 */
package za.co.sb.core.client.components.utility;

public final class StringUtility {

    private StringUtility() {
    }

    /** The items between the prefix and the suffix, the separator between them: "<1, 2>". */
    public static String array2string(String prefix, Object[] items, String separator, String suffix) {
        StringBuilder text = new StringBuilder(prefix == null ? "" : prefix);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    text.append(separator);
                }
                text.append(items[i]);
            }
        }
        return text.append(suffix == null ? "" : suffix).toString();
    }
}
