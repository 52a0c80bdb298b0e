/*
 * Stand-in for the server's transfer object BeneficiaryAdditionalReferenceListTO: a beneficiary's or biller's additional references.
 */
package za.co.sb.payments.beneficiary.to;

public class BeneficiaryAdditionalReferenceListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<BeneficiaryAdditionalReferenceTO> additionalRefList = new java.util.ArrayList<>();

    public java.util.List<BeneficiaryAdditionalReferenceTO> getAdditionalRefList() {
        return additionalRefList;
    }

    public void setAdditionalRefList(java.util.List<BeneficiaryAdditionalReferenceTO> additionalRefList) {
        this.additionalRefList = additionalRefList;
    }
}
