/*
 * Stand-in for the server's transfer object TransactionPKTO: the key of a transaction: its instruction's key and its ID.
 */
package za.co.sb.payments.transactionsreportsservice.to;

public class TransactionPKTO implements za.co.sb.core.to.TransferObject {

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

    /** Keys of the same instruction and transaction ID are equal. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TransactionPKTO)) {
            return false;
        }
        TransactionPKTO key = (TransactionPKTO) other;
        return java.util.Objects.equals(instructionKey, key.instructionKey)
                && java.util.Objects.equals(transactionId, key.transactionId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(instructionKey, transactionId);
    }
}
