/*
 * Stand-in for the server's transfer object CustomerPaymentProfileTO: a payment type (customer payment profile) that recurring payments are made under.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class CustomerPaymentProfileTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;
    private String customerPaymentProfileName;
    private boolean hidebeneficiaryenabled;
    private Long agreementKey;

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

    public boolean isHidebeneficiaryenabled() {
        return hidebeneficiaryenabled;
    }

    public void setHidebeneficiaryenabled(boolean hidebeneficiaryenabled) {
        this.hidebeneficiaryenabled = hidebeneficiaryenabled;
    }

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }
}
