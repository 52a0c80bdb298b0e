/*
 * Stand-in for the server's transfer object TransactionCRUDTO: a transaction of a payment instruction, in the shared form.
 */
package za.co.sb.payments.common.to.instruction;

public class TransactionCRUDTO extends za.co.sb.payments.instructionservice.to.TransactionCRUDTO {

    private static final long serialVersionUID = 1L;
}
