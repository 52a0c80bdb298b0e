/*
 * Stand-in for the server's transfer object InstructionActionCRUDTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionActionCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private Long instructionKey;
    private Long versionNumber;

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }
}
