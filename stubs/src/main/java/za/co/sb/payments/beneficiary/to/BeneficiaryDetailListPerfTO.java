/*
 * Stand-in for the server's transfer object BeneficiaryDetailListPerfTO: a page of beneficiaries.
 */
package za.co.sb.payments.beneficiary.to;

public class BeneficiaryDetailListPerfTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<BeneficiaryDetailTO> beneficiaryDetails = new java.util.ArrayList<>();

    public java.util.List<BeneficiaryDetailTO> getBeneficiaryDetails() {
        return beneficiaryDetails;
    }

    public void setBeneficiaryDetails(java.util.List<BeneficiaryDetailTO> beneficiaryDetails) {
        this.beneficiaryDetails = beneficiaryDetails;
    }
}
