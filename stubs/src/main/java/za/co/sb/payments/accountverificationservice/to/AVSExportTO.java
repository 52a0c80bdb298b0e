/*
 * Stand-in for the server's transfer object AVSExportTO: one exported or printed verification row,
 * as text.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSExportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String batchID;
    private String accountNumber;
    private String accountFound;
    private String accountStatus;
    private String accountOpenMoreThanThreeMonths;
    private String acceptCredit;
    private String acceptDebit;
    private String accountType;
    private String accountTypeMatch;
    private String sortCode;
    private String sortCodeMatch;
    private String initials;
    private String initialsMatch;
    private String surCompanyName;
    private String surCompanyNameMatch;
    private String idCompanyRegistrationNumber;
    private String idCompanyRegistrationNumberMatch;
    private String verificationStatus;
    private String email;
    private String contactNumber;
    private String isEmailMatching;
    private String isContactNumberMatching;

    public String getBatchID() {
        return batchID;
    }

    public void setBatchID(String batchID) {
        this.batchID = batchID;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountFound() {
        return accountFound;
    }

    public void setAccountFound(String accountFound) {
        this.accountFound = accountFound;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountOpenMoreThanThreeMonths() {
        return accountOpenMoreThanThreeMonths;
    }

    public void setAccountOpenMoreThanThreeMonths(String accountOpenMoreThanThreeMonths) {
        this.accountOpenMoreThanThreeMonths = accountOpenMoreThanThreeMonths;
    }

    public String getAcceptCredit() {
        return acceptCredit;
    }

    public void setAcceptCredit(String acceptCredit) {
        this.acceptCredit = acceptCredit;
    }

    public String getAcceptDebit() {
        return acceptDebit;
    }

    public void setAcceptDebit(String acceptDebit) {
        this.acceptDebit = acceptDebit;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountTypeMatch() {
        return accountTypeMatch;
    }

    public void setAccountTypeMatch(String accountTypeMatch) {
        this.accountTypeMatch = accountTypeMatch;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getSortCodeMatch() {
        return sortCodeMatch;
    }

    public void setSortCodeMatch(String sortCodeMatch) {
        this.sortCodeMatch = sortCodeMatch;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getInitialsMatch() {
        return initialsMatch;
    }

    public void setInitialsMatch(String initialsMatch) {
        this.initialsMatch = initialsMatch;
    }

    public String getSurCompanyName() {
        return surCompanyName;
    }

    public void setSurCompanyName(String surCompanyName) {
        this.surCompanyName = surCompanyName;
    }

    public String getSurCompanyNameMatch() {
        return surCompanyNameMatch;
    }

    public void setSurCompanyNameMatch(String surCompanyNameMatch) {
        this.surCompanyNameMatch = surCompanyNameMatch;
    }

    public String getIdCompanyRegistrationNumber() {
        return idCompanyRegistrationNumber;
    }

    public void setIdCompanyRegistrationNumber(String idCompanyRegistrationNumber) {
        this.idCompanyRegistrationNumber = idCompanyRegistrationNumber;
    }

    public String getIdCompanyRegistrationNumberMatch() {
        return idCompanyRegistrationNumberMatch;
    }

    public void setIdCompanyRegistrationNumberMatch(String idCompanyRegistrationNumberMatch) {
        this.idCompanyRegistrationNumberMatch = idCompanyRegistrationNumberMatch;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getIsEmailMatching() {
        return isEmailMatching;
    }

    public void setIsEmailMatching(String isEmailMatching) {
        this.isEmailMatching = isEmailMatching;
    }

    public String getIsContactNumberMatching() {
        return isContactNumberMatching;
    }

    public void setIsContactNumberMatching(String isContactNumberMatching) {
        this.isContactNumberMatching = isContactNumberMatching;
    }
}
