/*
 * Stand-in for the server's transfer object InstructionTO: an instruction of a batch as listed.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long accountKey;
    private String bankCountryCode;
    private String countryCode;
    private String creditLimitKey;
    private String creditLimitStatus;
    private String debitAccountCurrency;
    private String displayStatus;
    private Long executionDate;
    private String fromAccount;
    private java.math.BigDecimal instructionAmount;
    private String instructionClassificationType;
    private Long instructionKey;
    private String paymentType;
    private String serviceLevel;
    private String statusCode;
    private Long totalCreditTransactions;
    private String transferCurrency;
    private long uniqueId;
    private Long instrumentKey;
    private String totalNoOfInstructions;
    private String submissionMechanism;
    private String instrumentTransactionType;

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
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

    public String getCreditLimitKey() {
        return creditLimitKey;
    }

    public void setCreditLimitKey(String creditLimitKey) {
        this.creditLimitKey = creditLimitKey;
    }

    public String getCreditLimitStatus() {
        return creditLimitStatus;
    }

    public void setCreditLimitStatus(String creditLimitStatus) {
        this.creditLimitStatus = creditLimitStatus;
    }

    public String getDebitAccountCurrency() {
        return debitAccountCurrency;
    }

    public void setDebitAccountCurrency(String debitAccountCurrency) {
        this.debitAccountCurrency = debitAccountCurrency;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public Long getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Long executionDate) {
        this.executionDate = executionDate;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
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

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public Long getTotalCreditTransactions() {
        return totalCreditTransactions;
    }

    public void setTotalCreditTransactions(Long totalCreditTransactions) {
        this.totalCreditTransactions = totalCreditTransactions;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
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

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public String getInstrumentTransactionType() {
        return instrumentTransactionType;
    }

    public void setInstrumentTransactionType(String instrumentTransactionType) {
        this.instrumentTransactionType = instrumentTransactionType;
    }
}
