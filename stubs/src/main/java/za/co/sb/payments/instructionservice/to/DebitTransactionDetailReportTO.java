/*
 * Stand-in for the server's transfer object DebitTransactionDetailReportTO: a debit transaction on a report.
 */
package za.co.sb.payments.instructionservice.to;

public class DebitTransactionDetailReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String accountType;
    private String accountTypeDescription;
    private String bankCode;
    private String debitAccountCurrency;
    private String quotationMethod;
    private String transferCurrency;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountTypeDescription() {
        return accountTypeDescription;
    }

    public void setAccountTypeDescription(String accountTypeDescription) {
        this.accountTypeDescription = accountTypeDescription;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getDebitAccountCurrency() {
        return debitAccountCurrency;
    }

    public void setDebitAccountCurrency(String debitAccountCurrency) {
        this.debitAccountCurrency = debitAccountCurrency;
    }

    public String getQuotationMethod() {
        return quotationMethod;
    }

    public void setQuotationMethod(String quotationMethod) {
        this.quotationMethod = quotationMethod;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }
}
