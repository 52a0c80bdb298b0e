/*
 * Stand-in for the server's transfer object CreditorAccountDetailTO: an account the customer collects mandates into, with a short name it may use.
 */
package za.co.sb.payments.mandatesservice.to;

public class CreditorAccountDetailTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String creditorAccountNumber;
    private String creditorShortName;
    private String countryCode;
    private String branchId;

    public String getCreditorAccountNumber() {
        return creditorAccountNumber;
    }

    public void setCreditorAccountNumber(String creditorAccountNumber) {
        this.creditorAccountNumber = creditorAccountNumber;
    }

    public String getCreditorShortName() {
        return creditorShortName;
    }

    public void setCreditorShortName(String creditorShortName) {
        this.creditorShortName = creditorShortName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
