/*
 * Stand-in for the server's transfer object InstructionAuditTO: an audit entry of an instruction or batch, in the shared form.
 */
package za.co.sb.payments.common.to.instruction;

public class InstructionAuditTO extends za.co.sb.payments.instructionservice.to.InstructionAuditTO {

    private static final long serialVersionUID = 1L;
}
