/*
 * Stand-in for the server's transfer object CustomerPaymentTypeShortNameTO: a short name of a payment type.
 */
package za.co.sb.payments.instructionservice.to;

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
