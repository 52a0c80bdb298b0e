/*
 * Holds one transfer currency, read through its only accessor; the class has no setter, so a new
 * instance returns null.
 */
package za.co.sb.payments.client.collection.update;

/**
 * What a collection under repair carries over to its collect-from panel: the transfer currency of
 * its transactions. A collection that is captured, not repaired, carries none.
 */
public class RepairCollectionDetails {

    private String colFromPnlTransferCurrency;

    public String getColFromPnlTransferCurrency() {
        return colFromPnlTransferCurrency;
    }
}
