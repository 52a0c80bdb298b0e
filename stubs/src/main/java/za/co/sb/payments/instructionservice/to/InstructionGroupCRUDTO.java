/*
 * Stand-in for the server's transfer object InstructionGroupCRUDTO: a payment batch as a create or update request.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionGroupCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private String action;
    private boolean afcRequired;
    private boolean awaitingNextBusinessday;
    private Long customerPaymentProfileKey;
    private long dateCreated;
    private String deletedInstructionKeys;
    private java.math.BigDecimal displayAmount;
    private String displayCurrency;
    private boolean duplicateCheck;
    private boolean duplicatePaymentInstruction;
    private boolean hideBeneficiaryEnabled;
    private boolean ignoreValidationExceptions;
    private za.co.sb.payments.instructionservice.to.InstructionCRUDTOList instructionCRUDTOList;
    private String instrumentClassification;
    private String issueKey;
    private java.util.List<Object> limitBreachAuditRecordDetails = new java.util.ArrayList<>();
    private Boolean limitWarning = Boolean.FALSE;
    private boolean payAlertsEnabledFAP;
    private boolean skipAllMetroValidations;
    private boolean submissionUpdateFlag;
    private int totalNoOfInstructions;
    private Long instructionGroupKey;
    private String submissionMechanism;
    private Long versionNumber;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public Long getCustomerPaymentProfileKey() {
        return customerPaymentProfileKey;
    }

    public void setCustomerPaymentProfileKey(Long customerPaymentProfileKey) {
        this.customerPaymentProfileKey = customerPaymentProfileKey;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDeletedInstructionKeys() {
        return deletedInstructionKeys;
    }

    public void setDeletedInstructionKeys(String deletedInstructionKeys) {
        this.deletedInstructionKeys = deletedInstructionKeys;
    }

    public java.math.BigDecimal getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(java.math.BigDecimal displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public void setDisplayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
    }

    public boolean isDuplicateCheck() {
        return duplicateCheck;
    }

    public void setDuplicateCheck(boolean duplicateCheck) {
        this.duplicateCheck = duplicateCheck;
    }

    public boolean isDuplicatePaymentInstruction() {
        return duplicatePaymentInstruction;
    }

    public void setDuplicatePaymentInstruction(boolean duplicatePaymentInstruction) {
        this.duplicatePaymentInstruction = duplicatePaymentInstruction;
    }

    public boolean isHideBeneficiaryEnabled() {
        return hideBeneficiaryEnabled;
    }

    public void setHideBeneficiaryEnabled(boolean hideBeneficiaryEnabled) {
        this.hideBeneficiaryEnabled = hideBeneficiaryEnabled;
    }

    public boolean isIgnoreValidationExceptions() {
        return ignoreValidationExceptions;
    }

    public void setIgnoreValidationExceptions(boolean ignoreValidationExceptions) {
        this.ignoreValidationExceptions = ignoreValidationExceptions;
    }

    public za.co.sb.payments.instructionservice.to.InstructionCRUDTOList getInstructionCRUDTOList() {
        return instructionCRUDTOList;
    }

    public void setInstructionCRUDTOList(za.co.sb.payments.instructionservice.to.InstructionCRUDTOList instructionCRUDTOList) {
        this.instructionCRUDTOList = instructionCRUDTOList;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
    }

    public String getIssueKey() {
        return issueKey;
    }

    public void setIssueKey(String issueKey) {
        this.issueKey = issueKey;
    }

    public java.util.List<Object> getLimitBreachAuditRecordDetails() {
        return limitBreachAuditRecordDetails;
    }

    public void setLimitBreachAuditRecordDetails(java.util.List<Object> limitBreachAuditRecordDetails) {
        this.limitBreachAuditRecordDetails = limitBreachAuditRecordDetails;
    }

    public Boolean getLimitWarning() {
        return limitWarning;
    }

    public void setLimitWarning(Boolean limitWarning) {
        this.limitWarning = limitWarning;
    }

    public boolean isPayAlertsEnabledFAP() {
        return payAlertsEnabledFAP;
    }

    public void setPayAlertsEnabledFAP(boolean payAlertsEnabledFAP) {
        this.payAlertsEnabledFAP = payAlertsEnabledFAP;
    }

    public boolean isSkipAllMetroValidations() {
        return skipAllMetroValidations;
    }

    public void setSkipAllMetroValidations(boolean skipAllMetroValidations) {
        this.skipAllMetroValidations = skipAllMetroValidations;
    }

    public boolean isSubmissionUpdateFlag() {
        return submissionUpdateFlag;
    }

    public void setSubmissionUpdateFlag(boolean submissionUpdateFlag) {
        this.submissionUpdateFlag = submissionUpdateFlag;
    }

    public int getTotalNoOfInstructions() {
        return totalNoOfInstructions;
    }

    public void setTotalNoOfInstructions(int totalNoOfInstructions) {
        this.totalNoOfInstructions = totalNoOfInstructions;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }
}
