/*
 * Stand-in for the server's transfer object InstructionDetailsTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionId;
    private String serviceLevel;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> creditTransactions = new java.util.ArrayList<>();
    private String status;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> debitTransactions = new java.util.ArrayList<>();
    private String currency;
    private Long batchId;
    private String customerBatchReference;
    private String customerName;
    private String instrGroupsubmissionMechanism;
    private String submissionMechanism;
    private String batchStatus;
    private java.util.Date dateCreated;
    private java.math.BigDecimal amount;
    private String processingMechanism;
    private Long versionNumber;
    private String customerId;
    private String submissionCode;
    private Long executionDate;
    private String description;
    private String finalStatus;
    private String paymentType;
    private String countryCode;
    private String batchTotal;
    private String action;
    private String customerStatus;
    private String interimDAPIssues;
    private String totalNumberOfCreditTxns;
    private Long totalNoOfErrorDetailTransactions;
    private String collectionModel;
    private boolean noInterimDAP;
    private Long paymentTypeKey;
    private String postingOption;
    private Long instrumentId;

    public Long getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(Long instructionId) {
        this.instructionId = instructionId;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> getDebitTransactions() {
        return debitTransactions;
    }

    public void setDebitTransactions(java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> debitTransactions) {
        this.debitTransactions = debitTransactions;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getBatchId() {
        return batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public String getCustomerBatchReference() {
        return customerBatchReference;
    }

    public void setCustomerBatchReference(String customerBatchReference) {
        this.customerBatchReference = customerBatchReference;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getInstrGroupsubmissionMechanism() {
        return instrGroupsubmissionMechanism;
    }

    public void setInstrGroupsubmissionMechanism(String instrGroupsubmissionMechanism) {
        this.instrGroupsubmissionMechanism = instrGroupsubmissionMechanism;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public java.util.Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.util.Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getProcessingMechanism() {
        return processingMechanism;
    }

    public void setProcessingMechanism(String processingMechanism) {
        this.processingMechanism = processingMechanism;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSubmissionCode() {
        return submissionCode;
    }

    public void setSubmissionCode(String submissionCode) {
        this.submissionCode = submissionCode;
    }

    public Long getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Long executionDate) {
        this.executionDate = executionDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBatchTotal() {
        return batchTotal;
    }

    public void setBatchTotal(String batchTotal) {
        this.batchTotal = batchTotal;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getInterimDAPIssues() {
        return interimDAPIssues;
    }

    public void setInterimDAPIssues(String interimDAPIssues) {
        this.interimDAPIssues = interimDAPIssues;
    }

    public String getTotalNumberOfCreditTxns() {
        return totalNumberOfCreditTxns;
    }

    public void setTotalNumberOfCreditTxns(String totalNumberOfCreditTxns) {
        this.totalNumberOfCreditTxns = totalNumberOfCreditTxns;
    }

    public Long getTotalNoOfErrorDetailTransactions() {
        return totalNoOfErrorDetailTransactions;
    }

    public void setTotalNoOfErrorDetailTransactions(Long totalNoOfErrorDetailTransactions) {
        this.totalNoOfErrorDetailTransactions = totalNoOfErrorDetailTransactions;
    }

    public String getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(String collectionModel) {
        this.collectionModel = collectionModel;
    }

    public boolean isNoInterimDAP() {
        return noInterimDAP;
    }

    public void setNoInterimDAP(boolean noInterimDAP) {
        this.noInterimDAP = noInterimDAP;
    }

    public Long getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(Long paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public void setPostingOption(String postingOption) {
        this.postingOption = postingOption;
    }

    public Long getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(Long instrumentId) {
        this.instrumentId = instrumentId;
    }
}
