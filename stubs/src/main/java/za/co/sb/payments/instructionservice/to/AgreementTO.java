/*
 * Stand-in for the server's transfer object AgreementTO: an agreement of the customer by its key and banking service.
 */
package za.co.sb.payments.instructionservice.to;

public class AgreementTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long agreementKey;
    private String agreementName;

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }
}
