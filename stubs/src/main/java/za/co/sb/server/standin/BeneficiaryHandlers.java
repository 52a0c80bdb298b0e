/*
 * Server stand-in: the beneficiary flows (BEN).
 */
package za.co.sb.server.standin;

public class BeneficiaryHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
