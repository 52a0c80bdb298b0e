/*
 * Server stand-in: the instruction, batch, audit trail and transaction export flows (PAY-5 to PAY-8).
 */
package za.co.sb.server.standin;

public class PaymentExportHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
