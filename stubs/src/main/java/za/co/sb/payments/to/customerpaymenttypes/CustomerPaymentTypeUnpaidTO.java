/*
 * Stand-in for the server's transfer object CustomerPaymentTypeUnpaidTO: an unpaid option of a customer payment type.
 */
package za.co.sb.payments.to.customerpaymenttypes;

public class CustomerPaymentTypeUnpaidTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String serviceLevel;
    private Long unpaidOptionKey;

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public Long getUnpaidOptionKey() {
        return unpaidOptionKey;
    }

    public void setUnpaidOptionKey(Long unpaidOptionKey) {
        this.unpaidOptionKey = unpaidOptionKey;
    }
}
