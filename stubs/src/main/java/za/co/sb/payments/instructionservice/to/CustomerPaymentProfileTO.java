/*
 * Stand-in for the server's transfer object CustomerPaymentProfileTO: a payment type (customer payment profile) of the customer, the
 * agreement it belongs to and whether its payments may carry pay alerts.
 */
package za.co.sb.payments.instructionservice.to;

public class CustomerPaymentProfileTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;
    private String customerPaymentProfileName;
    private Long agreementKey;
    private Boolean payAlertsEnabled;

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

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }

    public Boolean getPayAlertsEnabled() {
        return payAlertsEnabled;
    }

    public void setPayAlertsEnabled(Boolean payAlertsEnabled) {
        this.payAlertsEnabled = payAlertsEnabled;
    }
}
