/*
 * Stand-in for the server's transfer object InstructionGroupTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionGroupTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionTO> instructionTOList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionTO> getInstructionTOList() {
        return instructionTOList;
    }

    public void setInstructionTOList(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionTO> instructionTOList) {
        this.instructionTOList = instructionTOList;
    }
}
