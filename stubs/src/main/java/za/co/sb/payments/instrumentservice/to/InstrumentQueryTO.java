/*
 * Stand-in for the server's transfer object InstrumentQueryTO: a query for instruments.
 */
package za.co.sb.payments.instrumentservice.to;

public class InstrumentQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
