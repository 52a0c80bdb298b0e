package za.co.sb.payments.client.authenticatedmandates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;

/**
 * The debtor reference of a collection under a mandate (DebiCheck): the mandate's short name
 * followed by the collection's value date as yyMMdd, so the debtor sees who collects and for
 * which date.
 */
public final class CVACollectionMandateUtil {

    private CVACollectionMandateUtil() {
    }

    /** The debtor reference of a transaction row (its ShortName) for the value date. */
    public static String populateDebtorReference(Data row, Date valueDate) {
        return debtorReference(row.getValue("ShortName"), valueDate);
    }

    /** Gives each transaction the debtor reference of its short name and the value date. */
    public static void populateDebtorReference(List<TransactionCRUDTO> transactions, Date valueDate) {
        for (TransactionCRUDTO transaction : transactions) {
            transaction.setDebtorReference(debtorReference(transaction.getShortName(), valueDate));
        }
    }

    private static String debtorReference(String shortName, Date valueDate) {
        String reference = shortName == null ? "" : shortName;
        return valueDate == null ? reference : reference + new SimpleDateFormat("yyMMdd").format(valueDate);
    }
}
