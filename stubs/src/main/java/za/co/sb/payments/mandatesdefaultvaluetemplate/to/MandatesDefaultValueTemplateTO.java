/*
 * Stand-in for the server's transfer object MandatesDefaultValueTemplateTO: a template of default values for new mandates; the answer of the template flow holds the customer's templates in its list.
 */
package za.co.sb.payments.mandatesdefaultvaluetemplate.to;

public class MandatesDefaultValueTemplateTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<MandatesDefaultValueTemplateTO> mandatesDefValueTempTOList = new java.util.ArrayList<>();
    private String defaultValueTemplateName;
    private String authenticationType;
    private String authenticationChannel;
    private String trackingIndicator;
    private String creditorAccountNumber;
    private String creditorAbbreviatedShortName;
    private String ultimateCreditorName;
    private String clientReference;
    private String creditorTelephoneDetails;
    private String creditorEmailDetails;
    private String installmentOccurrence;
    private java.util.Date firstCollectionDate;
    private java.math.BigDecimal firstCollectionAmount;
    private String debitValueType;
    private String frequency;
    private String collectionDay;
    private java.math.BigDecimal installmentAmount;
    private String dateAdjustmentRuleIndicator;
    private java.math.BigDecimal maxInstallmentAmount;
    private String adjustmentCategory;
    private java.math.BigDecimal adjustmentRate;
    private java.math.BigDecimal adjustmentAmount;

    public java.util.List<MandatesDefaultValueTemplateTO> getMandatesDefValueTempTOList() {
        return mandatesDefValueTempTOList;
    }

    public void setMandatesDefValueTempTOList(java.util.List<MandatesDefaultValueTemplateTO> mandatesDefValueTempTOList) {
        this.mandatesDefValueTempTOList = mandatesDefValueTempTOList;
    }

    public String getDefaultValueTemplateName() {
        return defaultValueTemplateName;
    }

    public void setDefaultValueTemplateName(String defaultValueTemplateName) {
        this.defaultValueTemplateName = defaultValueTemplateName;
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

    public String getTrackingIndicator() {
        return trackingIndicator;
    }

    public void setTrackingIndicator(String trackingIndicator) {
        this.trackingIndicator = trackingIndicator;
    }

    public String getCreditorAccountNumber() {
        return creditorAccountNumber;
    }

    public void setCreditorAccountNumber(String creditorAccountNumber) {
        this.creditorAccountNumber = creditorAccountNumber;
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
}
