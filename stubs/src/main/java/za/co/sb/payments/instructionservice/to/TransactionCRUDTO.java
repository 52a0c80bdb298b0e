/*
 * Stand-in for the server's transfer object TransactionCRUDTO: a credit transaction of a payment instruction: the beneficiary paid, the amount and how it went.
 */
package za.co.sb.payments.instructionservice.to;

public class TransactionCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String transactionId;
    private String beneficiaryName;
    private String accountNumber;
    private String bankCode;
    private java.math.BigDecimal amount;
    private String currency;
    private String beneficiaryReference;
    private String statusCode;
    private String reasonDescription;
    private String payAlert;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBeneficiaryReference() {
        return beneficiaryReference;
    }

    public void setBeneficiaryReference(String beneficiaryReference) {
        this.beneficiaryReference = beneficiaryReference;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }

    public String getPayAlert() {
        return payAlert;
    }

    public void setPayAlert(String payAlert) {
        this.payAlert = payAlert;
    }

    private String accountName;
    private String branchSortCode;
    private String internationalBankCode;
    private String iban;
    private String description;
    private String cdiNumber;
    private String cdiName;
    private String firstBillerRef;
    private String secondBillerRef;
    private String bopCodes;
    private String bopReasonForPayment;
    private String paymentReasonDisplay;
    private String intermediaryBankCode;
    private String correspondentBankCode;
    private String classOfEntry;
    private String legacyCode;
    private String accountTypeDescription;
    private String beneficiaryCountryCode;
    private String entityType;
    private String fileType;
    private AlertDetailsListTO alertDetailsListTO;
    private AddressTO bankAddressTO;
    private AddressTO ownerAddressTO;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getInternationalBankCode() {
        return internationalBankCode;
    }

    public void setInternationalBankCode(String internationalBankCode) {
        this.internationalBankCode = internationalBankCode;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getCdiName() {
        return cdiName;
    }

    public void setCdiName(String cdiName) {
        this.cdiName = cdiName;
    }

    public String getFirstBillerRef() {
        return firstBillerRef;
    }

    public void setFirstBillerRef(String firstBillerRef) {
        this.firstBillerRef = firstBillerRef;
    }

    public String getSecondBillerRef() {
        return secondBillerRef;
    }

    public void setSecondBillerRef(String secondBillerRef) {
        this.secondBillerRef = secondBillerRef;
    }

    public String getBopCodes() {
        return bopCodes;
    }

    public void setBopCodes(String bopCodes) {
        this.bopCodes = bopCodes;
    }

    public String getBopReasonForPayment() {
        return bopReasonForPayment;
    }

    public void setBopReasonForPayment(String bopReasonForPayment) {
        this.bopReasonForPayment = bopReasonForPayment;
    }

    public String getPaymentReasonDisplay() {
        return paymentReasonDisplay;
    }

    public void setPaymentReasonDisplay(String paymentReasonDisplay) {
        this.paymentReasonDisplay = paymentReasonDisplay;
    }

    public String getIntermediaryBankCode() {
        return intermediaryBankCode;
    }

    public void setIntermediaryBankCode(String intermediaryBankCode) {
        this.intermediaryBankCode = intermediaryBankCode;
    }

    public String getCorrespondentBankCode() {
        return correspondentBankCode;
    }

    public void setCorrespondentBankCode(String correspondentBankCode) {
        this.correspondentBankCode = correspondentBankCode;
    }

    public String getClassOfEntry() {
        return classOfEntry;
    }

    public void setClassOfEntry(String classOfEntry) {
        this.classOfEntry = classOfEntry;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public void setLegacyCode(String legacyCode) {
        this.legacyCode = legacyCode;
    }

    public String getAccountTypeDescription() {
        return accountTypeDescription;
    }

    public void setAccountTypeDescription(String accountTypeDescription) {
        this.accountTypeDescription = accountTypeDescription;
    }

    public String getBeneficiaryCountryCode() {
        return beneficiaryCountryCode;
    }

    public void setBeneficiaryCountryCode(String beneficiaryCountryCode) {
        this.beneficiaryCountryCode = beneficiaryCountryCode;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public AlertDetailsListTO getAlertDetailsListTO() {
        return alertDetailsListTO;
    }

    public void setAlertDetailsListTO(AlertDetailsListTO alertDetailsListTO) {
        this.alertDetailsListTO = alertDetailsListTO;
    }

    public AddressTO getBankAddressTO() {
        return bankAddressTO;
    }

    public void setBankAddressTO(AddressTO bankAddressTO) {
        this.bankAddressTO = bankAddressTO;
    }

    public AddressTO getOwnerAddressTO() {
        return ownerAddressTO;
    }

    public void setOwnerAddressTO(AddressTO ownerAddressTO) {
        this.ownerAddressTO = ownerAddressTO;
    }

    private Long instructionKey;

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }
}
