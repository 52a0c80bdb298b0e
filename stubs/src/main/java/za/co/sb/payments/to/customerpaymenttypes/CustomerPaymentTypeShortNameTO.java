/*
 * Stand-in for the server's transfer object CustomerPaymentTypeShortNameTO.
 */
package za.co.sb.payments.to.customerpaymenttypes;

public class CustomerPaymentTypeShortNameTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private boolean defaultShortName;
    private String shortName;

    public boolean isDefaultShortName() {
        return defaultShortName;
    }

    public void setDefaultShortName(boolean defaultShortName) {
        this.defaultShortName = defaultShortName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
