/*
 * Stand-in for the server's transfer object InstructionGroupActionCRUDTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionGroupActionCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String action;
    private boolean awaitingNextBusinessday;
    private boolean overrideIssues;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionKeysTO> listInstructionKeysTO = new java.util.ArrayList<>();
    private boolean limitWarning;
    private Long instructionGroupKey;
    private Long versionNumber;
    private boolean lastAuthoriser;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isAwaitingNextBusinessday() {
        return awaitingNextBusinessday;
    }

    public void setAwaitingNextBusinessday(boolean awaitingNextBusinessday) {
        this.awaitingNextBusinessday = awaitingNextBusinessday;
    }

    public boolean isOverrideIssues() {
        return overrideIssues;
    }

    public void setOverrideIssues(boolean overrideIssues) {
        this.overrideIssues = overrideIssues;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionKeysTO> getListInstructionKeysTO() {
        return listInstructionKeysTO;
    }

    public void setListInstructionKeysTO(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionKeysTO> listInstructionKeysTO) {
        this.listInstructionKeysTO = listInstructionKeysTO;
    }

    public boolean isLimitWarning() {
        return limitWarning;
    }

    public void setLimitWarning(boolean limitWarning) {
        this.limitWarning = limitWarning;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public boolean isLastAuthoriser() {
        return lastAuthoriser;
    }

    public void setLastAuthoriser(boolean lastAuthoriser) {
        this.lastAuthoriser = lastAuthoriser;
    }
}
