/*
 * Stand-in for the server's transfer object BillerRuleDetailsTO: a test value of a biller's validation rule.
 */
package za.co.sb.payments.biller.to;

public class BillerRuleDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String referenceName;

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }
}
