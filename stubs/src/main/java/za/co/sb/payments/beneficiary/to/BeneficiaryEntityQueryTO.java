/*
 * Stand-in for the server's transfer object BeneficiaryEntityQueryTO: the query of one beneficiary or biller by its key.
 */
package za.co.sb.payments.beneficiary.to;

public class BeneficiaryEntityQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long entityKey;

    public Long getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(Long entityKey) {
        this.entityKey = entityKey;
    }
}
