package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in's SignalR hub "notificationsHub" at /signalr/hubs (a WebSocket; the app's SignalR
 * client in stubs/app speaks this protocol, one JSON object per text frame):
 * {"call": n, "hub": "notificationsHub", "method": "JoinGroup", "args": [companyId]} puts the
 * connection in that company's group and is answered {"reply": n} (an unknown hub or method gets
 * {"reply": n, "error": ...}). When a company's CMS data changes (CmsRoutes), every connection of
 * its group gets {"hub": "notificationsHub", "event": "configurationChanged", "args": [template]}.
 */
public final class SignalRHub implements StandInServer.Routes {

    static final String PATH = "/signalr/hubs";
    static final String HUB = "notificationsHub";
    private static final Map<StandInServer, SignalRHub> HUBS = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    /** Each open connection and the company group it joined ("" before JoinGroup). */
    private final Map<WebSocket, String> groups = new ConcurrentHashMap<>();

    SignalRHub(StandInServer server) {
        this.server = server;
        HUBS.put(server, this);
    }

    /** The hub of this stand-in, or null when it has none. */
    public static SignalRHub of(StandInServer server) {
        return HUBS.get(server);
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        if (!request.method.equals("GET") || !request.path.equals(PATH)) return null;
        if (!"websocket".equalsIgnoreCase(request.header("Upgrade"))) {
            return StandInServer.error(400, "the hub takes WebSocket connections only");
        }
        return new MockResponse().withWebSocketUpgrade(new Connection());
    }

    /** Sends configurationChanged with this template name to the company's group; returns how many got it. */
    int configurationChanged(String companyId, String template) {
        JsonObject event = new JsonObject();
        event.addProperty("hub", HUB);
        event.addProperty("event", "configurationChanged");
        JsonArray args = new JsonArray();
        args.add(template);
        event.add("args", args);
        int sent = 0;
        for (Map.Entry<WebSocket, String> member : groups.entrySet()) {
            if (member.getValue().equals(companyId) && member.getKey().send(event.toString())) sent++;
        }
        return sent;
    }

    /** The number of connections in the company's group. */
    public int groupSize(String companyId) {
        int size = 0;
        for (String group : groups.values()) if (group.equals(companyId)) size++;
        return size;
    }

    private final class Connection extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            groups.put(webSocket, "");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject call = JsonParser.parseString(text).getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.add("reply", call.get("call"));
            JsonArray args = call.has("args") ? call.getAsJsonArray("args") : new JsonArray();
            String hub = call.has("hub") ? call.get("hub").getAsString() : "";
            String method = call.has("method") ? call.get("method").getAsString() : "";
            if (!HUB.equals(hub)) {
                reply.addProperty("error", "no hub " + hub);
            } else if (method.equals("JoinGroup") && args.size() == 1 && !args.get(0).isJsonNull()) {
                groups.put(webSocket, args.get(0).getAsString());
            } else {
                reply.addProperty("error", "no method " + method + " with " + args.size() + " arguments");
            }
            webSocket.send(reply.toString());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            groups.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            groups.remove(webSocket);
        }
    }
}
