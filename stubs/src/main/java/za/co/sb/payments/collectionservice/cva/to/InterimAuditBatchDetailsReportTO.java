/*
 * Stand-in for the server's transfer object InterimAuditBatchDetailsReportTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InterimAuditBatchDetailsReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstructionDetailsTO> batchInstructionDetails = new java.util.ArrayList<>();
    private java.math.BigDecimal totalInstructions;
    private String finalAuthoriser;
    private String capturerId;
    private String capturerName;
    private String authorisers;
    private String auditor;
    private String repairUser;
    private String editingUser;
    private String batchComments;
    private String instractionComments;
    private String debitAccountBicSwift;
    private java.math.BigDecimal totalOfErrorDetailRecords;
    private java.math.BigDecimal totalOfErrorFreeRecords;
    private long totalRTGSProcessed;
    private java.math.BigDecimal totalRTGSRejected;
    private java.math.BigDecimal rTGSprocessedAmount;
    private java.math.BigDecimal rTGSRejectedAmount;
    private java.math.BigDecimal batchTotal;
    private String status;
    private java.util.Date dateCreated;
    private java.util.Date submittedDate;
    private String acceptedDate;
    private java.util.Date modifiedDate;
    private Long instructionGroupKey;
    private String paymentType;
    private String customerBatchRef;
    private java.math.BigDecimal displayAmount;
    private String displayCurrency;
    private String submissionMechanism;
    private String submissionMachanism;

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstructionDetailsTO> getBatchInstructionDetails() {
        return batchInstructionDetails;
    }

    public void setBatchInstructionDetails(java.util.List<za.co.sb.payments.collectionservice.cva.to.IARBatchInstructionDetailsTO> batchInstructionDetails) {
        this.batchInstructionDetails = batchInstructionDetails;
    }

    public java.math.BigDecimal getTotalInstructions() {
        return totalInstructions;
    }

    public void setTotalInstructions(java.math.BigDecimal totalInstructions) {
        this.totalInstructions = totalInstructions;
    }

    public String getFinalAuthoriser() {
        return finalAuthoriser;
    }

    public void setFinalAuthoriser(String finalAuthoriser) {
        this.finalAuthoriser = finalAuthoriser;
    }

    public String getCapturerId() {
        return capturerId;
    }

    public void setCapturerId(String capturerId) {
        this.capturerId = capturerId;
    }

    public String getCapturerName() {
        return capturerName;
    }

    public void setCapturerName(String capturerName) {
        this.capturerName = capturerName;
    }

    public String getAuthorisers() {
        return authorisers;
    }

    public void setAuthorisers(String authorisers) {
        this.authorisers = authorisers;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getRepairUser() {
        return repairUser;
    }

    public void setRepairUser(String repairUser) {
        this.repairUser = repairUser;
    }

    public String getEditingUser() {
        return editingUser;
    }

    public void setEditingUser(String editingUser) {
        this.editingUser = editingUser;
    }

    public String getBatchComments() {
        return batchComments;
    }

    public void setBatchComments(String batchComments) {
        this.batchComments = batchComments;
    }

    public String getInstractionComments() {
        return instractionComments;
    }

    public void setInstractionComments(String instractionComments) {
        this.instractionComments = instractionComments;
    }

    public String getDebitAccountBicSwift() {
        return debitAccountBicSwift;
    }

    public void setDebitAccountBicSwift(String debitAccountBicSwift) {
        this.debitAccountBicSwift = debitAccountBicSwift;
    }

    public java.math.BigDecimal getTotalOfErrorDetailRecords() {
        return totalOfErrorDetailRecords;
    }

    public void setTotalOfErrorDetailRecords(java.math.BigDecimal totalOfErrorDetailRecords) {
        this.totalOfErrorDetailRecords = totalOfErrorDetailRecords;
    }

    public java.math.BigDecimal getTotalOfErrorFreeRecords() {
        return totalOfErrorFreeRecords;
    }

    public void setTotalOfErrorFreeRecords(java.math.BigDecimal totalOfErrorFreeRecords) {
        this.totalOfErrorFreeRecords = totalOfErrorFreeRecords;
    }

    public long getTotalRTGSProcessed() {
        return totalRTGSProcessed;
    }

    public void setTotalRTGSProcessed(long totalRTGSProcessed) {
        this.totalRTGSProcessed = totalRTGSProcessed;
    }

    public java.math.BigDecimal getTotalRTGSRejected() {
        return totalRTGSRejected;
    }

    public void setTotalRTGSRejected(java.math.BigDecimal totalRTGSRejected) {
        this.totalRTGSRejected = totalRTGSRejected;
    }

    public java.math.BigDecimal getRTGSprocessedAmount() {
        return rTGSprocessedAmount;
    }

    public void setRTGSprocessedAmount(java.math.BigDecimal rTGSprocessedAmount) {
        this.rTGSprocessedAmount = rTGSprocessedAmount;
    }

    public java.math.BigDecimal getRTGSRejectedAmount() {
        return rTGSRejectedAmount;
    }

    public void setRTGSRejectedAmount(java.math.BigDecimal rTGSRejectedAmount) {
        this.rTGSRejectedAmount = rTGSRejectedAmount;
    }

    public java.math.BigDecimal getBatchTotal() {
        return batchTotal;
    }

    public void setBatchTotal(java.math.BigDecimal batchTotal) {
        this.batchTotal = batchTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.util.Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.util.Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public java.util.Date getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(java.util.Date submittedDate) {
        this.submittedDate = submittedDate;
    }

    public String getAcceptedDate() {
        return acceptedDate;
    }

    public void setAcceptedDate(String acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    public java.util.Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(java.util.Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCustomerBatchRef() {
        return customerBatchRef;
    }

    public void setCustomerBatchRef(String customerBatchRef) {
        this.customerBatchRef = customerBatchRef;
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

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getSubmissionMachanism() {
        return submissionMachanism;
    }

    public void setSubmissionMachanism(String submissionMachanism) {
        this.submissionMachanism = submissionMachanism;
    }
}
