/*
 * Stand-in for the server's transfer object BillerObligationCategoryTO: a tax obligation category of a biller.
 */
package za.co.sb.payments.instructionservice.to;

public class BillerObligationCategoryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String obligationCategoryDesc;
    private String obligationCategoryKey;

    public String getObligationCategoryDesc() {
        return obligationCategoryDesc;
    }

    public void setObligationCategoryDesc(String obligationCategoryDesc) {
        this.obligationCategoryDesc = obligationCategoryDesc;
    }

    public String getObligationCategoryKey() {
        return obligationCategoryKey;
    }

    public void setObligationCategoryKey(String obligationCategoryKey) {
        this.obligationCategoryKey = obligationCategoryKey;
    }
}
