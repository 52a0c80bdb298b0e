/*
 * Stand-in for the server's transfer object ImportDebtorSummaryListTO: the records of an uploaded debtor file, by what the server found them to be.
 */
package za.co.sb.payments.debtorservice.to;

public class ImportDebtorSummaryListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<DebtorCRUDTO> newRecords = new java.util.ArrayList<>();
    private java.util.List<DebtorCRUDTO> existingRecords = new java.util.ArrayList<>();
    private java.util.List<DebtorCRUDTO> dupRecords = new java.util.ArrayList<>();
    private java.util.List<DebtorCRUDTO> potentialDupRecords = new java.util.ArrayList<>();
    private java.util.List<DebtorCRUDTO> errorRecords = new java.util.ArrayList<>();
    private java.util.List<DebtorCRUDTO> inValidRecords = new java.util.ArrayList<>();
    private boolean schemaValidated;
    private String validationMsg;
    private za.co.sb.core.common.to.IssueLogTO issueLog;

    public java.util.List<DebtorCRUDTO> getNewRecords() {
        return newRecords;
    }

    public void setNewRecords(java.util.List<DebtorCRUDTO> newRecords) {
        this.newRecords = newRecords;
    }

    public java.util.List<DebtorCRUDTO> getExistingRecords() {
        return existingRecords;
    }

    public void setExistingRecords(java.util.List<DebtorCRUDTO> existingRecords) {
        this.existingRecords = existingRecords;
    }

    public java.util.List<DebtorCRUDTO> getDupRecords() {
        return dupRecords;
    }

    public void setDupRecords(java.util.List<DebtorCRUDTO> dupRecords) {
        this.dupRecords = dupRecords;
    }

    public java.util.List<DebtorCRUDTO> getPotentialDupRecords() {
        return potentialDupRecords;
    }

    public void setPotentialDupRecords(java.util.List<DebtorCRUDTO> potentialDupRecords) {
        this.potentialDupRecords = potentialDupRecords;
    }

    public java.util.List<DebtorCRUDTO> getErrorRecords() {
        return errorRecords;
    }

    public void setErrorRecords(java.util.List<DebtorCRUDTO> errorRecords) {
        this.errorRecords = errorRecords;
    }

    public java.util.List<DebtorCRUDTO> getInValidRecords() {
        return inValidRecords;
    }

    public void setInValidRecords(java.util.List<DebtorCRUDTO> inValidRecords) {
        this.inValidRecords = inValidRecords;
    }

    public boolean isSchemaValidated() {
        return schemaValidated;
    }

    public void setSchemaValidated(boolean schemaValidated) {
        this.schemaValidated = schemaValidated;
    }

    public String getValidationMsg() {
        return validationMsg;
    }

    public void setValidationMsg(String validationMsg) {
        this.validationMsg = validationMsg;
    }

    public za.co.sb.core.common.to.IssueLogTO getIssueLog() {
        return issueLog;
    }

    public void setIssueLog(za.co.sb.core.common.to.IssueLogTO issueLog) {
        this.issueLog = issueLog;
    }
}
