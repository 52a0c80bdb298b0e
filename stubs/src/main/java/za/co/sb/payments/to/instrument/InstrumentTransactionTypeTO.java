/*
 * Stand-in for the server's transfer object InstrumentTransactionTypeTO: a transaction type of an instrument: whether its payments may carry pay alerts (Y).
 */
package za.co.sb.payments.to.instrument;

public class InstrumentTransactionTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String payAlerts;

    public String getPayAlerts() {
        return payAlerts;
    }

    public void setPayAlerts(String payAlerts) {
        this.payAlerts = payAlerts;
    }
}
