/*
 * Stand-in for the payments' BIC helper: the country a bank's BIC (SWIFT code) names.
 */
package za.co.sb.payments.common.utils;

public final class BICUtils {

    private BICUtils() {
    }

    /** True when the BIC's country code (its characters 5 and 6) is the country given. */
    public static boolean isCountyCodeFromBIC(String countryCode, String bic) {
        return bic != null && bic.length() >= 6 && bic.substring(4, 6).equalsIgnoreCase(countryCode);
    }
}
