/*
 * Each constant names one column with its title's text key. Unlike the domestic set, it has the
 * branch name, SWIFT address and country columns and no account type or branch number.
 */
package za.co.sb.payments.common.client.utils.beneficiary.export;

import java.util.EnumSet;
import java.util.Set;

/**
 * The fields an export of domestic and international beneficiaries may write, in the order written.
 */
public enum ExportFieldInternational {

    /**
     * STANDARD_FIELDS iterates in declaration order, as every EnumSet does, so this order is the
     * column order.
     */
    BENEFICIARY_CODE("INIbeneficiaryCode"),
    NAME("INIbeneficiaryName"),
    ACCOUNT_NUMBER("INIaccountNumber"),
    BANK_NAME("INIbankName"),
    BANK_BRANCH_NAME("INIbranchName"),
    SWIFT_ADDRESS("INIbicSwift"),
    COUNTRY("INIcountry"),
    REFERENCE("INIbeneficiaryReference"),
    PAYMENT_TYPES("INIpaymentType"),
    STATUS("INIstatus");

    /** The fields of the standard format, in their order. */
    public static final Set<ExportFieldInternational> STANDARD_FIELDS = EnumSet.allOf(ExportFieldInternational.class);

    private final String titleKey;

    ExportFieldInternational(String titleKey) {
        this.titleKey = titleKey;
    }

    /** The text key of the field's column title. */
    public String getTitleKey() {
        return titleKey;
    }
}
