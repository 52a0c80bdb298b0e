/*
 * Stand-in for the server's transfer object BeneficiaryExportListTO: the beneficiaries to export.
 */
package za.co.sb.payments.beneficiary.to;

public class BeneficiaryExportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<BeneficiaryExportTO> beneficiaries = new java.util.ArrayList<>();

    public java.util.List<BeneficiaryExportTO> getBeneficiaries() {
        return beneficiaries;
    }

    public void setBeneficiaries(java.util.List<BeneficiaryExportTO> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }
}
