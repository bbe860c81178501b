// Stand-in for the SignalR Java client's HubProxy (microsoft.aspnet.signalr.client.hubs), written
// for this project from its callers: calls the hub's methods over its HubConnection and hands the
// hub's events to the handlers given to on (see HubConnection for the protocol).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {

    static final Gson GSON = new Gson();

    private final HubConnection connection;
    private final String hubName;
    private final Map<String, List<Handler<?>>> handlers = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return connection.call(hubName, method, args);
    }

    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        handlers.computeIfAbsent(eventName, name -> new CopyOnWriteArrayList<>()).add(new Handler<>(handler, parameter1));
    }

    void dispatch(String eventName, JsonArray args) {
        List<Handler<?>> list = handlers.get(eventName);
        if (list == null) return;
        for (Handler<?> handler : list) handler.run(args);
    }

    private static final class Handler<E1> {
        final SubscriptionHandler1<E1> handler;
        final Class<E1> parameter1;

        Handler(SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
            this.handler = handler;
            this.parameter1 = parameter1;
        }

        void run(JsonArray args) {
            handler.run(args.size() == 0 ? null : GSON.fromJson(args.get(0), parameter1));
        }
    }
}
