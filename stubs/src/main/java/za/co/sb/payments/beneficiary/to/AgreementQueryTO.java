/*
 * Stand-in for the server's transfer object AgreementQueryTO: the query of a banking service attribute of the signed-in customer's agreement.
 */
package za.co.sb.payments.beneficiary.to;

public class AgreementQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String bankingService;

    public String getBankingService() {
        return bankingService;
    }

    public void setBankingService(String bankingService) {
        this.bankingService = bankingService;
    }
}
