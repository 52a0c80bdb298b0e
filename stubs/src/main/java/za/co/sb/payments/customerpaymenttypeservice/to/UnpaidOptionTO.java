/*
 * Stand-in for the server's transfer object UnpaidOptionTO: how a collection type processes an unpaid of a reason.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class UnpaidOptionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String unpaidReasonCode;
    private String unpaidReasonDescription;
    private String processingOption;
    private String bic;
    private String currencyCode;
    private String enhancedUnpaidNarrative;
    private Long nominatedAccountKey;
    private String offUsOption;
    private String onUsOption;
    private String serviceLevel;

    public String getUnpaidReasonCode() {
        return unpaidReasonCode;
    }

    public void setUnpaidReasonCode(String unpaidReasonCode) {
        this.unpaidReasonCode = unpaidReasonCode;
    }

    public String getUnpaidReasonDescription() {
        return unpaidReasonDescription;
    }

    public void setUnpaidReasonDescription(String unpaidReasonDescription) {
        this.unpaidReasonDescription = unpaidReasonDescription;
    }

    public String getProcessingOption() {
        return processingOption;
    }

    public void setProcessingOption(String processingOption) {
        this.processingOption = processingOption;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getEnhancedUnpaidNarrative() {
        return enhancedUnpaidNarrative;
    }

    public void setEnhancedUnpaidNarrative(String enhancedUnpaidNarrative) {
        this.enhancedUnpaidNarrative = enhancedUnpaidNarrative;
    }

    public Long getNominatedAccountKey() {
        return nominatedAccountKey;
    }

    public void setNominatedAccountKey(Long nominatedAccountKey) {
        this.nominatedAccountKey = nominatedAccountKey;
    }

    public String getOffUsOption() {
        return offUsOption;
    }

    public void setOffUsOption(String offUsOption) {
        this.offUsOption = offUsOption;
    }

    public String getOnUsOption() {
        return onUsOption;
    }

    public void setOnUsOption(String onUsOption) {
        this.onUsOption = onUsOption;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }
}
