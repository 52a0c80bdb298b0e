/*
 * Stand-in for the server's transfer object FXQueryListTO: the amounts to convert between currencies, and their converted amounts.
 */
package za.co.sb.payments.instructionservice.to;

public class FXQueryListTO extends za.co.sb.core.to.ListTransferObject<FXQueryTO> {

    private static final long serialVersionUID = 1L;

    /** Adds a conversion to the list. */
    public void addFXQueryTO(FXQueryTO fxQueryTO) {
        getList().add(fxQueryTO);
    }
}
