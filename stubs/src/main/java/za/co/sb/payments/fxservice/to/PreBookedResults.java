/*
 * Stand-in for the server's transfer object PreBookedResults: the pre-booked deals of a customer.
 */
package za.co.sb.payments.fxservice.to;

public class PreBookedResults implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String currencyPair;
    private String dealCurrency;
    private java.math.BigDecimal dealAmount;
    private java.math.BigDecimal utilisedAmount;
    private java.math.BigDecimal availableAmount;
    private String fxDealId;
    private String rate;
    private String valueDate;

    public String getCurrencyPair() {
        return currencyPair;
    }

    public void setCurrencyPair(String currencyPair) {
        this.currencyPair = currencyPair;
    }

    public String getDealCurrency() {
        return dealCurrency;
    }

    public void setDealCurrency(String dealCurrency) {
        this.dealCurrency = dealCurrency;
    }

    public java.math.BigDecimal getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(java.math.BigDecimal dealAmount) {
        this.dealAmount = dealAmount;
    }

    public java.math.BigDecimal getUtilisedAmount() {
        return utilisedAmount;
    }

    public void setUtilisedAmount(java.math.BigDecimal utilisedAmount) {
        this.utilisedAmount = utilisedAmount;
    }

    public java.math.BigDecimal getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(java.math.BigDecimal availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getFxDealId() {
        return fxDealId;
    }

    public void setFxDealId(String fxDealId) {
        this.fxDealId = fxDealId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
}
