/*
 * Server stand-in: a set of flow handlers of one area. Each group is listed in
 * META-INF/services/za.co.sb.server.standin.HandlerGroup and registers its handlers by flow name.
 */
package za.co.sb.server.standin;

public interface HandlerGroup {

    void register(ServerStandIn server);
}
