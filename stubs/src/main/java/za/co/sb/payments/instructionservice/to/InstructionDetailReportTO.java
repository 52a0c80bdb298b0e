/*
 * Stand-in for the server's transfer object InstructionDetailReportTO: an instruction on the detail report.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionDetailReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String authorisersAsString;
    private String baseCurrency;
    private java.util.List<TPPCreditTransactionDetailReportTO> creditTransactions = new java.util.ArrayList<>();
    private DebitTransactionDetailReportTO debitTransaction;
    private String exchangeRateInformation;
    private String fundingOptions;
    private boolean hideAmount;
    private boolean hideBeneficaryEnabled;
    private java.math.BigDecimal instructionAmount;
    private String serviceLevel;
    private String status;
    private String statusCode;
    private java.math.BigDecimal totalAmountInBaseCurrency;
    private za.co.sb.payments.instructionservice.to.TPPCreditTransactionDetailReportTO transactionDetailReportTO;
    private java.math.BigDecimal amount;
    private long createdDateAsTime;
    private String currency;
    private java.util.Date dateCreated;
    private String isnBusRef;
    private String modifiedDate;
    private String paymentTypeName;
    private String source;

    public String getAuthorisersAsString() {
        return authorisersAsString;
    }

    public void setAuthorisersAsString(String authorisersAsString) {
        this.authorisersAsString = authorisersAsString;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public java.util.List<TPPCreditTransactionDetailReportTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<TPPCreditTransactionDetailReportTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }

    public DebitTransactionDetailReportTO getDebitTransaction() {
        return debitTransaction;
    }

    public void setDebitTransaction(DebitTransactionDetailReportTO debitTransaction) {
        this.debitTransaction = debitTransaction;
    }

    public String getExchangeRateInformation() {
        return exchangeRateInformation;
    }

    public void setExchangeRateInformation(String exchangeRateInformation) {
        this.exchangeRateInformation = exchangeRateInformation;
    }

    public String getFundingOptions() {
        return fundingOptions;
    }

    public void setFundingOptions(String fundingOptions) {
        this.fundingOptions = fundingOptions;
    }

    public boolean isHideAmount() {
        return hideAmount;
    }

    public void setHideAmount(boolean hideAmount) {
        this.hideAmount = hideAmount;
    }

    public boolean isHideBeneficaryEnabled() {
        return hideBeneficaryEnabled;
    }

    public void setHideBeneficaryEnabled(boolean hideBeneficaryEnabled) {
        this.hideBeneficaryEnabled = hideBeneficaryEnabled;
    }

    public java.math.BigDecimal getInstructionAmount() {
        return instructionAmount;
    }

    public void setInstructionAmount(java.math.BigDecimal instructionAmount) {
        this.instructionAmount = instructionAmount;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public java.math.BigDecimal getTotalAmountInBaseCurrency() {
        return totalAmountInBaseCurrency;
    }

    public void setTotalAmountInBaseCurrency(java.math.BigDecimal totalAmountInBaseCurrency) {
        this.totalAmountInBaseCurrency = totalAmountInBaseCurrency;
    }

    public za.co.sb.payments.instructionservice.to.TPPCreditTransactionDetailReportTO getTransactionDetailReportTO() {
        return transactionDetailReportTO;
    }

    public void setTransactionDetailReportTO(za.co.sb.payments.instructionservice.to.TPPCreditTransactionDetailReportTO transactionDetailReportTO) {
        this.transactionDetailReportTO = transactionDetailReportTO;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public long getCreatedDateAsTime() {
        return createdDateAsTime;
    }

    public void setCreatedDateAsTime(long createdDateAsTime) {
        this.createdDateAsTime = createdDateAsTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public java.util.Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.util.Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getIsnBusRef() {
        return isnBusRef;
    }

    public void setIsnBusRef(String isnBusRef) {
        this.isnBusRef = isnBusRef;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
