/*
 * Stand-in for the server's transfer object BankingServiceDTO: a banking service.
 */
package za.co.sb.channel.services.cashman.objects;

public class BankingServiceDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String bankingServiceName;

    public String getBankingServiceName() {
        return bankingServiceName;
    }

    public void setBankingServiceName(String bankingServiceName) {
        this.bankingServiceName = bankingServiceName;
    }
}
