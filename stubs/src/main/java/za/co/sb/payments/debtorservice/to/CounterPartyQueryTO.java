/*
 * Stand-in for the server's transfer object CounterPartyQueryTO: the customer a debtor report is asked for.
 */
package za.co.sb.payments.debtorservice.to;

public class CounterPartyQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long customerKey;

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }
}
