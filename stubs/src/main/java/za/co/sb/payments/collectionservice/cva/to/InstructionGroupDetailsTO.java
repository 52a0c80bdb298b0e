/*
 * Stand-in for the server's transfer object InstructionGroupDetailsTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionGroupDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long customerKey;
    private String customerBatchReference;
    private Boolean canRepair;
    private String status;
    private Long instructionGroupKey;
    private Long version;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionTO> instructions = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO> instructionAudits = new java.util.ArrayList<>();
    private String isAuditEnabled;
    private String submissionMechanism;
    private String paymentType;
    private java.util.Date dateCreated;
    private java.math.BigDecimal displayAmount;
    private String displayCurrency;
    private java.util.Date whenModified;
    private String intrimAuditReportType;
    private Long paymentTypeKey;
    private String finalStatus;
    private String customerId;
    private String customerName;
    private String customerStatus;
    private String source;
    private String fileName;
    private String bic;
    private String action;
    private boolean hasPaymentFAPAndDAP;
    private za.co.sb.core.common.to.IssueLogTO paymentFAPIssues;
    private String[] legacyFormatsArray;

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public String getCustomerBatchReference() {
        return customerBatchReference;
    }

    public void setCustomerBatchReference(String customerBatchReference) {
        this.customerBatchReference = customerBatchReference;
    }

    public Boolean getCanRepair() {
        return canRepair;
    }

    public void setCanRepair(Boolean canRepair) {
        this.canRepair = canRepair;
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

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionTO> getInstructions() {
        return instructions;
    }

    public void setInstructions(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionTO> instructions) {
        this.instructions = instructions;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO> getInstructionAudits() {
        return instructionAudits;
    }

    public void setInstructionAudits(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO> instructionAudits) {
        this.instructionAudits = instructionAudits;
    }

    public String getIsAuditEnabled() {
        return isAuditEnabled;
    }

    public void setIsAuditEnabled(String isAuditEnabled) {
        this.isAuditEnabled = isAuditEnabled;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public java.util.Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.util.Date dateCreated) {
        this.dateCreated = dateCreated;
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

    public java.util.Date getWhenModified() {
        return whenModified;
    }

    public void setWhenModified(java.util.Date whenModified) {
        this.whenModified = whenModified;
    }

    public String getIntrimAuditReportType() {
        return intrimAuditReportType;
    }

    public void setIntrimAuditReportType(String intrimAuditReportType) {
        this.intrimAuditReportType = intrimAuditReportType;
    }

    public Long getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(Long paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isHasPaymentFAPAndDAP() {
        return hasPaymentFAPAndDAP;
    }

    public void setHasPaymentFAPAndDAP(boolean hasPaymentFAPAndDAP) {
        this.hasPaymentFAPAndDAP = hasPaymentFAPAndDAP;
    }

    public za.co.sb.core.common.to.IssueLogTO getPaymentFAPIssues() {
        return paymentFAPIssues;
    }

    public void setPaymentFAPIssues(za.co.sb.core.common.to.IssueLogTO paymentFAPIssues) {
        this.paymentFAPIssues = paymentFAPIssues;
    }

    public String[] getLegacyFormatsArray() {
        return legacyFormatsArray;
    }

    public void setLegacyFormatsArray(String[] legacyFormatsArray) {
        this.legacyFormatsArray = legacyFormatsArray;
    }
}
