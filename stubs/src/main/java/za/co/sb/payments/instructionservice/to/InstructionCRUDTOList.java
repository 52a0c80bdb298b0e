/*
 * Stand-in for the server's transfer object InstructionCRUDTOList: a list of payment instructions.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionCRUDTOList implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<za.co.sb.payments.instructionservice.to.InstructionCRUDTO> instructionListCRUDTO = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.instructionservice.to.InstructionCRUDTO> getInstructionListCRUDTO() {
        return instructionListCRUDTO;
    }

    public void setInstructionListCRUDTO(java.util.List<za.co.sb.payments.instructionservice.to.InstructionCRUDTO> instructionListCRUDTO) {
        this.instructionListCRUDTO = instructionListCRUDTO;
    }

    public void addInstructionCRUDTO(InstructionCRUDTO instruction) {
        instructionListCRUDTO.add(instruction);
    }
}
