/*
 * Stand-in for the server's transfer object TransactionCRUDTO.
 */
package za.co.sb.payments.instructionservice.to;

public class TransactionCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionKey;

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }
}
