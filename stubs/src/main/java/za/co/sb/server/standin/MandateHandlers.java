/*
 * Server stand-in: the mandate flows (MAN).
 */
package za.co.sb.server.standin;

public class MandateHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
