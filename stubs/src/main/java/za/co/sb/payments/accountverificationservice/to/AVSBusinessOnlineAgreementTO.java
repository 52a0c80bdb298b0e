/*
 * Stand-in for the server's transfer object AVSBusinessOnlineAgreementTO: whether a customer's
 * agreement allows the business online format.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSBusinessOnlineAgreementTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long customerKey;
    private boolean hasAgreement;

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public boolean isHasAgreement() {
        return hasAgreement;
    }

    public void setHasAgreement(boolean hasAgreement) {
        this.hasAgreement = hasAgreement;
    }
}
