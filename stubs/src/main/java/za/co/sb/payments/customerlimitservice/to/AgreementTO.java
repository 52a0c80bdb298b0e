/*
 * Stand-in for the server's transfer object AgreementTO: an agreement by key.
 */
package za.co.sb.payments.customerlimitservice.to;

public class AgreementTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long agreementKey;

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }
}
