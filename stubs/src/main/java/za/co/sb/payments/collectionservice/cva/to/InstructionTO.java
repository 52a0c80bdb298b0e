/*
 * Stand-in for the server's transfer object InstructionTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String fromAccount;
    private Long executionDate;
    private java.math.BigDecimal instructionAmount;
    private String instructionClassificationType;
    private String creditLimitStatus;
    private String paymentType;
    private String creditLimitKey;
    private Long instructionKey;
    private String statusCode;
    private String serviceLevel;
    private String countryCode;
    private String bankCode;
    private Long accountKey;
    private String transferCurrency;
    private Long instructionGroupKey;
    private Long totalDebitTransactions;
    private String totalTransactions;
    private Long instrumentKey;
    private String totalNoOfInstructions;
    private String displayStatus;

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public Long getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Long executionDate) {
        this.executionDate = executionDate;
    }

    public java.math.BigDecimal getInstructionAmount() {
        return instructionAmount;
    }

    public void setInstructionAmount(java.math.BigDecimal instructionAmount) {
        this.instructionAmount = instructionAmount;
    }

    public String getInstructionClassificationType() {
        return instructionClassificationType;
    }

    public void setInstructionClassificationType(String instructionClassificationType) {
        this.instructionClassificationType = instructionClassificationType;
    }

    public String getCreditLimitStatus() {
        return creditLimitStatus;
    }

    public void setCreditLimitStatus(String creditLimitStatus) {
        this.creditLimitStatus = creditLimitStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCreditLimitKey() {
        return creditLimitKey;
    }

    public void setCreditLimitKey(String creditLimitKey) {
        this.creditLimitKey = creditLimitKey;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public Long getTotalDebitTransactions() {
        return totalDebitTransactions;
    }

    public void setTotalDebitTransactions(Long totalDebitTransactions) {
        this.totalDebitTransactions = totalDebitTransactions;
    }

    public String getTotalTransactions() {
        return totalTransactions;
    }

    public void setTotalTransactions(String totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }

    public String getTotalNoOfInstructions() {
        return totalNoOfInstructions;
    }

    public void setTotalNoOfInstructions(String totalNoOfInstructions) {
        this.totalNoOfInstructions = totalNoOfInstructions;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }
}
