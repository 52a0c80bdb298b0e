/*
 * Stand-in for the server's transfer object CounterPartyListTO: beneficiaries of a list or report, with the BIC of the report's logo.
 */
package za.co.sb.payments.beneficiary.to;

public class CounterPartyListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String bic;
    private java.util.List<CounterPartyDetailTO> counterPartyList = new java.util.ArrayList<>();
    private java.util.List<BeneficiaryDetailTO> unUsedBeneficiaryList = new java.util.ArrayList<>();

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public java.util.List<CounterPartyDetailTO> getCounterPartyList() {
        return counterPartyList;
    }

    public void setCounterPartyList(java.util.List<CounterPartyDetailTO> counterPartyList) {
        this.counterPartyList = counterPartyList;
    }

    public java.util.List<BeneficiaryDetailTO> getUnUsedBeneficiaryList() {
        return unUsedBeneficiaryList;
    }

    public void setUnUsedBeneficiaryList(java.util.List<BeneficiaryDetailTO> unUsedBeneficiaryList) {
        this.unUsedBeneficiaryList = unUsedBeneficiaryList;
    }
}
