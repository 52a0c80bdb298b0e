/*
 * Stand-in for the server's transfer object PaymentAccountQueryTO: the search for the accounts a recurring payment type may pay from.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class PaymentAccountQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private boolean creditAccountsInd;
    private Long customerPaymentProfileKey;
    private String bankingServiceName;

    public boolean isCreditAccountsInd() {
        return creditAccountsInd;
    }

    public void setCreditAccountsInd(boolean creditAccountsInd) {
        this.creditAccountsInd = creditAccountsInd;
    }

    public Long getCustomerPaymentProfileKey() {
        return customerPaymentProfileKey;
    }

    public void setCustomerPaymentProfileKey(Long customerPaymentProfileKey) {
        this.customerPaymentProfileKey = customerPaymentProfileKey;
    }

    public String getBankingServiceName() {
        return bankingServiceName;
    }

    public void setBankingServiceName(String bankingServiceName) {
        this.bankingServiceName = bankingServiceName;
    }
}
