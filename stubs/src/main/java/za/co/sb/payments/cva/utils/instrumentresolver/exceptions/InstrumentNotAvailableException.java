/*
 * Stand-in for the cva utils' instrument resolver error: an instrument cannot be looked up yet,
 * as what it is looked up by is not chosen.
 */
package za.co.sb.payments.cva.utils.instrumentresolver.exceptions;

public class InstrumentNotAvailableException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InstrumentNotAvailableException(String reason) {
        super(reason);
    }
}
