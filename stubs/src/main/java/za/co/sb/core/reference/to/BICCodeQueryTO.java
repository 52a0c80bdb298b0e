/*
 * Stand-in for the server's transfer object BICCodeQueryTO: the bank and branch search.
 */
package za.co.sb.core.reference.to;

public class BICCodeQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String bankName;
    private String bicSwift;
    private String sortCode;
    private String branchName;
    private String city;
    private String countryCode;
    private String accountNumber;
    private boolean providePreferredBranchCodes;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBicSwift() {
        return bicSwift;
    }

    public void setBicSwift(String bicSwift) {
        this.bicSwift = bicSwift;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public boolean isProvidePreferredBranchCodes() {
        return providePreferredBranchCodes;
    }

    public void setProvidePreferredBranchCodes(boolean providePreferredBranchCodes) {
        this.providePreferredBranchCodes = providePreferredBranchCodes;
    }
}
