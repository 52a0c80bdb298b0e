/*
 * Stand-in for the server's transfer object InstructionTemplateTO: an instruction of a recurring schedule as its table row shows it, for its edit.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class InstructionTemplateTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String fromAccount;
    private String creditReference;
    private String serviceLevel;
    private java.math.BigDecimal instructionAmount;
    private String transferCurrency;
    private Long totalTransactions;
    private Long accountKey;
    private String countryCode;
    private String chargesPaidBy;
    private String postingOption;
    private String fundingOption;

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getCreditReference() {
        return creditReference;
    }

    public void setCreditReference(String creditReference) {
        this.creditReference = creditReference;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public java.math.BigDecimal getInstructionAmount() {
        return instructionAmount;
    }

    public void setInstructionAmount(java.math.BigDecimal instructionAmount) {
        this.instructionAmount = instructionAmount;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public Long getTotalTransactions() {
        return totalTransactions;
    }

    public void setTotalTransactions(Long totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

    public Long getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(Long accountKey) {
        this.accountKey = accountKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getChargesPaidBy() {
        return chargesPaidBy;
    }

    public void setChargesPaidBy(String chargesPaidBy) {
        this.chargesPaidBy = chargesPaidBy;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public void setPostingOption(String postingOption) {
        this.postingOption = postingOption;
    }

    public String getFundingOption() {
        return fundingOption;
    }

    public void setFundingOption(String fundingOption) {
        this.fundingOption = fundingOption;
    }
}
