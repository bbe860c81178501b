/*
 * Keeps one topic set per open socket, filled by that socket's register and unregister messages
 * and dropped when it closes or fails, while publish works out the topics an update touches and
 * sends the same JSON text to every socket whose set holds any of them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The sales sync feed of the stand-in (part of the stand-in for the app's servers): GET /sync upgrades to a
 * WebSocket for a known sales Token. A socket sends {"action":"register"|"unregister","data":{entity:{event:
 * [key, ...]}}} and is kept with its topics (entity + key; the key is a uuid, a community uuid or "ALL").
 * {@link #publish} sends {"entity", "event", "change", "data"} to each socket registered for that entity with a
 * key the data carries: its own uuid (e.g. userUuid for "user"), its communityUuid, or "ALL". The app registers
 * no channel topic of its own, so a channel change goes to the sockets registered for its community.
 */
public final class SyncFeed implements StandInServer.Routes {

    private final StandInServer server;
    /** Each open socket with its topics, "entity/key". */
    private final Map<WebSocket, Set<String>> sockets = new ConcurrentHashMap<>();

    SyncFeed(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        if (request.match("GET", "/sync") == null) return null;
        String user = server.userForToken(request.header("Token"));
        if (user == null) return StandInServer.error(401, "Unauthorized");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                sockets.put(socket, ConcurrentHashMap.newKeySet());
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                Set<String> topics = sockets.computeIfAbsent(socket, s -> ConcurrentHashMap.newKeySet());
                boolean add = "register".equals(message.get("action").getAsString());
                for (Map.Entry<String, JsonElement> entity : message.getAsJsonObject("data").entrySet()) {
                    for (Map.Entry<String, JsonElement> event : entity.getValue().getAsJsonObject().entrySet()) {
                        for (JsonElement key : event.getValue().getAsJsonArray()) {
                            String topic = entity.getKey() + "/" + key.getAsString();
                            if (add) topics.add(topic); else topics.remove(topic);
                        }
                    }
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                sockets.remove(socket);
                socket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                sockets.remove(socket);
            }
        });
    }

    /** Whether an open socket is registered for this entity and key. */
    public boolean registered(String entity, String key) {
        return sockets.values().stream().anyMatch(topics -> topics.contains(entity + "/" + key));
    }

    /**
     * Tells the sockets registered for it that this entity (channel, media, event, user, community) was updated.
     * The app parses no "comment" entity: a new comment reaches it as an "event" (see below).
     */
    public void publish(String entity, JsonElement data) {
        publish(entity, "update", data);
    }

    /**
     * Sends a change (event create, update or delete) of an entity to the sockets registered for it; "change"
     * lists the data's field names. data is what the app parses for that entity: "channel" a Channel (with
     * channelUuid, communityUuid); "user" a User (userUuid; event "delete" when deactivated); "media" a media item
     * as media/list gives it (with communityUuid); "event" an array of Events (communityUuid,
     * isMediaCreatedByUser); "community" a community as community/list gives it.
     */
    public void publish(String entity, String event, JsonElement data) {
        JsonObject first = data.isJsonArray()
                ? (data.getAsJsonArray().size() > 0 ? data.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject())
                : data.getAsJsonObject();
        Set<String> keys = ConcurrentHashMap.newKeySet();
        keys.add(entity + "/ALL");
        for (String field : new String[] {entity + "Uuid", "uuid", "communityUuid"}) {
            if (first.has(field) && first.get(field).isJsonPrimitive()) keys.add(entity + "/" + first.get(field).getAsString());
        }
        if (entity.equals("channel") && first.has("communityUuid")) keys.add("community/" + first.get("communityUuid").getAsString());
        JsonObject message = new JsonObject();
        message.addProperty("entity", entity);
        message.addProperty("event", event);
        JsonArray change = new JsonArray();
        first.keySet().forEach(change::add);
        message.add("change", change);
        message.add("data", data);
        String text = message.toString();
        sockets.forEach((socket, topics) -> {
            if (keys.stream().anyMatch(topics::contains)) socket.send(text);
        });
    }
}
