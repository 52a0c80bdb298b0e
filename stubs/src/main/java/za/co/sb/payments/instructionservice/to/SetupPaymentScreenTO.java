/*
 * Stand-in for the server's transfer object SetupPaymentScreenTO: what a payment or collection screen is set up with: the payment type's accounts and the last date a payment may be dated (its threshold date).
 */
package za.co.sb.payments.instructionservice.to;

public class SetupPaymentScreenTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private PaymentAccountListTO paymentAccountListTO;
    private java.util.Date thresholdDate;

    public PaymentAccountListTO getPaymentAccountListTO() {
        return paymentAccountListTO;
    }

    public void setPaymentAccountListTO(PaymentAccountListTO paymentAccountListTO) {
        this.paymentAccountListTO = paymentAccountListTO;
    }

    public java.util.Date getThresholdDate() {
        return thresholdDate;
    }

    public void setThresholdDate(java.util.Date thresholdDate) {
        this.thresholdDate = thresholdDate;
    }
    private boolean allowACCollections;

    public boolean isAllowACCollections() {
        return allowACCollections;
    }

    public void setAllowACCollections(boolean allowACCollections) {
        this.allowACCollections = allowACCollections;
    }
}
