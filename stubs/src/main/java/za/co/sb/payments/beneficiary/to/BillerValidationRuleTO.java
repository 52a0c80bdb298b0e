/*
 * Stand-in for the server's transfer object BillerValidationRuleTO: a biller's reference validation rule.
 */
package za.co.sb.payments.beneficiary.to;

public class BillerValidationRuleTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private boolean dynamicReferenceRequired;

    public boolean isDynamicReferenceRequired() {
        return dynamicReferenceRequired;
    }

    public void setDynamicReferenceRequired(boolean dynamicReferenceRequired) {
        this.dynamicReferenceRequired = dynamicReferenceRequired;
    }
}
