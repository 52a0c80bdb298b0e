/*
 * Stand-in for the server's transfer object AlertDetailsTO: a pay alert of a recurring payment's transaction.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class AlertDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String alertType;
    private String notify;
    private String titleAndName;
    private String emailOrNumber;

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
}
