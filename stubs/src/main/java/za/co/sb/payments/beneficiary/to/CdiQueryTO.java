/*
 * Stand-in for the server's transfer object CdiQueryTO: the query of billers by name, CDI number or biller id, country and account.
 */
package za.co.sb.payments.beneficiary.to;

public class CdiQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String cdiName;
    private String cdiNumber;
    private String cdiCountryCode;
    private String billerAccountNumber;

    public String getCdiName() {
        return cdiName;
    }

    public void setCdiName(String cdiName) {
        this.cdiName = cdiName;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getCdiCountryCode() {
        return cdiCountryCode;
    }

    public void setCdiCountryCode(String cdiCountryCode) {
        this.cdiCountryCode = cdiCountryCode;
    }

    public String getBillerAccountNumber() {
        return billerAccountNumber;
    }

    public void setBillerAccountNumber(String billerAccountNumber) {
        this.billerAccountNumber = billerAccountNumber;
    }
}
