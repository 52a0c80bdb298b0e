/*
 * Stand-in for the server's transfer object AlertDetailsTO: one pay alert: whom to tell of a payment, and how.
 */
package za.co.sb.payments.instructionservice.to;

public class AlertDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String alertStatus;
    private String alertType;
    private String dateAndTimeSent;
    private String emailOrNumber;
    private String notify;
    private String titleAndName;
    private java.util.Date whenModified;

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getDateAndTimeSent() {
        return dateAndTimeSent;
    }

    public void setDateAndTimeSent(String dateAndTimeSent) {
        this.dateAndTimeSent = dateAndTimeSent;
    }

    public String getEmailOrNumber() {
        return emailOrNumber;
    }

    public void setEmailOrNumber(String emailOrNumber) {
        this.emailOrNumber = emailOrNumber;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getTitleAndName() {
        return titleAndName;
    }

    public void setTitleAndName(String titleAndName) {
        this.titleAndName = titleAndName;
    }

    public java.util.Date getWhenModified() {
        return whenModified;
    }

    public void setWhenModified(java.util.Date whenModified) {
        this.whenModified = whenModified;
    }
}
