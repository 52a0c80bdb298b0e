/*
 * Stand-in for the server's transfer object InstructionAuditListTO: the audit trail of an instruction.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionAuditListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<InstructionAuditTO> instructionAuditTOs = new java.util.ArrayList<>();

    public java.util.List<InstructionAuditTO> getInstructionAuditTOs() {
        return instructionAuditTOs;
    }

    public void setInstructionAuditTOs(java.util.List<InstructionAuditTO> instructionAuditTOs) {
        this.instructionAuditTOs = instructionAuditTOs;
    }
}
