/*
 * Stand-in for the server's transfer object BeneficiaryDetailTO: a beneficiary as the lists show it.
 */
package za.co.sb.payments.beneficiary.to;

public class BeneficiaryDetailTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;
    private String referenceIDX;
    private String counterPartyName;
    private String surname;
    private String entityType;
    private String insClassification;
    private String accountNumber;
    private String iban;
    private String accountType;
    private String bankName;
    private String branchSortCode;
    private String bicSwiftCode;
    private String bankCountryCode;
    private String countryCode;
    private String nationality;
    private String identificationType;
    private String cdiNumber;
    private String cinNumber;
    private String billerId;
    private String billerChannelsAvailable;
    private String allowDirectAccountPaymentFlag;
    private String counterPartyReference;
    private String paymentProfiles;
    private java.math.BigDecimal transactionLimit;
    private String transactionLimitCurrency;
    private String statusCode;
    private String authoriseStatus;
    private String action;
    private String statusDesc;
    private String capturer;
    private String authorizername;
    private java.util.Date creationDate;
    private AlertDetailsListTO alertDetailsListTO;
    private BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO;

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }

    public String getReferenceIDX() {
        return referenceIDX;
    }

    public void setReferenceIDX(String referenceIDX) {
        this.referenceIDX = referenceIDX;
    }

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getInsClassification() {
        return insClassification;
    }

    public void setInsClassification(String insClassification) {
        this.insClassification = insClassification;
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

    public String getBankCountryCode() {
        return bankCountryCode;
    }

    public void setBankCountryCode(String bankCountryCode) {
        this.bankCountryCode = bankCountryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIdentificationType() {
        return identificationType;
    }

    public void setIdentificationType(String identificationType) {
        this.identificationType = identificationType;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getCinNumber() {
        return cinNumber;
    }

    public void setCinNumber(String cinNumber) {
        this.cinNumber = cinNumber;
    }

    public String getBillerId() {
        return billerId;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    public String getBillerChannelsAvailable() {
        return billerChannelsAvailable;
    }

    public void setBillerChannelsAvailable(String billerChannelsAvailable) {
        this.billerChannelsAvailable = billerChannelsAvailable;
    }

    public String getAllowDirectAccountPaymentFlag() {
        return allowDirectAccountPaymentFlag;
    }

    public void setAllowDirectAccountPaymentFlag(String allowDirectAccountPaymentFlag) {
        this.allowDirectAccountPaymentFlag = allowDirectAccountPaymentFlag;
    }

    public String getCounterPartyReference() {
        return counterPartyReference;
    }

    public void setCounterPartyReference(String counterPartyReference) {
        this.counterPartyReference = counterPartyReference;
    }

    public String getPaymentProfiles() {
        return paymentProfiles;
    }

    public void setPaymentProfiles(String paymentProfiles) {
        this.paymentProfiles = paymentProfiles;
    }

    public java.math.BigDecimal getTransactionLimit() {
        return transactionLimit;
    }

    public void setTransactionLimit(java.math.BigDecimal transactionLimit) {
        this.transactionLimit = transactionLimit;
    }

    public String getTransactionLimitCurrency() {
        return transactionLimitCurrency;
    }

    public void setTransactionLimitCurrency(String transactionLimitCurrency) {
        this.transactionLimitCurrency = transactionLimitCurrency;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getAuthoriseStatus() {
        return authoriseStatus;
    }

    public void setAuthoriseStatus(String authoriseStatus) {
        this.authoriseStatus = authoriseStatus;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getCapturer() {
        return capturer;
    }

    public void setCapturer(String capturer) {
        this.capturer = capturer;
    }

    public String getAuthorizername() {
        return authorizername;
    }

    public void setAuthorizername(String authorizername) {
        this.authorizername = authorizername;
    }

    public java.util.Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(java.util.Date creationDate) {
        this.creationDate = creationDate;
    }

    public AlertDetailsListTO getAlertDetailsListTO() {
        return alertDetailsListTO;
    }

    public void setAlertDetailsListTO(AlertDetailsListTO alertDetailsListTO) {
        this.alertDetailsListTO = alertDetailsListTO;
    }

    public BeneficiaryAdditionalReferenceListTO getBeneficiaryAdditionalReferenceListTO() {
        return beneficiaryAdditionalReferenceListTO;
    }

    public void setBeneficiaryAdditionalReferenceListTO(BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO) {
        this.beneficiaryAdditionalReferenceListTO = beneficiaryAdditionalReferenceListTO;
    }
}
