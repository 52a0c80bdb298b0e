/*
 * Server stand-in: the bill search, payment and biller reference flows (BIL).
 */
package za.co.sb.server.standin;

public class BillHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
