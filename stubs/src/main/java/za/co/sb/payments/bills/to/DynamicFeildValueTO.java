/*
 * Stand-in for the server's transfer object DynamicFeildValueTO: one reference field of a biller and its value.
 */
package za.co.sb.payments.bills.to;

public class DynamicFeildValueTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long billerId;
    private String billerName;
    private String dynamicLabel;
    private String dynamicValue;
    private String dynamicReference;
    private String mandatory;
    private String dynamicHintText;
    private String additionalInformation;

    public Long getBillerId() {
        return billerId;
    }

    public void setBillerId(Long billerId) {
        this.billerId = billerId;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getDynamicLabel() {
        return dynamicLabel;
    }

    public void setDynamicLabel(String dynamicLabel) {
        this.dynamicLabel = dynamicLabel;
    }

    public String getDynamicValue() {
        return dynamicValue;
    }

    public void setDynamicValue(String dynamicValue) {
        this.dynamicValue = dynamicValue;
    }

    public String getDynamicReference() {
        return dynamicReference;
    }

    public void setDynamicReference(String dynamicReference) {
        this.dynamicReference = dynamicReference;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getDynamicHintText() {
        return dynamicHintText;
    }

    public void setDynamicHintText(String dynamicHintText) {
        this.dynamicHintText = dynamicHintText;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }
}
