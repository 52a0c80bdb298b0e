/*
 * Stand-in for the server's transfer object FXQueryTO.
 */
package za.co.sb.payments.instructionservice.to;

public class FXQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.math.BigDecimal originatingCurrencyAmount;
    private String originatingCurrencyCode;
    private java.math.BigDecimal targetCurrencyAmount;
    private String targetCurrencyCode;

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

    public java.math.BigDecimal getTargetCurrencyAmount() {
        return targetCurrencyAmount;
    }

    public void setTargetCurrencyAmount(java.math.BigDecimal targetCurrencyAmount) {
        this.targetCurrencyAmount = targetCurrencyAmount;
    }

    public String getTargetCurrencyCode() {
        return targetCurrencyCode;
    }

    public void setTargetCurrencyCode(String targetCurrencyCode) {
        this.targetCurrencyCode = targetCurrencyCode;
    }
}
