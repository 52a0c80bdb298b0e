/*
 * Stand-in for the server's transfer object CustomerPaymentProfileTO: a customer payment type (payment profile).
 */
package za.co.sb.payments.beneficiary.to;

public class CustomerPaymentProfileTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;
    private String customerPaymentProfileName;

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }

    public String getCustomerPaymentProfileName() {
        return customerPaymentProfileName;
    }

    public void setCustomerPaymentProfileName(String customerPaymentProfileName) {
        this.customerPaymentProfileName = customerPaymentProfileName;
    }
}
