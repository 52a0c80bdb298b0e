/*
 * Server stand-in: the debtor flows (COL-9 to COL-12).
 */
package za.co.sb.server.standin;

public class DebtorHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
