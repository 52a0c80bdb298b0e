/*
 * Stand-in for the server's transfer object TransactionKeyTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TransactionKeyTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long transactionId;

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public TransactionKeyTO() {
    }

    public TransactionKeyTO(Long transactionId) {
        this.transactionId = transactionId;
    }
}
