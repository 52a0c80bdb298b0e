/*
 * Stand-in for the server's transfer object CustomerPaymentProfileTO: a payment type (customer payment profile) by its key.
 */
package za.co.sb.payments.common.to;

public class CustomerPaymentProfileTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }
}
