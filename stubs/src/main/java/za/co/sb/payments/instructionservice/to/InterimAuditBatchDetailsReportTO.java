/*
 * Stand-in for the server's transfer object InterimAuditBatchDetailsReportTO: the audit report of a payment batch: its details and its instructions with their transactions.
 */
package za.co.sb.payments.instructionservice.to;

public class InterimAuditBatchDetailsReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionGroupKey;
    private String batchName;
    private String customerBatchRef;
    private String submissionMachanism;
    private String status;
    private java.util.List<InstructionCRUDTO> instructions = new java.util.ArrayList<>();

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getCustomerBatchRef() {
        return customerBatchRef;
    }

    public void setCustomerBatchRef(String customerBatchRef) {
        this.customerBatchRef = customerBatchRef;
    }

    public String getSubmissionMachanism() {
        return submissionMachanism;
    }

    public void setSubmissionMachanism(String submissionMachanism) {
        this.submissionMachanism = submissionMachanism;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.util.List<InstructionCRUDTO> getInstructions() {
        return instructions;
    }

    public void setInstructions(java.util.List<InstructionCRUDTO> instructions) {
        this.instructions = instructions;
    }
}
