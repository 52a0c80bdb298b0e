/*
 * Stand-in for the server's transfer object BeneficiaryQueryTO: the query of the customer's beneficiaries.
 */
package za.co.sb.payments.beneficiary.to;

public class BeneficiaryQueryTO extends za.co.sb.core.to.ListQueryTransferObject {

    private static final long serialVersionUID = 1L;

    private Long customerKey;

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }
}
