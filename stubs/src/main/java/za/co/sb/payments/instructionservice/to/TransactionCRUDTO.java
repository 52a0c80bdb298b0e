/*
 * Stand-in for the server's transfer object TransactionCRUDTO: a debit or credit transaction of a payment instruction.
 */
package za.co.sb.payments.instructionservice.to;

public class TransactionCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private String accountCurrency;
    private java.math.BigDecimal accountCurrencyAmount;
    private Long accountKey;
    private String accountName;
    private String accountNumber;
    private String accountOwnerName;
    private String accountType;
    private String accountTypeDescription;
    private String action;
    private za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO adhocBeneficiary;
    private za.co.sb.payments.instructionservice.to.AlertDetailsListTO alertDetailsListTO;
    private String allowDirectAccountPayment;
    private java.math.BigDecimal amount;
    private za.co.sb.payments.instructionservice.to.AddressTO bankAddressTO;
    private String bankBranchName;
    private String bankToBank;
    private za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO;
    private za.co.sb.payments.instructionservice.to.AddressTO beneficiaryAddr;
    private Long beneficiaryKey;
    private String bicCode;
    private java.util.Date billDueDate;
    private String billerBic;
    private Long billerObligationCategoryKey;
    private Long billerObligationKey;
    private boolean billerPayment;
    private String billerRegion;
    private za.co.sb.payments.instructionservice.to.BillerTO billerTO;
    private za.co.sb.payments.instructionservice.to.BillsTO billsTO;
    private String bopCodes;
    private String bopReasonForPayment;
    private za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO bopSynthesisDetailsTO;
    private String branchSortCode;
    private String cdiName;
    private String cdiNumber;
    private String chargesPaidBy;
    private String classOfEntry;
    private boolean copyPaymentAction;
    private String counterPartyType;
    private String currency;
    private String customerId;
    private String description;
    private String destination;
    private java.util.List<TransferDocTO> docSightFundsTransferDocumentList = new java.util.ArrayList<>();
    private String documentIds;
    private String dsRequired;
    private boolean editPaymentAction;
    private String entityCategory;
    private String entryClass;
    private String exchangeRate;
    private String exchangeRateInformation;
    private String fileType;
    private String firstBillerRef;
    private String fxContract;
    private String iban;
    private String instructionCode;
    private Long instructionKey;
    private String instructionText;
    private String instrumentTxPayAlert;
    private Long instrumentTxType;
    private boolean instrumentTxTypeForced;
    private String instrumentTxTypeName;
    private String intermediaryBankCode;
    private String internationalBankCode;
    private String legacyCode;
    private String nominatedAccountName;
    private String nominatedAccountNumber;
    private za.co.sb.payments.instructionservice.to.AddressTO ownerAddressTO;
    private String pensionFund;
    private java.util.Date quotationDate;
    private String quotationMethod;
    private String rateRequestType;
    private String rateSource;
    private String regulatoryReporting;
    private String secondBillerRef;
    private String shortName;
    private String submissionFlag;
    private String submissionMechanism;
    private String surname;
    private java.util.List<TransactionExchangeRateCRUDTO> transactionExchangeRateList = new java.util.ArrayList<>();
    private Long transactionId;
    private java.math.BigDecimal transactionLimit;
    private String transactionLimitCurrency;
    private java.util.List<za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO> transactionPayCodeValueTOList = new java.util.ArrayList<>();
    private String transactionType;
    private Long transactionUniqueId;
    private za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO bopReportingDecisionTO;
    private String countryCode;
    private String instrDescription;
    private String nominatedAccountCurrency;
    private String nominatedAccountOwnerName;
    private String nominatedAccountSortCode;
    private String nominatedAccountSwiftBICCode;
    private String unpaidOffUsOption;
    private String unpaidOnUsOption;
    private String unpaidServiceLevel;
    private String quotation;

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public java.math.BigDecimal getAccountCurrencyAmount() {
        return accountCurrencyAmount;
    }

    public void setAccountCurrencyAmount(java.math.BigDecimal accountCurrencyAmount) {
        this.accountCurrencyAmount = accountCurrencyAmount;
    }

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountOwnerName() {
        return accountOwnerName;
    }

    public void setAccountOwnerName(String accountOwnerName) {
        this.accountOwnerName = accountOwnerName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountTypeDescription() {
        return accountTypeDescription;
    }

    public void setAccountTypeDescription(String accountTypeDescription) {
        this.accountTypeDescription = accountTypeDescription;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO getAdhocBeneficiary() {
        return adhocBeneficiary;
    }

    public void setAdhocBeneficiary(za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO adhocBeneficiary) {
        this.adhocBeneficiary = adhocBeneficiary;
    }

    public za.co.sb.payments.instructionservice.to.AlertDetailsListTO getAlertDetailsListTO() {
        return alertDetailsListTO;
    }

    public void setAlertDetailsListTO(za.co.sb.payments.instructionservice.to.AlertDetailsListTO alertDetailsListTO) {
        this.alertDetailsListTO = alertDetailsListTO;
    }

    public String getAllowDirectAccountPayment() {
        return allowDirectAccountPayment;
    }

    public void setAllowDirectAccountPayment(String allowDirectAccountPayment) {
        this.allowDirectAccountPayment = allowDirectAccountPayment;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public za.co.sb.payments.instructionservice.to.AddressTO getBankAddressTO() {
        return bankAddressTO;
    }

    public void setBankAddressTO(za.co.sb.payments.instructionservice.to.AddressTO bankAddressTO) {
        this.bankAddressTO = bankAddressTO;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getBankToBank() {
        return bankToBank;
    }

    public void setBankToBank(String bankToBank) {
        this.bankToBank = bankToBank;
    }

    public za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceListTO getBeneficiaryAdditionalReferenceListTO() {
        return beneficiaryAdditionalReferenceListTO;
    }

    public void setBeneficiaryAdditionalReferenceListTO(za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO) {
        this.beneficiaryAdditionalReferenceListTO = beneficiaryAdditionalReferenceListTO;
    }

    public za.co.sb.payments.instructionservice.to.AddressTO getBeneficiaryAddr() {
        return beneficiaryAddr;
    }

    public void setBeneficiaryAddr(za.co.sb.payments.instructionservice.to.AddressTO beneficiaryAddr) {
        this.beneficiaryAddr = beneficiaryAddr;
    }

    public Long getBeneficiaryKey() {
        return beneficiaryKey;
    }

    public void setBeneficiaryKey(Long beneficiaryKey) {
        this.beneficiaryKey = beneficiaryKey;
    }

    public String getBicCode() {
        return bicCode;
    }

    public void setBicCode(String bicCode) {
        this.bicCode = bicCode;
    }

    public java.util.Date getBillDueDate() {
        return billDueDate;
    }

    public void setBillDueDate(java.util.Date billDueDate) {
        this.billDueDate = billDueDate;
    }

    public String getBillerBic() {
        return billerBic;
    }

    public void setBillerBic(String billerBic) {
        this.billerBic = billerBic;
    }

    public Long getBillerObligationCategoryKey() {
        return billerObligationCategoryKey;
    }

    public void setBillerObligationCategoryKey(Long billerObligationCategoryKey) {
        this.billerObligationCategoryKey = billerObligationCategoryKey;
    }

    public Long getBillerObligationKey() {
        return billerObligationKey;
    }

    public void setBillerObligationKey(Long billerObligationKey) {
        this.billerObligationKey = billerObligationKey;
    }

    public boolean isBillerPayment() {
        return billerPayment;
    }

    public void setBillerPayment(boolean billerPayment) {
        this.billerPayment = billerPayment;
    }

    public String getBillerRegion() {
        return billerRegion;
    }

    public void setBillerRegion(String billerRegion) {
        this.billerRegion = billerRegion;
    }

    public za.co.sb.payments.instructionservice.to.BillerTO getBillerTO() {
        return billerTO;
    }

    public void setBillerTO(za.co.sb.payments.instructionservice.to.BillerTO billerTO) {
        this.billerTO = billerTO;
    }

    public za.co.sb.payments.instructionservice.to.BillsTO getBillsTO() {
        return billsTO;
    }

    public void setBillsTO(za.co.sb.payments.instructionservice.to.BillsTO billsTO) {
        this.billsTO = billsTO;
    }

    public String getBopCodes() {
        return bopCodes;
    }

    public void setBopCodes(String bopCodes) {
        this.bopCodes = bopCodes;
    }

    public String getBopReasonForPayment() {
        return bopReasonForPayment;
    }

    public void setBopReasonForPayment(String bopReasonForPayment) {
        this.bopReasonForPayment = bopReasonForPayment;
    }

    public za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO getBopSynthesisDetailsTO() {
        return bopSynthesisDetailsTO;
    }

    public void setBopSynthesisDetailsTO(za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO bopSynthesisDetailsTO) {
        this.bopSynthesisDetailsTO = bopSynthesisDetailsTO;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getCdiName() {
        return cdiName;
    }

    public void setCdiName(String cdiName) {
        this.cdiName = cdiName;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getChargesPaidBy() {
        return chargesPaidBy;
    }

    public void setChargesPaidBy(String chargesPaidBy) {
        this.chargesPaidBy = chargesPaidBy;
    }

    public String getClassOfEntry() {
        return classOfEntry;
    }

    public void setClassOfEntry(String classOfEntry) {
        this.classOfEntry = classOfEntry;
    }

    public boolean isCopyPaymentAction() {
        return copyPaymentAction;
    }

    public void setCopyPaymentAction(boolean copyPaymentAction) {
        this.copyPaymentAction = copyPaymentAction;
    }

    public String getCounterPartyType() {
        return counterPartyType;
    }

    public void setCounterPartyType(String counterPartyType) {
        this.counterPartyType = counterPartyType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public java.util.List<TransferDocTO> getDocSightFundsTransferDocumentList() {
        return docSightFundsTransferDocumentList;
    }

    public void setDocSightFundsTransferDocumentList(java.util.List<TransferDocTO> docSightFundsTransferDocumentList) {
        this.docSightFundsTransferDocumentList = docSightFundsTransferDocumentList;
    }

    public String getDocumentIds() {
        return documentIds;
    }

    public void setDocumentIds(String documentIds) {
        this.documentIds = documentIds;
    }

    public String getDsRequired() {
        return dsRequired;
    }

    public void setDsRequired(String dsRequired) {
        this.dsRequired = dsRequired;
    }

    public boolean isEditPaymentAction() {
        return editPaymentAction;
    }

    public void setEditPaymentAction(boolean editPaymentAction) {
        this.editPaymentAction = editPaymentAction;
    }

    public String getEntityCategory() {
        return entityCategory;
    }

    public void setEntityCategory(String entityCategory) {
        this.entityCategory = entityCategory;
    }

    public String getEntryClass() {
        return entryClass;
    }

    public void setEntryClass(String entryClass) {
        this.entryClass = entryClass;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExchangeRateInformation() {
        return exchangeRateInformation;
    }

    public void setExchangeRateInformation(String exchangeRateInformation) {
        this.exchangeRateInformation = exchangeRateInformation;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFirstBillerRef() {
        return firstBillerRef;
    }

    public void setFirstBillerRef(String firstBillerRef) {
        this.firstBillerRef = firstBillerRef;
    }

    public String getFxContract() {
        return fxContract;
    }

    public void setFxContract(String fxContract) {
        this.fxContract = fxContract;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getInstructionCode() {
        return instructionCode;
    }

    public void setInstructionCode(String instructionCode) {
        this.instructionCode = instructionCode;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getInstructionText() {
        return instructionText;
    }

    public void setInstructionText(String instructionText) {
        this.instructionText = instructionText;
    }

    public String getInstrumentTxPayAlert() {
        return instrumentTxPayAlert;
    }

    public void setInstrumentTxPayAlert(String instrumentTxPayAlert) {
        this.instrumentTxPayAlert = instrumentTxPayAlert;
    }

    public Long getInstrumentTxType() {
        return instrumentTxType;
    }

    public void setInstrumentTxType(Long instrumentTxType) {
        this.instrumentTxType = instrumentTxType;
    }

    public boolean isInstrumentTxTypeForced() {
        return instrumentTxTypeForced;
    }

    public void setInstrumentTxTypeForced(boolean instrumentTxTypeForced) {
        this.instrumentTxTypeForced = instrumentTxTypeForced;
    }

    public String getInstrumentTxTypeName() {
        return instrumentTxTypeName;
    }

    public void setInstrumentTxTypeName(String instrumentTxTypeName) {
        this.instrumentTxTypeName = instrumentTxTypeName;
    }

    public String getIntermediaryBankCode() {
        return intermediaryBankCode;
    }

    public void setIntermediaryBankCode(String intermediaryBankCode) {
        this.intermediaryBankCode = intermediaryBankCode;
    }

    public String getInternationalBankCode() {
        return internationalBankCode;
    }

    public void setInternationalBankCode(String internationalBankCode) {
        this.internationalBankCode = internationalBankCode;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public void setLegacyCode(String legacyCode) {
        this.legacyCode = legacyCode;
    }

    public String getNominatedAccountName() {
        return nominatedAccountName;
    }

    public void setNominatedAccountName(String nominatedAccountName) {
        this.nominatedAccountName = nominatedAccountName;
    }

    public String getNominatedAccountNumber() {
        return nominatedAccountNumber;
    }

    public void setNominatedAccountNumber(String nominatedAccountNumber) {
        this.nominatedAccountNumber = nominatedAccountNumber;
    }

    public za.co.sb.payments.instructionservice.to.AddressTO getOwnerAddressTO() {
        return ownerAddressTO;
    }

    public void setOwnerAddressTO(za.co.sb.payments.instructionservice.to.AddressTO ownerAddressTO) {
        this.ownerAddressTO = ownerAddressTO;
    }

    public String getPensionFund() {
        return pensionFund;
    }

    public void setPensionFund(String pensionFund) {
        this.pensionFund = pensionFund;
    }

    public java.util.Date getQuotationDate() {
        return quotationDate;
    }

    public void setQuotationDate(java.util.Date quotationDate) {
        this.quotationDate = quotationDate;
    }

    public String getQuotationMethod() {
        return quotationMethod;
    }

    public void setQuotationMethod(String quotationMethod) {
        this.quotationMethod = quotationMethod;
    }

    public String getRateRequestType() {
        return rateRequestType;
    }

    public void setRateRequestType(String rateRequestType) {
        this.rateRequestType = rateRequestType;
    }

    public String getRateSource() {
        return rateSource;
    }

    public void setRateSource(String rateSource) {
        this.rateSource = rateSource;
    }

    public String getRegulatoryReporting() {
        return regulatoryReporting;
    }

    public void setRegulatoryReporting(String regulatoryReporting) {
        this.regulatoryReporting = regulatoryReporting;
    }

    public String getSecondBillerRef() {
        return secondBillerRef;
    }

    public void setSecondBillerRef(String secondBillerRef) {
        this.secondBillerRef = secondBillerRef;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getSubmissionFlag() {
        return submissionFlag;
    }

    public void setSubmissionFlag(String submissionFlag) {
        this.submissionFlag = submissionFlag;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public java.util.List<TransactionExchangeRateCRUDTO> getTransactionExchangeRateList() {
        return transactionExchangeRateList;
    }

    public void setTransactionExchangeRateList(java.util.List<TransactionExchangeRateCRUDTO> transactionExchangeRateList) {
        this.transactionExchangeRateList = transactionExchangeRateList;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public java.math.BigDecimal getTransactionLimit() {
        return transactionLimit;
    }

    public void setTransactionLimit(java.math.BigDecimal transactionLimit) {
        this.transactionLimit = transactionLimit;
    }

    public String getTransactionLimitCurrency() {
        return transactionLimitCurrency;
    }

    public void setTransactionLimitCurrency(String transactionLimitCurrency) {
        this.transactionLimitCurrency = transactionLimitCurrency;
    }

    public java.util.List<za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO> getTransactionPayCodeValueTOList() {
        return transactionPayCodeValueTOList;
    }

    public void setTransactionPayCodeValueTOList(java.util.List<za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO> transactionPayCodeValueTOList) {
        this.transactionPayCodeValueTOList = transactionPayCodeValueTOList;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public Long getTransactionUniqueId() {
        return transactionUniqueId;
    }

    public void setTransactionUniqueId(Long transactionUniqueId) {
        this.transactionUniqueId = transactionUniqueId;
    }

    public za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO getBopReportingDecisionTO() {
        return bopReportingDecisionTO;
    }

    public void setBopReportingDecisionTO(za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO bopReportingDecisionTO) {
        this.bopReportingDecisionTO = bopReportingDecisionTO;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getInstrDescription() {
        return instrDescription;
    }

    public void setInstrDescription(String instrDescription) {
        this.instrDescription = instrDescription;
    }

    public String getNominatedAccountCurrency() {
        return nominatedAccountCurrency;
    }

    public void setNominatedAccountCurrency(String nominatedAccountCurrency) {
        this.nominatedAccountCurrency = nominatedAccountCurrency;
    }

    public String getNominatedAccountOwnerName() {
        return nominatedAccountOwnerName;
    }

    public void setNominatedAccountOwnerName(String nominatedAccountOwnerName) {
        this.nominatedAccountOwnerName = nominatedAccountOwnerName;
    }

    public String getNominatedAccountSortCode() {
        return nominatedAccountSortCode;
    }

    public void setNominatedAccountSortCode(String nominatedAccountSortCode) {
        this.nominatedAccountSortCode = nominatedAccountSortCode;
    }

    public String getNominatedAccountSwiftBICCode() {
        return nominatedAccountSwiftBICCode;
    }

    public void setNominatedAccountSwiftBICCode(String nominatedAccountSwiftBICCode) {
        this.nominatedAccountSwiftBICCode = nominatedAccountSwiftBICCode;
    }

    public String getUnpaidOffUsOption() {
        return unpaidOffUsOption;
    }

    public void setUnpaidOffUsOption(String unpaidOffUsOption) {
        this.unpaidOffUsOption = unpaidOffUsOption;
    }

    public String getUnpaidOnUsOption() {
        return unpaidOnUsOption;
    }

    public void setUnpaidOnUsOption(String unpaidOnUsOption) {
        this.unpaidOnUsOption = unpaidOnUsOption;
    }

    public String getUnpaidServiceLevel() {
        return unpaidServiceLevel;
    }

    public void setUnpaidServiceLevel(String unpaidServiceLevel) {
        this.unpaidServiceLevel = unpaidServiceLevel;
    }

    public String getQuotation() {
        return quotation;
    }

    public void setQuotation(String quotation) {
        this.quotation = quotation;
    }
    private String beneficiaryName;
    private String bankCode;
    private String beneficiaryReference;
    private String statusCode;
    private String reasonDescription;
    private String payAlert;

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBeneficiaryReference() {
        return beneficiaryReference;
    }

    public void setBeneficiaryReference(String beneficiaryReference) {
        this.beneficiaryReference = beneficiaryReference;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }

    public String getPayAlert() {
        return payAlert;
    }

    public void setPayAlert(String payAlert) {
        this.payAlert = payAlert;
    }
    private String paymentReasonDisplay;
    private String correspondentBankCode;
    private String beneficiaryCountryCode;
    private String entityType;

    public String getPaymentReasonDisplay() {
        return paymentReasonDisplay;
    }

    public void setPaymentReasonDisplay(String paymentReasonDisplay) {
        this.paymentReasonDisplay = paymentReasonDisplay;
    }

    public String getCorrespondentBankCode() {
        return correspondentBankCode;
    }

    public void setCorrespondentBankCode(String correspondentBankCode) {
        this.correspondentBankCode = correspondentBankCode;
    }

    public String getBeneficiaryCountryCode() {
        return beneficiaryCountryCode;
    }

    public void setBeneficiaryCountryCode(String beneficiaryCountryCode) {
        this.beneficiaryCountryCode = beneficiaryCountryCode;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }
}
