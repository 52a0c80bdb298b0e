/*
 * Server stand-in: the biller setup, file import and My Fines flows (BIL).
 */
package za.co.sb.server.standin;

public class BillerHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
