/*
 * Stand-in for the server's transfer object BeneficiaryTransactionLimitInputTO: the input of a beneficiary transaction limit check.
 */
package za.co.sb.payments.to.fx;

public class BeneficiaryTransactionLimitInputTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String beneficiayTransactionLimitCurrency;
    private java.math.BigDecimal transactionLimitAmount;
    private java.math.BigDecimal transferAmount;
    private String transferCurrency;

    public String getBeneficiayTransactionLimitCurrency() {
        return beneficiayTransactionLimitCurrency;
    }

    public void setBeneficiayTransactionLimitCurrency(String beneficiayTransactionLimitCurrency) {
        this.beneficiayTransactionLimitCurrency = beneficiayTransactionLimitCurrency;
    }

    public java.math.BigDecimal getTransactionLimitAmount() {
        return transactionLimitAmount;
    }

    public void setTransactionLimitAmount(java.math.BigDecimal transactionLimitAmount) {
        this.transactionLimitAmount = transactionLimitAmount;
    }

    public java.math.BigDecimal getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(java.math.BigDecimal transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }
}
