/*
 * Stand-in for the server's transfer object AddressTO.
 */
package za.co.sb.payments.debtorservice.to;

public class AddressTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
