/*
 * Stand-in for the server's transfer object BanktoBankInformationListTO: the bank to bank information rules.
 */
package za.co.sb.payments.instructionservice.to;

public class BanktoBankInformationListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<BanktoBankInformationTO> bankInformationListTO = new java.util.ArrayList<>();

    public java.util.List<BanktoBankInformationTO> getBankInformationListTO() {
        return bankInformationListTO;
    }

    public void setBankInformationListTO(java.util.List<BanktoBankInformationTO> bankInformationListTO) {
        this.bankInformationListTO = bankInformationListTO;
    }
}
