/*
 * Stand-in for the server's transfer object CustomerPaymentProfileTO: a collection type (customer payment profile) debtors are collected for.
 */
package za.co.sb.payments.debtorservice.to;

public class CustomerPaymentProfileTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String customerPaymentProfileName;

    public String getCustomerPaymentProfileName() {
        return customerPaymentProfileName;
    }

    public void setCustomerPaymentProfileName(String customerPaymentProfileName) {
        this.customerPaymentProfileName = customerPaymentProfileName;
    }
}
