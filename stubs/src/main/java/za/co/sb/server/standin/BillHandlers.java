/*
 * Server stand-in: the bill and biller flows (BIL).
 */
package za.co.sb.server.standin;

public class BillHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
