/*
 * Stand-in for the server's transfer object InstructionAuditTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionAuditTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String[] auditEventParameters;
    private String capturerId;
    private String customerUserName;
    private java.util.Date auditEventTimeStamp;
    private String auditEvent;
    private String auditMessage;
    private String messageDomain;
    private String messageKey;

    public String[] getAuditEventParameters() {
        return auditEventParameters;
    }

    public void setAuditEventParameters(String[] auditEventParameters) {
        this.auditEventParameters = auditEventParameters;
    }

    public String getCapturerId() {
        return capturerId;
    }

    public void setCapturerId(String capturerId) {
        this.capturerId = capturerId;
    }

    public String getCustomerUserName() {
        return customerUserName;
    }

    public void setCustomerUserName(String customerUserName) {
        this.customerUserName = customerUserName;
    }

    public java.util.Date getAuditEventTimeStamp() {
        return auditEventTimeStamp;
    }

    public void setAuditEventTimeStamp(java.util.Date auditEventTimeStamp) {
        this.auditEventTimeStamp = auditEventTimeStamp;
    }

    public String getAuditEvent() {
        return auditEvent;
    }

    public void setAuditEvent(String auditEvent) {
        this.auditEvent = auditEvent;
    }

    public String getAuditMessage() {
        return auditMessage;
    }

    public void setAuditMessage(String auditMessage) {
        this.auditMessage = auditMessage;
    }

    public String getMessageDomain() {
        return messageDomain;
    }

    public void setMessageDomain(String messageDomain) {
        this.messageDomain = messageDomain;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }
}
