/*
 * Stand-in for the server's transfer object BillsTxnQueryTO: a bill of a transaction in a bill query.
 */
package za.co.sb.payments.common.to.instruction;

public class BillsTxnQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long instructionKey;

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }
}
