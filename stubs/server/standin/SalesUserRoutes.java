package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * The sales user calls of SalesApi under /sales/user/ (see StandInServer): the region of a sign-in
 * email, the signed-in user (data.json "salesUsers", known by the Token header that CognitoRoutes
 * issued), its name and contact changes (told to the sync feed as "user"), its device token and ping.
 * A user record keeps "uuid", "email", "password" and "region" beside the fields of the app's User
 * model; user/self answers it in that model's names.
 */
final class SalesUserRoutes implements StandInServer.Routes {

    static final String PREFIX = "/sales/user/";
    private final StandInServer server;

    SalesUserRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        if (!request.path.startsWith(PREFIX)) return null;
        if (request.match("GET", PREFIX + "info") != null) {
            JsonObject user = CognitoRoutes.user(server, String.valueOf(request.query("username")).trim());
            if (user == null) return StandInServer.error(404, "User not found");
            JsonObject info = new JsonObject();
            info.add("region", user.get("region"));
            return StandInServer.json(info);
        }
        String uuid = server.userForToken(request.header("Token"));
        JsonObject user = uuid == null ? null : CognitoRoutes.user(server, uuid);
        if (user == null) return StandInServer.error(401, "Unauthorized");
        String[] rest;
        if (request.match("GET", PREFIX + "self") != null) return StandInServer.json(model(user));
        if (request.match("POST", PREFIX + "ping") != null) {
            user.addProperty("lastPingEp", System.currentTimeMillis());
            return StandInServer.json(new JsonObject());
        }
        if (request.match("PUT", PREFIX + "device") != null) {
            JsonObject body = request.json().getAsJsonObject();
            if (body.has("removeDeviceToken") && body.get("removeDeviceToken").getAsBoolean()) {
                user.remove("deviceInfo");
            } else {
                user.add("deviceInfo", body.get("deviceInfo"));
            }
            return StandInServer.json(new JsonObject());
        }
        if ((rest = request.match("PUT", PREFIX)) != null && rest.length == 1) {
            if (!rest[0].equals(uuid)) return StandInServer.error(403, "Only your own user can be changed");
            String ifMatch = request.header("If-Match");
            if (ifMatch != null && !ifMatch.equals(user.get("modifiedEp").getAsString())) {
                return StandInServer.error(412, "The user was changed since " + ifMatch);
            }
            for (Map.Entry<String, JsonElement> field : request.json().getAsJsonObject().entrySet()) {
                user.add(field.getKey().equals("emailAddress") ? "email" : field.getKey(), field.getValue());
            }
            user.addProperty("modifiedEp", System.currentTimeMillis());
            user.addProperty("modifiedByUser", uuid);
            JsonObject model = model(user);
            server.feed.publish("user", model);
            return StandInServer.json(model);
        }
        return null;
    }

    /** The user in the names of the app's User model, without the stand-in's own fields. */
    static JsonObject model(JsonObject user) {
        JsonObject model = user.deepCopy();
        for (String own : new String[] {"uuid", "email", "password", "region", "deviceInfo", "lastPingEp"}) {
            model.remove(own);
        }
        model.add("userUuid", user.get("uuid"));
        model.add("emailAddress", user.get("email"));
        return model;
    }
}
