/*
 * Stand-in for the server's transfer object BopCodeQueryTO: a query for balance of payments codes.
 */
package za.co.sb.payments.instructionservice.to;

public class BopCodeQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String countryCode;

    public BopCodeQueryTO() {
    }

    public BopCodeQueryTO(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
