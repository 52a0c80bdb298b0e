/*
 * Stand-in for the server's transfer object AVSRequestResponseTO: one account verification request
 * and its response.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSRequestResponseTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long requestResponseID;
    private Long batchID;
    private Long customerKey;
    private Long interchangeKey;
    private String submissionMechanism;
    private String accountNumber;
    private String accountType;
    private String sortCode;
    private String initial;
    private String surname;
    private String companyRegisterNumber;
    private String email;
    private String contactNumber;
    private String requestStatus;
    private String accountStatus;
    private String isAccountFound;
    private String isAccount3MonthOld;
    private String isCreditAccepted;
    private String isDebitAccepted;
    private String isAccountMatching;
    private String isSortCodeMatching;
    private String isInitialMatching;
    private String isCompanyNameMatching;
    private String isRegNOMatching;
    private String isEmailMatching;
    private String isContactNumberMatching;
    private java.sql.Timestamp whenModified;

    public Long getRequestResponseID() {
        return requestResponseID;
    }

    public void setRequestResponseID(Long requestResponseID) {
        this.requestResponseID = requestResponseID;
    }

    public Long getBatchID() {
        return batchID;
    }

    public void setBatchID(Long batchID) {
        this.batchID = batchID;
    }

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public Long getInterchangeKey() {
        return interchangeKey;
    }

    public void setInterchangeKey(Long interchangeKey) {
        this.interchangeKey = interchangeKey;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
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

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getCompanyRegisterNumber() {
        return companyRegisterNumber;
    }

    public void setCompanyRegisterNumber(String companyRegisterNumber) {
        this.companyRegisterNumber = companyRegisterNumber;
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

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getIsAccountFound() {
        return isAccountFound;
    }

    public void setIsAccountFound(String isAccountFound) {
        this.isAccountFound = isAccountFound;
    }

    public String getIsAccount3MonthOld() {
        return isAccount3MonthOld;
    }

    public void setIsAccount3MonthOld(String isAccount3MonthOld) {
        this.isAccount3MonthOld = isAccount3MonthOld;
    }

    public String getIsCreditAccepted() {
        return isCreditAccepted;
    }

    public void setIsCreditAccepted(String isCreditAccepted) {
        this.isCreditAccepted = isCreditAccepted;
    }

    public String getIsDebitAccepted() {
        return isDebitAccepted;
    }

    public void setIsDebitAccepted(String isDebitAccepted) {
        this.isDebitAccepted = isDebitAccepted;
    }

    public String getIsAccountMatching() {
        return isAccountMatching;
    }

    public void setIsAccountMatching(String isAccountMatching) {
        this.isAccountMatching = isAccountMatching;
    }

    public String getIsSortCodeMatching() {
        return isSortCodeMatching;
    }

    public void setIsSortCodeMatching(String isSortCodeMatching) {
        this.isSortCodeMatching = isSortCodeMatching;
    }

    public String getIsInitialMatching() {
        return isInitialMatching;
    }

    public void setIsInitialMatching(String isInitialMatching) {
        this.isInitialMatching = isInitialMatching;
    }

    public String getIsCompanyNameMatching() {
        return isCompanyNameMatching;
    }

    public void setIsCompanyNameMatching(String isCompanyNameMatching) {
        this.isCompanyNameMatching = isCompanyNameMatching;
    }

    public String getIsRegNOMatching() {
        return isRegNOMatching;
    }

    public void setIsRegNOMatching(String isRegNOMatching) {
        this.isRegNOMatching = isRegNOMatching;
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

    public java.sql.Timestamp getWhenModified() {
        return whenModified;
    }

    public void setWhenModified(java.sql.Timestamp whenModified) {
        this.whenModified = whenModified;
    }
}
