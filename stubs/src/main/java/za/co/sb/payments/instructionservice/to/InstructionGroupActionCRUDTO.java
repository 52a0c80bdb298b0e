/*
 * Stand-in for the server's transfer object InstructionGroupActionCRUDTO: an action on a payment batch: approve, authorise, stop, repair, delete.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionGroupActionCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private String action;
    private java.util.List<AFCBatchInstrStateTO> afcInstructionStateList = new java.util.ArrayList<>();
    private boolean afcRequired;
    private boolean awaitingNextBusinessday;
    private boolean futureDated;
    private java.util.List<InstructionKeysTO> listInstructionKeysTO = new java.util.ArrayList<>();
    private boolean overrideIssues;
    private String paymentType;
    private String status;
    private Long instructionGroupKey;
    private Long versionNumber;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public java.util.List<AFCBatchInstrStateTO> getAfcInstructionStateList() {
        return afcInstructionStateList;
    }

    public void setAfcInstructionStateList(java.util.List<AFCBatchInstrStateTO> afcInstructionStateList) {
        this.afcInstructionStateList = afcInstructionStateList;
    }

    public boolean isAfcRequired() {
        return afcRequired;
    }

    public void setAfcRequired(boolean afcRequired) {
        this.afcRequired = afcRequired;
    }

    public boolean isAwaitingNextBusinessday() {
        return awaitingNextBusinessday;
    }

    public void setAwaitingNextBusinessday(boolean awaitingNextBusinessday) {
        this.awaitingNextBusinessday = awaitingNextBusinessday;
    }

    public boolean isFutureDated() {
        return futureDated;
    }

    public void setFutureDated(boolean futureDated) {
        this.futureDated = futureDated;
    }

    public java.util.List<InstructionKeysTO> getListInstructionKeysTO() {
        return listInstructionKeysTO;
    }

    public void setListInstructionKeysTO(java.util.List<InstructionKeysTO> listInstructionKeysTO) {
        this.listInstructionKeysTO = listInstructionKeysTO;
    }

    public boolean isOverrideIssues() {
        return overrideIssues;
    }

    public void setOverrideIssues(boolean overrideIssues) {
        this.overrideIssues = overrideIssues;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
}
