/*
 * Stand-in for the server's transfer object InstrumentTO: an instrument of an account: the service level and
 * currency it pays in, the countries it pays to or refuses (comma-separated codes), and the settings
 * that decide what a payment screen offers under it (flags Y/N).
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String serviceLevel;
    private String transferCurrency;
    private String baseCurrency;
    private String chargesOnTransaction;
    private String commissionTaxes;
    private String defaultPostingOption;
    private String displayFEC;
    private String displayIBANOnInstruction;
    private String documentUploadAllowed;
    private String domXborder;
    private String excon;
    private String fxConversion;
    private String fxCurrencyCode;
    private String gmContactdetails;
    private String hideAmount;
    private String instructionReleaseOption;
    private String instrumentClassification;
    private Long instrumentID;
    private String instrumentName;
    private String instrumentTimeZone;
    private java.util.List<InstrumentTransactionTypeTO> instrumentTransactionTypeTOs = new java.util.ArrayList<>();
    private String kycValidation;
    private Long maxCreditTransactionsAllowed;
    private String mixedCounterPartyCountriesAllowed;
    private String saDisclaimer;
    private String spotValueDate;
    private String stopOffUsFXbase;
    private String swiftBeneficiaryReference;
    private String transactionFx;
    private String transactionLimitCheck;
    private String transactionTypeAllowed;
    private String transferAmountForBop;
    private String transferCurrencyMatch;
    private String valueDateDaysCheck;
    private String valueDateRange;
    private String accountTypeCode;
    private String allowedInBatch;
    private String submissionCodeAllowed;
    private String importAllowed;
    private String debitReferenceMandatory;
    private String creditReferenceMandatory;
    private String postingOptions;
    private String fundingOptionsAllowed;
    private String payCodeAllowed;
    private String displayIndicativeRate;
    private String billsAllowed;
    private String offshoreDetails;
    private String bopRequired;
    private String bopCountryCode;
    private Integer maxBopCodes;
    private Integer minBopCodes;
    private String bopPopup;
    private String adhocCounterpartyAllowed;
    private String billerValidationAllowed;
    private String cdiAllowed;
    private String supportingDocsMessage;
    private Integer futureDatedDays;
    private String allowedCountries;
    private String restrictedCountries;
    private String fundingOptions;
    private String rateRequestTypes;

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public String getChargesOnTransaction() {
        return chargesOnTransaction;
    }

    public void setChargesOnTransaction(String chargesOnTransaction) {
        this.chargesOnTransaction = chargesOnTransaction;
    }

    public String getCommissionTaxes() {
        return commissionTaxes;
    }

    public void setCommissionTaxes(String commissionTaxes) {
        this.commissionTaxes = commissionTaxes;
    }

    public String getDefaultPostingOption() {
        return defaultPostingOption;
    }

    public void setDefaultPostingOption(String defaultPostingOption) {
        this.defaultPostingOption = defaultPostingOption;
    }

    public String getDisplayFEC() {
        return displayFEC;
    }

    public void setDisplayFEC(String displayFEC) {
        this.displayFEC = displayFEC;
    }

    public String getDisplayIBANOnInstruction() {
        return displayIBANOnInstruction;
    }

    public void setDisplayIBANOnInstruction(String displayIBANOnInstruction) {
        this.displayIBANOnInstruction = displayIBANOnInstruction;
    }

    public String getDocumentUploadAllowed() {
        return documentUploadAllowed;
    }

    public void setDocumentUploadAllowed(String documentUploadAllowed) {
        this.documentUploadAllowed = documentUploadAllowed;
    }

    public String getDomXborder() {
        return domXborder;
    }

    public void setDomXborder(String domXborder) {
        this.domXborder = domXborder;
    }

    public String getExcon() {
        return excon;
    }

    public void setExcon(String excon) {
        this.excon = excon;
    }

    public String getFxConversion() {
        return fxConversion;
    }

    public void setFxConversion(String fxConversion) {
        this.fxConversion = fxConversion;
    }

    public String getFxCurrencyCode() {
        return fxCurrencyCode;
    }

    public void setFxCurrencyCode(String fxCurrencyCode) {
        this.fxCurrencyCode = fxCurrencyCode;
    }

    public String getGmContactdetails() {
        return gmContactdetails;
    }

    public void setGmContactdetails(String gmContactdetails) {
        this.gmContactdetails = gmContactdetails;
    }

    public String getHideAmount() {
        return hideAmount;
    }

    public void setHideAmount(String hideAmount) {
        this.hideAmount = hideAmount;
    }

    public String getInstructionReleaseOption() {
        return instructionReleaseOption;
    }

    public void setInstructionReleaseOption(String instructionReleaseOption) {
        this.instructionReleaseOption = instructionReleaseOption;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
    }

    public Long getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(Long instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public String getInstrumentTimeZone() {
        return instrumentTimeZone;
    }

    public void setInstrumentTimeZone(String instrumentTimeZone) {
        this.instrumentTimeZone = instrumentTimeZone;
    }

    public java.util.List<InstrumentTransactionTypeTO> getInstrumentTransactionTypeTOs() {
        return instrumentTransactionTypeTOs;
    }

    public void setInstrumentTransactionTypeTOs(java.util.List<InstrumentTransactionTypeTO> instrumentTransactionTypeTOs) {
        this.instrumentTransactionTypeTOs = instrumentTransactionTypeTOs;
    }

    public String getKycValidation() {
        return kycValidation;
    }

    public void setKycValidation(String kycValidation) {
        this.kycValidation = kycValidation;
    }

    public Long getMaxCreditTransactionsAllowed() {
        return maxCreditTransactionsAllowed;
    }

    public void setMaxCreditTransactionsAllowed(Long maxCreditTransactionsAllowed) {
        this.maxCreditTransactionsAllowed = maxCreditTransactionsAllowed;
    }

    public String getMixedCounterPartyCountriesAllowed() {
        return mixedCounterPartyCountriesAllowed;
    }

    public void setMixedCounterPartyCountriesAllowed(String mixedCounterPartyCountriesAllowed) {
        this.mixedCounterPartyCountriesAllowed = mixedCounterPartyCountriesAllowed;
    }

    public String getSaDisclaimer() {
        return saDisclaimer;
    }

    public void setSaDisclaimer(String saDisclaimer) {
        this.saDisclaimer = saDisclaimer;
    }

    public String getSpotValueDate() {
        return spotValueDate;
    }

    public void setSpotValueDate(String spotValueDate) {
        this.spotValueDate = spotValueDate;
    }

    public String getStopOffUsFXbase() {
        return stopOffUsFXbase;
    }

    public void setStopOffUsFXbase(String stopOffUsFXbase) {
        this.stopOffUsFXbase = stopOffUsFXbase;
    }

    public String getSwiftBeneficiaryReference() {
        return swiftBeneficiaryReference;
    }

    public void setSwiftBeneficiaryReference(String swiftBeneficiaryReference) {
        this.swiftBeneficiaryReference = swiftBeneficiaryReference;
    }

    public String getTransactionFx() {
        return transactionFx;
    }

    public void setTransactionFx(String transactionFx) {
        this.transactionFx = transactionFx;
    }

    public String getTransactionLimitCheck() {
        return transactionLimitCheck;
    }

    public void setTransactionLimitCheck(String transactionLimitCheck) {
        this.transactionLimitCheck = transactionLimitCheck;
    }

    public String getTransactionTypeAllowed() {
        return transactionTypeAllowed;
    }

    public void setTransactionTypeAllowed(String transactionTypeAllowed) {
        this.transactionTypeAllowed = transactionTypeAllowed;
    }

    public String getTransferAmountForBop() {
        return transferAmountForBop;
    }

    public void setTransferAmountForBop(String transferAmountForBop) {
        this.transferAmountForBop = transferAmountForBop;
    }

    public String getTransferCurrencyMatch() {
        return transferCurrencyMatch;
    }

    public void setTransferCurrencyMatch(String transferCurrencyMatch) {
        this.transferCurrencyMatch = transferCurrencyMatch;
    }

    public String getValueDateDaysCheck() {
        return valueDateDaysCheck;
    }

    public void setValueDateDaysCheck(String valueDateDaysCheck) {
        this.valueDateDaysCheck = valueDateDaysCheck;
    }

    public String getValueDateRange() {
        return valueDateRange;
    }

    public void setValueDateRange(String valueDateRange) {
        this.valueDateRange = valueDateRange;
    }

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }

    public String getAllowedInBatch() {
        return allowedInBatch;
    }

    public void setAllowedInBatch(String allowedInBatch) {
        this.allowedInBatch = allowedInBatch;
    }

    public String getSubmissionCodeAllowed() {
        return submissionCodeAllowed;
    }

    public void setSubmissionCodeAllowed(String submissionCodeAllowed) {
        this.submissionCodeAllowed = submissionCodeAllowed;
    }

    public String getImportAllowed() {
        return importAllowed;
    }

    public void setImportAllowed(String importAllowed) {
        this.importAllowed = importAllowed;
    }

    public String getDebitReferenceMandatory() {
        return debitReferenceMandatory;
    }

    public void setDebitReferenceMandatory(String debitReferenceMandatory) {
        this.debitReferenceMandatory = debitReferenceMandatory;
    }

    public String getCreditReferenceMandatory() {
        return creditReferenceMandatory;
    }

    public void setCreditReferenceMandatory(String creditReferenceMandatory) {
        this.creditReferenceMandatory = creditReferenceMandatory;
    }

    public String getPostingOptions() {
        return postingOptions;
    }

    public void setPostingOptions(String postingOptions) {
        this.postingOptions = postingOptions;
    }

    public String getFundingOptionsAllowed() {
        return fundingOptionsAllowed;
    }

    public void setFundingOptionsAllowed(String fundingOptionsAllowed) {
        this.fundingOptionsAllowed = fundingOptionsAllowed;
    }

    public String getPayCodeAllowed() {
        return payCodeAllowed;
    }

    public void setPayCodeAllowed(String payCodeAllowed) {
        this.payCodeAllowed = payCodeAllowed;
    }

    public String getDisplayIndicativeRate() {
        return displayIndicativeRate;
    }

    public void setDisplayIndicativeRate(String displayIndicativeRate) {
        this.displayIndicativeRate = displayIndicativeRate;
    }

    public String getBillsAllowed() {
        return billsAllowed;
    }

    public void setBillsAllowed(String billsAllowed) {
        this.billsAllowed = billsAllowed;
    }

    public String getOffshoreDetails() {
        return offshoreDetails;
    }

    public void setOffshoreDetails(String offshoreDetails) {
        this.offshoreDetails = offshoreDetails;
    }

    public String getBopRequired() {
        return bopRequired;
    }

    public void setBopRequired(String bopRequired) {
        this.bopRequired = bopRequired;
    }

    public String getBopCountryCode() {
        return bopCountryCode;
    }

    public void setBopCountryCode(String bopCountryCode) {
        this.bopCountryCode = bopCountryCode;
    }

    public Integer getMaxBopCodes() {
        return maxBopCodes;
    }

    public void setMaxBopCodes(Integer maxBopCodes) {
        this.maxBopCodes = maxBopCodes;
    }

    public Integer getMinBopCodes() {
        return minBopCodes;
    }

    public void setMinBopCodes(Integer minBopCodes) {
        this.minBopCodes = minBopCodes;
    }

    public String getBopPopup() {
        return bopPopup;
    }

    public void setBopPopup(String bopPopup) {
        this.bopPopup = bopPopup;
    }

    public String getAdhocCounterpartyAllowed() {
        return adhocCounterpartyAllowed;
    }

    public void setAdhocCounterpartyAllowed(String adhocCounterpartyAllowed) {
        this.adhocCounterpartyAllowed = adhocCounterpartyAllowed;
    }

    public String getBillerValidationAllowed() {
        return billerValidationAllowed;
    }

    public void setBillerValidationAllowed(String billerValidationAllowed) {
        this.billerValidationAllowed = billerValidationAllowed;
    }

    public String getCdiAllowed() {
        return cdiAllowed;
    }

    public void setCdiAllowed(String cdiAllowed) {
        this.cdiAllowed = cdiAllowed;
    }

    public String getSupportingDocsMessage() {
        return supportingDocsMessage;
    }

    public void setSupportingDocsMessage(String supportingDocsMessage) {
        this.supportingDocsMessage = supportingDocsMessage;
    }

    public Integer getFutureDatedDays() {
        return futureDatedDays;
    }

    public void setFutureDatedDays(Integer futureDatedDays) {
        this.futureDatedDays = futureDatedDays;
    }

    public String getAllowedCountries() {
        return allowedCountries;
    }

    public void setAllowedCountries(String allowedCountries) {
        this.allowedCountries = allowedCountries;
    }

    public String getRestrictedCountries() {
        return restrictedCountries;
    }

    public void setRestrictedCountries(String restrictedCountries) {
        this.restrictedCountries = restrictedCountries;
    }

    public String getFundingOptions() {
        return fundingOptions;
    }

    public void setFundingOptions(String fundingOptions) {
        this.fundingOptions = fundingOptions;
    }

    public String getRateRequestTypes() {
        return rateRequestTypes;
    }

    public void setRateRequestTypes(String rateRequestTypes) {
        this.rateRequestTypes = rateRequestTypes;
    }
    private Long instrumentKey;

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }
    private Long maxDebitTransactionsAllowed;

    public Long getMaxDebitTransactionsAllowed() {
        return maxDebitTransactionsAllowed;
    }

    public void setMaxDebitTransactionsAllowed(Long maxDebitTransactionsAllowed) {
        this.maxDebitTransactionsAllowed = maxDebitTransactionsAllowed;
    }
    private String collectionModel;
    private String mandateChecking;
    private String importTransactionAllowed;
    private String bic;

    public String getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(String collectionModel) {
        this.collectionModel = collectionModel;
    }

    public String getMandateChecking() {
        return mandateChecking;
    }

    public void setMandateChecking(String mandateChecking) {
        this.mandateChecking = mandateChecking;
    }

    public String getImportTransactionAllowed() {
        return importTransactionAllowed;
    }

    public void setImportTransactionAllowed(String importTransactionAllowed) {
        this.importTransactionAllowed = importTransactionAllowed;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
