/*
 * Stand-in for the server's transfer object TransactionExchangeRateCRUDTO: an exchange rate taken up by a transaction.
 */
package za.co.sb.payments.common.to.instruction;

public class TransactionExchangeRateCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private String rate;
    private java.math.BigDecimal utilizedAmount;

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
}
