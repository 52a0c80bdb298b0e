/*
 * Stand-in for the server's transfer object RecurringPaymentScheduleAuditTO: an entry of a recurring schedule's audit trail.
 */
package za.co.sb.payments.to.recurringpayments;

public class RecurringPaymentScheduleAuditTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String auditEvent;
    private String userName;
    private Long auditEventTimeStamp;

    public String getAuditEvent() {
        return auditEvent;
    }

    public void setAuditEvent(String auditEvent) {
        this.auditEvent = auditEvent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getAuditEventTimeStamp() {
        return auditEventTimeStamp;
    }

    public void setAuditEventTimeStamp(Long auditEventTimeStamp) {
        this.auditEventTimeStamp = auditEventTimeStamp;
    }
}
