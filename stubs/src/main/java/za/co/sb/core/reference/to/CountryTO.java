/*
 * Stand-in for the server's transfer object CountryTO: a country.
 */
package za.co.sb.core.reference.to;

public class CountryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String countryCode;
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        return countryName;
    }
}
