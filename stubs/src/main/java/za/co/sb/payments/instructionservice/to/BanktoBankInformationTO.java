/*
 * Stand-in for the server's transfer object BanktoBankInformationTO: a bank to bank information rule.
 */
package za.co.sb.payments.instructionservice.to;

public class BanktoBankInformationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String orderingAccountBIC;

    public String getOrderingAccountBIC() {
        return orderingAccountBIC;
    }

    public void setOrderingAccountBIC(String orderingAccountBIC) {
        this.orderingAccountBIC = orderingAccountBIC;
    }
}
