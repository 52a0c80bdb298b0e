/*
 * Server stand-in: the account verification flows (AVS).
 */
package za.co.sb.server.standin;

public class AccountVerificationHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
