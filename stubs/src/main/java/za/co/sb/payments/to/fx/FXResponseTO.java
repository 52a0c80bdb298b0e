/*
 * Stand-in for the server's transfer object FXResponseTO: the answer of the FX service as an FX deal in progress keeps it.
 */
package za.co.sb.payments.to.fx;

public class FXResponseTO extends za.co.sb.payments.fxservice.to.FXResponseTO {

    private static final long serialVersionUID = 1L;
}
