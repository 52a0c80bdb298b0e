/*
 * Stand-in for the server's transfer object DebtorCRUDTO: a debtor to create (an imported record) or a debtor's audit entry; an upload carries the file instead.
 */
package za.co.sb.payments.debtorservice.to;

public class DebtorCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String counterPartyName;
    private String referenceIDX;
    private String accountNumber;
    private String accountType;
    private String branchSortCode;
    private String bankName;
    private String countryCode;
    private String collectionProfiles;
    private String action;
    private String authoriseStatus;
    private String userName;
    private java.util.Date actionDate;
    private String reasonForExemption;
    private String exemptFromChargesChk;
    private String fileData;
    private String fileType;
    private Long fileMapperTemplateId;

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

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCollectionProfiles() {
        return collectionProfiles;
    }

    public void setCollectionProfiles(String collectionProfiles) {
        this.collectionProfiles = collectionProfiles;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public java.util.Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(java.util.Date actionDate) {
        this.actionDate = actionDate;
    }

    public String getReasonForExemption() {
        return reasonForExemption;
    }

    public void setReasonForExemption(String reasonForExemption) {
        this.reasonForExemption = reasonForExemption;
    }

    public String getExemptFromChargesChk() {
        return exemptFromChargesChk;
    }

    public void setExemptFromChargesChk(String exemptFromChargesChk) {
        this.exemptFromChargesChk = exemptFromChargesChk;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Long getFileMapperTemplateId() {
        return fileMapperTemplateId;
    }

    public void setFileMapperTemplateId(Long fileMapperTemplateId) {
        this.fileMapperTemplateId = fileMapperTemplateId;
    }
    private String iban;
    private String internationalBankBicCode;
    private za.co.sb.payments.debtorservice.to.AddressTO bankBranchAddress;
    private String nib;
    private String nuit;
    private String mandateID;

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getInternationalBankBicCode() {
        return internationalBankBicCode;
    }

    public void setInternationalBankBicCode(String internationalBankBicCode) {
        this.internationalBankBicCode = internationalBankBicCode;
    }

    public za.co.sb.payments.debtorservice.to.AddressTO getBankBranchAddress() {
        return bankBranchAddress;
    }

    public void setBankBranchAddress(za.co.sb.payments.debtorservice.to.AddressTO bankBranchAddress) {
        this.bankBranchAddress = bankBranchAddress;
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
