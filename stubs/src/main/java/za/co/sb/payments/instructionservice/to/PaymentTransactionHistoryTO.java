/*
 * Stand-in for the server's transfer object PaymentTransactionHistoryTO: a payment made to a beneficiary.
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentTransactionHistoryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String paymentId;
    private String transactionId;
    private java.util.Date date;
    private String currency;
    private java.math.BigDecimal amount;
    private String status;
    private boolean hideBeneficiaryEnabled;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isHideBeneficiaryEnabled() {
        return hideBeneficiaryEnabled;
    }

    public void setHideBeneficiaryEnabled(boolean hideBeneficiaryEnabled) {
        this.hideBeneficiaryEnabled = hideBeneficiaryEnabled;
    }
}
