/*
 * Stand-in for the server's transfer object InstructionDetailsTO: the details of an instruction of a batch.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String amlInfo;
    private String amlInfoType;
    private java.math.BigDecimal amount;
    private Long batchId;
    private String batchStatus;
    private java.math.BigDecimal batchTotal;
    private java.util.List<TransactionCRUDTO> creditTransactions = new java.util.ArrayList<>();
    private String currency;
    private String customerStatus;
    private java.util.List<TransactionCRUDTO> debitTransactions = new java.util.ArrayList<>();
    private String enhancedUnpaidNarrativeValue;
    private String fundingOptions;
    private String fxOnInstruction;
    private java.util.List<InstructionCustomerPayCodeValueTO> instructionCustomerPayCodeValueTOList = new java.util.ArrayList<>();
    private Long instrumentId;
    private String paymentType;
    private String postingOption;
    private String serviceLevel;
    private String status;
    private String submissionCode;
    private String submissionMechanism;
    private Long totalNumberOfCreditTxns;
    private Long versionNumber;
    private Long instructionId;

    public String getAmlInfo() {
        return amlInfo;
    }

    public void setAmlInfo(String amlInfo) {
        this.amlInfo = amlInfo;
    }

    public String getAmlInfoType() {
        return amlInfoType;
    }

    public void setAmlInfoType(String amlInfoType) {
        this.amlInfoType = amlInfoType;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public Long getBatchId() {
        return batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public java.math.BigDecimal getBatchTotal() {
        return batchTotal;
    }

    public void setBatchTotal(java.math.BigDecimal batchTotal) {
        this.batchTotal = batchTotal;
    }

    public java.util.List<TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<TransactionCRUDTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public java.util.List<TransactionCRUDTO> getDebitTransactions() {
        return debitTransactions;
    }

    public void setDebitTransactions(java.util.List<TransactionCRUDTO> debitTransactions) {
        this.debitTransactions = debitTransactions;
    }

    public String getEnhancedUnpaidNarrativeValue() {
        return enhancedUnpaidNarrativeValue;
    }

    public void setEnhancedUnpaidNarrativeValue(String enhancedUnpaidNarrativeValue) {
        this.enhancedUnpaidNarrativeValue = enhancedUnpaidNarrativeValue;
    }

    public String getFundingOptions() {
        return fundingOptions;
    }

    public void setFundingOptions(String fundingOptions) {
        this.fundingOptions = fundingOptions;
    }

    public String getFxOnInstruction() {
        return fxOnInstruction;
    }

    public void setFxOnInstruction(String fxOnInstruction) {
        this.fxOnInstruction = fxOnInstruction;
    }

    public java.util.List<InstructionCustomerPayCodeValueTO> getInstructionCustomerPayCodeValueTOList() {
        return instructionCustomerPayCodeValueTOList;
    }

    public void setInstructionCustomerPayCodeValueTOList(java.util.List<InstructionCustomerPayCodeValueTO> instructionCustomerPayCodeValueTOList) {
        this.instructionCustomerPayCodeValueTOList = instructionCustomerPayCodeValueTOList;
    }

    public Long getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(Long instrumentId) {
        this.instrumentId = instrumentId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public void setPostingOption(String postingOption) {
        this.postingOption = postingOption;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubmissionCode() {
        return submissionCode;
    }

    public void setSubmissionCode(String submissionCode) {
        this.submissionCode = submissionCode;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public Long getTotalNumberOfCreditTxns() {
        return totalNumberOfCreditTxns;
    }

    public void setTotalNumberOfCreditTxns(Long totalNumberOfCreditTxns) {
        this.totalNumberOfCreditTxns = totalNumberOfCreditTxns;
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
}
