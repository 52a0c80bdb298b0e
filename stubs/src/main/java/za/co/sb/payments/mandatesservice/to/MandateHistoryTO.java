/*
 * Stand-in for the server's transfer object MandateHistoryTO: an event of a mandate's or a mandate instruction's audit trail.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateHistoryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long mandateKey;
    private Long mandateInstructionKey;
    private java.util.Date eventTimestamp;
    private String eventType;
    private String customerUserName;
    private String submissionMechanism;
    private String authType;
    private String messageDomain;
    private Long messageNumber;
    private String messageDescription;

    public Long getMandateKey() {
        return mandateKey;
    }

    public void setMandateKey(Long mandateKey) {
        this.mandateKey = mandateKey;
    }

    public Long getMandateInstructionKey() {
        return mandateInstructionKey;
    }

    public void setMandateInstructionKey(Long mandateInstructionKey) {
        this.mandateInstructionKey = mandateInstructionKey;
    }

    public java.util.Date getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(java.util.Date eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getCustomerUserName() {
        return customerUserName;
    }

    public void setCustomerUserName(String customerUserName) {
        this.customerUserName = customerUserName;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getMessageDomain() {
        return messageDomain;
    }

    public void setMessageDomain(String messageDomain) {
        this.messageDomain = messageDomain;
    }

    public Long getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(Long messageNumber) {
        this.messageNumber = messageNumber;
    }

    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }
}
