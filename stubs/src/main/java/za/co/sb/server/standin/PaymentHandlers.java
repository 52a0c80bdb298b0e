/*
 * Server stand-in: the payment creation, edit, batch and copy flows (PAY-1 to PAY-4).
 */
package za.co.sb.server.standin;

public class PaymentHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
