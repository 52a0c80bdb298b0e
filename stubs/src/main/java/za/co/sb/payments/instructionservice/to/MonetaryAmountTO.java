/*
 * Stand-in for the server's transfer object MonetaryAmountTO: a monetary amount of a balance of payments report.
 */
package za.co.sb.payments.instructionservice.to;

public class MonetaryAmountTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String categoryCode;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
