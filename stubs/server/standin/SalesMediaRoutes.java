/*
 * Answers the sales media, v2 and share-page routes from the salesMedia section, which is held in
 * memory and changed in place. The constructor turns blob names and ageHours into addresses and
 * times, then gives active media their share links. answer serves the fixed v2, share and model
 * paths first. It needs a Token that the server knows for the /sales/ routes that route names and
 * for compilation. comment and compile append to the same media and events lists that the list and
 * actions routes count, and publish each change on the server's feed. answer is synchronized, so
 * every route sees one state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

/**
 * A stand-in for the media side of the app's sales services, part of StandInServer. Under
 * http://localhost/sales/ (SalesApi): the story categories, themes and music of a community; the
 * user's media, a channel's media with their comments, and the actions (events) on them; posting a
 * comment. Under http://localhost/v2/ (CompilationApi, EnquireApi.createV2): video-compilation, the
 * force-update answer and the app's log upload. Under http://localhost/v/{code}: the page of a media
 * item's share link.
 *
 * State: the "salesMedia" section of data.json. Seed values "blobs/NAME" become addresses of
 * BlobRoutes (placeholder files in stubs/server/files) and "ageHours" becomes createdEp and created
 * when the server starts, and every active media item gets a share code and its link
 * (externalShareCode, externalShareUrl). Rendering is not rebuilt: a posted compilation becomes a
 * media item that is ready at once and plays the plain placeholder clip, streamed as HLS
 * (masterUrl blobs/hls/master.m3u8) and downloaded as blobs/placeholder-video.mp4.
 */
final class SalesMediaRoutes implements StandInServer.Routes {

    static final String SALES = "/sales/";
    static final String V2 = "/v2/";
    static final String SHARED = "/v/";
    static final String PLACEHOLDER_VIDEO = "placeholder-video.mp4";
    private static final String DELIVERED_EMAIL = "media-delivered-email";
    private static final String DELIVERED_TEXT = "media-delivered-text";
    private static final String OPENED_EMAIL = "media-open-email";
    private static final String OPENED_TEXT = "media-open-text";
    private static final String PLAYED = "media-play";
    private static final String COMMENTED = "comment-create-media";

    private final StandInServer server;
    private final JsonObject state;

    SalesMediaRoutes(StandInServer server) {
        this.server = server;
        this.state = server.data.getAsJsonObject("salesMedia");
        seed(state, System.currentTimeMillis());
        for (JsonElement media : state.getAsJsonArray("media")) {
            media.getAsJsonObject().addProperty("modelUrl", modelUrl(text(media.getAsJsonObject(), "mediaUuid")));
            if (Boolean.TRUE.equals(bool(media.getAsJsonObject(), "isMediaActive"))) share(media.getAsJsonObject());
        }
    }

    /** Gives a media item its share code and the link of its page on the stand-in. */
    private void share(JsonObject media) {
        String code = UUID.randomUUID().toString().substring(0, 8);
        media.addProperty("externalShareCode", code);
        media.addProperty("externalShareUrl", server.baseUrl() + SHARED.substring(1) + code);
    }

    /** Where SalesApi.getModelJson reads a media item's compilation. */
    private String modelUrl(String mediaUuid) {
        return server.baseUrl() + SALES.substring(1) + "media/model/" + mediaUuid;
    }

    /** Turns the data file's relative values into addresses and times. */
    private void seed(JsonElement element, long now) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement item = array.get(i);
                if (item.isJsonPrimitive() && item.getAsString().startsWith(BlobRoutes.PREFIX.substring(1))) {
                    array.set(i, new JsonPrimitive(server.baseUrl() + item.getAsString()));
                } else {
                    seed(item, now);
                }
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : new ArrayList<>(object.entrySet())) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith(BlobRoutes.PREFIX.substring(1))) {
                    object.addProperty(entry.getKey(), server.baseUrl() + value.getAsString());
                } else {
                    seed(value, now);
                }
            }
            if (object.has("ageHours")) {
                stamp(object, now - (long) (object.remove("ageHours").getAsDouble() * 3_600_000L));
            }
        }
    }

    private static void stamp(JsonObject object, long ep) {
        String iso = Instant.ofEpochMilli(ep).toString();
        object.addProperty("createdEp", ep);
        object.addProperty("created", iso);
        object.addProperty("createdDate", iso);
        object.addProperty("modifiedEp", ep);
        object.addProperty("modified", iso);
    }

    @Override
    public synchronized MockResponse answer(StandInServer.Request request) {
        if (request.path.equals(V2 + "seniorliving/app/update") && request.method.equals("GET")) {
            JsonElement answer = state.getAsJsonObject("appUpdate").get(String.valueOf(request.query("platform")));
            return answer == null ? StandInServer.error(404, "no update for this platform") : StandInServer.json(answer);
        }
        if (request.path.equals(V2 + "seniorliving/log") && request.method.equals("POST")) {
            state.getAsJsonArray("logs").add(request.json());
            return new MockResponse().setResponseCode(200);
        }
        String[] shared = request.match("GET", SHARED);
        if (shared != null && shared.length == 1) {
            JsonObject media = find("media", "externalShareCode", shared[0]);
            return media == null ? StandInServer.error(404, "no shared video") : sharePage(media);
        }
        String[] model = request.match("GET", SALES + "media/model/");
        if (model != null && model.length == 1) {
            // SalesApi.getModelJson reads it from the media's modelUrl, without a Token
            JsonObject media = find("media", "mediaUuid", model[0]);
            return media == null ? StandInServer.error(404, "no model") : StandInServer.json(media.get("model"));
        }
        boolean compilation = request.path.equals(V2 + "video-compilation") && request.method.equals("POST");
        String route = request.path.startsWith(SALES) ? route(request.method, request.path.substring(SALES.length())) : null;
        if (!compilation && route == null) return null;

        String user = server.userForToken(request.header("Token"));
        if (user == null) return StandInServer.error(401, "Token is not valid");
        if (compilation) return compile(user, request.json().getAsJsonObject());
        String[] parts = request.path.substring(SALES.length()).split("/");
        String last = parts[parts.length - 1];
        switch (route) {
            case "categories":
                return StandInServer.json(scoped("categories", last));
            case "themes":
                return StandInServer.json(scoped("themes", last));
            case "music":
                return StandInServer.json(scoped("music", request.query("scopeId")));
            case "events":
                return StandInServer.json(events(user, request.query("communityUuid"), request.query("begin"), request.query("end")));
            case "channelActions": {
                JsonObject byMedia = new JsonObject();
                for (JsonElement media : state.getAsJsonArray("media")) {
                    if (last.equals(text(media.getAsJsonObject(), "channelUuid"))) {
                        String uuid = text(media.getAsJsonObject(), "mediaUuid");
                        byMedia.add(uuid, actions(uuid));
                    }
                }
                return StandInServer.json(byMedia);
            }
            case "mediaActions":
                return StandInServer.json(actions(last));
            case "mediaList":
                return StandInServer.json(mediaList(request.query("communityUuid"), request.query("createdByUser")));
            case "channelMedia":
                return StandInServer.json(channelMedia(request.query("channelUuid"),
                        "true".equals(request.query("includeComments")), "true".equals(request.query("includeEvents"))));
            default:
                return comment(user, request.json().getAsJsonObject());
        }
    }

    /** The name of the route of this group that answers a path under /sales/, or null. */
    private static String route(String method, String path) {
        if (method.equals("POST")) return path.equals("comment") ? "comment" : null;
        if (!method.equals("GET")) return null;
        if (path.matches("asset/category/fetch/community/[^/]+")) return "categories";
        if (path.matches("asset/theme/fetch/community/[^/]+")) return "themes";
        if (path.matches("event/channel/[^/]+")) return "channelActions";
        if (path.matches("event/media/[^/]+")) return "mediaActions";
        switch (path) {
            case "asset/music/list":
                return "music";
            case "event/self":
                return "events";
            case "media/list":
                return "mediaList";
            case "media":
                return "channelMedia";
            default:
                return null;
        }
    }

    private JsonArray scoped(String list, String scopeId) {
        JsonArray found = new JsonArray();
        for (JsonElement item : state.getAsJsonArray(list)) {
            if (String.valueOf(scopeId).equals(text(item.getAsJsonObject(), "scopeId"))) found.add(item);
        }
        return found;
    }

    /** event/self: the community's events from begin to end (whole days, both included), newest first. */
    private JsonObject events(String user, String community, String begin, String end) {
        ZoneId zone = ZoneId.systemDefault();
        long from = begin == null ? Long.MIN_VALUE : LocalDate.parse(begin).atStartOfDay(zone).toInstant().toEpochMilli();
        long to = end == null ? Long.MAX_VALUE : LocalDate.parse(end).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        List<JsonObject> events = new ArrayList<>();
        JsonArray read = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            long at = event.get("createdEp").getAsLong();
            if (!String.valueOf(community).equals(text(event, "communityUuid")) || at < from || at >= to) continue;
            JsonObject copy = event.deepCopy();
            JsonObject media = find("media", "mediaUuid", text(event, "mediaUuid"));
            copy.addProperty("isMediaCreatedByUser", media != null && user.equals(text(media, "createdByUser")));
            JsonElement readBy = copy.remove("readBy");
            if (readBy != null && readBy.getAsJsonArray().contains(new JsonPrimitive(user))) read.add(text(event, "eventUuid"));
            events.add(copy);
        }
        events.sort(Comparator.comparingLong((JsonObject event) -> event.get("createdEp").getAsLong()).reversed());
        JsonObject page = new JsonObject();
        page.add("events", server.gson.toJsonTree(events));
        page.add("read", read);
        return page;
    }

    /** The contact that an event is about: the recipient of a delivery or opening, else the actor. */
    private static String contactOf(JsonObject event, String part) {
        String identifier = text(event, "identifier");
        boolean toContact = DELIVERED_EMAIL.equals(identifier) || DELIVERED_TEXT.equals(identifier)
                || OPENED_EMAIL.equals(identifier) || OPENED_TEXT.equals(identifier);
        return text(event, (toContact ? "to" : "from") + part);
    }

    /** event/media/{uuid}: per contact (user uuid), what they did with the media. */
    private JsonObject actions(String mediaUuid) {
        JsonObject byUser = new JsonObject();
        for (JsonElement element : state.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            String contact = contactOf(event, "UserUuid");
            if (!mediaUuid.equals(text(event, "mediaUuid")) || contact == null) continue;
            JsonObject item = byUser.getAsJsonObject(contact);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("userUuid", contact);
                item.addProperty("firstName", contactOf(event, "Firstname"));
                item.addProperty("lastName", contactOf(event, "Lastname"));
                for (String flag : new String[] {"isDelivered", "isOpened", "isCommented", "isPlayed"}) {
                    item.addProperty(flag, false);
                }
                byUser.add(contact, item);
            }
            String identifier = text(event, "identifier");
            if (DELIVERED_EMAIL.equals(identifier) || DELIVERED_TEXT.equals(identifier)) item.addProperty("isDelivered", true);
            if (OPENED_EMAIL.equals(identifier) || OPENED_TEXT.equals(identifier)) item.addProperty("isOpened", true);
            if (PLAYED.equals(identifier)) item.addProperty("isPlayed", true);
            if (COMMENTED.equals(identifier)) item.addProperty("isCommented", true);
        }
        return byUser;
    }

    /** A media item as the app reads it: without the kept compilation and comments. */
    private static JsonObject shown(JsonObject media) {
        JsonObject copy = media.deepCopy();
        copy.remove("model");
        copy.remove("comments");
        return copy;
    }

    /** media/list: the user's media in a community, with the count of each kind of event. */
    private JsonArray mediaList(String community, String createdBy) {
        JsonArray list = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("media")) {
            JsonObject media = element.getAsJsonObject();
            if (!String.valueOf(community).equals(text(media, "communityUuid"))
                    || createdBy != null && !createdBy.equals(text(media, "createdByUser"))) continue;
            JsonObject item = shown(media);
            for (String identifier : new String[] {DELIVERED_EMAIL, OPENED_EMAIL, PLAYED, DELIVERED_TEXT, OPENED_TEXT, COMMENTED}) {
                item.addProperty(identifier, 0);
            }
            for (JsonElement event : state.getAsJsonArray("events")) {
                String identifier = text(event.getAsJsonObject(), "identifier");
                if (text(media, "mediaUuid").equals(text(event.getAsJsonObject(), "mediaUuid")) && item.has(identifier)) {
                    item.addProperty(identifier, item.get(identifier).getAsInt() + 1);
                }
            }
            list.add(item);
        }
        return list;
    }

    /** GET media: a channel's media, with its comments and/or per-contact event counts. */
    private JsonArray channelMedia(String channel, boolean comments, boolean events) {
        JsonArray list = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("media")) {
            JsonObject media = element.getAsJsonObject();
            if (!String.valueOf(channel).equals(text(media, "channelUuid"))) continue;
            JsonObject item = shown(media);
            if (comments) item.add("comments", media.get("comments"));
            if (events) {
                JsonObject counts = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : actions(text(media, "mediaUuid")).entrySet()) {
                    JsonObject count = new JsonObject();
                    count.addProperty("mediaDeliveredCount", 0);
                    count.addProperty("mediaOpenedCount", 0);
                    count.addProperty("mediaPlayedCount", 0);
                    count.addProperty("mediaCommentsCount", 0);
                    counts.add(entry.getKey(), count);
                }
                for (JsonElement eventElement : state.getAsJsonArray("events")) {
                    JsonObject event = eventElement.getAsJsonObject();
                    JsonObject count = text(media, "mediaUuid").equals(text(event, "mediaUuid"))
                            ? counts.getAsJsonObject(String.valueOf(contactOf(event, "UserUuid"))) : null;
                    if (count == null) continue;
                    String identifier = text(event, "identifier");
                    String key = identifier.startsWith("media-delivered") ? "mediaDeliveredCount"
                            : identifier.startsWith("media-open") ? "mediaOpenedCount"
                            : PLAYED.equals(identifier) ? "mediaPlayedCount" : "mediaCommentsCount";
                    count.addProperty(key, count.get(key).getAsInt() + 1);
                }
                item.add("events", counts);
            }
            list.add(item);
        }
        return list;
    }

    /** POST comment: kept on its media, and an event of it added for the media's actions and feeds. */
    private MockResponse comment(String user, JsonObject body) {
        JsonObject media = find("media", "mediaUuid", text(body, "mediaUuid"));
        String text = text(body, "comment");
        if (media == null) return StandInServer.error(404, "no media " + text(body, "mediaUuid"));
        if (text == null || text.trim().isEmpty()) return StandInServer.error(400, "comment is empty");
        JsonObject person = person(user);
        long now = System.currentTimeMillis();
        JsonObject comment = new JsonObject();
        comment.addProperty("comment", text);
        comment.addProperty("commentUuid", UUID.randomUUID().toString());
        comment.addProperty("createdByUser", user);
        comment.addProperty("createdEp", now);
        comment.addProperty("modifiedEp", now);
        comment.addProperty("createdFirstname", field(person, "firstname", "firstName"));
        comment.addProperty("createdLastname", field(person, "lastname", "lastName"));
        comment.addProperty("createdUsername", field(person, "username", "email"));
        media.getAsJsonArray("comments").add(comment);

        JsonObject event = new JsonObject();
        event.addProperty("eventUuid", UUID.randomUUID().toString());
        event.addProperty("identifier", COMMENTED);
        event.addProperty("fromUserUuid", user);
        event.addProperty("fromUsername", text(comment, "createdUsername"));
        event.addProperty("fromFirstname", text(comment, "createdFirstname"));
        event.addProperty("fromLastname", text(comment, "createdLastname"));
        event.addProperty("comment", text);
        event.addProperty("entityUuid", text(comment, "commentUuid"));
        for (String key : new String[] {"mediaUuid", "channelUuid", "communityUuid", "accountUuid"}) {
            event.addProperty(key, text(media, key));
        }
        event.addProperty("mediaTitle", text(media, "title"));
        event.addProperty("mediaThumbnailUrl", text(media, "thumbnailUrl"));
        stamp(event, now);
        state.getAsJsonArray("events").add(event);

        JsonArray published = new JsonArray(); // the app parses a new comment as an array of events
        published.add(event.deepCopy());
        published.get(0).getAsJsonObject().addProperty("isMediaCreatedByUser", true);
        server.feed.publish("event", published);
        return StandInServer.json(comment);
    }

    /** POST video-compilation: records the media, ready at once with the placeholder clip. */
    private MockResponse compile(String user, JsonObject compilation) {
        String channel = text(compilation, "channelUuid");
        String title = text(compilation, "title");
        if (channel == null || title == null) return StandInServer.error(400, "channelUuid and title are required");
        String uuid = UUID.randomUUID().toString();
        JsonObject person = person(user);
        JsonObject media = new JsonObject();
        media.addProperty("mediaUuid", uuid);
        media.addProperty("channelUuid", channel);
        media.addProperty("communityUuid", communityOf(channel));
        media.addProperty("createdByUser", user);
        media.addProperty("createdFirstname", field(person, "firstname", "firstName"));
        media.addProperty("createdLastname", field(person, "lastname", "lastName"));
        media.addProperty("createdUsername", field(person, "username", "email"));
        media.addProperty("title", title);
        media.addProperty("type", "video");
        media.addProperty("product", "sales");
        media.addProperty("isMediaActive", true);
        media.addProperty("isEditable", !Boolean.FALSE.equals(bool(compilation, "isEditable")));
        media.add("lengthSec", compilation.get("totalDuration"));
        media.add("annotations", compilation.get("annotations"));
        media.add("tags", compilation.get("tags"));
        JsonObject story = compilation.getAsJsonObject("story");
        media.addProperty("thumbnailUrl", story == null ? null : text(story, "thumbnailKey"));
        JsonArray content = new JsonArray();
        if (Boolean.TRUE.equals(bool(compilation, "isZipped"))) {
            content.add(text(compilation, "zippedFilePath"));
        } else if (story != null) {
            for (JsonElement clip : story.getAsJsonArray("clips")) {
                String original = text(clip.getAsJsonObject(), "originalPath");
                if (original != null) content.add(original);
            }
        }
        media.add("userContentUrls", content);
        media.addProperty("masterUrl", BlobRoutes.url(server, BlobRoutes.HLS_MASTER));
        media.addProperty("downloadUrl", BlobRoutes.url(server, PLACEHOLDER_VIDEO));
        media.addProperty("modelUrl", modelUrl(uuid));
        media.addProperty("videoCompletionDate", Instant.now().toString());
        stamp(media, System.currentTimeMillis());
        media.add("comments", new JsonArray());
        media.add("model", compilation);
        share(media);
        state.getAsJsonArray("media").add(media);
        server.feed.publish("media", shown(media));
        return StandInServer.json(shown(media));
    }

    /** The page a share link opens: the video's title, picture and player. */
    private static MockResponse sharePage(JsonObject media) {
        String title = escape(text(media, "title"));
        String picture = escape(text(media, "thumbnailUrl"));
        String video = escape(text(media, "downloadUrl"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<meta property=\"og:title\" content=\"" + title + "\">"
                + "<meta property=\"og:image\" content=\"" + picture + "\">"
                + "<meta property=\"og:video\" content=\"" + video + "\"></head>"
                + "<body><h1>" + title + "</h1><video controls poster=\"" + picture + "\" src=\"" + video + "\"></video>"
                + "</body></html>";
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The community of a channel: from the sales data where it is kept, else from its media. */
    private String communityOf(String channel) {
        JsonObject kept = search(server.data.get("sales"), "channelUuid", channel);
        if (kept != null && kept.has("communityUuid")) return text(kept, "communityUuid");
        JsonObject media = find("media", "channelUuid", channel);
        return media == null ? null : text(media, "communityUuid");
    }

    /** The record of a user (names, email) from the sign-in or sales data. */
    private JsonObject person(String user) {
        JsonObject found = search(server.data.get("sales"), "userUuid", user);
        if (found == null) found = search(server.data.get("salesUsers"), "uuid", user);
        return found == null ? new JsonObject() : found;
    }

    /** A user's field under the name the app's User model reads, else under the sign-in data's name. */
    private static String field(JsonObject person, String name, String otherName) {
        return person.has(name) ? text(person, name) : text(person, otherName);
    }

    private static JsonObject search(JsonElement root, String key, String value) {
        if (root == null || value == null) return null;
        if (root.isJsonObject()) {
            JsonObject object = root.getAsJsonObject();
            if (value.equals(text(object, key))) return object;
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonObject found = search(entry.getValue(), key, value);
                if (found != null) return found;
            }
        } else if (root.isJsonArray()) {
            for (JsonElement item : root.getAsJsonArray()) {
                JsonObject found = search(item, key, value);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement item : state.getAsJsonArray(list)) {
            if (value != null && value.equals(text(item.getAsJsonObject(), key))) return item.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static Boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsBoolean();
    }
}
