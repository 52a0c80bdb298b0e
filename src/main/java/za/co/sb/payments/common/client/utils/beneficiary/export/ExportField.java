/*
 * Each constant names one column and the text key of its title. STANDARD_FIELDS, built with
 * EnumSet.allOf, holds every constant and iterates them in declaration order.
 */
package za.co.sb.payments.common.client.utils.beneficiary.export;

import java.util.EnumSet;
import java.util.Set;

/**
 * The fields an export of beneficiaries of every category may write, in the order written.
 */
public enum ExportField {

    /**
     * Declaration order is column order: moving a constant moves its column wherever the fields
     * are iterated in enum order.
     */
    BENEFICIARY_CODE("INIbeneficiaryCode"),
    NAME("INIbeneficiaryName"),
    CATEGORY("INIpaymentCategory"),
    ACCOUNT_NUMBER("INIaccountNumber"),
    ACCOUNT_TYPE("INIaccountType"),
    BRANCH_NUMBER("INIsortCode"),
    BANK_NAME("INIbankName"),
    BANK_BRANCH_NAME("INIbranchName"),
    SWIFT_ADDRESS("INIbicSwift"),
    COUNTRY("INIcountry"),
    CDI_NUMBER("PAY_INICompanyId"),
    REFERENCE("INIbeneficiaryReference"),
    PAYMENT_TYPES("INIpaymentType"),
    STATUS("INIstatus");

    /** The fields of the standard format, in their order. */
    public static final Set<ExportField> STANDARD_FIELDS = EnumSet.allOf(ExportField.class);

    private final String titleKey;

    ExportField(String titleKey) {
        this.titleKey = titleKey;
    }

    /** The text key of the field's column title. */
    public String getTitleKey() {
        return titleKey;
    }
}
