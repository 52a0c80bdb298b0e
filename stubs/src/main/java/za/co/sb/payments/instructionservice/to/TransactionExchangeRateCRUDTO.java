/*
 * Stand-in for the server's transfer object TransactionExchangeRateCRUDTO: an exchange rate taken up by a transaction.
 */
package za.co.sb.payments.instructionservice.to;

public class TransactionExchangeRateCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private String currencyPair;
    private java.util.Date expiryDate;
    private String rate;
    private java.math.BigDecimal utilizedAmount;
    private String fxDealId;
    private String dealCurrency;
    private String valueDate;

    public String getCurrencyPair() {
        return currencyPair;
    }

    public void setCurrencyPair(String currencyPair) {
        this.currencyPair = currencyPair;
    }

    public java.util.Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(java.util.Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public java.math.BigDecimal getUtilizedAmount() {
        return utilizedAmount;
    }

    public void setUtilizedAmount(java.math.BigDecimal utilizedAmount) {
        this.utilizedAmount = utilizedAmount;
    }

    public String getFxDealId() {
        return fxDealId;
    }

    public void setFxDealId(String fxDealId) {
        this.fxDealId = fxDealId;
    }

    public String getDealCurrency() {
        return dealCurrency;
    }

    public void setDealCurrency(String dealCurrency) {
        this.dealCurrency = dealCurrency;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
}
