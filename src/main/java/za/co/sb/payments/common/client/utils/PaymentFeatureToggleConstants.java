/*
 * Holds the toggle keys as string constants, each value spelled the same as its name, so callers
 * pass these instead of repeating literals. The value, not the constant's name, is the key the
 * toggle is stored under, so changing a value makes callers ask about a different toggle.
 */
package za.co.sb.payments.common.client.utils;

/**
 * The keys of the payments' feature toggles, as FeatureToggleEnhanced is asked about them.
 */
public final class PaymentFeatureToggleConstants {

    public static final String AVSFEATURETOGGLEQUERYTO = "AVSFEATURETOGGLEQUERYTO";

    public static final String BUGFIX_BENEFICIARY_COUNTTRY_FXIMPORT = "BUGFIX_BENEFICIARY_COUNTTRY_FXIMPORT";

    public static final String BUGFIX_CDI_VALUEDATED_VALIDATION = "BUGFIX_CDI_VALUEDATED_VALIDATION";

    public static final String CVA_DEBTOR_SLV_SCROLLABLE_LIST = "CVA_DEBTOR_SLV_SCROLLABLE_LIST";

    public static final String CVA_EFTS_FILE_TEMPLATE = "CVA_EFTS_FILE_TEMPLATE";

    public static final String CVA_EFTS_SDPS_FILE_TEMPLATE = "CVA_EFTS_SDPS_FILE_TEMPLATE";

    public static final String DEBTORCHANGESFORMOZQUERYTO = "DEBTORCHANGESFORMOZQUERYTO";

    public static final String FEATURE_ZIMRA_TARMS = "FEATURE_ZIMRA_TARMS";

    public static final String IMPORT_TRANSACTIONS_NAMIBIA_BUTTON = "IMPORT_TRANSACTIONS_NAMIBIA_BUTTON";

    public static final String REGISTER_MANDATES = "REGISTER_MANDATES";

    /**
     * No instances: the class only holds constants.
     */
    private PaymentFeatureToggleConstants() {
    }
}
