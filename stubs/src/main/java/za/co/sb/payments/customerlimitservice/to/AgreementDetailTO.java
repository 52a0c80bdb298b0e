/*
 * Stand-in for the server's transfer object AgreementDetailTO: an agreement with its banking services.
 */
package za.co.sb.payments.customerlimitservice.to;

public class AgreementDetailTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<za.co.sb.channel.services.cashman.objects.AgreementBankingServiceDTO> listOfAgreementBankingServices = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.channel.services.cashman.objects.AgreementBankingServiceDTO> getListOfAgreementBankingServices() {
        return listOfAgreementBankingServices;
    }

    public void setListOfAgreementBankingServices(java.util.List<za.co.sb.channel.services.cashman.objects.AgreementBankingServiceDTO> listOfAgreementBankingServices) {
        this.listOfAgreementBankingServices = listOfAgreementBankingServices;
    }
}
