/*
 * Stand-in for the server's transfer object DebtorCRUDTO.
 */
package za.co.sb.payments.debtorservice.to;

public class DebtorCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String counterPartyName;
    private String iban;
    private String accountNumber;
    private String referenceIDX;
    private String internationalBankBicCode;
    private String branchSortCode;
    private za.co.sb.payments.debtorservice.to.AddressTO bankBranchAddress;
    private String accountType;
    private String entityKey;
    private String nib;
    private String nuit;
    private String mandateID;

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getReferenceIDX() {
        return referenceIDX;
    }

    public void setReferenceIDX(String referenceIDX) {
        this.referenceIDX = referenceIDX;
    }

    public String getInternationalBankBicCode() {
        return internationalBankBicCode;
    }

    public void setInternationalBankBicCode(String internationalBankBicCode) {
        this.internationalBankBicCode = internationalBankBicCode;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public za.co.sb.payments.debtorservice.to.AddressTO getBankBranchAddress() {
        return bankBranchAddress;
    }

    public void setBankBranchAddress(za.co.sb.payments.debtorservice.to.AddressTO bankBranchAddress) {
        this.bankBranchAddress = bankBranchAddress;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getNib() {
        return nib;
    }

    public void setNib(String nib) {
        this.nib = nib;
    }

    public String getNuit() {
        return nuit;
    }

    public void setNuit(String nuit) {
        this.nuit = nuit;
    }

    public String getMandateID() {
        return mandateID;
    }

    public void setMandateID(String mandateID) {
        this.mandateID = mandateID;
    }
}
