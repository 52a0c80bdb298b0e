/*
 * Server stand-in: the collection instruction, batch, copy, export and import flows (COL-1, COL-2, COL-4 to COL-8).
 */
package za.co.sb.server.standin;

public class CollectionHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
