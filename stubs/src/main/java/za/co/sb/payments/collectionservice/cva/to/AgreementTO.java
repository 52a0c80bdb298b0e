/*
 * Stand-in for the server's transfer object AgreementTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class AgreementTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String agreementName;
    private Long agreementKey;

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }
}
