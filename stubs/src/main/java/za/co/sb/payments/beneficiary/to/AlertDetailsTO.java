/*
 * Stand-in for the server's transfer object AlertDetailsTO: a pay alert: who is told of a payment, how, and whether it was sent.
 */
package za.co.sb.payments.beneficiary.to;

public class AlertDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String alertId;
    private String alertType;
    private String notify;
    private String titleAndName;
    private String emailOrNumber;
    private String alertStatus;
    private java.util.Date whenModified;
    private Long entityKey;

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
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

    public String getEmailOrNumber() {
        return emailOrNumber;
    }

    public void setEmailOrNumber(String emailOrNumber) {
        this.emailOrNumber = emailOrNumber;
    }

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public java.util.Date getWhenModified() {
        return whenModified;
    }

    public void setWhenModified(java.util.Date whenModified) {
        this.whenModified = whenModified;
    }

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }
}
