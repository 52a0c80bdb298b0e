/*
 * Stand-in for the server's transfer object InstructionCRUDTO: a payment instruction as a create or update request.
 */
package za.co.sb.payments.common.to.instruction;

public class InstructionCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
