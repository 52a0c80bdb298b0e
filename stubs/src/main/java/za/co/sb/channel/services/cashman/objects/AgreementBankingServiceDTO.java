/*
 * Stand-in for the server's transfer object AgreementBankingServiceDTO: a banking service of an agreement.
 */
package za.co.sb.channel.services.cashman.objects;

public class AgreementBankingServiceDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private za.co.sb.channel.services.cashman.objects.BankingServiceDTO bankingService;

    public za.co.sb.channel.services.cashman.objects.BankingServiceDTO getBankingService() {
        return bankingService;
    }

    public void setBankingService(za.co.sb.channel.services.cashman.objects.BankingServiceDTO bankingService) {
        this.bankingService = bankingService;
    }
}
