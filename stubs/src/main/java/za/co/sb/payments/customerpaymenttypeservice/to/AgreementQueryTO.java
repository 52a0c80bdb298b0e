/*
 * Stand-in for the server's transfer object AgreementQueryTO: the agreements of a banking service that a customer holds.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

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
