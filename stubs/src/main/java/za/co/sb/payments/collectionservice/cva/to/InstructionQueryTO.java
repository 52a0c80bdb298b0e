/*
 * Stand-in for the server's transfer object InstructionQueryTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionID;
    private Long instructionGroupKey;

    public Long getInstructionID() {
        return instructionID;
    }

    public void setInstructionID(Long instructionID) {
        this.instructionID = instructionID;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }
}
