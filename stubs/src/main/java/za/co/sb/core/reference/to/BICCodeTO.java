/*
 * Stand-in for the server's transfer object BICCodeTO: a bank or branch.
 */
package za.co.sb.core.reference.to;

public class BICCodeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String bankName;
    private String bicCode;
    private String bicBranchCode;
    private String branchName;
    private String sortCode;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String postZipCode;
    private String stateProvince;
    private String countryCode;
    private String preferredBranchName;
    private String preferredSortCode;
    private String branchSortCode;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBicCode() {
        return bicCode;
    }

    public void setBicCode(String bicCode) {
        this.bicCode = bicCode;
    }

    public String getBicBranchCode() {
        return bicBranchCode;
    }

    public void setBicBranchCode(String bicBranchCode) {
        this.bicBranchCode = bicBranchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostZipCode() {
        return postZipCode;
    }

    public void setPostZipCode(String postZipCode) {
        this.postZipCode = postZipCode;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPreferredBranchName() {
        return preferredBranchName;
    }

    public void setPreferredBranchName(String preferredBranchName) {
        this.preferredBranchName = preferredBranchName;
    }

    public String getPreferredSortCode() {
        return preferredSortCode;
    }

    public void setPreferredSortCode(String preferredSortCode) {
        this.preferredSortCode = preferredSortCode;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }
}
