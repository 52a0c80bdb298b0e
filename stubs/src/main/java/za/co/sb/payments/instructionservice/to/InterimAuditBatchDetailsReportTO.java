/*
 * Stand-in for the server's transfer object InterimAuditBatchDetailsReportTO: a batch on the interim audit report.
 */
package za.co.sb.payments.instructionservice.to;

public class InterimAuditBatchDetailsReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.Date acceptedDate;
    private java.util.List<IARBatchInstructionDetailsTO> batchInstructionDetails = new java.util.ArrayList<>();
    private String customerStatus;
    private String debitAccountBicSwift;
    private String documentFileName;
    private String finalAuthoriser;
    private String instructionStatus;
    private String status;
    private String submissionMachanism;
    private java.math.BigDecimal totalInstructions;
    private long totalNumOfTransaction;
    private java.util.Date dateCreated;
    private long dateTimeCreated;
    private String modifiedDate;
    private String customerBatchRef;

    public java.util.Date getAcceptedDate() {
        return acceptedDate;
    }

    public void setAcceptedDate(java.util.Date acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    public java.util.List<IARBatchInstructionDetailsTO> getBatchInstructionDetails() {
        return batchInstructionDetails;
    }

    public void setBatchInstructionDetails(java.util.List<IARBatchInstructionDetailsTO> batchInstructionDetails) {
        this.batchInstructionDetails = batchInstructionDetails;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getDebitAccountBicSwift() {
        return debitAccountBicSwift;
    }

    public void setDebitAccountBicSwift(String debitAccountBicSwift) {
        this.debitAccountBicSwift = debitAccountBicSwift;
    }

    public String getDocumentFileName() {
        return documentFileName;
    }

    public void setDocumentFileName(String documentFileName) {
        this.documentFileName = documentFileName;
    }

    public String getFinalAuthoriser() {
        return finalAuthoriser;
    }

    public void setFinalAuthoriser(String finalAuthoriser) {
        this.finalAuthoriser = finalAuthoriser;
    }

    public String getInstructionStatus() {
        return instructionStatus;
    }

    public void setInstructionStatus(String instructionStatus) {
        this.instructionStatus = instructionStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubmissionMachanism() {
        return submissionMachanism;
    }

    public void setSubmissionMachanism(String submissionMachanism) {
        this.submissionMachanism = submissionMachanism;
    }

    public java.math.BigDecimal getTotalInstructions() {
        return totalInstructions;
    }

    public void setTotalInstructions(java.math.BigDecimal totalInstructions) {
        this.totalInstructions = totalInstructions;
    }

    public long getTotalNumOfTransaction() {
        return totalNumOfTransaction;
    }

    public void setTotalNumOfTransaction(long totalNumOfTransaction) {
        this.totalNumOfTransaction = totalNumOfTransaction;
    }

    public java.util.Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.util.Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getDateTimeCreated() {
        return dateTimeCreated;
    }

    public void setDateTimeCreated(long dateTimeCreated) {
        this.dateTimeCreated = dateTimeCreated;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getCustomerBatchRef() {
        return customerBatchRef;
    }

    public void setCustomerBatchRef(String customerBatchRef) {
        this.customerBatchRef = customerBatchRef;
    }

    private Long instructionGroupKey;
    private String batchName;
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

    public java.util.List<InstructionCRUDTO> getInstructions() {
        return instructions;
    }

    public void setInstructions(java.util.List<InstructionCRUDTO> instructions) {
        this.instructions = instructions;
    }
}
