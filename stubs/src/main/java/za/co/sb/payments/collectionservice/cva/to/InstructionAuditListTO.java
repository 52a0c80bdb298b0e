/*
 * Stand-in for the server's transfer object InstructionAuditListTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionAuditListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO> instructionAuditTOs = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO> getInstructionAuditTOs() {
        return instructionAuditTOs;
    }

    public void setInstructionAuditTOs(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO> instructionAuditTOs) {
        this.instructionAuditTOs = instructionAuditTOs;
    }
}
