/*
 * Each constant names one column of a debtor export with its title's text key. STANDARD_FIELDS
 * wraps an EnumSet of all of them in an unmodifiable view, so callers can read it, but any add or
 * remove throws.
 */
package za.co.sb.payments.common.client.utils.debtor.export;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The fields a debtor export may write, in the order written.
 */
public enum ExportField {

    /**
     * The set iterates in declaration order, so this order is the column order.
     */
    DEBTOR_CODE("PAY_INIdebtorCode"),
    NAME("PAY_INIdebtorName"),
    ACCOUNT_NUMBER("INIaccountNumber"),
    ACCOUNT_TYPE("INIaccountType"),
    BRANCH_CODE("INIsortCode"),
    BANK_NAME("INIbankName"),
    SWIFT_ADDRESS("INIbicSwift"),
    IBAN("PAY_INIiban"),
    COUNTRY("INIcountry"),
    COLLECTION_TYPES("PAY_INIcollectionTypes"),
    ORIGINATING_CHANNEL("INIsubmissionMechanism"),
    STATUS("INIstatus");

    /** The fields of the standard format, in their order. */
    public static final Set<ExportField> STANDARD_FIELDS = Collections.unmodifiableSet(EnumSet.allOf(ExportField.class));

    private final String titleKey;

    ExportField(String titleKey) {
        this.titleKey = titleKey;
    }

    /** The text key of the field's column title. */
    public String getTitleKey() {
        return titleKey;
    }
}
