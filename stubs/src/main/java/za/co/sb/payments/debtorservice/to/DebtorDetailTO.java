/*
 * Stand-in for the server's transfer object DebtorDetailTO: a debtor as the debtor lists show it.
 */
package za.co.sb.payments.debtorservice.to;

public class DebtorDetailTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String counterPartyName;
    private String referenceIDX;
    private String accountNumber;
    private String iban;
    private String accountType;
    private String bankName;
    private String branchSortCode;
    private String bicSwiftCode;
    private String countryCode;
    private String bankCountryCode;
    private String classification;
    private String collectionProfiles;
    private String paymentProfiles;
    private String cellPhoneNumber;
    private String IDPassPort;
    private String currencyCode;
    private java.math.BigDecimal transferAmount;
    private String action;
    private String authoriseStatus;
    private String statusDesc;

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getReferenceIDX() {
        return referenceIDX;
    }

    public void setReferenceIDX(String referenceIDX) {
        this.referenceIDX = referenceIDX;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getBicSwiftCode() {
        return bicSwiftCode;
    }

    public void setBicSwiftCode(String bicSwiftCode) {
        this.bicSwiftCode = bicSwiftCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBankCountryCode() {
        return bankCountryCode;
    }

    public void setBankCountryCode(String bankCountryCode) {
        this.bankCountryCode = bankCountryCode;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getCollectionProfiles() {
        return collectionProfiles;
    }

    public void setCollectionProfiles(String collectionProfiles) {
        this.collectionProfiles = collectionProfiles;
    }

    public String getPaymentProfiles() {
        return paymentProfiles;
    }

    public void setPaymentProfiles(String paymentProfiles) {
        this.paymentProfiles = paymentProfiles;
    }

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public String getIDPassPort() {
        return IDPassPort;
    }

    public void setIDPassPort(String IDPassPort) {
        this.IDPassPort = IDPassPort;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public java.math.BigDecimal getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(java.math.BigDecimal transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAuthoriseStatus() {
        return authoriseStatus;
    }

    public void setAuthoriseStatus(String authoriseStatus) {
        this.authoriseStatus = authoriseStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
