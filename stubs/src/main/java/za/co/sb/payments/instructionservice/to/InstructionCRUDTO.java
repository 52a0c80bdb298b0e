/*
 * Stand-in for the server's transfer object InstructionCRUDTO: a payment instruction as a create, read or update request.
 * Its batch total and number of credit transactions follow its credit transactions unless set.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private Long accountKey;
    private za.co.sb.payments.instructionservice.to.AccountTO accountTO;
    private String action;
    private String afcState;
    private String amount;
    private boolean awaitingNextBusinessday;
    private java.math.BigDecimal batchTotal;
    private boolean billerFxValidationIndicator;
    private boolean billerValidationIndicator;
    private java.util.List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> creditTransactions = new java.util.ArrayList<>();
    private String currency;
    private Long customerPaymentProfileKey;
    private String customerPaymentProfileName;
    private String dealConfirm;
    private java.util.List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> debitTransactions = new java.util.ArrayList<>();
    private boolean disableearlyClearingCheck;
    private boolean earlyClearingValidation;
    private Long executionDate;
    private Long executionDateCopy;
    private String fundingOptions;
    private String fxOnInstruction;
    private boolean ignoreCDIBenRefWarnings;
    private java.util.List<za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO> instructionCustomerPayCodeValues = new java.util.ArrayList<>();
    private Long instructionGroupKey;
    private Long instructionId;
    private String instrumentClassification;
    private Long instrumentKey;
    private String interchangeKey;
    private Boolean isInstructionSplitAllowed;
    private String issueKey;
    private String legalDebitCustomerNumber;
    private Boolean limitWarning = Boolean.FALSE;
    private Long nominatedAccountKey;
    private boolean nominatedBillingRequired;
    private boolean pBDSAcallRequired;
    private String paymentMethod;
    private String postingOption;
    private boolean rFQSAcallRequired;
    private String rateRequestType;
    private String selectedInstructionProcessingOption;
    private String serviceLevel;
    private boolean skipAllMetroValidations;
    private boolean skipDuplicatePaymentCheckWarning;
    private String statusCode;
    private String statusDesc;
    private String submissionCode;
    private String submissionMechanism;
    private boolean submissionUpdateFlag;
    private String totalNoOfInstructions;
    private Integer totalNumberOfCreditTransactions;
    private Long uniqueId;
    private boolean valueDateChanged;
    private Long versionNumber;
    private String amlInfo;
    private String amlInfoType;
    private java.math.BigDecimal baseAmount;
    private String batchId;
    private String batchStatus;
    private String billerInstFXCoversion;
    private String chargesPaidBy;
    private String country;
    private String enhancedUnpaidNarrativeValue;
    private String nominatedAccountCurrency;
    private String paymentType;
    private String exchangeRateInformation;

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
    }

    public za.co.sb.payments.instructionservice.to.AccountTO getAccountTO() {
        return accountTO;
    }

    public void setAccountTO(za.co.sb.payments.instructionservice.to.AccountTO accountTO) {
        this.accountTO = accountTO;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAfcState() {
        return afcState;
    }

    public void setAfcState(String afcState) {
        this.afcState = afcState;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isAwaitingNextBusinessday() {
        return awaitingNextBusinessday;
    }

    public void setAwaitingNextBusinessday(boolean awaitingNextBusinessday) {
        this.awaitingNextBusinessday = awaitingNextBusinessday;
    }

    /** The total set, else the sum of the credit transactions' amounts. */
    public java.math.BigDecimal getBatchTotal() {
        if (batchTotal != null) {
            return batchTotal;
        }
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        for (TransactionCRUDTO credit : creditTransactions) {
            total = credit.getAmount() == null ? total : total.add(credit.getAmount());
        }
        return total;
    }

    public void setBatchTotal(java.math.BigDecimal batchTotal) {
        this.batchTotal = batchTotal;
    }

    public boolean isBillerFxValidationIndicator() {
        return billerFxValidationIndicator;
    }

    public void setBillerFxValidationIndicator(boolean billerFxValidationIndicator) {
        this.billerFxValidationIndicator = billerFxValidationIndicator;
    }

    public boolean isBillerValidationIndicator() {
        return billerValidationIndicator;
    }

    public void setBillerValidationIndicator(boolean billerValidationIndicator) {
        this.billerValidationIndicator = billerValidationIndicator;
    }

    public java.util.List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getDealConfirm() {
        return dealConfirm;
    }

    public void setDealConfirm(String dealConfirm) {
        this.dealConfirm = dealConfirm;
    }

    public java.util.List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> getDebitTransactions() {
        return debitTransactions;
    }

    public void setDebitTransactions(java.util.List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> debitTransactions) {
        this.debitTransactions = debitTransactions;
    }

    public boolean isDisableearlyClearingCheck() {
        return disableearlyClearingCheck;
    }

    public void setDisableearlyClearingCheck(boolean disableearlyClearingCheck) {
        this.disableearlyClearingCheck = disableearlyClearingCheck;
    }

    public boolean isEarlyClearingValidation() {
        return earlyClearingValidation;
    }

    public void setEarlyClearingValidation(boolean earlyClearingValidation) {
        this.earlyClearingValidation = earlyClearingValidation;
    }

    public Long getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Long executionDate) {
        this.executionDate = executionDate;
    }

    public Long getExecutionDateCopy() {
        return executionDateCopy;
    }

    public void setExecutionDateCopy(Long executionDateCopy) {
        this.executionDateCopy = executionDateCopy;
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

    public boolean isIgnoreCDIBenRefWarnings() {
        return ignoreCDIBenRefWarnings;
    }

    public void setIgnoreCDIBenRefWarnings(boolean ignoreCDIBenRefWarnings) {
        this.ignoreCDIBenRefWarnings = ignoreCDIBenRefWarnings;
    }

    public java.util.List<za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO> getInstructionCustomerPayCodeValues() {
        return instructionCustomerPayCodeValues;
    }

    public void setInstructionCustomerPayCodeValues(java.util.List<za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO> instructionCustomerPayCodeValues) {
        this.instructionCustomerPayCodeValues = instructionCustomerPayCodeValues;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public Long getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(Long instructionId) {
        this.instructionId = instructionId;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
    }

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }

    public String getInterchangeKey() {
        return interchangeKey;
    }

    public void setInterchangeKey(String interchangeKey) {
        this.interchangeKey = interchangeKey;
    }

    public Boolean getIsInstructionSplitAllowed() {
        return isInstructionSplitAllowed;
    }

    public void setIsInstructionSplitAllowed(Boolean isInstructionSplitAllowed) {
        this.isInstructionSplitAllowed = isInstructionSplitAllowed;
    }

    public String getIssueKey() {
        return issueKey;
    }

    public void setIssueKey(String issueKey) {
        this.issueKey = issueKey;
    }

    public String getLegalDebitCustomerNumber() {
        return legalDebitCustomerNumber;
    }

    public void setLegalDebitCustomerNumber(String legalDebitCustomerNumber) {
        this.legalDebitCustomerNumber = legalDebitCustomerNumber;
    }

    public Boolean getLimitWarning() {
        return limitWarning;
    }

    public void setLimitWarning(Boolean limitWarning) {
        this.limitWarning = limitWarning;
    }

    public Long getNominatedAccountKey() {
        return nominatedAccountKey;
    }

    public void setNominatedAccountKey(Long nominatedAccountKey) {
        this.nominatedAccountKey = nominatedAccountKey;
    }

    public boolean isNominatedBillingRequired() {
        return nominatedBillingRequired;
    }

    public void setNominatedBillingRequired(boolean nominatedBillingRequired) {
        this.nominatedBillingRequired = nominatedBillingRequired;
    }

    public boolean isPBDSAcallRequired() {
        return pBDSAcallRequired;
    }

    public void setPBDSAcallRequired(boolean pBDSAcallRequired) {
        this.pBDSAcallRequired = pBDSAcallRequired;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public void setPostingOption(String postingOption) {
        this.postingOption = postingOption;
    }

    public boolean isRFQSAcallRequired() {
        return rFQSAcallRequired;
    }

    public void setRFQSAcallRequired(boolean rFQSAcallRequired) {
        this.rFQSAcallRequired = rFQSAcallRequired;
    }

    public String getRateRequestType() {
        return rateRequestType;
    }

    public void setRateRequestType(String rateRequestType) {
        this.rateRequestType = rateRequestType;
    }

    public String getSelectedInstructionProcessingOption() {
        return selectedInstructionProcessingOption;
    }

    public void setSelectedInstructionProcessingOption(String selectedInstructionProcessingOption) {
        this.selectedInstructionProcessingOption = selectedInstructionProcessingOption;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public boolean isSkipAllMetroValidations() {
        return skipAllMetroValidations;
    }

    public void setSkipAllMetroValidations(boolean skipAllMetroValidations) {
        this.skipAllMetroValidations = skipAllMetroValidations;
    }

    public boolean isSkipDuplicatePaymentCheckWarning() {
        return skipDuplicatePaymentCheckWarning;
    }

    public void setSkipDuplicatePaymentCheckWarning(boolean skipDuplicatePaymentCheckWarning) {
        this.skipDuplicatePaymentCheckWarning = skipDuplicatePaymentCheckWarning;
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

    public boolean isSubmissionUpdateFlag() {
        return submissionUpdateFlag;
    }

    public void setSubmissionUpdateFlag(boolean submissionUpdateFlag) {
        this.submissionUpdateFlag = submissionUpdateFlag;
    }

    public String getTotalNoOfInstructions() {
        return totalNoOfInstructions;
    }

    public void setTotalNoOfInstructions(String totalNoOfInstructions) {
        this.totalNoOfInstructions = totalNoOfInstructions;
    }

    /** The number set, else that of the credit transactions. */
    public Integer getTotalNumberOfCreditTransactions() {
        return totalNumberOfCreditTransactions != null ? totalNumberOfCreditTransactions : creditTransactions.size();
    }

    public void setTotalNumberOfCreditTransactions(Integer totalNumberOfCreditTransactions) {
        this.totalNumberOfCreditTransactions = totalNumberOfCreditTransactions;
    }

    public Long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isValueDateChanged() {
        return valueDateChanged;
    }

    public void setValueDateChanged(boolean valueDateChanged) {
        this.valueDateChanged = valueDateChanged;
    }

    public Long getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Long versionNumber) {
        this.versionNumber = versionNumber;
    }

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

    public java.math.BigDecimal getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(java.math.BigDecimal baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public String getBillerInstFXCoversion() {
        return billerInstFXCoversion;
    }

    public void setBillerInstFXCoversion(String billerInstFXCoversion) {
        this.billerInstFXCoversion = billerInstFXCoversion;
    }

    public String getChargesPaidBy() {
        return chargesPaidBy;
    }

    public void setChargesPaidBy(String chargesPaidBy) {
        this.chargesPaidBy = chargesPaidBy;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEnhancedUnpaidNarrativeValue() {
        return enhancedUnpaidNarrativeValue;
    }

    public void setEnhancedUnpaidNarrativeValue(String enhancedUnpaidNarrativeValue) {
        this.enhancedUnpaidNarrativeValue = enhancedUnpaidNarrativeValue;
    }

    public String getNominatedAccountCurrency() {
        return nominatedAccountCurrency;
    }

    public void setNominatedAccountCurrency(String nominatedAccountCurrency) {
        this.nominatedAccountCurrency = nominatedAccountCurrency;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getExchangeRateInformation() {
        return exchangeRateInformation;
    }

    public void setExchangeRateInformation(String exchangeRateInformation) {
        this.exchangeRateInformation = exchangeRateInformation;
    }
    private String debitAccountNumber;
    private String debitAccountName;
    private java.util.Date valueDate;
    private java.math.BigDecimal totalAmount;

    public String getDebitAccountNumber() {
        return debitAccountNumber;
    }

    public void setDebitAccountNumber(String debitAccountNumber) {
        this.debitAccountNumber = debitAccountNumber;
    }

    public String getDebitAccountName() {
        return debitAccountName;
    }

    public void setDebitAccountName(String debitAccountName) {
        this.debitAccountName = debitAccountName;
    }

    public java.util.Date getValueDate() {
        return valueDate;
    }

    public void setValueDate(java.util.Date valueDate) {
        this.valueDate = valueDate;
    }

    public java.math.BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(java.math.BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
