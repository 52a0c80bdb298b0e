/*
 * Stand-in for the server's transfer object BillerPopupInitTO: what the biller lookup popup opens with.
 */
package za.co.sb.payments.beneficiary.to;

public class BillerPopupInitTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private BillerListTO billerListTO;

    public BillerListTO getBillerListTO() {
        return billerListTO;
    }

    public void setBillerListTO(BillerListTO billerListTO) {
        this.billerListTO = billerListTO;
    }
}
