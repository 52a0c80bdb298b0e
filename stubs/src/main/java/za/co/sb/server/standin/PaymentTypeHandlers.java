/*
 * Server stand-in: the payment type, account and limit flows (TYP).
 */
package za.co.sb.server.standin;

public class PaymentTypeHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
