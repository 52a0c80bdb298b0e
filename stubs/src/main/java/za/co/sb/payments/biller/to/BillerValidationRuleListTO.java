/*
 * Stand-in for the server's transfer object BillerValidationRuleListTO: a biller's validation rules; no list where the biller has none.
 */
package za.co.sb.payments.biller.to;

public class BillerValidationRuleListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<BillerValidationRuleTO> billerValidationRule = new java.util.ArrayList<>();

    public java.util.List<BillerValidationRuleTO> getBillerValidationRule() {
        return billerValidationRule;
    }

    public void setBillerValidationRule(java.util.List<BillerValidationRuleTO> billerValidationRule) {
        this.billerValidationRule = billerValidationRule;
    }
}
