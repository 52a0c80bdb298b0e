/*
 * Stand-in for the server's transfer object BatchAuditReportTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class BatchAuditReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String submissionMechanism;
    private java.math.BigDecimal totalInstructions;
    private java.util.Date submittedDate;
    private za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportListTO unsuccessfulInstructionList;
    private za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportListTO instructionAuditReportListTO;
    private boolean partialReport;
    private String capturerUserName;
    private String editorUserName;
    private String repairUserName;
    private String auditorUserName;
    private String authorisers;
    private String comments;
    private String finalAuthoriser;
    private String customerBatchRef;
    private String collectionType;
    private String acceptedDateStr;
    private String modifiedDateStr;
    private String dateCreatedStr;
    private String submittedDateStr;
    private String status;
    private int totalOfErrorDetailRecords;

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public java.math.BigDecimal getTotalInstructions() {
        return totalInstructions;
    }

    public void setTotalInstructions(java.math.BigDecimal totalInstructions) {
        this.totalInstructions = totalInstructions;
    }

    public java.util.Date getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(java.util.Date submittedDate) {
        this.submittedDate = submittedDate;
    }

    public za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportListTO getUnsuccessfulInstructionList() {
        return unsuccessfulInstructionList;
    }

    public void setUnsuccessfulInstructionList(za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportListTO unsuccessfulInstructionList) {
        this.unsuccessfulInstructionList = unsuccessfulInstructionList;
    }

    public za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportListTO getInstructionAuditReportListTO() {
        return instructionAuditReportListTO;
    }

    public void setInstructionAuditReportListTO(za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportListTO instructionAuditReportListTO) {
        this.instructionAuditReportListTO = instructionAuditReportListTO;
    }

    public boolean isPartialReport() {
        return partialReport;
    }

    public void setPartialReport(boolean partialReport) {
        this.partialReport = partialReport;
    }

    public String getCapturerUserName() {
        return capturerUserName;
    }

    public void setCapturerUserName(String capturerUserName) {
        this.capturerUserName = capturerUserName;
    }

    public String getEditorUserName() {
        return editorUserName;
    }

    public void setEditorUserName(String editorUserName) {
        this.editorUserName = editorUserName;
    }

    public String getRepairUserName() {
        return repairUserName;
    }

    public void setRepairUserName(String repairUserName) {
        this.repairUserName = repairUserName;
    }

    public String getAuditorUserName() {
        return auditorUserName;
    }

    public void setAuditorUserName(String auditorUserName) {
        this.auditorUserName = auditorUserName;
    }

    public String getAuthorisers() {
        return authorisers;
    }

    public void setAuthorisers(String authorisers) {
        this.authorisers = authorisers;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getFinalAuthoriser() {
        return finalAuthoriser;
    }

    public void setFinalAuthoriser(String finalAuthoriser) {
        this.finalAuthoriser = finalAuthoriser;
    }

    public String getCustomerBatchRef() {
        return customerBatchRef;
    }

    public void setCustomerBatchRef(String customerBatchRef) {
        this.customerBatchRef = customerBatchRef;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getAcceptedDateStr() {
        return acceptedDateStr;
    }

    public void setAcceptedDateStr(String acceptedDateStr) {
        this.acceptedDateStr = acceptedDateStr;
    }

    public String getModifiedDateStr() {
        return modifiedDateStr;
    }

    public void setModifiedDateStr(String modifiedDateStr) {
        this.modifiedDateStr = modifiedDateStr;
    }

    public String getDateCreatedStr() {
        return dateCreatedStr;
    }

    public void setDateCreatedStr(String dateCreatedStr) {
        this.dateCreatedStr = dateCreatedStr;
    }

    public String getSubmittedDateStr() {
        return submittedDateStr;
    }

    public void setSubmittedDateStr(String submittedDateStr) {
        this.submittedDateStr = submittedDateStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalOfErrorDetailRecords() {
        return totalOfErrorDetailRecords;
    }

    public void setTotalOfErrorDetailRecords(int totalOfErrorDetailRecords) {
        this.totalOfErrorDetailRecords = totalOfErrorDetailRecords;
    }
}
