/*
 * Stand-in for the server's transfer object UnpaidOptionQueryTO: a query for unpaid options.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class UnpaidOptionQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long unpaidOptionKey;

    public Long getUnpaidOptionKey() {
        return unpaidOptionKey;
    }

    public void setUnpaidOptionKey(Long unpaidOptionKey) {
        this.unpaidOptionKey = unpaidOptionKey;
    }
}
