/*
 * Stand-in for the cash management common utilities' string helper.
 */
package za.co.sb.cashmanutils.common_utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** True for null, "" or white space only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The parts joined with the separator between them; null for a null array. */
    public static String join(String[] parts, String separator) {
        return parts == null ? null : String.join(separator == null ? "" : separator, parts);
    }

    /** The text before the first separator; all of it when the separator is not in it. */
    public static String substringBefore(String text, String separator) {
        if (isEmpty(text) || separator == null) {
            return text;
        }
        int at = text.indexOf(separator);
        return at < 0 ? text : text.substring(0, at);
    }

    /** The text after the first separator; "" when the separator is not in it. */
    public static String substringAfter(String text, String separator) {
        if (isEmpty(text)) {
            return text;
        }
        if (separator == null) {
            return "";
        }
        int at = text.indexOf(separator);
        return at < 0 ? "" : text.substring(at + separator.length());
    }
}
