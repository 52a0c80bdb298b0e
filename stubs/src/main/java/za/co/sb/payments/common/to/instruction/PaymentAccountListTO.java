/*
 * Stand-in for the server's transfer object PaymentAccountListTO: the accounts a payment type pays
 * from and collects into, in the shared form the instrument resolvers give.
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentAccountListTO extends za.co.sb.payments.instructionservice.to.PaymentAccountListTO {

    private static final long serialVersionUID = 1L;
}
