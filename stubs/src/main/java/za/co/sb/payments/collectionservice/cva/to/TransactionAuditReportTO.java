/*
 * Stand-in for the server's transfer object TransactionAuditReportTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TransactionAuditReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long transactionId;

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }
}
