/*
 * Each constant names one column of a company beneficiary export with its title's text key, a
 * subset of the general beneficiary fields using the same keys.
 */
package za.co.sb.payments.common.client.utils.beneficiary.export;

import java.util.EnumSet;
import java.util.Set;

/**
 * The fields an export of company (CDI) beneficiaries may write, in the order written.
 */
public enum ExportFieldCDI {

    /**
     * EnumSet.allOf iterates in declaration order, so this order is the column order of
     * STANDARD_FIELDS.
     */
    BENEFICIARY_CODE("INIbeneficiaryCode"),
    NAME("INIbeneficiaryName"),
    CDI_NUMBER("PAY_INICompanyId"),
    REFERENCE("INIbeneficiaryReference"),
    PAYMENT_TYPES("INIpaymentType"),
    STATUS("INIstatus");

    /** The fields of the standard format, in their order. */
    public static final Set<ExportFieldCDI> STANDARD_FIELDS = EnumSet.allOf(ExportFieldCDI.class);

    private final String titleKey;

    ExportFieldCDI(String titleKey) {
        this.titleKey = titleKey;
    }

    /** The text key of the field's column title. */
    public String getTitleKey() {
        return titleKey;
    }
}
