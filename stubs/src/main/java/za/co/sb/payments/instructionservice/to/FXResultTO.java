/*
 * Stand-in for the server's transfer object FXResultTO: the answer of a foreign exchange query.
 */
package za.co.sb.payments.instructionservice.to;

public class FXResultTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.math.BigDecimal destinationAmount;

    public java.math.BigDecimal getDestinationAmount() {
        return destinationAmount;
    }

    public void setDestinationAmount(java.math.BigDecimal destinationAmount) {
        this.destinationAmount = destinationAmount;
    }
}
