/*
 * Serves LinkedIn's OAuth code flow and the two v2 calls from data.json's linkedin section. signIn
 * records each code with its member, client id and redirect URI. token removes the code and checks
 * the same client, secret and redirect before it asks the server for a bearer token. v2/me and
 * ugcPosts accept only tokens that member resolves, which must start with linkedin.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * A plain stand-in for LinkedIn, under /linkedin/ (the addresses of the app's values/linkedin.xml), with
 * only what the app's LinkedIn share calls (shareSocialLinkedInCustom: Linkedin, Api, PostRestService).
 * LinkedIn's sign-in is not rebuilt: its page signs in the first member of data.json's "linkedin"
 * section at once and redirects to the app's redirect URI with a code and the state, when the client id
 * and redirect URI name one of the section's "apps". The token exchange turns that code (once) into a
 * bearer token, v2/me gives the member's id, and v2/ugcPosts keeps each post, as sent, in "posts".
 */
final class LinkedInRoutes implements StandInServer.Routes {

    static final String PREFIX = "/linkedin/";
    static final String PERSON = "urn:li:person:";
    private final StandInServer server;
    /** Codes of the sign-in page not yet exchanged: code to member id, client id and redirect URI. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();

    LinkedInRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public MockResponse answer(StandInServer.Request request) throws Exception {
        if (!request.path.startsWith(PREFIX)) return null;
        String route = request.method + " " + request.path.substring(PREFIX.length());
        switch (route) {
            case "GET oauth/v2/authorization":
                return signIn(request);
            case "POST oauth/v2/accessToken":
                return token(form(request.body));
            case "GET v2/me":
                String member = member(request);
                if (member == null) return StandInServer.error(401, "Invalid access token");
                JsonObject me = new JsonObject();
                me.addProperty("id", member);
                return StandInServer.json(me);
            case "POST v2/ugcPosts":
                return post(request);
            default:
                return null;
        }
    }

    private JsonObject section() {
        return server.data.getAsJsonObject("linkedin");
    }

    private JsonObject app(String clientId) {
        for (JsonElement app : section().getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("clientId").getAsString().equals(clientId)) return app.getAsJsonObject();
        }
        return null;
    }

    private MockResponse signIn(StandInServer.Request request) {
        JsonObject app = app(request.query("client_id"));
        String redirect = request.query("redirect_uri");
        if (app == null || !app.get("redirectUri").getAsString().equals(redirect)
                || !"code".equals(request.query("response_type"))) {
            return StandInServer.error(400, "unknown client_id or redirect_uri");
        }
        String member = section().getAsJsonArray("members").get(0).getAsJsonObject().get("id").getAsString();
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[] {member, app.get("clientId").getAsString(), redirect});
        HttpUrl.Builder location = HttpUrl.get(redirect).newBuilder().addQueryParameter("code", code);
        if (request.query("state") != null) location.addQueryParameter("state", request.query("state"));
        return new MockResponse().setResponseCode(302).setHeader("Location", location.build().toString());
    }

    private MockResponse token(Map<String, String> form) {
        JsonObject app = app(form.get("client_id"));
        // A code works once but never ages, unlike LinkedIn's codes, which expire shortly after
        // they are issued.
        String[] code = form.get("code") == null ? null : codes.remove(form.get("code"));
        if (!"authorization_code".equals(form.get("grant_type")) || app == null
                || !app.get("clientSecret").getAsString().equals(form.get("client_secret"))
                || code == null || !code[1].equals(form.get("client_id")) || !code[2].equals(form.get("redirect_uri"))) {
            return StandInServer.error(400, "invalid_request");
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", server.issueToken("linkedin", code[0]));
        token.addProperty("expires_in", 5184000);
        return StandInServer.json(token);
    }

    private MockResponse post(StandInServer.Request request) {
        String member = member(request);
        if (member == null) return StandInServer.error(401, "Invalid access token");
        JsonObject post = request.json().getAsJsonObject();
        if (!post.has("author") || !post.get("author").getAsString().equals(PERSON + member)) {
            return StandInServer.error(403, "author is not the signed-in member");
        }
        JsonArray posts = section().getAsJsonArray("posts");
        // Ids count up from the posts already kept, e.g. the third post kept gets urn:li:share:3,
        // unlike LinkedIn's long numeric ids.
        String id = "urn:li:share:" + (posts.size() + 1);
        post.addProperty("id", id);
        posts.add(post);
        JsonObject created = new JsonObject();
        created.addProperty("id", id);
        return StandInServer.json(201, created).setHeader("X-RestLi-Id", id);
    }

    /** The member whose bearer token the request carries, or null. */
    private String member(StandInServer.Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer linkedin.")) return null;
        return server.userForToken(authorization.substring("Bearer ".length()));
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
