/*
 * Stand-in for the server's transfer object InstructionAuditTO: one audit entry of an instruction or batch.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionAuditTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String auditEvent;
    private String[] auditEventParameters;
    private Long auditEventTimeStamp;
    private String userName;
    private Long entityKey;

    public String getAuditEvent() {
        return auditEvent;
    }

    public void setAuditEvent(String auditEvent) {
        this.auditEvent = auditEvent;
    }

    public String[] getAuditEventParameters() {
        return auditEventParameters;
    }

    public void setAuditEventParameters(String[] auditEventParameters) {
        this.auditEventParameters = auditEventParameters;
    }

    public Long getAuditEventTimeStamp() {
        return auditEventTimeStamp;
    }

    public void setAuditEventTimeStamp(Long auditEventTimeStamp) {
        this.auditEventTimeStamp = auditEventTimeStamp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }

    private String instructionId;
    private java.util.Date auditDate;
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
