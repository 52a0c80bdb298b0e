/*
 * Stand-in for the payments' collection helpers: comparisons of currencies, BIC countries and
 * instruction statuses.
 */
package za.co.sb.payments.common.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class CollectionsUtils {

    /** The statuses in which an instruction is done with: processed, processed successfully, failed, rejected. */
    private static final List<String> FINAL_STATUSES = Arrays.asList("IP", "IS", "IF", "PR");

    private CollectionsUtils() {
    }

    /** True when every value is the same; an empty list holds no different ones. */
    public static boolean allEqual(List<String> values) {
        for (String value : values) {
            if (!Objects.equals(value, values.get(0))) {
                return false;
            }
        }
        return true;
    }

    /** The country code of a BIC (its characters 5 and 6); null for no BIC or a short one. */
    public static String getCountyCodeFromBIC(String bic) {
        return bic == null || bic.length() < 6 ? null : bic.substring(4, 6);
    }

    /** True when the BIC's country code is the country given. */
    public static boolean isBICCountryCode(String bic, String countryCode) {
        return countryCode != null && countryCode.equalsIgnoreCase(getCountyCodeFromBIC(bic));
    }

    /** True for the statuses of an instruction that is done with. */
    public static boolean isInstructionStatusFinal(String status) {
        return status != null && FINAL_STATUSES.contains(status.trim().toUpperCase());
    }
}
