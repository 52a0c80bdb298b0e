/*
 * Stand-in for the server's transfer object TransactionsQueryTO: a transaction of a transactions report picked for export: its instruction's key and its ID.
 */
package za.co.sb.payments.transactionsreportsservice.to;

public class TransactionsQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionKey;
    private String transactionId;

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
