/*
 * Stand-in for the server's transfer object InstructionAuditTO: an entry of the audit trail of a payment batch or of one of its instructions.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionAuditTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String instructionId;
    private java.util.Date auditDate;
    private String userName;
    private String action;
    private String statusCode;

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public java.util.Date getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(java.util.Date auditDate) {
        this.auditDate = auditDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
