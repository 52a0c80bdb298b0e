/*
 * Stand-in for the server's transfer object PaymentProfileListTO: the customer's payment types (payment profiles).
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentProfileListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
