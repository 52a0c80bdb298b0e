/*
 * Stand-in for the server's transfer object RecallTransactionTO.
 */
package za.co.sb.payments.recallservice.to;

public class RecallTransactionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long transactionId;

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }
}
