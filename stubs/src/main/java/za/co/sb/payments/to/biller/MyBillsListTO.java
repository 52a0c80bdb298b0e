/*
 * Stand-in for the server's transfer object MyBillsListTO: the payment types a bill may be paid with.
 */
package za.co.sb.payments.to.biller;

public class MyBillsListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.payments.common.to.PaymentProfileListTO paymentProfileListTO;
    private boolean paymentTypeEnabled;

    public za.co.sb.payments.common.to.PaymentProfileListTO getPaymentProfileListTO() {
        return paymentProfileListTO;
    }

    public void setPaymentProfileListTO(za.co.sb.payments.common.to.PaymentProfileListTO paymentProfileListTO) {
        this.paymentProfileListTO = paymentProfileListTO;
    }

    public boolean isPaymentTypeEnabled() {
        return paymentTypeEnabled;
    }

    public void setPaymentTypeEnabled(boolean paymentTypeEnabled) {
        this.paymentTypeEnabled = paymentTypeEnabled;
    }
}
