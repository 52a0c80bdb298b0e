/*
 * Stand-in for the server's transfer object CounterPartyAuditTrailTO: an entry of a beneficiary's audit trail.
 */
package za.co.sb.payments.beneficiary.to;

public class CounterPartyAuditTrailTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.Date dateAndTime;
    private String userName;
    private String event;
    private String msgDomain;
    private Long msgCategory;
    private String msgSubCategory;
    private String description;
    private String[] parameters;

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

    public String getMsgDomain() {
        return msgDomain;
    }

    public void setMsgDomain(String msgDomain) {
        this.msgDomain = msgDomain;
    }

    public Long getMsgCategory() {
        return msgCategory;
    }

    public void setMsgCategory(Long msgCategory) {
        this.msgCategory = msgCategory;
    }

    public String getMsgSubCategory() {
        return msgSubCategory;
    }

    public void setMsgSubCategory(String msgSubCategory) {
        this.msgSubCategory = msgSubCategory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getParameters() {
        return parameters;
    }

    public void setParameters(String[] parameters) {
        this.parameters = parameters;
    }
}
