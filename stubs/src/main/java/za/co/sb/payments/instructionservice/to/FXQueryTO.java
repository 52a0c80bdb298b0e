/*
 * Stand-in for the server's transfer object FXQueryTO: a foreign exchange query.
 */
package za.co.sb.payments.instructionservice.to;

public class FXQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.math.BigDecimal originatingCurrencyAmount;
    private String originatingCurrencyCode;
    private String targetCurrencyCode;
    private java.math.BigDecimal targetCurrencyAmount;

    public java.math.BigDecimal getOriginatingCurrencyAmount() {
        return originatingCurrencyAmount;
    }

    public void setOriginatingCurrencyAmount(java.math.BigDecimal originatingCurrencyAmount) {
        this.originatingCurrencyAmount = originatingCurrencyAmount;
    }

    public String getOriginatingCurrencyCode() {
        return originatingCurrencyCode;
    }

    public void setOriginatingCurrencyCode(String originatingCurrencyCode) {
        this.originatingCurrencyCode = originatingCurrencyCode;
    }

    public String getTargetCurrencyCode() {
        return targetCurrencyCode;
    }

    public void setTargetCurrencyCode(String targetCurrencyCode) {
        this.targetCurrencyCode = targetCurrencyCode;
    }

    public java.math.BigDecimal getTargetCurrencyAmount() {
        return targetCurrencyAmount;
    }

    public void setTargetCurrencyAmount(java.math.BigDecimal targetCurrencyAmount) {
        this.targetCurrencyAmount = targetCurrencyAmount;
    }
}
