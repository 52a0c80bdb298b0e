/*
 * Each constant names one column of a domestic beneficiary export with its title's text key; the
 * account type and branch number columns are here, the SWIFT and country columns are not.
 */
package za.co.sb.payments.common.client.utils.beneficiary.export;

import java.util.EnumSet;
import java.util.Set;

/**
 * The fields an export of domestic beneficiaries may write, in the order written.
 */
public enum ExportFieldDomestic {

    /**
     * STANDARD_FIELDS is an EnumSet, which iterates in declaration order, so reordering these
     * constants reorders the columns.
     */
    BENEFICIARY_CODE("INIbeneficiaryCode"),
    NAME("INIbeneficiaryName"),
    ACCOUNT_NUMBER("INIaccountNumber"),
    ACCOUNT_TYPE("INIaccountType"),
    BRANCH_NUMBER("INIsortCode"),
    BANK_NAME("INIbankName"),
    REFERENCE("INIbeneficiaryReference"),
    PAYMENT_TYPES("INIpaymentType"),
    STATUS("INIstatus");

    /** The fields of the standard format, in their order. */
    public static final Set<ExportFieldDomestic> STANDARD_FIELDS = EnumSet.allOf(ExportFieldDomestic.class);

    private final String titleKey;

    ExportFieldDomestic(String titleKey) {
        this.titleKey = titleKey;
    }

    /** The text key of the field's column title. */
    public String getTitleKey() {
        return titleKey;
    }
}
