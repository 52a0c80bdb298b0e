/*
 * Stand-in for the server's transfer object DebtorBankDetailTO: a bank taking part in mandates (its name and BIC), or the branch code found for it.
 */
package za.co.sb.payments.mandatesservice.to;

public class DebtorBankDetailTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String participatingAgentBank;
    private String bic;

    public String getParticipatingAgentBank() {
        return participatingAgentBank;
    }

    public void setParticipatingAgentBank(String participatingAgentBank) {
        this.participatingAgentBank = participatingAgentBank;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
