/*
 * Stand-in for the server's transfer object MyBillsListTO: the payment types linked to a biller.
 */
package za.co.sb.payments.biller.to;

public class MyBillsListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.payments.common.to.PaymentProfileListTO paymentProfileListTO;

    public za.co.sb.payments.common.to.PaymentProfileListTO getPaymentProfileListTO() {
        return paymentProfileListTO;
    }

    public void setPaymentProfileListTO(za.co.sb.payments.common.to.PaymentProfileListTO paymentProfileListTO) {
        this.paymentProfileListTO = paymentProfileListTO;
    }
}
