/*
 * Stand-in for the server's transfer object BOPTransactionTO: the transaction part of a balance of payments report: its monetary amounts, flow and non-resident.
 */
package za.co.sb.payments.instructionservice.to;

public class BOPTransactionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<MonetaryAmountTO> monetaryAmount = new java.util.ArrayList<>();
    private String flow;
    private BOPNonResidentTO nonResident;

    public java.util.List<MonetaryAmountTO> getMonetaryAmount() {
        return monetaryAmount;
    }

    public void setMonetaryAmount(java.util.List<MonetaryAmountTO> monetaryAmount) {
        this.monetaryAmount = monetaryAmount;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public BOPNonResidentTO getNonResident() {
        return nonResident;
    }

    public void setNonResident(BOPNonResidentTO nonResident) {
        this.nonResident = nonResident;
    }
}
