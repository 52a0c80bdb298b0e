/*
 * Stand-in for the server's transfer object InstructionStatusTO: a status and its physical status codes.
 */
package za.co.sb.payments.bills.to;

public class InstructionStatusTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String[] phyicalNames;

    public String[] getPhyicalNames() {
        return phyicalNames;
    }

    public void setPhyicalNames(String[] phyicalNames) {
        this.phyicalNames = phyicalNames;
    }
}
