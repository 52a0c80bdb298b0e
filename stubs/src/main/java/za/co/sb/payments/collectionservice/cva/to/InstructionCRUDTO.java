/*
 * Stand-in for the server's transfer object InstructionCRUDTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> debitTransactions = new java.util.ArrayList<>();
    private Long uniqueId;
    private java.math.BigDecimal displayAmount;
    private String submissionMechanism;
    private Boolean awaitingNextBusinessday;
    private String action;
    private Long customerPaymentProfileKey;
    private String customerPaymentProfileName;
    private Long executionDateCopy;
    private Long executionDate;
    private String serviceType;
    private String processingMechanism;
    private Boolean isInstructionSplitAllowed;
    private Long totalNumberOfDebitTxns;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> creditTransactions = new java.util.ArrayList<>();
    private String selectedInstructionProcessingOption;
    private boolean earlyClearingValidation;
    private boolean disableearlyClearingCheck;
    private java.util.Date submittedDate;
    private boolean valueDateChanged;
    private Boolean limitWarning = Boolean.FALSE;
    private Long versionNumber;
    private Long instructionId;
    private String interchangeKey;
    private String statusCode;
    private String statusDesc;
    private String collectionModel;
    private Long instructionGroupKey;
    private boolean submissionUpdateFlag;
    private String submissionCode;
    private String serviceLevel;
    private String postingOption;
    private za.co.sb.payments.collectionservice.cva.to.InstructionAuditListTO instructionAuditListTO;
    private String amount;
    private String batchId;
    private String dateCreated;
    private long successfullTransaction;
    private String instrumentClassification;
    private String currency;
    private String totalNoOfInstructions;
    private String baseAmountIndicative;
    private String classification;
    private String destination;
    private Long instrumentKey;
    private boolean skipAllMetroValidations;
    private String dealConfirm;
    private Boolean schemaValidated;
    private za.co.sb.core.common.to.IssueLogTO issueLogTO;
    private Long accountKey;
    private String trackingPeriod;
    private String responseDate;
    private String responseDescription;
    private String batchStatus;
    private String customerID;
    private String customerName;
    private String customerStatusDescription;
    private String description;
    private String interimDAPIssues;
    private String paymentType;
    private String totalNumberOfCreditTxns;
    private String country;
    private String chargesPaidBy;
    private String baseAmount;
    private Long totalErrorRecords;
    private String enhancedUnpaidNarrativeValue;

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> getDebitTransactions() {
        return debitTransactions;
    }

    public void setDebitTransactions(java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> debitTransactions) {
        this.debitTransactions = debitTransactions;
    }

    public Long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public java.math.BigDecimal getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(java.math.BigDecimal displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public Boolean getAwaitingNextBusinessday() {
        return awaitingNextBusinessday;
    }

    public void setAwaitingNextBusinessday(Boolean awaitingNextBusinessday) {
        this.awaitingNextBusinessday = awaitingNextBusinessday;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getCustomerPaymentProfileKey() {
        return customerPaymentProfileKey;
    }

    public void setCustomerPaymentProfileKey(Long customerPaymentProfileKey) {
        this.customerPaymentProfileKey = customerPaymentProfileKey;
    }

    public String getCustomerPaymentProfileName() {
        return customerPaymentProfileName;
    }

    public void setCustomerPaymentProfileName(String customerPaymentProfileName) {
        this.customerPaymentProfileName = customerPaymentProfileName;
    }

    public Long getExecutionDateCopy() {
        return executionDateCopy;
    }

    public void setExecutionDateCopy(Long executionDateCopy) {
        this.executionDateCopy = executionDateCopy;
    }

    public Long getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Long executionDate) {
        this.executionDate = executionDate;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getProcessingMechanism() {
        return processingMechanism;
    }

    public void setProcessingMechanism(String processingMechanism) {
        this.processingMechanism = processingMechanism;
    }

    public Boolean getIsInstructionSplitAllowed() {
        return isInstructionSplitAllowed;
    }

    public void setIsInstructionSplitAllowed(Boolean isInstructionSplitAllowed) {
        this.isInstructionSplitAllowed = isInstructionSplitAllowed;
    }

    public Long getTotalNumberOfDebitTxns() {
        return totalNumberOfDebitTxns;
    }

    public void setTotalNumberOfDebitTxns(Long totalNumberOfDebitTxns) {
        this.totalNumberOfDebitTxns = totalNumberOfDebitTxns;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }

    public String getSelectedInstructionProcessingOption() {
        return selectedInstructionProcessingOption;
    }

    public void setSelectedInstructionProcessingOption(String selectedInstructionProcessingOption) {
        this.selectedInstructionProcessingOption = selectedInstructionProcessingOption;
    }

    public boolean isEarlyClearingValidation() {
        return earlyClearingValidation;
    }

    public void setEarlyClearingValidation(boolean earlyClearingValidation) {
        this.earlyClearingValidation = earlyClearingValidation;
    }

    public boolean isDisableearlyClearingCheck() {
        return disableearlyClearingCheck;
    }

    public void setDisableearlyClearingCheck(boolean disableearlyClearingCheck) {
        this.disableearlyClearingCheck = disableearlyClearingCheck;
    }

    public java.util.Date getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(java.util.Date submittedDate) {
        this.submittedDate = submittedDate;
    }

    public boolean isValueDateChanged() {
        return valueDateChanged;
    }

    public void setValueDateChanged(boolean valueDateChanged) {
        this.valueDateChanged = valueDateChanged;
    }

    public Boolean getLimitWarning() {
        return limitWarning;
    }

    public void setLimitWarning(Boolean limitWarning) {
        this.limitWarning = limitWarning;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public Long getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(Long instructionId) {
        this.instructionId = instructionId;
    }

    public String getInterchangeKey() {
        return interchangeKey;
    }

    public void setInterchangeKey(String interchangeKey) {
        this.interchangeKey = interchangeKey;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(String collectionModel) {
        this.collectionModel = collectionModel;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public boolean isSubmissionUpdateFlag() {
        return submissionUpdateFlag;
    }

    public void setSubmissionUpdateFlag(boolean submissionUpdateFlag) {
        this.submissionUpdateFlag = submissionUpdateFlag;
    }

    public String getSubmissionCode() {
        return submissionCode;
    }

    public void setSubmissionCode(String submissionCode) {
        this.submissionCode = submissionCode;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public void setPostingOption(String postingOption) {
        this.postingOption = postingOption;
    }

    public za.co.sb.payments.collectionservice.cva.to.InstructionAuditListTO getInstructionAuditListTO() {
        return instructionAuditListTO;
    }

    public void setInstructionAuditListTO(za.co.sb.payments.collectionservice.cva.to.InstructionAuditListTO instructionAuditListTO) {
        this.instructionAuditListTO = instructionAuditListTO;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getSuccessfullTransaction() {
        return successfullTransaction;
    }

    public void setSuccessfullTransaction(long successfullTransaction) {
        this.successfullTransaction = successfullTransaction;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotalNoOfInstructions() {
        return totalNoOfInstructions;
    }

    public void setTotalNoOfInstructions(String totalNoOfInstructions) {
        this.totalNoOfInstructions = totalNoOfInstructions;
    }

    public String getBaseAmountIndicative() {
        return baseAmountIndicative;
    }

    public void setBaseAmountIndicative(String baseAmountIndicative) {
        this.baseAmountIndicative = baseAmountIndicative;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }

    public boolean isSkipAllMetroValidations() {
        return skipAllMetroValidations;
    }

    public void setSkipAllMetroValidations(boolean skipAllMetroValidations) {
        this.skipAllMetroValidations = skipAllMetroValidations;
    }

    public String getDealConfirm() {
        return dealConfirm;
    }

    public void setDealConfirm(String dealConfirm) {
        this.dealConfirm = dealConfirm;
    }

    public Boolean getSchemaValidated() {
        return schemaValidated;
    }

    public void setSchemaValidated(Boolean schemaValidated) {
        this.schemaValidated = schemaValidated;
    }

    public za.co.sb.core.common.to.IssueLogTO getIssueLogTO() {
        return issueLogTO;
    }

    public void setIssueLogTO(za.co.sb.core.common.to.IssueLogTO issueLogTO) {
        this.issueLogTO = issueLogTO;
    }

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
    }

    public String getTrackingPeriod() {
        return trackingPeriod;
    }

    public void setTrackingPeriod(String trackingPeriod) {
        this.trackingPeriod = trackingPeriod;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerStatusDescription() {
        return customerStatusDescription;
    }

    public void setCustomerStatusDescription(String customerStatusDescription) {
        this.customerStatusDescription = customerStatusDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInterimDAPIssues() {
        return interimDAPIssues;
    }

    public void setInterimDAPIssues(String interimDAPIssues) {
        this.interimDAPIssues = interimDAPIssues;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getTotalNumberOfCreditTxns() {
        return totalNumberOfCreditTxns;
    }

    public void setTotalNumberOfCreditTxns(String totalNumberOfCreditTxns) {
        this.totalNumberOfCreditTxns = totalNumberOfCreditTxns;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getChargesPaidBy() {
        return chargesPaidBy;
    }

    public void setChargesPaidBy(String chargesPaidBy) {
        this.chargesPaidBy = chargesPaidBy;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public Long getTotalErrorRecords() {
        return totalErrorRecords;
    }

    public void setTotalErrorRecords(Long totalErrorRecords) {
        this.totalErrorRecords = totalErrorRecords;
    }

    public String getEnhancedUnpaidNarrativeValue() {
        return enhancedUnpaidNarrativeValue;
    }

    public void setEnhancedUnpaidNarrativeValue(String enhancedUnpaidNarrativeValue) {
        this.enhancedUnpaidNarrativeValue = enhancedUnpaidNarrativeValue;
    }
}
