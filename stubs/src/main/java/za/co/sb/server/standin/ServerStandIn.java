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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import za.co.sb.core.client.components.navigation.CustomerContext;
import za.co.sb.core.client.components.navigation.FlowService;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.to.TransferObject;

public class ServerStandIn implements FlowService {

    public static final String DATA_FILE = "server-store.txt";

    private final Store store;
    private final Map<String, Map<Class<?>, Handler>> handlers = new HashMap<>();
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
        register(flowName, TransferObject.class, handler);
    }

    /**
     * Registers the handler of a flow for the requests of one type: screens of different areas
     * call some flows with requests of their own types, and each type gets its own answer.
     */
    public void register(String flowName, Class<? extends TransferObject> requestType, Handler handler) {
        Map<Class<?>, Handler> byType = handlers.computeIfAbsent(flowName, f -> new LinkedHashMap<>());
        if (byType.put(requestType, handler) != null) {
            throw new IllegalStateException("Two handlers for the flow " + flowName);
        }
    }

    /** Registers what the download flow of that name writes to the file. */
    public void registerDownload(String flowName, Handler.Download handler) {
        if (downloads.put(flowName, handler) != null) {
            throw new IllegalStateException("Two download handlers for the flow " + flowName);
        }
    }

    public Store getStore() {
        return store;
    }

    @Override
    public TransferObject call(String flowName, TransferObject request) {
        Handler handler = null;
        for (Map.Entry<Class<?>, Handler> e : handlers.getOrDefault(flowName, Map.of()).entrySet()) {
            if (e.getKey() == TransferObject.class ? handler == null : e.getKey().isInstance(request)) {
                handler = e.getValue();
            }
        }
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
