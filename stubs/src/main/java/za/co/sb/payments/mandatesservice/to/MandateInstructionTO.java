/*
 * Stand-in for the server's transfer object MandateInstructionTO: one mandate instruction (an initiation, amendment or cancellation of a mandate) with the mandate's creditor, debtor and collection details.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateInstructionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long mandateInstructionKey;
    private String mandateReferenceNumber;
    private String action;
    private String requestType;
    private String status;
    private java.util.Date creationDateAndTime;
    private String submissionMechanism;
    private String defaultValueTemplate;
    private String authenticationType;
    private String authenticationChannel;
    private String debtorAuthenticationRequired;
    private java.util.Date mandateInitiationDate;
    private java.util.Date mandateAuthenticationDate;
    private String messageAuthenticationCode;
    private String trackingIndicator;
    private String amendmentReason;
    private String cancellationReason;
    private Long mandateInstrumentKey;
    private String countryCode;
    private String initiatingParty;
    private boolean validSortCode;
    private boolean firstCollectionDateChanged;
    private String creditorName;
    private String creditorAccountNumber;
    private String creditorBankBranch;
    private String creditorBicCode;
    private String creditorAbbreviatedShortName;
    private String ultimateCreditorName;
    private String clientReference;
    private String creditorTelephoneDetails;
    private String creditorEmailDetails;
    private String debtorName;
    private String debtorIdentificationType;
    private String debtorIdentificationNumber;
    private String debtorAccountNumber;
    private String debtorAccountType;
    private String debtorBankName;
    private String debtorBankBranch;
    private String bicCode;
    private String ultimateDebtorName;
    private String ultimateDebtorId;
    private String debtorTelephoneDetails;
    private String debtorEmailDetails;
    private String contractReference;
    private String installmentOccurrence;
    private java.util.Date firstCollectionDate;
    private java.math.BigDecimal firstCollectionAmount;
    private String firstCollectionAmountCurrency;
    private String initialCollectionCurrency;
    private String debitValueType;
    private String frequency;
    private String collectionDay;
    private java.math.BigDecimal installmentAmount;
    private String installmentAmountCurrency;
    private String dateAdjustmentRuleIndicator;
    private java.math.BigDecimal maxInstallmentAmount;
    private String maxInstallmentAmountCurrency;
    private String adjustmentCategory;
    private java.math.BigDecimal adjustmentRate;
    private java.math.BigDecimal adjustmentAmount;
    private String adjustmentAmountCurrency;
    private java.util.Date commencementDate;

    public Long getMandateInstructionKey() {
        return mandateInstructionKey;
    }

    public void setMandateInstructionKey(Long mandateInstructionKey) {
        this.mandateInstructionKey = mandateInstructionKey;
    }

    public String getMandateReferenceNumber() {
        return mandateReferenceNumber;
    }

    public void setMandateReferenceNumber(String mandateReferenceNumber) {
        this.mandateReferenceNumber = mandateReferenceNumber;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.util.Date getCreationDateAndTime() {
        return creationDateAndTime;
    }

    public void setCreationDateAndTime(java.util.Date creationDateAndTime) {
        this.creationDateAndTime = creationDateAndTime;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getDefaultValueTemplate() {
        return defaultValueTemplate;
    }

    public void setDefaultValueTemplate(String defaultValueTemplate) {
        this.defaultValueTemplate = defaultValueTemplate;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getAuthenticationChannel() {
        return authenticationChannel;
    }

    public void setAuthenticationChannel(String authenticationChannel) {
        this.authenticationChannel = authenticationChannel;
    }

    public String getDebtorAuthenticationRequired() {
        return debtorAuthenticationRequired;
    }

    public void setDebtorAuthenticationRequired(String debtorAuthenticationRequired) {
        this.debtorAuthenticationRequired = debtorAuthenticationRequired;
    }

    public java.util.Date getMandateInitiationDate() {
        return mandateInitiationDate;
    }

    public void setMandateInitiationDate(java.util.Date mandateInitiationDate) {
        this.mandateInitiationDate = mandateInitiationDate;
    }

    public java.util.Date getMandateAuthenticationDate() {
        return mandateAuthenticationDate;
    }

    public void setMandateAuthenticationDate(java.util.Date mandateAuthenticationDate) {
        this.mandateAuthenticationDate = mandateAuthenticationDate;
    }

    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }

    public String getTrackingIndicator() {
        return trackingIndicator;
    }

    public void setTrackingIndicator(String trackingIndicator) {
        this.trackingIndicator = trackingIndicator;
    }

    public String getAmendmentReason() {
        return amendmentReason;
    }

    public void setAmendmentReason(String amendmentReason) {
        this.amendmentReason = amendmentReason;
    }

    public String getCancellationReason() {
        return cancellationReason;
    }

    public void setCancellationReason(String cancellationReason) {
        this.cancellationReason = cancellationReason;
    }

    public Long getMandateInstrumentKey() {
        return mandateInstrumentKey;
    }

    public void setMandateInstrumentKey(Long mandateInstrumentKey) {
        this.mandateInstrumentKey = mandateInstrumentKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getInitiatingParty() {
        return initiatingParty;
    }

    public void setInitiatingParty(String initiatingParty) {
        this.initiatingParty = initiatingParty;
    }

    public boolean isValidSortCode() {
        return validSortCode;
    }

    public void setValidSortCode(boolean validSortCode) {
        this.validSortCode = validSortCode;
    }

    public boolean isFirstCollectionDateChanged() {
        return firstCollectionDateChanged;
    }

    public void setFirstCollectionDateChanged(boolean firstCollectionDateChanged) {
        this.firstCollectionDateChanged = firstCollectionDateChanged;
    }

    public String getCreditorName() {
        return creditorName;
    }

    public void setCreditorName(String creditorName) {
        this.creditorName = creditorName;
    }

    public String getCreditorAccountNumber() {
        return creditorAccountNumber;
    }

    public void setCreditorAccountNumber(String creditorAccountNumber) {
        this.creditorAccountNumber = creditorAccountNumber;
    }

    public String getCreditorBankBranch() {
        return creditorBankBranch;
    }

    public void setCreditorBankBranch(String creditorBankBranch) {
        this.creditorBankBranch = creditorBankBranch;
    }

    public String getCreditorBicCode() {
        return creditorBicCode;
    }

    public void setCreditorBicCode(String creditorBicCode) {
        this.creditorBicCode = creditorBicCode;
    }

    public String getCreditorAbbreviatedShortName() {
        return creditorAbbreviatedShortName;
    }

    public void setCreditorAbbreviatedShortName(String creditorAbbreviatedShortName) {
        this.creditorAbbreviatedShortName = creditorAbbreviatedShortName;
    }

    public String getUltimateCreditorName() {
        return ultimateCreditorName;
    }

    public void setUltimateCreditorName(String ultimateCreditorName) {
        this.ultimateCreditorName = ultimateCreditorName;
    }

    public String getClientReference() {
        return clientReference;
    }

    public void setClientReference(String clientReference) {
        this.clientReference = clientReference;
    }

    public String getCreditorTelephoneDetails() {
        return creditorTelephoneDetails;
    }

    public void setCreditorTelephoneDetails(String creditorTelephoneDetails) {
        this.creditorTelephoneDetails = creditorTelephoneDetails;
    }

    public String getCreditorEmailDetails() {
        return creditorEmailDetails;
    }

    public void setCreditorEmailDetails(String creditorEmailDetails) {
        this.creditorEmailDetails = creditorEmailDetails;
    }

    public String getDebtorName() {
        return debtorName;
    }

    public void setDebtorName(String debtorName) {
        this.debtorName = debtorName;
    }

    public String getDebtorIdentificationType() {
        return debtorIdentificationType;
    }

    public void setDebtorIdentificationType(String debtorIdentificationType) {
        this.debtorIdentificationType = debtorIdentificationType;
    }

    public String getDebtorIdentificationNumber() {
        return debtorIdentificationNumber;
    }

    public void setDebtorIdentificationNumber(String debtorIdentificationNumber) {
        this.debtorIdentificationNumber = debtorIdentificationNumber;
    }

    public String getDebtorAccountNumber() {
        return debtorAccountNumber;
    }

    public void setDebtorAccountNumber(String debtorAccountNumber) {
        this.debtorAccountNumber = debtorAccountNumber;
    }

    public String getDebtorAccountType() {
        return debtorAccountType;
    }

    public void setDebtorAccountType(String debtorAccountType) {
        this.debtorAccountType = debtorAccountType;
    }

    public String getDebtorBankName() {
        return debtorBankName;
    }

    public void setDebtorBankName(String debtorBankName) {
        this.debtorBankName = debtorBankName;
    }

    public String getDebtorBankBranch() {
        return debtorBankBranch;
    }

    public void setDebtorBankBranch(String debtorBankBranch) {
        this.debtorBankBranch = debtorBankBranch;
    }

    public String getBicCode() {
        return bicCode;
    }

    public void setBicCode(String bicCode) {
        this.bicCode = bicCode;
    }

    public String getUltimateDebtorName() {
        return ultimateDebtorName;
    }

    public void setUltimateDebtorName(String ultimateDebtorName) {
        this.ultimateDebtorName = ultimateDebtorName;
    }

    public String getUltimateDebtorId() {
        return ultimateDebtorId;
    }

    public void setUltimateDebtorId(String ultimateDebtorId) {
        this.ultimateDebtorId = ultimateDebtorId;
    }

    public String getDebtorTelephoneDetails() {
        return debtorTelephoneDetails;
    }

    public void setDebtorTelephoneDetails(String debtorTelephoneDetails) {
        this.debtorTelephoneDetails = debtorTelephoneDetails;
    }

    public String getDebtorEmailDetails() {
        return debtorEmailDetails;
    }

    public void setDebtorEmailDetails(String debtorEmailDetails) {
        this.debtorEmailDetails = debtorEmailDetails;
    }

    public String getContractReference() {
        return contractReference;
    }

    public void setContractReference(String contractReference) {
        this.contractReference = contractReference;
    }

    public String getInstallmentOccurrence() {
        return installmentOccurrence;
    }

    public void setInstallmentOccurrence(String installmentOccurrence) {
        this.installmentOccurrence = installmentOccurrence;
    }

    public java.util.Date getFirstCollectionDate() {
        return firstCollectionDate;
    }

    public void setFirstCollectionDate(java.util.Date firstCollectionDate) {
        this.firstCollectionDate = firstCollectionDate;
    }

    public java.math.BigDecimal getFirstCollectionAmount() {
        return firstCollectionAmount;
    }

    public void setFirstCollectionAmount(java.math.BigDecimal firstCollectionAmount) {
        this.firstCollectionAmount = firstCollectionAmount;
    }

    public String getFirstCollectionAmountCurrency() {
        return firstCollectionAmountCurrency;
    }

    public void setFirstCollectionAmountCurrency(String firstCollectionAmountCurrency) {
        this.firstCollectionAmountCurrency = firstCollectionAmountCurrency;
    }

    public String getInitialCollectionCurrency() {
        return initialCollectionCurrency;
    }

    public void setInitialCollectionCurrency(String initialCollectionCurrency) {
        this.initialCollectionCurrency = initialCollectionCurrency;
    }

    public String getDebitValueType() {
        return debitValueType;
    }

    public void setDebitValueType(String debitValueType) {
        this.debitValueType = debitValueType;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getCollectionDay() {
        return collectionDay;
    }

    public void setCollectionDay(String collectionDay) {
        this.collectionDay = collectionDay;
    }

    public java.math.BigDecimal getInstallmentAmount() {
        return installmentAmount;
    }

    public void setInstallmentAmount(java.math.BigDecimal installmentAmount) {
        this.installmentAmount = installmentAmount;
    }

    public String getInstallmentAmountCurrency() {
        return installmentAmountCurrency;
    }

    public void setInstallmentAmountCurrency(String installmentAmountCurrency) {
        this.installmentAmountCurrency = installmentAmountCurrency;
    }

    public String getDateAdjustmentRuleIndicator() {
        return dateAdjustmentRuleIndicator;
    }

    public void setDateAdjustmentRuleIndicator(String dateAdjustmentRuleIndicator) {
        this.dateAdjustmentRuleIndicator = dateAdjustmentRuleIndicator;
    }

    public java.math.BigDecimal getMaxInstallmentAmount() {
        return maxInstallmentAmount;
    }

    public void setMaxInstallmentAmount(java.math.BigDecimal maxInstallmentAmount) {
        this.maxInstallmentAmount = maxInstallmentAmount;
    }

    public String getMaxInstallmentAmountCurrency() {
        return maxInstallmentAmountCurrency;
    }

    public void setMaxInstallmentAmountCurrency(String maxInstallmentAmountCurrency) {
        this.maxInstallmentAmountCurrency = maxInstallmentAmountCurrency;
    }

    public String getAdjustmentCategory() {
        return adjustmentCategory;
    }

    public void setAdjustmentCategory(String adjustmentCategory) {
        this.adjustmentCategory = adjustmentCategory;
    }

    public java.math.BigDecimal getAdjustmentRate() {
        return adjustmentRate;
    }

    public void setAdjustmentRate(java.math.BigDecimal adjustmentRate) {
        this.adjustmentRate = adjustmentRate;
    }

    public java.math.BigDecimal getAdjustmentAmount() {
        return adjustmentAmount;
    }

    public void setAdjustmentAmount(java.math.BigDecimal adjustmentAmount) {
        this.adjustmentAmount = adjustmentAmount;
    }

    public String getAdjustmentAmountCurrency() {
        return adjustmentAmountCurrency;
    }

    public void setAdjustmentAmountCurrency(String adjustmentAmountCurrency) {
        this.adjustmentAmountCurrency = adjustmentAmountCurrency;
    }

    public java.util.Date getCommencementDate() {
        return commencementDate;
    }

    public void setCommencementDate(java.util.Date commencementDate) {
        this.commencementDate = commencementDate;
    }
}
