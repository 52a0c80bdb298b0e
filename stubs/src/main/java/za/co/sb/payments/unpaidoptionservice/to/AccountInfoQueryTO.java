/*
 * Stand-in for the server's transfer object AccountInfoQueryTO: the accounts that unpaid options may post to.
 */
package za.co.sb.payments.unpaidoptionservice.to;

public class AccountInfoQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long agreementKey;

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }
}
