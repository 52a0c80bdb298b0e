/*
 * Stand-in for the server's transfer object BillsTO: a bill of the customer, loaded for it or fetched from its biller by reference.
 */
package za.co.sb.payments.bills.to;

public class BillsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long billKey;
    private Long billID;
    private Long billerID;
    private String billerName;
    private String billerReference;
    private String billReference;
    private String billDesc;
    private java.math.BigDecimal transactionAmount;
    private String currencyCode;
    private java.math.BigDecimal transactionLimit;
    private String transactionLimitCurrency;
    private String accountNumber;
    private String accountCurrency;
    private String iban;
    private String bicSwiftCode;
    private String branchSortCode;
    private String branchName;
    private String bankCountryCode;
    private String bankID;
    private String bankGroupId;
    private String cdiNumber;
    private String customerID;
    private String channelReference;
    private String channelName;
    private String channelCountry;
    private java.util.Date dueDate;
    private java.util.Date actionDate;
    private java.util.Date billReceivedDate;
    private String status;
    private String ebppResponseStatus;
    private String declineAllowed;
    private String billIndicator;
    private java.util.List<BillHistoryTO> billHistory = new java.util.ArrayList<>();
    private java.util.List<BillHistoryTO> printBillHistory = new java.util.ArrayList<>();
    private DynamicFieldValueListTO dynamicFeildValueTO;
    private DynamicFieldValueListTO additionalDynamicFeildValueTO;
    private AlertDetailsListTO alertDetailsListTO;
    private String billerReferenceType;
    private String billPaymentType;
    private String referenceIDX;
    private String dueDateValidationRequired;
    private Long minAmountInCents;
    private Long maxAmountInCents;
    private String paymentDescriptionTo;
    private java.math.BigDecimal billAmount;
    private String actionDatePrint;
    private String dueDatePrint;
    private String todayDate;
    private String dynamicLabel1;
    private String dynamicValue1;
    private String dynamicLabel2;
    private String dynamicValue2;
    private String dynamicLabel3;
    private String dynamicValue3;
    private String dynamicLabel4;
    private String dynamicValue4;
    private String dynamicLabel5;
    private String dynamicValue5;
    private String dynamicLabel6;
    private String dynamicValue6;
    private String dynamicLabel7;
    private String dynamicValue7;
    private String dynamicLabel8;
    private String dynamicValue8;
    private Long instructionKey;
    private Long transactionId;

    public Long getBillKey() {
        return billKey;
    }

    public void setBillKey(Long billKey) {
        this.billKey = billKey;
    }

    public Long getBillID() {
        return billID;
    }

    public void setBillID(Long billID) {
        this.billID = billID;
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

    public String getBillReference() {
        return billReference;
    }

    public void setBillReference(String billReference) {
        this.billReference = billReference;
    }

    public String getBillDesc() {
        return billDesc;
    }

    public void setBillDesc(String billDesc) {
        this.billDesc = billDesc;
    }

    public java.math.BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(java.math.BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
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

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountCurrency() {
        return accountCurrency;
    }

    public void setAccountCurrency(String accountCurrency) {
        this.accountCurrency = accountCurrency;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBicSwiftCode() {
        return bicSwiftCode;
    }

    public void setBicSwiftCode(String bicSwiftCode) {
        this.bicSwiftCode = bicSwiftCode;
    }

    public String getBranchSortCode() {
        return branchSortCode;
    }

    public void setBranchSortCode(String branchSortCode) {
        this.branchSortCode = branchSortCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBankCountryCode() {
        return bankCountryCode;
    }

    public void setBankCountryCode(String bankCountryCode) {
        this.bankCountryCode = bankCountryCode;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getBankGroupId() {
        return bankGroupId;
    }

    public void setBankGroupId(String bankGroupId) {
        this.bankGroupId = bankGroupId;
    }

    public String getCdiNumber() {
        return cdiNumber;
    }

    public void setCdiNumber(String cdiNumber) {
        this.cdiNumber = cdiNumber;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getChannelReference() {
        return channelReference;
    }

    public void setChannelReference(String channelReference) {
        this.channelReference = channelReference;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCountry() {
        return channelCountry;
    }

    public void setChannelCountry(String channelCountry) {
        this.channelCountry = channelCountry;
    }

    public java.util.Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(java.util.Date dueDate) {
        this.dueDate = dueDate;
    }

    public java.util.Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(java.util.Date actionDate) {
        this.actionDate = actionDate;
    }

    public java.util.Date getBillReceivedDate() {
        return billReceivedDate;
    }

    public void setBillReceivedDate(java.util.Date billReceivedDate) {
        this.billReceivedDate = billReceivedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEbppResponseStatus() {
        return ebppResponseStatus;
    }

    public void setEbppResponseStatus(String ebppResponseStatus) {
        this.ebppResponseStatus = ebppResponseStatus;
    }

    public String getDeclineAllowed() {
        return declineAllowed;
    }

    public void setDeclineAllowed(String declineAllowed) {
        this.declineAllowed = declineAllowed;
    }

    public String getBillIndicator() {
        return billIndicator;
    }

    public void setBillIndicator(String billIndicator) {
        this.billIndicator = billIndicator;
    }

    public java.util.List<BillHistoryTO> getBillHistory() {
        return billHistory;
    }

    public void setBillHistory(java.util.List<BillHistoryTO> billHistory) {
        this.billHistory = billHistory;
    }

    public java.util.List<BillHistoryTO> getPrintBillHistory() {
        return printBillHistory;
    }

    public void setPrintBillHistory(java.util.List<BillHistoryTO> printBillHistory) {
        this.printBillHistory = printBillHistory;
    }

    public DynamicFieldValueListTO getDynamicFeildValueTO() {
        return dynamicFeildValueTO;
    }

    public void setDynamicFeildValueTO(DynamicFieldValueListTO dynamicFeildValueTO) {
        this.dynamicFeildValueTO = dynamicFeildValueTO;
    }

    public DynamicFieldValueListTO getAdditionalDynamicFeildValueTO() {
        return additionalDynamicFeildValueTO;
    }

    public void setAdditionalDynamicFeildValueTO(DynamicFieldValueListTO additionalDynamicFeildValueTO) {
        this.additionalDynamicFeildValueTO = additionalDynamicFeildValueTO;
    }

    public AlertDetailsListTO getAlertDetailsListTO() {
        return alertDetailsListTO;
    }

    public void setAlertDetailsListTO(AlertDetailsListTO alertDetailsListTO) {
        this.alertDetailsListTO = alertDetailsListTO;
    }

    public String getBillerReferenceType() {
        return billerReferenceType;
    }

    public void setBillerReferenceType(String billerReferenceType) {
        this.billerReferenceType = billerReferenceType;
    }

    public String getBillPaymentType() {
        return billPaymentType;
    }

    public void setBillPaymentType(String billPaymentType) {
        this.billPaymentType = billPaymentType;
    }

    public String getReferenceIDX() {
        return referenceIDX;
    }

    public void setReferenceIDX(String referenceIDX) {
        this.referenceIDX = referenceIDX;
    }

    public String getDueDateValidationRequired() {
        return dueDateValidationRequired;
    }

    public void setDueDateValidationRequired(String dueDateValidationRequired) {
        this.dueDateValidationRequired = dueDateValidationRequired;
    }

    public Long getMinAmountInCents() {
        return minAmountInCents;
    }

    public void setMinAmountInCents(Long minAmountInCents) {
        this.minAmountInCents = minAmountInCents;
    }

    public Long getMaxAmountInCents() {
        return maxAmountInCents;
    }

    public void setMaxAmountInCents(Long maxAmountInCents) {
        this.maxAmountInCents = maxAmountInCents;
    }

    public String getPaymentDescriptionTo() {
        return paymentDescriptionTo;
    }

    public void setPaymentDescriptionTo(String paymentDescriptionTo) {
        this.paymentDescriptionTo = paymentDescriptionTo;
    }

    public java.math.BigDecimal getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(java.math.BigDecimal billAmount) {
        this.billAmount = billAmount;
    }

    public String getActionDatePrint() {
        return actionDatePrint;
    }

    public void setActionDatePrint(String actionDatePrint) {
        this.actionDatePrint = actionDatePrint;
    }

    public String getDueDatePrint() {
        return dueDatePrint;
    }

    public void setDueDatePrint(String dueDatePrint) {
        this.dueDatePrint = dueDatePrint;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public String getDynamicLabel1() {
        return dynamicLabel1;
    }

    public void setDynamicLabel1(String dynamicLabel1) {
        this.dynamicLabel1 = dynamicLabel1;
    }

    public String getDynamicValue1() {
        return dynamicValue1;
    }

    public void setDynamicValue1(String dynamicValue1) {
        this.dynamicValue1 = dynamicValue1;
    }

    public String getDynamicLabel2() {
        return dynamicLabel2;
    }

    public void setDynamicLabel2(String dynamicLabel2) {
        this.dynamicLabel2 = dynamicLabel2;
    }

    public String getDynamicValue2() {
        return dynamicValue2;
    }

    public void setDynamicValue2(String dynamicValue2) {
        this.dynamicValue2 = dynamicValue2;
    }

    public String getDynamicLabel3() {
        return dynamicLabel3;
    }

    public void setDynamicLabel3(String dynamicLabel3) {
        this.dynamicLabel3 = dynamicLabel3;
    }

    public String getDynamicValue3() {
        return dynamicValue3;
    }

    public void setDynamicValue3(String dynamicValue3) {
        this.dynamicValue3 = dynamicValue3;
    }

    public String getDynamicLabel4() {
        return dynamicLabel4;
    }

    public void setDynamicLabel4(String dynamicLabel4) {
        this.dynamicLabel4 = dynamicLabel4;
    }

    public String getDynamicValue4() {
        return dynamicValue4;
    }

    public void setDynamicValue4(String dynamicValue4) {
        this.dynamicValue4 = dynamicValue4;
    }

    public String getDynamicLabel5() {
        return dynamicLabel5;
    }

    public void setDynamicLabel5(String dynamicLabel5) {
        this.dynamicLabel5 = dynamicLabel5;
    }

    public String getDynamicValue5() {
        return dynamicValue5;
    }

    public void setDynamicValue5(String dynamicValue5) {
        this.dynamicValue5 = dynamicValue5;
    }

    public String getDynamicLabel6() {
        return dynamicLabel6;
    }

    public void setDynamicLabel6(String dynamicLabel6) {
        this.dynamicLabel6 = dynamicLabel6;
    }

    public String getDynamicValue6() {
        return dynamicValue6;
    }

    public void setDynamicValue6(String dynamicValue6) {
        this.dynamicValue6 = dynamicValue6;
    }

    public String getDynamicLabel7() {
        return dynamicLabel7;
    }

    public void setDynamicLabel7(String dynamicLabel7) {
        this.dynamicLabel7 = dynamicLabel7;
    }

    public String getDynamicValue7() {
        return dynamicValue7;
    }

    public void setDynamicValue7(String dynamicValue7) {
        this.dynamicValue7 = dynamicValue7;
    }

    public String getDynamicLabel8() {
        return dynamicLabel8;
    }

    public void setDynamicLabel8(String dynamicLabel8) {
        this.dynamicLabel8 = dynamicLabel8;
    }

    public String getDynamicValue8() {
        return dynamicValue8;
    }

    public void setDynamicValue8(String dynamicValue8) {
        this.dynamicValue8 = dynamicValue8;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }
}
