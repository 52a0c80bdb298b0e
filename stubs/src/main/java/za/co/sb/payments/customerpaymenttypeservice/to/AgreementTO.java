/*
 * Stand-in for the server's transfer object AgreementTO.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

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

    /** The agreement's name, as a combo shows it. */
    @Override
    public String toString() {
        return agreementName;
    }
}
