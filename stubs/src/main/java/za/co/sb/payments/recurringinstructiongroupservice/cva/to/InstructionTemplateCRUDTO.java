/*
 * Stand-in for the server's transfer object InstructionTemplateCRUDTO: an instruction of a recurring schedule: the account it pays from, its instrument, reference, currency, total and credit transactions.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class InstructionTemplateCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private Long uniqueId;
    private Long accountKey;
    private String fromAccount;
    private Long instrumentKey;
    private String debitReference;
    private String serviceLevel;
    private String transferCurrency;
    private String displayCurrency;
    private java.math.BigDecimal batchTotal;
    private String postingOption;
    private String fundingOptions;
    private java.util.List<TransactionCRUDTO> creditTransactions = new java.util.ArrayList<>();

    public Long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }

    public String getDebitReference() {
        return debitReference;
    }

    public void setDebitReference(String debitReference) {
        this.debitReference = debitReference;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public void setDisplayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
    }

    public java.math.BigDecimal getBatchTotal() {
        return batchTotal;
    }

    public void setBatchTotal(java.math.BigDecimal batchTotal) {
        this.batchTotal = batchTotal;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public void setPostingOption(String postingOption) {
        this.postingOption = postingOption;
    }

    public String getFundingOptions() {
        return fundingOptions;
    }

    public void setFundingOptions(String fundingOptions) {
        this.fundingOptions = fundingOptions;
    }

    public java.util.List<TransactionCRUDTO> getCreditTransactions() {
        return creditTransactions;
    }

    public void setCreditTransactions(java.util.List<TransactionCRUDTO> creditTransactions) {
        this.creditTransactions = creditTransactions;
    }
}
