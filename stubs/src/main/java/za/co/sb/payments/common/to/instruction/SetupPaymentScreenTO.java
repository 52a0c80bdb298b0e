/*
 * Stand-in for the server's transfer object SetupPaymentScreenTO: the shared form of a payment screen's setup that the instrument resolvers read (accounts and threshold date).
 */
package za.co.sb.payments.common.to.instruction;

public class SetupPaymentScreenTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.payments.instructionservice.to.PaymentAccountListTO paymentAccountListTO;
    private java.util.Date thresholdDate;

    public za.co.sb.payments.instructionservice.to.PaymentAccountListTO getPaymentAccountListTO() {
        return paymentAccountListTO;
    }

    public void setPaymentAccountListTO(za.co.sb.payments.instructionservice.to.PaymentAccountListTO paymentAccountListTO) {
        this.paymentAccountListTO = paymentAccountListTO;
    }

    public java.util.Date getThresholdDate() {
        return thresholdDate;
    }

    public void setThresholdDate(java.util.Date thresholdDate) {
        this.thresholdDate = thresholdDate;
    }
}
