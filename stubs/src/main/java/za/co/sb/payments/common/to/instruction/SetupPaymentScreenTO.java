/*
 * Stand-in for the server's transfer object SetupPaymentScreenTO: the shared form of a payment screen's setup that the instrument resolvers read.
 */
package za.co.sb.payments.common.to.instruction;

public class SetupPaymentScreenTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.payments.instructionservice.to.PaymentAccountListTO paymentAccountListTO;

    public za.co.sb.payments.instructionservice.to.PaymentAccountListTO getPaymentAccountListTO() {
        return paymentAccountListTO;
    }

    public void setPaymentAccountListTO(za.co.sb.payments.instructionservice.to.PaymentAccountListTO paymentAccountListTO) {
        this.paymentAccountListTO = paymentAccountListTO;
    }
}
