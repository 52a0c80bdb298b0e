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
}
