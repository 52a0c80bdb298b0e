/*
 * Stand-in for the server's transfer object InstrumentTO: a collection instrument with the tracking periods it offers.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstrumentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<TrackingPeriodTO> trackingPeriods = new java.util.ArrayList<>();

    public java.util.List<TrackingPeriodTO> getTrackingPeriods() {
        return trackingPeriods;
    }

    public void setTrackingPeriods(java.util.List<TrackingPeriodTO> trackingPeriods) {
        this.trackingPeriods = trackingPeriods;
    }

    private String instrumentName;
    private String allowedInBatch;
    private String instructionReleaseOption;
    private String submissionCodeAllowed;
    private String mandateChecking;
    private String importTransactionAllowed;
    private Long instrumentID;
    private Long maxDebitTransactionsAllowed;
    private String kycValidation;
    private String collectionModel;
    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO> instrumentTransactionTypeTOs = new java.util.ArrayList<>();
    private String instrumentClassification;
    private String mixedCounterPartyCountriesAllowed;
    private String domXborder;
    private Long maxCreditTransactionsAllowed;
    private String bic;
    private String serviceLevel;
    private String transferCurrency;
    private String postingOptions;
    private String debitReferenceMandatory;
    private String creditReferenceMandatory;
    private String adhocCounterpartyAllowed;

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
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

    public Long getInstrumentID() {
        return instrumentID;
    }

    public void setInstrumentID(Long instrumentID) {
        this.instrumentID = instrumentID;
    }

    public Long getMaxDebitTransactionsAllowed() {
        return maxDebitTransactionsAllowed;
    }

    public void setMaxDebitTransactionsAllowed(Long maxDebitTransactionsAllowed) {
        this.maxDebitTransactionsAllowed = maxDebitTransactionsAllowed;
    }

    public String getKycValidation() {
        return kycValidation;
    }

    public void setKycValidation(String kycValidation) {
        this.kycValidation = kycValidation;
    }

    public String getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(String collectionModel) {
        this.collectionModel = collectionModel;
    }

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO> getInstrumentTransactionTypeTOs() {
        return instrumentTransactionTypeTOs;
    }

    public void setInstrumentTransactionTypeTOs(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO> instrumentTransactionTypeTOs) {
        this.instrumentTransactionTypeTOs = instrumentTransactionTypeTOs;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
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

    public Long getMaxCreditTransactionsAllowed() {
        return maxCreditTransactionsAllowed;
    }

    public void setMaxCreditTransactionsAllowed(Long maxCreditTransactionsAllowed) {
        this.maxCreditTransactionsAllowed = maxCreditTransactionsAllowed;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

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
}
