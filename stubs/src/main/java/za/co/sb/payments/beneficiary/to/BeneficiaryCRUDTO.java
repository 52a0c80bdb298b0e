/*
 * Stand-in for the server's transfer object BeneficiaryCRUDTO: a beneficiary with its references, pay alerts, audit trail and payment history; also an audit entry of a print, and an ad hoc beneficiary a payment captures (its name, account, branch, addresses and limit).
 */
package za.co.sb.payments.beneficiary.to;

public class BeneficiaryCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String cdiNumber;
    private AlertDetailsListTO alertDetailsListTO;
    private BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO;
    private java.util.List<CounterPartyAuditTrailTO> auditTrails = new java.util.ArrayList<>();
    private java.util.List<BeneficiaryTransactionHistoryTO> counterPartyTransactionHistoryList = new java.util.ArrayList<>();
    private java.util.List<CustomerPaymentProfileTO> linkedPaymentProfiles = new java.util.ArrayList<>();
    private PaymentProfileListTO paymentProfileListTO;
    private String supportText;
    private Long msgCategory;
    private String entityName;
    private String counterPartyName;
    private String classification;
    private String branchSortCode;
    private String internationalBankBicCode;
    private String counterPartyReference;
    private String accountCurrency;
    private java.math.BigDecimal transactionLimit;
    private String transactionLimitCurrency;
    private za.co.sb.payments.instructionservice.to.AddressTO counterPartyAddress;
    private za.co.sb.payments.instructionservice.to.AddressTO bankBranchAddress;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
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

    public java.util.List<CounterPartyAuditTrailTO> getAuditTrails() {
        return auditTrails;
    }

    public void setAuditTrails(java.util.List<CounterPartyAuditTrailTO> auditTrails) {
        this.auditTrails = auditTrails;
    }

    public java.util.List<BeneficiaryTransactionHistoryTO> getCounterPartyTransactionHistoryList() {
        return counterPartyTransactionHistoryList;
    }

    public void setCounterPartyTransactionHistoryList(java.util.List<BeneficiaryTransactionHistoryTO> counterPartyTransactionHistoryList) {
        this.counterPartyTransactionHistoryList = counterPartyTransactionHistoryList;
    }

    public java.util.List<CustomerPaymentProfileTO> getLinkedPaymentProfiles() {
        return linkedPaymentProfiles;
    }

    public void setLinkedPaymentProfiles(java.util.List<CustomerPaymentProfileTO> linkedPaymentProfiles) {
        this.linkedPaymentProfiles = linkedPaymentProfiles;
    }

    public PaymentProfileListTO getPaymentProfileListTO() {
        return paymentProfileListTO;
    }

    public void setPaymentProfileListTO(PaymentProfileListTO paymentProfileListTO) {
        this.paymentProfileListTO = paymentProfileListTO;
    }

    public String getSupportText() {
        return supportText;
    }

    public void setSupportText(String supportText) {
        this.supportText = supportText;
    }

    public Long getMsgCategory() {
        return msgCategory;
    }

    public void setMsgCategory(Long msgCategory) {
        this.msgCategory = msgCategory;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getCounterPartyName() {
        return counterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getInternationalBankBicCode() {
        return internationalBankBicCode;
    }

    public void setInternationalBankBicCode(String internationalBankBicCode) {
        this.internationalBankBicCode = internationalBankBicCode;
    }

    public String getCounterPartyReference() {
        return counterPartyReference;
    }

    public void setCounterPartyReference(String counterPartyReference) {
        this.counterPartyReference = counterPartyReference;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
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

    public za.co.sb.payments.instructionservice.to.AddressTO getCounterPartyAddress() {
        return counterPartyAddress;
    }

    public void setCounterPartyAddress(za.co.sb.payments.instructionservice.to.AddressTO counterPartyAddress) {
        this.counterPartyAddress = counterPartyAddress;
    }

    public za.co.sb.payments.instructionservice.to.AddressTO getBankBranchAddress() {
        return bankBranchAddress;
    }

    public void setBankBranchAddress(za.co.sb.payments.instructionservice.to.AddressTO bankBranchAddress) {
        this.bankBranchAddress = bankBranchAddress;
    }
}
