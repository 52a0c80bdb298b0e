/*
 * Stand-in for the server's transfer object BICCodeQueryTO: the SWIFT BIC query of a customer.
 */
package za.co.sb.admin.to.custdetails;

public class BICCodeQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long customerKey;

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }
}
