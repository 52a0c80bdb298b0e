/*
 * Stand-in for the server's transfer object InstructionKeysTO: the keys of an instruction.
 */
package za.co.sb.payments.instructionservice.to;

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
