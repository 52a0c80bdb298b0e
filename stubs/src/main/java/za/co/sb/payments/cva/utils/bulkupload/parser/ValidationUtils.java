/*
 * Stand-in for the upload parser's value checks.
 */
package za.co.sb.payments.cva.utils.bulkupload.parser;

public final class ValidationUtils {

    private ValidationUtils() {
    }

    /** True for null or a value of white space only. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
