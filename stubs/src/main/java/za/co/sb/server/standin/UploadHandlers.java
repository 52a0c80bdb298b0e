/*
 * Server stand-in: the upload, recurring schedule and BOP third-party flows (UPL).
 */
package za.co.sb.server.standin;

public class UploadHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
    }
}
