/*
 * Stand-in for the server's transfer object InstructionGroupCRUDTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionGroupCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTOList instructionCRUDTOList;
    private String issueKey;
    private boolean limitWarning;
    private Long customerPaymentProfileKey;
    private String displayCurrency;
    private String instrumentClassification;
    private long dateCreated;
    private String action;
    private boolean awaitingNextBusinessday;
    private boolean duplicateCheck;
    private Boolean submissionUpdateFlag;
    private java.math.BigDecimal displayAmount;
    private String deletedInstructionKeys;
    private int totalNoOfInstructions;
    private Long versionNumber;
    private String submissionMechanism;
    private Long instructionGroupKey;

    public za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTOList getInstructionCRUDTOList() {
        return instructionCRUDTOList;
    }

    public void setInstructionCRUDTOList(za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTOList instructionCRUDTOList) {
        this.instructionCRUDTOList = instructionCRUDTOList;
    }

    public String getIssueKey() {
        return issueKey;
    }

    public void setIssueKey(String issueKey) {
        this.issueKey = issueKey;
    }

    public boolean isLimitWarning() {
        return limitWarning;
    }

    public void setLimitWarning(boolean limitWarning) {
        this.limitWarning = limitWarning;
    }

    public Long getCustomerPaymentProfileKey() {
        return customerPaymentProfileKey;
    }

    public void setCustomerPaymentProfileKey(Long customerPaymentProfileKey) {
        this.customerPaymentProfileKey = customerPaymentProfileKey;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public void setDisplayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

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

    public boolean isDuplicateCheck() {
        return duplicateCheck;
    }

    public void setDuplicateCheck(boolean duplicateCheck) {
        this.duplicateCheck = duplicateCheck;
    }

    public Boolean getSubmissionUpdateFlag() {
        return submissionUpdateFlag;
    }

    public void setSubmissionUpdateFlag(Boolean submissionUpdateFlag) {
        this.submissionUpdateFlag = submissionUpdateFlag;
    }

    public java.math.BigDecimal getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(java.math.BigDecimal displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getDeletedInstructionKeys() {
        return deletedInstructionKeys;
    }

    public void setDeletedInstructionKeys(String deletedInstructionKeys) {
        this.deletedInstructionKeys = deletedInstructionKeys;
    }

    public int getTotalNoOfInstructions() {
        return totalNoOfInstructions;
    }

    public void setTotalNoOfInstructions(int totalNoOfInstructions) {
        this.totalNoOfInstructions = totalNoOfInstructions;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    /** Whether the user went on despite a collection limit warning. */
    public boolean getLimitWarning() {
        return limitWarning;
    }
}
