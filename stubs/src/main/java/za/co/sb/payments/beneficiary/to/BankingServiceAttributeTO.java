/*
 * Stand-in for the server's transfer object BankingServiceAttributeTO: the value of a banking service attribute (T: on).
 */
package za.co.sb.payments.beneficiary.to;

public class BankingServiceAttributeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
