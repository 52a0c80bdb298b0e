/*
 * Stand-in for the server's transfer object BillerInputParameterRuleTO: an input parameter that a biller asks of its payers.
 */
package za.co.sb.payments.biller.to;

public class BillerInputParameterRuleTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String dynamicLabel;
    private String hintText;
    private String dynamicReference;
    private String mandatory;

    public String getDynamicLabel() {
        return dynamicLabel;
    }

    public void setDynamicLabel(String dynamicLabel) {
        this.dynamicLabel = dynamicLabel;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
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
}
