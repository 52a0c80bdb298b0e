/*
 * Stand-in for the server's transfer object InterimAuditInstructionReportTO: an instruction on the interim audit report.
 */
package za.co.sb.payments.common.to.instruction;

public class InterimAuditInstructionReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.Date modifiedDate;
    private long instructionCreatedTime;
    private String batchStatus;
    private String debitAccountCurrency;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> creditTransactions = new java.util.ArrayList<>();
    private String creditReference;
    private java.math.BigDecimal instructionTotal;
    private String captureId;
    private String capturerName;
    private String authorisers;
    private String auditor;
    private String repairUser;
    private String editingUser;
    private String finalAuthoriser;
    private String batchComments;
    private String instractionComments;
    private java.util.Date batchCreatedDate;
    private long rtgsRtcValue;
    private long isnBusRef;
    private String payAlert;
    private long rtgsProcessed;
    private long rtgsRejected;
    private long rtcProcessed;
    private long rtcRejected;
    private long rtgsProcessedAmount;
    private long rtgsRejectedAmount;
    private long rtcProcessedAmount;
    private long rtcRejectedAmount;
    private String customerBatchReference;
    private String processingMechanism;
    private String debitAccountBicSwift;
    private java.math.BigDecimal totalErrorRecords;
    private java.math.BigDecimal totalErrorFreeRecords;
    private String customerId;
    private String customerName;
    private String serviceLevel;
    private String submissionCode;
    private java.math.BigDecimal creditAmount;
    private String description;
    private Long batchId;
    private Long paymentId;
    private String paymentType;
    private String currency;
    private String fromAccount;
    private String fromAccountName;
    private String debitReference;
    private String transferCurrency;
    private String creditAccountCurrency;
    private String modifiedDateAsString;
    private String batchTotal;
    private Long executionDateAsTime;
    private java.math.BigDecimal transferAmount;
    private String submissionMechanism;
    private String instrGroupsubmissionMechanism;
    private boolean nibVisible;
    private String dateCreatedAsString;
    private String acceptedDateAsString;
    private String submittedDateAsString;
    private String status;

    public java.util.Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(java.util.Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getInstructionCreatedTime() {
        return instructionCreatedTime;
    }

    public void setInstructionCreatedTime(long instructionCreatedTime) {
        this.instructionCreatedTime = instructionCreatedTime;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public String getDebitAccountCurrency() {
        return debitAccountCurrency;
    }

    public void setDebitAccountCurrency(String debitAccountCurrency) {
        this.debitAccountCurrency = debitAccountCurrency;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }

    public String getCreditReference() {
        return creditReference;
    }

    public void setCreditReference(String creditReference) {
        this.creditReference = creditReference;
    }

    public java.math.BigDecimal getInstructionTotal() {
        return instructionTotal;
    }

    public void setInstructionTotal(java.math.BigDecimal instructionTotal) {
        this.instructionTotal = instructionTotal;
    }

    public String getCaptureId() {
        return captureId;
    }

    public void setCaptureId(String captureId) {
        this.captureId = captureId;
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

    public String getFinalAuthoriser() {
        return finalAuthoriser;
    }

    public void setFinalAuthoriser(String finalAuthoriser) {
        this.finalAuthoriser = finalAuthoriser;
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

    public java.util.Date getBatchCreatedDate() {
        return batchCreatedDate;
    }

    public void setBatchCreatedDate(java.util.Date batchCreatedDate) {
        this.batchCreatedDate = batchCreatedDate;
    }

    public long getRtgsRtcValue() {
        return rtgsRtcValue;
    }

    public void setRtgsRtcValue(long rtgsRtcValue) {
        this.rtgsRtcValue = rtgsRtcValue;
    }

    public long getIsnBusRef() {
        return isnBusRef;
    }

    public void setIsnBusRef(long isnBusRef) {
        this.isnBusRef = isnBusRef;
    }

    public String getPayAlert() {
        return payAlert;
    }

    public void setPayAlert(String payAlert) {
        this.payAlert = payAlert;
    }

    public long getRtgsProcessed() {
        return rtgsProcessed;
    }

    public void setRtgsProcessed(long rtgsProcessed) {
        this.rtgsProcessed = rtgsProcessed;
    }

    public long getRtgsRejected() {
        return rtgsRejected;
    }

    public void setRtgsRejected(long rtgsRejected) {
        this.rtgsRejected = rtgsRejected;
    }

    public long getRtcProcessed() {
        return rtcProcessed;
    }

    public void setRtcProcessed(long rtcProcessed) {
        this.rtcProcessed = rtcProcessed;
    }

    public long getRtcRejected() {
        return rtcRejected;
    }

    public void setRtcRejected(long rtcRejected) {
        this.rtcRejected = rtcRejected;
    }

    public long getRtgsProcessedAmount() {
        return rtgsProcessedAmount;
    }

    public void setRtgsProcessedAmount(long rtgsProcessedAmount) {
        this.rtgsProcessedAmount = rtgsProcessedAmount;
    }

    public long getRtgsRejectedAmount() {
        return rtgsRejectedAmount;
    }

    public void setRtgsRejectedAmount(long rtgsRejectedAmount) {
        this.rtgsRejectedAmount = rtgsRejectedAmount;
    }

    public long getRtcProcessedAmount() {
        return rtcProcessedAmount;
    }

    public void setRtcProcessedAmount(long rtcProcessedAmount) {
        this.rtcProcessedAmount = rtcProcessedAmount;
    }

    public long getRtcRejectedAmount() {
        return rtcRejectedAmount;
    }

    public void setRtcRejectedAmount(long rtcRejectedAmount) {
        this.rtcRejectedAmount = rtcRejectedAmount;
    }

    public String getCustomerBatchReference() {
        return customerBatchReference;
    }

    public void setCustomerBatchReference(String customerBatchReference) {
        this.customerBatchReference = customerBatchReference;
    }

    public String getProcessingMechanism() {
        return processingMechanism;
    }

    public void setProcessingMechanism(String processingMechanism) {
        this.processingMechanism = processingMechanism;
    }

    public String getDebitAccountBicSwift() {
        return debitAccountBicSwift;
    }

    public void setDebitAccountBicSwift(String debitAccountBicSwift) {
        this.debitAccountBicSwift = debitAccountBicSwift;
    }

    public java.math.BigDecimal getTotalErrorRecords() {
        return totalErrorRecords;
    }

    public void setTotalErrorRecords(java.math.BigDecimal totalErrorRecords) {
        this.totalErrorRecords = totalErrorRecords;
    }

    public java.math.BigDecimal getTotalErrorFreeRecords() {
        return totalErrorFreeRecords;
    }

    public void setTotalErrorFreeRecords(java.math.BigDecimal totalErrorFreeRecords) {
        this.totalErrorFreeRecords = totalErrorFreeRecords;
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

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getSubmissionCode() {
        return submissionCode;
    }

    public void setSubmissionCode(String submissionCode) {
        this.submissionCode = submissionCode;
    }

    public java.math.BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(java.math.BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getBatchId() {
        return batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public Long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromAccountName() {
        return fromAccountName;
    }

    public void setFromAccountName(String fromAccountName) {
        this.fromAccountName = fromAccountName;
    }

    public String getDebitReference() {
        return debitReference;
    }

    public void setDebitReference(String debitReference) {
        this.debitReference = debitReference;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public String getCreditAccountCurrency() {
        return creditAccountCurrency;
    }

    public void setCreditAccountCurrency(String creditAccountCurrency) {
        this.creditAccountCurrency = creditAccountCurrency;
    }

    public String getModifiedDateAsString() {
        return modifiedDateAsString;
    }

    public void setModifiedDateAsString(String modifiedDateAsString) {
        this.modifiedDateAsString = modifiedDateAsString;
    }

    public String getBatchTotal() {
        return batchTotal;
    }

    public void setBatchTotal(String batchTotal) {
        this.batchTotal = batchTotal;
    }

    public Long getExecutionDateAsTime() {
        return executionDateAsTime;
    }

    public void setExecutionDateAsTime(Long executionDateAsTime) {
        this.executionDateAsTime = executionDateAsTime;
    }

    public java.math.BigDecimal getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(java.math.BigDecimal transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getInstrGroupsubmissionMechanism() {
        return instrGroupsubmissionMechanism;
    }

    public void setInstrGroupsubmissionMechanism(String instrGroupsubmissionMechanism) {
        this.instrGroupsubmissionMechanism = instrGroupsubmissionMechanism;
    }

    public boolean isNibVisible() {
        return nibVisible;
    }

    public void setNibVisible(boolean nibVisible) {
        this.nibVisible = nibVisible;
    }

    public String getDateCreatedAsString() {
        return dateCreatedAsString;
    }

    public void setDateCreatedAsString(String dateCreatedAsString) {
        this.dateCreatedAsString = dateCreatedAsString;
    }

    public String getAcceptedDateAsString() {
        return acceptedDateAsString;
    }

    public void setAcceptedDateAsString(String acceptedDateAsString) {
        this.acceptedDateAsString = acceptedDateAsString;
    }

    public String getSubmittedDateAsString() {
        return submittedDateAsString;
    }

    public void setSubmittedDateAsString(String submittedDateAsString) {
        this.submittedDateAsString = submittedDateAsString;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
