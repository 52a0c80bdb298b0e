/*
 * Stand-in for the server's transfer object PaymentPrintTransactionTO: a transaction as printed.
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentPrintTransactionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private long transactionId;
    private String beneficiaryName;
    private String accountNumber;
    private String iban;
    private String bicSwift;
    private String sortCode;
    private String description;
    private String customerStatusDescription;
    private java.math.BigDecimal totalTransferAmount;
    private String customerId;
    private String submissionMechanism;
    private String accountName;
    private String accountType;
    private String transferCurrency;
    private String bankBranchName;
    private String bankName;
    private String entryClass;
    private String valueDate;
    private String creditReference;
    private long totalNumOfInstr;
    private java.util.Date responseDate;
    private String mandateReference;
    private String contractReference;
    private String debitSequenceType;
    private String trackingCode;
    private String reconReference;
    private String processingMechanism;
    private String debitAccountBIC;
    private String nib;
    private String nuit;
    private String mandateID;
    private String bankTraceNumber;
    private String collectionModel;
    private String beneficiaryAddress;
    private String beneficiaryBankAddress;
    private String paymentId;
    private String debitReference;
    private String creditAmount;
    private String serviceLevel;
    private String authorisersAsString;
    private String instrumentTxTypeName;
    private String instructionText;
    private String baseCurrency;
    private String fromAccount;
    private String debitAccountCurrency;
    private String batchId;
    private String paymentTypeName;
    private java.util.Date modifiedDate;
    private java.math.BigDecimal debitAmount;
    private String acceptedDateAsTime;
    private String submittedDateAsTime;
    private String createdDateAsTime;
    private String trackingPeriod;
    private String responseDescription;
    private boolean nibVisible;
    private long totalNumOfTrans;
    private String dateCreated;
    private String toAccountName;
    private String status;
    private String batchStatus;

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBicSwift() {
        return bicSwift;
    }

    public void setBicSwift(String bicSwift) {
        this.bicSwift = bicSwift;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustomerStatusDescription() {
        return customerStatusDescription;
    }

    public void setCustomerStatusDescription(String customerStatusDescription) {
        this.customerStatusDescription = customerStatusDescription;
    }

    public java.math.BigDecimal getTotalTransferAmount() {
        return totalTransferAmount;
    }

    public void setTotalTransferAmount(java.math.BigDecimal totalTransferAmount) {
        this.totalTransferAmount = totalTransferAmount;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEntryClass() {
        return entryClass;
    }

    public void setEntryClass(String entryClass) {
        this.entryClass = entryClass;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public String getCreditReference() {
        return creditReference;
    }

    public void setCreditReference(String creditReference) {
        this.creditReference = creditReference;
    }

    public long getTotalNumOfInstr() {
        return totalNumOfInstr;
    }

    public void setTotalNumOfInstr(long totalNumOfInstr) {
        this.totalNumOfInstr = totalNumOfInstr;
    }

    public java.util.Date getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(java.util.Date responseDate) {
        this.responseDate = responseDate;
    }

    public String getMandateReference() {
        return mandateReference;
    }

    public void setMandateReference(String mandateReference) {
        this.mandateReference = mandateReference;
    }

    public String getContractReference() {
        return contractReference;
    }

    public void setContractReference(String contractReference) {
        this.contractReference = contractReference;
    }

    public String getDebitSequenceType() {
        return debitSequenceType;
    }

    public void setDebitSequenceType(String debitSequenceType) {
        this.debitSequenceType = debitSequenceType;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public String getReconReference() {
        return reconReference;
    }

    public void setReconReference(String reconReference) {
        this.reconReference = reconReference;
    }

    public String getProcessingMechanism() {
        return processingMechanism;
    }

    public void setProcessingMechanism(String processingMechanism) {
        this.processingMechanism = processingMechanism;
    }

    public String getDebitAccountBIC() {
        return debitAccountBIC;
    }

    public void setDebitAccountBIC(String debitAccountBIC) {
        this.debitAccountBIC = debitAccountBIC;
    }

    public String getNib() {
        return nib;
    }

    public void setNib(String nib) {
        this.nib = nib;
    }

    public String getNuit() {
        return nuit;
    }

    public void setNuit(String nuit) {
        this.nuit = nuit;
    }

    public String getMandateID() {
        return mandateID;
    }

    public void setMandateID(String mandateID) {
        this.mandateID = mandateID;
    }

    public String getBankTraceNumber() {
        return bankTraceNumber;
    }

    public void setBankTraceNumber(String bankTraceNumber) {
        this.bankTraceNumber = bankTraceNumber;
    }

    public String getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(String collectionModel) {
        this.collectionModel = collectionModel;
    }

    public String getBeneficiaryAddress() {
        return beneficiaryAddress;
    }

    public void setBeneficiaryAddress(String beneficiaryAddress) {
        this.beneficiaryAddress = beneficiaryAddress;
    }

    public String getBeneficiaryBankAddress() {
        return beneficiaryBankAddress;
    }

    public void setBeneficiaryBankAddress(String beneficiaryBankAddress) {
        this.beneficiaryBankAddress = beneficiaryBankAddress;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getDebitReference() {
        return debitReference;
    }

    public void setDebitReference(String debitReference) {
        this.debitReference = debitReference;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getAuthorisersAsString() {
        return authorisersAsString;
    }

    public void setAuthorisersAsString(String authorisersAsString) {
        this.authorisersAsString = authorisersAsString;
    }

    public String getInstrumentTxTypeName() {
        return instrumentTxTypeName;
    }

    public void setInstrumentTxTypeName(String instrumentTxTypeName) {
        this.instrumentTxTypeName = instrumentTxTypeName;
    }

    public String getInstructionText() {
        return instructionText;
    }

    public void setInstructionText(String instructionText) {
        this.instructionText = instructionText;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getDebitAccountCurrency() {
        return debitAccountCurrency;
    }

    public void setDebitAccountCurrency(String debitAccountCurrency) {
        this.debitAccountCurrency = debitAccountCurrency;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public java.util.Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(java.util.Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public java.math.BigDecimal getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(java.math.BigDecimal debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getAcceptedDateAsTime() {
        return acceptedDateAsTime;
    }

    public void setAcceptedDateAsTime(String acceptedDateAsTime) {
        this.acceptedDateAsTime = acceptedDateAsTime;
    }

    public String getSubmittedDateAsTime() {
        return submittedDateAsTime;
    }

    public void setSubmittedDateAsTime(String submittedDateAsTime) {
        this.submittedDateAsTime = submittedDateAsTime;
    }

    public String getCreatedDateAsTime() {
        return createdDateAsTime;
    }

    public void setCreatedDateAsTime(String createdDateAsTime) {
        this.createdDateAsTime = createdDateAsTime;
    }

    public String getTrackingPeriod() {
        return trackingPeriod;
    }

    public void setTrackingPeriod(String trackingPeriod) {
        this.trackingPeriod = trackingPeriod;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public boolean isNibVisible() {
        return nibVisible;
    }

    public void setNibVisible(boolean nibVisible) {
        this.nibVisible = nibVisible;
    }

    public long getTotalNumOfTrans() {
        return totalNumOfTrans;
    }

    public void setTotalNumOfTrans(long totalNumOfTrans) {
        this.totalNumOfTrans = totalNumOfTrans;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getToAccountName() {
        return toAccountName;
    }

    public void setToAccountName(String toAccountName) {
        this.toAccountName = toAccountName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }
}
