/*
 * Stand-in for the server's transfer object SetupPaymentScreenTO: what a payment or collection screen is set up with: the payment type's accounts.
 */
package za.co.sb.payments.instructionservice.to;

public class SetupPaymentScreenTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private PaymentAccountListTO paymentAccountListTO;
    private boolean allowACCollections;

    public PaymentAccountListTO getPaymentAccountListTO() {
        return paymentAccountListTO;
    }

    public void setPaymentAccountListTO(PaymentAccountListTO paymentAccountListTO) {
        this.paymentAccountListTO = paymentAccountListTO;
    }

    public boolean isAllowACCollections() {
        return allowACCollections;
    }

    public void setAllowACCollections(boolean allowACCollections) {
        this.allowACCollections = allowACCollections;
    }
}
