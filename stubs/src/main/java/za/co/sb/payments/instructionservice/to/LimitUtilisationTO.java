/*
 * Stand-in for the server's transfer object LimitUtilisationTO: the utilisation of a payment limit.
 */
package za.co.sb.payments.instructionservice.to;

public class LimitUtilisationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String limitCurrency;
    private java.math.BigDecimal dailyLimit;
    private java.math.BigDecimal utilisedAmount;
    private java.math.BigDecimal availableAmount;

    public String getLimitCurrency() {
        return limitCurrency;
    }

    public void setLimitCurrency(String limitCurrency) {
        this.limitCurrency = limitCurrency;
    }

    public java.math.BigDecimal getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(java.math.BigDecimal dailyLimit) {
        this.dailyLimit = dailyLimit;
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
}
