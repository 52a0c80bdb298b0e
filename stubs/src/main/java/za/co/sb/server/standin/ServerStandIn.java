/*
 * Server stand-in: an in-process replacement for the payments server. It keeps the in-memory
 * store and answers each flow name the client calls with the handler registered for it, and each
 * download flow with the download handler registered for it; every answer is computed from the
 * request and the store. Sign-in is a plain stand-in: the data file's
 * [customer] table names the signed-in customer.
 */
package za.co.sb.server.standin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.FlowService;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.to.TransferObject;

public class ServerStandIn implements FlowService {

    public static final String DATA_FILE = "server-store.txt";

    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler.Download> downloads = new HashMap<>();

    /** A server whose store starts from the data file on the class path. */
    public ServerStandIn() {
        this(ServerStandIn.class.getClassLoader().getResourceAsStream(DATA_FILE));
    }

    public ServerStandIn(InputStream dataFile) {
        this.store = new Store(dataFile);
        for (HandlerGroup group : ServiceLoader.load(HandlerGroup.class)) {
            group.register(this);
        }
    }

    public void register(String flowName, Handler handler) {
        handlers.put(flowName, handler);
    }

    /** The handler registered for the flow name, or null. */
    public Handler getHandler(String flowName) {
        return handlers.get(flowName);
    }

    /** Registers what the download flow of that name writes to the file. */
    public void registerDownload(String flowName, Handler.Download handler) {
        downloads.put(flowName, handler);
    }

    public Store getStore() {
        return store;
    }

    @Override
    public TransferObject call(String flowName, TransferObject request) {
        Handler handler = handlers.get(flowName);
        if (handler == null) {
            throw new TanzaniteRuntimeException("ERRunknownFlow " + flowName);
        }
        synchronized (store) {
            return handler.handle(request, store);
        }
    }

    @Override
    public byte[] download(String flowName, TransferObject request) {
        Handler.Download handler = downloads.get(flowName);
        if (handler == null) {
            throw new TanzaniteRuntimeException("ERRunknownFlow " + flowName);
        }
        synchronized (store) {
            return handler.download(request, store);
        }
    }

    @Override
    public CustomerContext getCustomerContext() {
        return Rows.toBean(store.rows("customer").get(0), CustomerContext.class);
    }
}
