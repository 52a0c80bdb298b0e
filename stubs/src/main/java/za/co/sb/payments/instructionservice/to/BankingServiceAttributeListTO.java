/*
 * Stand-in for the server's transfer object BankingServiceAttributeListTO: the banking service attributes of the customer's agreement.
 */
package za.co.sb.payments.instructionservice.to;

public class BankingServiceAttributeListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<BankingServiceAttributeTO> bankingServiceAttributeTO = new java.util.ArrayList<>();

    public java.util.List<BankingServiceAttributeTO> getBankingServiceAttributeTO() {
        return bankingServiceAttributeTO;
    }

    public void setBankingServiceAttributeTO(java.util.List<BankingServiceAttributeTO> bankingServiceAttributeTO) {
        this.bankingServiceAttributeTO = bankingServiceAttributeTO;
    }
}
