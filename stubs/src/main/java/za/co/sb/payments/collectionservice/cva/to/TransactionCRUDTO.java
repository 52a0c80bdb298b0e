/*
 * Stand-in for the server's transfer object TransactionCRUDTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TransactionCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.math.BigDecimal amount;
    private za.co.sb.core.common.to.IssueLogTO issueLogTO;
    private String mixedCounterPartyCountriesAllowed;
    private String debtorName;
    private String accountNumber;
    private String bankCode;
    private String bicOrSortCode;
    private String branchSortCode;
    private String debtorCountryCode;
    private String debtorReference;
    private String mandateType;
    private String accountType;
    private String classOfEntry;
    private String counterPartyType;
    private java.math.BigDecimal transactionLimit;
    private String transactionLimitCurrency;
    private String mandateReference;
    private String contractReferenceNumber;
    private String debitSequenceType;
    private String trackingPeriod;
    private boolean trackingDaysAllowed;
    private String bankBranchName;
    private String accountOwnerName;
    private String accountName;
    private String bicCode;
    private za.co.sb.payments.collectionservice.cva.to.AddressTO bankAddressTO;
    private Long beneficiaryKey;
    private String legacyCode;
    private Long transactionId;
    private String iban;
    private String customerId;
    private String submissionFlag;
    private String description;
    private String currency;
    private String internationalBankCode;
    private String entryClass;
    private String transactionType;
    private String action;
    private String shortName;
    private String accountCurrency;
    private String nib;
    private String nuit;
    private String mandateID;
    private java.util.Date invoiceBeginDate;
    private java.util.Date invoiceEndDate;
    private String observation;
    private za.co.sb.payments.collectionservice.cva.to.BeneficiaryCRUDTO adhocBeneficiary;
    private String debtorType;
    private Long instrumentTxType;
    private boolean instrumentTxTypeForced;
    private String instrumentTxTypeName;
    private Long accountKey;
    private String nominatedAccountName;
    private String nominatedAccountNumber;
    private boolean editPaymentAction;
    private String authoriserName;
    private String bankTraceNumber;
    private String statusCode;
    private za.co.sb.payments.collectionservice.cva.to.AddressTO ownerAddressTO;
    private String transactionReference;
    private String finalStatus;
    private String submissionMechanism;
    private Long instructionKey;
    private String chargesPaidBy;
    private Boolean copyPaymentAction;
    private String destination;
    private String fileData;
    private String fileType;
    private String countryCode;
    private String intermediaryBankCode;
    private String statusDesc;
    private String domXborder;
    private String unpaidOnUsOption;
    private String unpaidOffUsOption;
    private String responseDate;
    private String nominatedAccountCurrency;
    private String nominatedAccountOwnerName;
    private String nominatedAccountSortCode;
    private String nominatedAccountSwiftBICCode;
    private String unpaidServiceLevel;
    private za.co.sb.payments.collectionservice.cva.to.BeneficiaryCRUDTO adhocDebtor;
    private boolean acCollection;

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public za.co.sb.core.common.to.IssueLogTO getIssueLogTO() {
        return issueLogTO;
    }

    public void setIssueLogTO(za.co.sb.core.common.to.IssueLogTO issueLogTO) {
        this.issueLogTO = issueLogTO;
    }

    public String getMixedCounterPartyCountriesAllowed() {
        return mixedCounterPartyCountriesAllowed;
    }

    public void setMixedCounterPartyCountriesAllowed(String mixedCounterPartyCountriesAllowed) {
        this.mixedCounterPartyCountriesAllowed = mixedCounterPartyCountriesAllowed;
    }

    public String getDebtorName() {
        return debtorName;
    }

    public void setDebtorName(String debtorName) {
        this.debtorName = debtorName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBicOrSortCode() {
        return bicOrSortCode;
    }

    public void setBicOrSortCode(String bicOrSortCode) {
        this.bicOrSortCode = bicOrSortCode;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getDebtorCountryCode() {
        return debtorCountryCode;
    }

    public void setDebtorCountryCode(String debtorCountryCode) {
        this.debtorCountryCode = debtorCountryCode;
    }

    public String getDebtorReference() {
        return debtorReference;
    }

    public void setDebtorReference(String debtorReference) {
        this.debtorReference = debtorReference;
    }

    public String getMandateType() {
        return mandateType;
    }

    public void setMandateType(String mandateType) {
        this.mandateType = mandateType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getClassOfEntry() {
        return classOfEntry;
    }

    public void setClassOfEntry(String classOfEntry) {
        this.classOfEntry = classOfEntry;
    }

    public String getCounterPartyType() {
        return counterPartyType;
    }

    public void setCounterPartyType(String counterPartyType) {
        this.counterPartyType = counterPartyType;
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

    public String getMandateReference() {
        return mandateReference;
    }

    public void setMandateReference(String mandateReference) {
        this.mandateReference = mandateReference;
    }

    public String getContractReferenceNumber() {
        return contractReferenceNumber;
    }

    public void setContractReferenceNumber(String contractReferenceNumber) {
        this.contractReferenceNumber = contractReferenceNumber;
    }

    public String getDebitSequenceType() {
        return debitSequenceType;
    }

    public void setDebitSequenceType(String debitSequenceType) {
        this.debitSequenceType = debitSequenceType;
    }

    public String getTrackingPeriod() {
        return trackingPeriod;
    }

    public void setTrackingPeriod(String trackingPeriod) {
        this.trackingPeriod = trackingPeriod;
    }

    public boolean isTrackingDaysAllowed() {
        return trackingDaysAllowed;
    }

    public void setTrackingDaysAllowed(boolean trackingDaysAllowed) {
        this.trackingDaysAllowed = trackingDaysAllowed;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getAccountOwnerName() {
        return accountOwnerName;
    }

    public void setAccountOwnerName(String accountOwnerName) {
        this.accountOwnerName = accountOwnerName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBicCode() {
        return bicCode;
    }

    public void setBicCode(String bicCode) {
        this.bicCode = bicCode;
    }

    public za.co.sb.payments.collectionservice.cva.to.AddressTO getBankAddressTO() {
        return bankAddressTO;
    }

    public void setBankAddressTO(za.co.sb.payments.collectionservice.cva.to.AddressTO bankAddressTO) {
        this.bankAddressTO = bankAddressTO;
    }

    public Long getBeneficiaryKey() {
        return beneficiaryKey;
    }

    public void setBeneficiaryKey(Long beneficiaryKey) {
        this.beneficiaryKey = beneficiaryKey;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public void setLegacyCode(String legacyCode) {
        this.legacyCode = legacyCode;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSubmissionFlag() {
        return submissionFlag;
    }

    public void setSubmissionFlag(String submissionFlag) {
        this.submissionFlag = submissionFlag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getInternationalBankCode() {
        return internationalBankCode;
    }

    public void setInternationalBankCode(String internationalBankCode) {
        this.internationalBankCode = internationalBankCode;
    }

    public String getEntryClass() {
        return entryClass;
    }

    public void setEntryClass(String entryClass) {
        this.entryClass = entryClass;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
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

    public java.util.Date getInvoiceBeginDate() {
        return invoiceBeginDate;
    }

    public void setInvoiceBeginDate(java.util.Date invoiceBeginDate) {
        this.invoiceBeginDate = invoiceBeginDate;
    }

    public java.util.Date getInvoiceEndDate() {
        return invoiceEndDate;
    }

    public void setInvoiceEndDate(java.util.Date invoiceEndDate) {
        this.invoiceEndDate = invoiceEndDate;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public za.co.sb.payments.collectionservice.cva.to.BeneficiaryCRUDTO getAdhocBeneficiary() {
        return adhocBeneficiary;
    }

    public void setAdhocBeneficiary(za.co.sb.payments.collectionservice.cva.to.BeneficiaryCRUDTO adhocBeneficiary) {
        this.adhocBeneficiary = adhocBeneficiary;
    }

    public String getDebtorType() {
        return debtorType;
    }

    public void setDebtorType(String debtorType) {
        this.debtorType = debtorType;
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

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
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

    public boolean isEditPaymentAction() {
        return editPaymentAction;
    }

    public void setEditPaymentAction(boolean editPaymentAction) {
        this.editPaymentAction = editPaymentAction;
    }

    public String getAuthoriserName() {
        return authoriserName;
    }

    public void setAuthoriserName(String authoriserName) {
        this.authoriserName = authoriserName;
    }

    public String getBankTraceNumber() {
        return bankTraceNumber;
    }

    public void setBankTraceNumber(String bankTraceNumber) {
        this.bankTraceNumber = bankTraceNumber;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public za.co.sb.payments.collectionservice.cva.to.AddressTO getOwnerAddressTO() {
        return ownerAddressTO;
    }

    public void setOwnerAddressTO(za.co.sb.payments.collectionservice.cva.to.AddressTO ownerAddressTO) {
        this.ownerAddressTO = ownerAddressTO;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getChargesPaidBy() {
        return chargesPaidBy;
    }

    public void setChargesPaidBy(String chargesPaidBy) {
        this.chargesPaidBy = chargesPaidBy;
    }

    public Boolean getCopyPaymentAction() {
        return copyPaymentAction;
    }

    public void setCopyPaymentAction(Boolean copyPaymentAction) {
        this.copyPaymentAction = copyPaymentAction;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIntermediaryBankCode() {
        return intermediaryBankCode;
    }

    public void setIntermediaryBankCode(String intermediaryBankCode) {
        this.intermediaryBankCode = intermediaryBankCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getDomXborder() {
        return domXborder;
    }

    public void setDomXborder(String domXborder) {
        this.domXborder = domXborder;
    }

    public String getUnpaidOnUsOption() {
        return unpaidOnUsOption;
    }

    public void setUnpaidOnUsOption(String unpaidOnUsOption) {
        this.unpaidOnUsOption = unpaidOnUsOption;
    }

    public String getUnpaidOffUsOption() {
        return unpaidOffUsOption;
    }

    public void setUnpaidOffUsOption(String unpaidOffUsOption) {
        this.unpaidOffUsOption = unpaidOffUsOption;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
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

    public String getUnpaidServiceLevel() {
        return unpaidServiceLevel;
    }

    public void setUnpaidServiceLevel(String unpaidServiceLevel) {
        this.unpaidServiceLevel = unpaidServiceLevel;
    }

    public za.co.sb.payments.collectionservice.cva.to.BeneficiaryCRUDTO getAdhocDebtor() {
        return adhocDebtor;
    }

    public void setAdhocDebtor(za.co.sb.payments.collectionservice.cva.to.BeneficiaryCRUDTO adhocDebtor) {
        this.adhocDebtor = adhocDebtor;
    }

    public boolean isAcCollection() {
        return acCollection;
    }

    public void setAcCollection(boolean acCollection) {
        this.acCollection = acCollection;
    }
}
