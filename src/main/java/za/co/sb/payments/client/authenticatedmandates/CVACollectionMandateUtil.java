/*
 * Builds the debtor reference that a collection puts on the debtor's statement, in two forms. The
 * mandate-row form joins the trimmed short name, contract reference and value day with single
 * blanks and skips blank parts. The transaction form writes each transaction's short name directly
 * followed by the day, with no blank between them. Both forms format the day as yyMMdd in the
 * server's time zone.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
/**
 * Helpers of collections made on authenticated mandates.
 */

public final class CVACollectionMandateUtil {

    private CVACollectionMandateUtil() {
    }

    /**
     * The reference a debtor's statement shows for a collection on the mandate row: the creditor's
     * short name, the mandate's contract reference and, where a value date is given, that date as
     * yyMMdd in the server's time zone, separated by blanks (a part the row lacks is left out).
     */
    public static String populateDebtorReference(Data mandate, Date valueDate) {
        // For example, a short name "GYM ", a contract reference "C12" and a value date give "GYM
        // C12 " followed by the six-digit day; with no short name, the result starts with "C12".
        StringBuilder reference = new StringBuilder();
        append(reference, mandate.getValue("ShortName"));
        append(reference, mandate.getValue("ContractReference"));
        if (valueDate != null) {
            append(reference, day(valueDate));
        }
        return reference.toString();
    }

    private static void append(StringBuilder reference, String part) {
        // A null or all-blank part is skipped, and a blank goes only before a part that follows a
        // kept one, so the result never starts with a blank or holds two blanks in a row.
        if (part != null && !part.trim().isEmpty()) {
            reference.append(reference.length() == 0 ? "" : " ").append(part.trim());
        }
    }

    /** Gives each transaction the debtor reference of its short name and the value date. */
    public static void populateDebtorReference(List<TransactionCRUDTO> transactions, Date valueDate) {
        // Each transaction's reference is overwritten in place; an empty list changes nothing.
        for (TransactionCRUDTO transaction : transactions) {
            transaction.setDebtorReference(debtorReference(transaction.getShortName(), valueDate));
        }
    }

    private static String debtorReference(String shortName, Date valueDate) {
        String reference = shortName == null ? "" : shortName;
        // Unlike the row form, this adds no blank: "GYM" with a date gives "GYM" and the six
        // digits run on; with no short name, the day alone is returned, and with no date, the name
        // alone.
        return valueDate == null ? reference : reference + day(valueDate);
    }

    /** The value date as yyMMdd, in the server's time zone. */
    private static String day(Date valueDate) {
        // A new formatter is made on every call, because SimpleDateFormat keeps state and must not
        // be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        return format.format(valueDate);
    }
}
