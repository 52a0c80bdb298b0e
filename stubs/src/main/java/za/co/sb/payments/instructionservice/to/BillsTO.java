/*
 * Stand-in for the server's transfer object BillsTO: a bill paid by a payment.
 */
package za.co.sb.payments.instructionservice.to;

public class BillsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String accountCurrency;
    private String accountNumber;
    private java.util.Date actionDate;
    private String actionDatePrint;
    private DynamicFieldValueListTO additionalDynamicFeildValueTO;
    private za.co.sb.payments.instructionservice.to.AlertDetailsListTO alertDetailsListTO;
    private String bankCountryCode;
    private String bicSwiftCode;
    private java.util.List<BillHistoryTO> billHistory = new java.util.ArrayList<>();
    private Long billID;
    private Long billKey;
    private String billPaymentType;
    private Long billerID;
    private String billerName;
    private String billerReference;
    private String billerReferenceType;
    private String branchName;
    private String branchSortCode;
    private String currencyCode;
    private String customerID;
    private java.util.Date dueDate;
    private String dueDateValidationRequired;
    private za.co.sb.payments.instructionservice.to.DynamicFieldValueListTO dynamicFeildValueTO;
    private String iban;
    private Long instructionKey;
    private java.math.BigDecimal maxAmountInCents;
    private java.math.BigDecimal minAmountInCents;
    private java.math.BigDecimal transactionAmount;
    private Long transactionId;
    private String transactionLimitCurrency;
    private String statusCode;

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public java.util.Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(java.util.Date actionDate) {
        this.actionDate = actionDate;
    }

    public String getActionDatePrint() {
        return actionDatePrint;
    }

    public void setActionDatePrint(String actionDatePrint) {
        this.actionDatePrint = actionDatePrint;
    }

    public DynamicFieldValueListTO getAdditionalDynamicFeildValueTO() {
        return additionalDynamicFeildValueTO;
    }

    public void setAdditionalDynamicFeildValueTO(DynamicFieldValueListTO additionalDynamicFeildValueTO) {
        this.additionalDynamicFeildValueTO = additionalDynamicFeildValueTO;
    }

    public za.co.sb.payments.instructionservice.to.AlertDetailsListTO getAlertDetailsListTO() {
        return alertDetailsListTO;
    }

    public void setAlertDetailsListTO(za.co.sb.payments.instructionservice.to.AlertDetailsListTO alertDetailsListTO) {
        this.alertDetailsListTO = alertDetailsListTO;
    }

    public String getBankCountryCode() {
        return bankCountryCode;
    }

    public void setBankCountryCode(String bankCountryCode) {
        this.bankCountryCode = bankCountryCode;
    }

    public String getBicSwiftCode() {
        return bicSwiftCode;
    }

    public void setBicSwiftCode(String bicSwiftCode) {
        this.bicSwiftCode = bicSwiftCode;
    }

    public java.util.List<BillHistoryTO> getBillHistory() {
        return billHistory;
    }

    public void setBillHistory(java.util.List<BillHistoryTO> billHistory) {
        this.billHistory = billHistory;
    }

    public Long getBillID() {
        return billID;
    }

    public void setBillID(Long billID) {
        this.billID = billID;
    }

    public Long getBillKey() {
        return billKey;
    }

    public void setBillKey(Long billKey) {
        this.billKey = billKey;
    }

    public String getBillPaymentType() {
        return billPaymentType;
    }

    public void setBillPaymentType(String billPaymentType) {
        this.billPaymentType = billPaymentType;
    }

    public Long getBillerID() {
        return billerID;
    }

    public void setBillerID(Long billerID) {
        this.billerID = billerID;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getBillerReference() {
        return billerReference;
    }

    public void setBillerReference(String billerReference) {
        this.billerReference = billerReference;
    }

    public String getBillerReferenceType() {
        return billerReferenceType;
    }

    public void setBillerReferenceType(String billerReferenceType) {
        this.billerReferenceType = billerReferenceType;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public java.util.Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(java.util.Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueDateValidationRequired() {
        return dueDateValidationRequired;
    }

    public void setDueDateValidationRequired(String dueDateValidationRequired) {
        this.dueDateValidationRequired = dueDateValidationRequired;
    }

    public za.co.sb.payments.instructionservice.to.DynamicFieldValueListTO getDynamicFeildValueTO() {
        return dynamicFeildValueTO;
    }

    public void setDynamicFeildValueTO(za.co.sb.payments.instructionservice.to.DynamicFieldValueListTO dynamicFeildValueTO) {
        this.dynamicFeildValueTO = dynamicFeildValueTO;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public java.math.BigDecimal getMaxAmountInCents() {
        return maxAmountInCents;
    }

    public void setMaxAmountInCents(java.math.BigDecimal maxAmountInCents) {
        this.maxAmountInCents = maxAmountInCents;
    }

    public java.math.BigDecimal getMinAmountInCents() {
        return minAmountInCents;
    }

    public void setMinAmountInCents(java.math.BigDecimal minAmountInCents) {
        this.minAmountInCents = minAmountInCents;
    }

    public java.math.BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(java.math.BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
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
}
