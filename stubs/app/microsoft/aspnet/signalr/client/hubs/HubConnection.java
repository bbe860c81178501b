// Stand-in for the SignalR Java client's HubConnection (microsoft.aspnet.signalr.client.hubs),
// written for this project from its callers: a small client of the stand-in's hub over OkHttp's
// WebSocket (the real client is not served here). Its own protocol, one JSON object per text frame:
//   client -> hub   {"call": 1, "hub": "notificationsHub", "method": "JoinGroup", "args": [7]}
//   hub -> client   {"reply": 1} or {"reply": 1, "error": "why"}
//   hub -> client   {"hub": "notificationsHub", "event": "configurationChanged", "args": ["Stories"]}
// start ends when the socket opens; a lost or refused connection goes to the error callback and
// ends start and every unanswered call with that error. stop closes the socket.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.SignalRFuture;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class HubConnection {

    private final String url;
    private final Map<String, HubProxy> proxies = new ConcurrentHashMap<>();
    private final Map<Integer, SignalRFuture<Void>> calls = new ConcurrentHashMap<>();
    private final AtomicInteger nextCall = new AtomicInteger();
    private final SignalRFuture<Void> started = new SignalRFuture<>();
    private volatile ErrorCallback errorCallback;
    private volatile WebSocket socket;
    private volatile boolean stopped;

    /**
     * The url is used as given. The real client's one-argument constructor appends its default
     * signalr path to the url.
     */
    public HubConnection(String url) {
        this.url = url;
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName);
        proxies.put(hubName, proxy);
        return proxy;
    }

    public HubConnection error(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public SignalRFuture<Void> start() {
        // Once a socket has been made, start never makes another, even after stop or a lost
        // connection. It hands back the same future, which has already ended. The real client
        // starts a fresh connection from its disconnected state.
        if (socket == null) {
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new Listener());
        }
        return started;
    }

    public void stop() {
        stopped = true;
        WebSocket open = socket;
        if (open != null) open.close(1000, "stopped");
    }

    /** Sends one call of a hub method; the future ends with the hub's reply. */
    SignalRFuture<Void> call(String hub, String method, Object... args) {
        SignalRFuture<Void> future = new SignalRFuture<>();
        int id = nextCall.incrementAndGet();
        JsonObject message = new JsonObject();
        message.addProperty("call", id);
        message.addProperty("hub", hub);
        message.addProperty("method", method);
        message.add("args", HubProxy.GSON.toJsonTree(args));
        calls.put(id, future);
        WebSocket open = socket;
        if (open == null || !open.send(message.toString())) {
            calls.remove(id);
            future.triggerError(new IllegalStateException("not connected to " + url));
        }
        return future;
    }

    private void fail(Throwable error) {
        started.triggerError(error);
        List<SignalRFuture<Void>> unanswered = new ArrayList<>(calls.values());
        calls.clear();
        for (SignalRFuture<Void> call : unanswered) call.triggerError(error);
        ErrorCallback callback = errorCallback;
        if (callback != null) callback.onError(error);
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            started.setResult(null);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (message.has("reply")) {
                SignalRFuture<Void> call = calls.remove(message.get("reply").getAsInt());
                if (call == null) return;
                if (message.has("error")) call.triggerError(new Exception(message.get("error").getAsString()));
                else call.setResult(null);
            } else if (message.has("event")) {
                HubProxy proxy = proxies.get(message.get("hub").getAsString());
                JsonElement args = message.get("args");
                if (proxy != null) proxy.dispatch(message.get("event").getAsString(),
                        args == null ? new JsonArray() : args.getAsJsonArray());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (!stopped) fail(new Exception("hub closed the connection: " + code + " " + reason));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (!stopped) fail(t);
        }
    }
}
