/*
 * Stand-in for the server's transfer object InstructionTemplateCRUDTOList: the instructions of a
 * recurring schedule.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class InstructionTemplateCRUDTOList implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<InstructionTemplateCRUDTO> recurringInstructionListCRUDTO = new java.util.ArrayList<>();

    public java.util.List<InstructionTemplateCRUDTO> getRecurringInstructionListCRUDTO() {
        return recurringInstructionListCRUDTO;
    }

    public void setRecurringInstructionListCRUDTO(java.util.List<InstructionTemplateCRUDTO> recurringInstructionListCRUDTO) {
        this.recurringInstructionListCRUDTO = recurringInstructionListCRUDTO;
    }

    /** Adds an instruction to the list. */
    public void addRecurringInstructionCRUDTO(InstructionTemplateCRUDTO instruction) {
        recurringInstructionListCRUDTO.add(instruction);
    }
}
