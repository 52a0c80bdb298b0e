/*
 * Stand-in for the server's transfer object InstrumentTO: an instrument of an account: the service level and currency it pays in, the
 * beneficiary countries it allows (comma separated; none: any), the most transactions a payment may
 * hold and its transaction types.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String serviceLevel;
    private String transferCurrency;
    private Long instrumentKey;
    private String allowedCountries;
    private Long maxCreditTransactionsAllowed;
    private java.util.List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> instrumentTransactionTypeTOs = new java.util.ArrayList<>();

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

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }

    public String getAllowedCountries() {
        return allowedCountries;
    }

    public void setAllowedCountries(String allowedCountries) {
        this.allowedCountries = allowedCountries;
    }

    public Long getMaxCreditTransactionsAllowed() {
        return maxCreditTransactionsAllowed;
    }

    public void setMaxCreditTransactionsAllowed(Long maxCreditTransactionsAllowed) {
        this.maxCreditTransactionsAllowed = maxCreditTransactionsAllowed;
    }

    public java.util.List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> getInstrumentTransactionTypeTOs() {
        return instrumentTransactionTypeTOs;
    }

    public void setInstrumentTransactionTypeTOs(java.util.List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> instrumentTransactionTypeTOs) {
        this.instrumentTransactionTypeTOs = instrumentTransactionTypeTOs;
    }
    private String restrictedCountries;
    private String mixedCounterPartyCountriesAllowed;
    private String domXborder;
    private Long maxDebitTransactionsAllowed;

    public String getRestrictedCountries() {
        return restrictedCountries;
    }

    public void setRestrictedCountries(String restrictedCountries) {
        this.restrictedCountries = restrictedCountries;
    }

    public String getMixedCounterPartyCountriesAllowed() {
        return mixedCounterPartyCountriesAllowed;
    }

    public void setMixedCounterPartyCountriesAllowed(String mixedCounterPartyCountriesAllowed) {
        this.mixedCounterPartyCountriesAllowed = mixedCounterPartyCountriesAllowed;
    }

    public String getDomXborder() {
        return domXborder;
    }

    public void setDomXborder(String domXborder) {
        this.domXborder = domXborder;
    }

    public Long getMaxDebitTransactionsAllowed() {
        return maxDebitTransactionsAllowed;
    }

    public void setMaxDebitTransactionsAllowed(Long maxDebitTransactionsAllowed) {
        this.maxDebitTransactionsAllowed = maxDebitTransactionsAllowed;
    }
    private Long instrumentID;
    private String postingOptions;
    private String debitReferenceMandatory;
    private String creditReferenceMandatory;
    private String adhocCounterpartyAllowed;
    private String allowedInBatch;
    private String instructionReleaseOption;
    private String submissionCodeAllowed;
    private String collectionModel;
    private String instrumentName;
    private String mandateChecking;
    private String importTransactionAllowed;
    private String kycValidation;
    private String instrumentClassification;
    private String bic;

    public Long getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(Long instrumentID) {
        this.instrumentID = instrumentID;
    }

    public String getPostingOptions() {
        return postingOptions;
    }

    public void setPostingOptions(String postingOptions) {
        this.postingOptions = postingOptions;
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

    public String getAdhocCounterpartyAllowed() {
        return adhocCounterpartyAllowed;
    }

    public void setAdhocCounterpartyAllowed(String adhocCounterpartyAllowed) {
        this.adhocCounterpartyAllowed = adhocCounterpartyAllowed;
    }

    public String getAllowedInBatch() {
        return allowedInBatch;
    }

    public void setAllowedInBatch(String allowedInBatch) {
        this.allowedInBatch = allowedInBatch;
    }

    public String getInstructionReleaseOption() {
        return instructionReleaseOption;
    }

    public void setInstructionReleaseOption(String instructionReleaseOption) {
        this.instructionReleaseOption = instructionReleaseOption;
    }

    public String getSubmissionCodeAllowed() {
        return submissionCodeAllowed;
    }

    public void setSubmissionCodeAllowed(String submissionCodeAllowed) {
        this.submissionCodeAllowed = submissionCodeAllowed;
    }

    public String getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(String collectionModel) {
        this.collectionModel = collectionModel;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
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

    public String getKycValidation() {
        return kycValidation;
    }

    public void setKycValidation(String kycValidation) {
        this.kycValidation = kycValidation;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
