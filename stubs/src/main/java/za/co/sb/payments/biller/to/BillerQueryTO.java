/*
 * Stand-in for the server's transfer object BillerQueryTO: the biller a biller query names.
 */
package za.co.sb.payments.biller.to;

public class BillerQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long billerID;

    public Long getBillerID() {
        return billerID;
    }

    public void setBillerID(Long billerID) {
        this.billerID = billerID;
    }
}
