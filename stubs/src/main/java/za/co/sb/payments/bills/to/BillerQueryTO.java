/*
 * Stand-in for the server's transfer object BillerQueryTO: the customer or biller a biller query names.
 */
package za.co.sb.payments.bills.to;

public class BillerQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long billerCustomerKey;
    private Long billerID;

    public Long getBillerCustomerKey() {
        return billerCustomerKey;
    }

    public void setBillerCustomerKey(Long billerCustomerKey) {
        this.billerCustomerKey = billerCustomerKey;
    }

    public Long getBillerID() {
        return billerID;
    }

    public void setBillerID(Long billerID) {
        this.billerID = billerID;
    }
}
