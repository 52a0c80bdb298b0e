/*
 * Stand-in for the server's transfer object InstrumentTO: an instrument as the instrument resolver
 * gives it, in the shared form: the instruction service's instrument with all its settings.
 */
package za.co.sb.payments.common.to.instruction;

public class InstrumentTO extends za.co.sb.payments.instructionservice.to.InstrumentTO {

    private static final long serialVersionUID = 1L;
}
