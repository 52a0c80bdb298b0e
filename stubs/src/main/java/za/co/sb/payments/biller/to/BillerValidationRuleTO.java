/*
 * Stand-in for the server's transfer object BillerValidationRuleTO: a validation rule of a biller's reference field.
 */
package za.co.sb.payments.biller.to;

public class BillerValidationRuleTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long sequenceNo;
    private String referenceName;
    private String hintText;
    private String referenceLength;
    private String validationRule;
    private String mandatory;
    private String defaultCheckBox;
    private java.util.List<BillerRuleDetailsTO> positiveTestData = new java.util.ArrayList<>();

    public Long getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(Long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getReferenceLength() {
        return referenceLength;
    }

    public void setReferenceLength(String referenceLength) {
        this.referenceLength = referenceLength;
    }

    public String getValidationRule() {
        return validationRule;
    }

    public void setValidationRule(String validationRule) {
        this.validationRule = validationRule;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getDefaultCheckBox() {
        return defaultCheckBox;
    }

    public void setDefaultCheckBox(String defaultCheckBox) {
        this.defaultCheckBox = defaultCheckBox;
    }

    public java.util.List<BillerRuleDetailsTO> getPositiveTestData() {
        return positiveTestData;
    }

    public void setPositiveTestData(java.util.List<BillerRuleDetailsTO> positiveTestData) {
        this.positiveTestData = positiveTestData;
    }
}
