/*
 * Stand-in for the server's transfer object AddressTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class AddressTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String countryCode;
    private String addressLine1;
    private String addressLine2;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }
}
