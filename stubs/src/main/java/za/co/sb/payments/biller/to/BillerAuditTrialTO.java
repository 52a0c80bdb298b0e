/*
 * Stand-in for the server's transfer object BillerAuditTrialTO: an entry of a biller's audit trail.
 */
package za.co.sb.payments.biller.to;

public class BillerAuditTrialTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.Date dateAndTime;
    private String userName;
    private String event;
    private String description;

    public java.util.Date getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(java.util.Date dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
