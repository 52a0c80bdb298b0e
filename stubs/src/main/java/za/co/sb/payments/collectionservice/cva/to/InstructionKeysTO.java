/*
 * Stand-in for the server's transfer object InstructionKeysTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionKeysTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionId;

    public Long getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(Long instructionId) {
        this.instructionId = instructionId;
    }
}
