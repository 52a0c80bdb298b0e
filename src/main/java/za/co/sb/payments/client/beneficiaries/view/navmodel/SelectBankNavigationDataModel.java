/*
 * Plain holder of the strings passed between a bank search screen and the screen that opens it. On
 * opening, AbstractSelectBank reads the bank name, and its subclass reads a code, to fill the
 * fields. On Select it writes every field except the account number from the chosen row. Any field
 * may be null.
 */
package za.co.sb.payments.client.beneficiaries.view.navmodel;

/**
 * The bank or branch that a bank or branch search screen is opened with and hands back: the search
 * values it starts from and, once picked, the chosen row.
 */
public class SelectBankNavigationDataModel {

    private String bankName;
    private String bicSwift;
    private String sortCode;
    private String branchName;
    private String city;
    private String countryCode;
    private String accountNumber;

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

    @Override
    public String toString() {
        // The BIC is shown when set, else the sort code. Example: bank "A", no BIC, sort code
        // "123" and branch "B" give "A 123 B"; a missing value prints as null.
        return bankName + " " + (bicSwift != null ? bicSwift : sortCode) + " " + branchName;
    }
}
