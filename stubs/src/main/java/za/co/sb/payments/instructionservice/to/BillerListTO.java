/*
 * Stand-in for the server's transfer object BillerListTO: a list of billers.
 */
package za.co.sb.payments.instructionservice.to;

public class BillerListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<BillerTO> billerList = new java.util.ArrayList<>();

    public java.util.List<BillerTO> getBillerList() {
        return billerList;
    }

    public void setBillerList(java.util.List<BillerTO> billerList) {
        this.billerList = billerList;
    }
}
