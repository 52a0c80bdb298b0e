/*
 * Stand-in for the server's transfer object InstructionCRUDTOList.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionCRUDTOList implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO> instructionListCRUDTO = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO> getInstructionListCRUDTO() {
        return instructionListCRUDTO;
    }

    public void setInstructionListCRUDTO(java.util.List<za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO> instructionListCRUDTO) {
        this.instructionListCRUDTO = instructionListCRUDTO;
    }

    /** Adds an instruction to the list. */
    public void addInstructionCRUDTO(InstructionCRUDTO instructionCRUDTO) {
        instructionListCRUDTO.add(instructionCRUDTO);
    }
}
