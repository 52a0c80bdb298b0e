/*
 * Stand-in for the server's transfer object CustomerPaymentBatchTO: a customer's payment batch.
 */
package za.co.sb.payments.instructionservice.to;

public class CustomerPaymentBatchTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String customerReferenceCurrency;

    public String getCustomerReferenceCurrency() {
        return customerReferenceCurrency;
    }

    public void setCustomerReferenceCurrency(String customerReferenceCurrency) {
        this.customerReferenceCurrency = customerReferenceCurrency;
    }
}
