/*
 * Stand-in for the server's transfer object BillerObligationTO: a tax obligation of a biller.
 */
package za.co.sb.payments.instructionservice.to;

public class BillerObligationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String billerObligationId;
    private String obligationDesc;

    public String getBillerObligationId() {
        return billerObligationId;
    }

    public void setBillerObligationId(String billerObligationId) {
        this.billerObligationId = billerObligationId;
    }

    public String getObligationDesc() {
        return obligationDesc;
    }

    public void setObligationDesc(String obligationDesc) {
        this.obligationDesc = obligationDesc;
    }
}
