package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;

/**
 * The sales service of the stand-in for the app's servers (SalesApi under /sales/): communities, channels
 * (prospects, residents and the user's own channels), their contacts and access, CRM contacts, notification
 * settings, blacklist, overrides, resends and bulk invites. State: the "sales" section of data.json. Every call
 * needs a Token header that the stand-in issued (else 401, the app's session-expired path); the token's user key
 * is the sales user's uuid (data.json salesUsers). Channel changes are published on the sync feed.
 */
final class SalesRoutes implements StandInServer.Routes {

    static final String PREFIX = "/sales/";
    private final StandInServer server;

    SalesRoutes(StandInServer server) {
        this.server = server;
    }

    private JsonObject sales() {
        return server.data.getAsJsonObject("sales");
    }

    private JsonArray list(String name) {
        return sales().getAsJsonArray(name);
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        if (!request.path.startsWith(PREFIX)) return null;
        String route = request.method + " " + request.path.substring(PREFIX.length());
        String[] parts = route.split("[ /]");
        boolean mine = route.startsWith("GET community/") || route.matches("(GET|PUT) channel/.*")
                || route.startsWith("POST product/") || route.matches("(GET|DELETE) access.*")
                || route.startsWith("GET integration/crm/") || route.matches("\\w+ notification/.*")
                || route.equals("POST invitation/bulk");
        if (!mine) return null;
        String user = server.userForToken(request.header("Token"));
        if (user == null) return StandInServer.error(401, "Unauthorized");
        synchronized (server.data) {
            switch (route) {
                case "GET community/list": return StandInServer.json(communities(user));
                case "GET channel/list": return StandInServer.json(channels(user, c -> true));
                case "GET channel/search": return StandInServer.json(channels(user, c -> Arrays.stream(
                        new String[] {"type", "associatedEntity", "communityUuid", "associatedEntityUuid"}).allMatch(q ->
                        request.query(q) == null || request.query(q).equals(text(c, q)))));
                case "POST product/sl/createProspect": return create(user, request.json().getAsJsonObject(), "sales");
                case "POST product/sl/createCrmProspect": return create(user, request.json().getAsJsonObject(), null);
                case "POST product/story/resident": return create(user, request.json().getAsJsonObject(), "story");
                case "POST product/sl/updateProspect": return updateProspect(user, request.json().getAsJsonObject());
                case "POST product/sl/updateContact": return updateContact(user, request.json().getAsJsonObject());
                case "GET access/list": return accessList(user, request.query("communityUuid"));
                case "GET access/listByParam": return contactsOf(user, request.query("channelUuid"));
                case "DELETE access": return deleteAccess(user, request.query("channelUuid"), request.query("userUuid"));
                case "GET integration/crm/contacts": return StandInServer.json(filter(list("crmContacts"), c ->
                        c.get("vendor").getAsString().equals(request.query("vendor"))
                                && c.get("communityUuid").getAsString().equals(request.query("communityUuid"))
                                && c.get("intgEntity").getAsString().equals(request.query("intgEntity"))
                                && mayUse(user, request.query("communityUuid"))));
                case "GET notification/setting": return StandInServer.json(setting(request.query("userUuid")));
                case "POST notification/setting": return saveSetting(user, null, request.json().getAsJsonObject());
                case "GET notification/blacklist": return blacklist(request.query("communityUuid"), request.query("contacts"));
                case "POST notification/override": return keep("notificationOverrides", user, request.json().getAsJsonObject());
                case "POST notification/media/send": return keep("notificationsSent", user, request.json().getAsJsonObject());
                case "POST invitation/bulk": return bulkInvite(user, request.json().getAsJsonObject());
                default:
            }
            if (route.startsWith("GET channel/") && parts.length == 3) {
                JsonObject channel = channel(user, parts[2]);
                return channel == null ? StandInServer.error(404, "Channel not found") : StandInServer.json(channel);
            }
            if (route.startsWith("PUT channel/") && parts.length == 3) {
                return archive(user, parts[2], request.header("If-Match"), request.json().getAsJsonObject());
            }
            if (route.startsWith("PUT notification/setting/") && parts.length == 4) {
                return saveSetting(user, parts[3], request.json().getAsJsonObject());
            }
        }
        return null;
    }

    // ---- communities and channels

    /** The communities the user may use: its accountCommunityUuids (account uuid -> community uuids), else all. */
    private boolean mayUse(String user, String communityUuid) {
        JsonObject salesUser = salesUser(user);
        JsonElement allowed = salesUser == null ? null : salesUser.get("accountCommunityUuids");
        if (allowed == null || !allowed.isJsonObject()) return salesUser != null;
        return allowed.getAsJsonObject().entrySet().stream()
                .anyMatch(e -> e.getValue().getAsJsonArray().contains(new com.google.gson.JsonPrimitive(communityUuid)));
    }

    private JsonArray communities(String user) {
        JsonArray result = new JsonArray();
        for (JsonElement element : list("communities")) {
            JsonObject community = element.getAsJsonObject().deepCopy();
            String uuid = community.get("communityUuid").getAsString();
            if (!mayUse(user, uuid)) continue;
            String logo = community.has("logoFile") ? BlobRoutes.url(server, community.remove("logoFile").getAsString()) : null;
            community.addProperty("logoUrl", logo);
            community.addProperty("logoWatermarkUrl", logo);
            community.addProperty("channelCount", filter(list("channels"), c -> uuid.equals(text(c, "communityUuid"))).size());
            result.add(community);
        }
        return result;
    }

    private JsonArray channels(String user, Predicate<JsonObject> test) {
        return filter(list("channels"), c -> mayUse(user, text(c, "communityUuid")) && test.test(c));
    }

    private JsonObject channel(String user, String uuid) {
        JsonArray found = channels(user, c -> uuid.equals(text(c, "channelUuid")));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /**
     * Creates a prospect (type sales), a resident (story) or a CRM prospect (the payload's type): 409 when the
     * address is a sales user's (ADMIN_EXISTS_WITH_USERNAME) or already the contact of a channel of that type in
     * the community, or when the CRM contact already has a channel.
     */
    private MockResponse create(String user, JsonObject prospect, String type) {
        JsonObject payload = prospect.getAsJsonObject("channelPayload");
        if (payload == null || text(payload, "communityUuid") == null) return StandInServer.error(400, "channelPayload.communityUuid is required");
        String community = text(payload, "communityUuid");
        if (!mayUse(user, community)) return StandInServer.error(403, "No access to community " + community);
        String channelType = type != null ? type : text(payload, "type");
        JsonArray contactMap = prospect.getAsJsonArray("contactMap");
        String intgUuid = text(prospect, "intgUuid");
        // a CRM prospect's own entry of contactMap holds the address the user chose for it
        String address = null;
        if (contactMap != null && intgUuid != null) for (JsonElement c : contactMap) {
            if (intgUuid.equals(text(c.getAsJsonObject(), "intgUuid"))) address = canonical(text(c.getAsJsonObject(), "address"));
        }
        if (address == null) address = canonical(text(prospect, "prospectAddress"));
        if (address == null && contactMap != null && contactMap.size() > 0) address = canonical(text(contactMap.get(0).getAsJsonObject(), "address"));
        List<String> addresses = new ArrayList<>();
        if (address != null) addresses.add(address);
        if (contactMap != null) contactMap.forEach(c -> {
            String a = canonical(text(c.getAsJsonObject(), "address"));
            if (a != null && !addresses.contains(a)) addresses.add(a);
        });
        for (String a : addresses) {
            if (salesUserByEmail(a) != null) return StandInServer.error(409, "ADMIN_EXISTS_WITH_USERNAME");
        }
        String existing = address;
        boolean taken = !filter(list("channels"), c -> community.equals(text(c, "communityUuid")) && channelType.equals(text(c, "type"))
                && ((existing != null && existing.equalsIgnoreCase(text(c, "associatedUsername")))
                || (intgUuid != null && intgUuid.equals(text(c, "intgUuid"))))).isEmpty();
        if (taken) return StandInServer.error(409, "story".equals(channelType) ? "RESIDENT_ALREADY_EXISTS" : "PROSPECT_ALREADY_EXISTS");

        long now = System.currentTimeMillis();
        JsonObject channel = new JsonObject();
        channel.addProperty("channelUuid", UUID.randomUUID().toString());
        channel.addProperty("communityUuid", community);
        channel.addProperty("accountUuid", sales().getAsJsonObject("company").get("accountUuid").getAsString());
        channel.addProperty("product", "sl");
        channel.addProperty("type", channelType);
        channel.addProperty("status", "published");
        channel.addProperty("title", text(payload, "title"));
        channel.add("content", payload.has("content") ? payload.get("content") : new JsonObject());
        channel.addProperty("isModerated", payload.has("isModerated") && payload.get("isModerated").getAsBoolean());
        channel.addProperty("isOpenInvite", payload.has("isOpenInvite") && payload.get("isOpenInvite").getAsBoolean());
        channel.addProperty("isIntraAccount", false);
        channel.addProperty("isChannelActive", true);
        channel.addProperty("isMediaExternalShare", false);
        channel.addProperty("displayImage", text(payload, "displayImage"));
        channel.addProperty("creatorUserUuid", user);
        channel.addProperty("modifiedByUser", user);
        channel.addProperty("uploadPath", BlobRoutes.url(server, "uploads/" + channel.get("channelUuid").getAsString() + "/"));
        if (intgUuid != null) {
            channel.addProperty("intgUuid", intgUuid);
            channel.addProperty("intgEntity", text(prospect, "intgEntity"));
            channel.addProperty("intgVendor", text(prospect, "intgVendor"));
        }
        stamp(channel, user, now, true);
        String channelUuid = channel.get("channelUuid").getAsString();
        for (String a : addresses) {
            // an influencer is named from its CRM entry, by the intgUuid contactMap gives with its address
            JsonObject crm = a.equals(address) ? null : crmEntry(contactMap, a);
            JsonObject contact = contactFor(a, a.equals(address) ? text(prospect, "prospectFirstname") : crm == null ? null : text(crm, "firstName"),
                    a.equals(address) ? text(prospect, "prospectLastname") : crm == null ? null : text(crm, "lastName"));
            if (a.equals(address)) {
                channel.addProperty("associatedEntity", "user");
                channel.addProperty("associatedEntityUuid", text(contact, "userUuid"));
                channel.addProperty("associatedUsername", a);
            }
            grant(channelUuid, text(contact, "userUuid"));
        }
        list("channels").add(channel);
        if (intgUuid != null) {
            for (JsonElement c : list("crmContacts")) {
                if (intgUuid.equals(text(c.getAsJsonObject(), "intgUuid"))) c.getAsJsonObject().addProperty("channelUuid", channelUuid);
            }
        }
        server.feed.publish("channel", "create", channel.deepCopy());
        return StandInServer.json(channel);
    }

    /**
     * Renames a channel's prospect and changes or removes its contact (username: null keeps it, "null" removes
     * it); a lastname "null" clears the last name.
     */
    private MockResponse updateProspect(String user, JsonObject body) {
        JsonObject channel = channel(user, String.valueOf(text(body, "channelUuid")));
        if (channel == null) return StandInServer.error(404, "Channel not found");
        String username = text(body, "username");
        if (username != null && !username.equals("null")) username = canonical(username);
        if (username != null && !username.equals("null")) {
            if (salesUserByEmail(username) != null) return StandInServer.error(409, "ADMIN_EXISTS_WITH_USERNAME");
            JsonObject other = contactByName(username);
            if (other != null && active(channel, text(other, "userUuid")) != null) {
                return StandInServer.error(409, "User is already associated with this channel");
            }
        }
        JsonObject content = channel.has("content") ? channel.getAsJsonObject("content") : new JsonObject();
        if (text(body, "firstname") != null) content.addProperty("firstname", text(body, "firstname"));
        String lastname = text(body, "lastname");
        if ("null".equals(lastname)) content.remove("lastname"); else if (lastname != null) content.addProperty("lastname", lastname);
        channel.add("content", content);
        channel.addProperty("title", (text(content, "firstname") + " " + (content.has("lastname") ? text(content, "lastname") : "")).trim());
        if (username != null) {
            String old = text(channel, "associatedEntityUuid");
            JsonObject access = old == null ? null : active(channel, old);
            if (access != null) access.addProperty("isAccessActive", false);
            if (username.equals("null")) {
                channel.remove("associatedEntity");
                channel.remove("associatedEntityUuid");
                channel.remove("associatedUsername");
            } else {
                JsonObject contact = contactFor(username, text(content, "firstname"), text(content, "lastname"));
                channel.addProperty("associatedEntity", "user");
                channel.addProperty("associatedEntityUuid", text(contact, "userUuid"));
                channel.addProperty("associatedUsername", username);
                grant(text(channel, "channelUuid"), text(contact, "userUuid"));
            }
        }
        stamp(channel, user, System.currentTimeMillis(), false);
        server.feed.publish("channel", "update", channel.deepCopy());
        return StandInServer.json(channel);
    }

    /** Archives ("archived", with its reason) or restores ("published") a channel; If-Match must be its modifiedEp. */
    private MockResponse archive(String user, String uuid, String ifMatch, JsonObject body) {
        JsonObject channel = channel(user, uuid);
        if (channel == null) return StandInServer.error(404, "Channel not found");
        if (ifMatch != null && !ifMatch.equals(text(channel, "modifiedEp"))) {
            return StandInServer.error(412, "Channel was changed since " + ifMatch);
        }
        channel.addProperty("status", text(body, "status"));
        String reason = text(body, "archiveReason");
        if (reason == null || reason.equals("null")) channel.remove("archiveReason"); else channel.addProperty("archiveReason", reason);
        stamp(channel, user, System.currentTimeMillis(), false);
        server.feed.publish("channel", "update", channel.deepCopy());
        return StandInServer.json(channel);
    }

    // ---- contacts and access

    private MockResponse contactsOf(String user, String channelUuid) {
        JsonObject channel = channel(user, String.valueOf(channelUuid));
        if (channel == null) return StandInServer.error(404, "Channel not found");
        JsonArray result = new JsonArray();
        for (JsonElement a : filter(list("access"), a -> channelUuid.equals(text(a, "channelUuid")) && a.get("isAccessActive").getAsBoolean())) {
            JsonObject access = a.getAsJsonObject();
            JsonObject contact = contactById(text(access, "userUuid"));
            JsonObject invitation = new JsonObject();
            for (String field : new String[] {"userUuid", "username", "firstname", "lastname", "phoneNumber"}) {
                if (contact != null && contact.has(field)) invitation.add(field, contact.get(field));
            }
            invitation.addProperty("channelUuid", channelUuid);
            invitation.add("accessType", access.get("accessType"));
            invitation.add("modifiedEp", access.get("modifiedEp"));
            result.add(invitation);
        }
        return StandInServer.json(result);
    }

    private MockResponse accessList(String user, String communityUuid) {
        if (communityUuid == null || !mayUse(user, communityUuid)) return StandInServer.error(403, "No access to community " + communityUuid);
        JsonObject result = new JsonObject();
        for (JsonElement c : channels(user, c -> communityUuid.equals(text(c, "communityUuid")))) {
            String channelUuid = text(c.getAsJsonObject(), "channelUuid");
            JsonArray entries = new JsonArray();
            for (JsonElement a : filter(list("access"), a -> channelUuid.equals(text(a, "channelUuid")))) {
                JsonObject entry = a.getAsJsonObject().deepCopy();
                entry.remove("channelUuid");
                entry.remove("modifiedEp");
                entries.add(entry);
            }
            if (entries.size() > 0) result.add(channelUuid, entries);
        }
        return StandInServer.json(result);
    }

    private MockResponse deleteAccess(String user, String channelUuid, String userUuid) {
        JsonObject channel = channel(user, String.valueOf(channelUuid));
        JsonObject access = channel == null ? null : active(channel, userUuid);
        if (access == null) return StandInServer.error(404, "No access of " + userUuid + " on " + channelUuid);
        access.addProperty("isAccessActive", false);
        access.addProperty("modifiedEp", System.currentTimeMillis());
        return StandInServer.json(access);
    }

    /**
     * Changes a contact's names and, with a new username, moves the contact's access on the channel to the user of
     * that address; answers the contact as a user.
     */
    private MockResponse updateContact(String user, JsonObject body) {
        JsonObject channel = channel(user, String.valueOf(text(body, "channelUuid")));
        JsonObject contact = contactById(text(body, "userUuid"));
        if (channel == null || contact == null) return StandInServer.error(404, "Contact not found");
        String username = canonical(text(body, "username"));
        if (username != null && !username.equals(text(contact, "username"))) {
            if (salesUserByEmail(username) != null) return StandInServer.error(409, "ADMIN_EXISTS_WITH_USERNAME");
            JsonObject other = contactByName(username);
            if (other != null && active(channel, text(other, "userUuid")) != null) {
                return StandInServer.error(409, "User is already associated with this channel");
            }
            JsonObject access = active(channel, text(contact, "userUuid"));
            if (access != null) access.addProperty("isAccessActive", false);
            JsonObject moved = contactFor(username, null, null);
            grant(text(channel, "channelUuid"), text(moved, "userUuid"));
            if (text(contact, "userUuid").equals(text(channel, "associatedEntityUuid"))) {
                channel.addProperty("associatedEntityUuid", text(moved, "userUuid"));
                channel.addProperty("associatedUsername", username);
                stamp(channel, user, System.currentTimeMillis(), false);
                server.feed.publish("channel", "update", channel.deepCopy());
            }
            contact = moved;
        }
        if (text(body, "firstname") != null) contact.addProperty("firstname", text(body, "firstname"));
        String lastname = text(body, "lastname");
        if ("null".equals(lastname)) contact.remove("lastname"); else if (lastname != null) contact.addProperty("lastname", lastname);
        return StandInServer.json(contact);
    }

    /** Invites each address to the channel: Success, Failed, UsernameUuids and Errors by address. */
    private MockResponse bulkInvite(String user, JsonObject body) {
        JsonObject channel = channel(user, String.valueOf(text(body, "channelUuid")));
        if (channel == null) return StandInServer.error(404, "Channel not found");
        JsonArray success = new JsonArray();
        JsonArray failed = new JsonArray();
        JsonObject uuids = new JsonObject();
        JsonObject errors = new JsonObject();
        for (JsonElement element : body.getAsJsonArray("invites")) {
            JsonObject invite = element.getAsJsonObject();
            String username = canonical(text(invite, "username"));
            // a contact already on the channel (the resident's own, which the app invites again) stays on it
            String error = username == null || username.isEmpty() ? "username is required"
                    : salesUserByEmail(username) != null ? "ADMIN_EXISTS_WITH_USERNAME" : null;
            if (error != null) {
                failed.add(username);
                errors.addProperty(String.valueOf(username), error);
                continue;
            }
            JsonObject contact = contactFor(username, text(invite, "firstname"), text(invite, "lastname"));
            JsonObject access = grant(text(channel, "channelUuid"), text(contact, "userUuid"));
            if (text(invite, "accessType") != null) access.addProperty("accessType", text(invite, "accessType"));
            success.add(username);
            uuids.add(username, contact.get("userUuid"));
        }
        JsonObject result = new JsonObject();
        result.add("Success", success);
        result.add("Failed", failed);
        result.add("UsernameUuids", uuids);
        result.add("Errors", errors);
        return StandInServer.json(result);
    }

    // ---- notifications

    private JsonObject setting(String userUuid) {
        for (JsonElement s : list("notificationSettings")) {
            if (String.valueOf(userUuid).equals(text(s.getAsJsonObject(), "userUuid"))) return s.getAsJsonObject();
        }
        JsonObject none = new JsonObject();
        none.addProperty("userUuid", userUuid);
        return none;
    }

    /** Creates the user's setting (uuid null) or changes it (404 for another user's or an unknown one). */
    private MockResponse saveSetting(String user, String uuid, JsonObject body) {
        JsonObject setting = setting(user);
        long now = System.currentTimeMillis();
        if (uuid != null && !uuid.equals(text(setting, "settingUuid"))) return StandInServer.error(404, "Setting not found");
        if (!setting.has("settingUuid")) {
            setting.addProperty("settingUuid", UUID.randomUUID().toString());
            setting.addProperty("product", "sl");
            setting.addProperty("createdByUser", user);
            setting.addProperty("created", java.time.Instant.ofEpochMilli(now).toString());
            setting.addProperty("createdEp", now);
            list("notificationSettings").add(setting);
        }
        setting.add("push", body.has("push") ? body.get("push") : new JsonArray());
        setting.addProperty("modified", java.time.Instant.ofEpochMilli(now).toString());
        setting.addProperty("modifiedEp", now);
        return StandInServer.json(setting);
    }

    /** The contacts (", "-separated) that unsubscribed from the community's notifications. */
    private MockResponse blacklist(String communityUuid, String contacts) {
        JsonArray unsubscribed = sales().getAsJsonObject("unsubscribed").getAsJsonArray(String.valueOf(communityUuid));
        JsonArray result = new JsonArray();
        for (String contact : String.valueOf(contacts).split(",\\s*")) {
            if (unsubscribed != null && unsubscribed.contains(new com.google.gson.JsonPrimitive(canonical(contact)))) result.add(contact);
        }
        JsonObject body = new JsonObject();
        body.add("unsubscribe", result);
        return StandInServer.json(body);
    }

    /** Keeps an override or a resend request (who sent it, when) and answers it. */
    private MockResponse keep(String name, String user, JsonObject body) {
        body.addProperty("userUuid", user);
        body.addProperty("createdEp", System.currentTimeMillis());
        list(name).add(body);
        return StandInServer.json(body);
    }

    // ---- helpers

    private JsonObject salesUser(String uuid) {
        for (JsonElement u : server.data.getAsJsonArray("salesUsers")) {
            if (uuid.equals(text(u.getAsJsonObject(), "uuid"))) return u.getAsJsonObject();
        }
        return null;
    }

    private JsonObject salesUserByEmail(String email) {
        for (JsonElement u : server.data.getAsJsonArray("salesUsers")) {
            if (email.equalsIgnoreCase(text(u.getAsJsonObject(), "email"))) return u.getAsJsonObject();
        }
        return null;
    }

    private JsonObject contactById(String uuid) {
        for (JsonElement c : list("contacts")) {
            if (c.getAsJsonObject().get("userUuid").getAsString().equals(uuid)) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonObject contactByName(String username) {
        for (JsonElement c : list("contacts")) {
            if (c.getAsJsonObject().get("username").getAsString().equals(canonical(username))) return c.getAsJsonObject();
        }
        return null;
    }

    /** The contact user of this address, made when it is new. */
    private JsonObject contactFor(String username, String firstname, String lastname) {
        JsonObject contact = contactByName(username);
        if (contact != null) return contact;
        contact = new JsonObject();
        contact.addProperty("userUuid", UUID.randomUUID().toString());
        contact.addProperty("username", username);
        if (firstname != null) contact.addProperty("firstname", firstname);
        if (lastname != null) contact.addProperty("lastname", lastname);
        if (!username.contains("@")) contact.addProperty("phoneNumber", username);
        list("contacts").add(contact);
        return contact;
    }

    /** The CRM contact or influencer whose intgUuid contactMap gives with this address, or null. */
    private JsonObject crmEntry(JsonArray contactMap, String address) {
        for (JsonElement m : contactMap) {
            if (!address.equals(canonical(text(m, "address"))) || text(m, "intgUuid") == null) continue;
            for (JsonElement c : list("crmContacts")) {
                JsonArray influencers = c.getAsJsonObject().getAsJsonArray("influencers");
                if (text(m, "intgUuid").equals(text(c, "intgUuid"))) return c.getAsJsonObject();
                if (influencers != null) for (JsonElement i : influencers) {
                    if (text(m, "intgUuid").equals(text(i, "intgUuid"))) return i.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The active access of a user on a channel, or null. */
    private JsonObject active(JsonObject channel, String userUuid) {
        String channelUuid = text(channel, "channelUuid");
        JsonArray found = filter(list("access"), a -> channelUuid.equals(text(a, "channelUuid"))
                && String.valueOf(userUuid).equals(text(a, "userUuid")) && a.get("isAccessActive").getAsBoolean());
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** Gives a contact (back) its access on a channel. */
    private JsonObject grant(String channelUuid, String userUuid) {
        JsonArray found = filter(list("access"), a -> channelUuid.equals(text(a, "channelUuid")) && userUuid.equals(text(a, "userUuid")));
        JsonObject access = found.size() > 0 ? found.get(0).getAsJsonObject() : new JsonObject();
        if (found.size() == 0) {
            access.addProperty("channelUuid", channelUuid);
            access.addProperty("userUuid", userUuid);
            access.addProperty("accessType", "creator");
            access.addProperty("canInviteUsers", false);
            access.addProperty("isAccessVerified", false);
            access.addProperty("isUserActive", true);
            list("access").add(access);
        }
        access.addProperty("isAccessActive", true);
        access.addProperty("modifiedEp", System.currentTimeMillis());
        return access;
    }

    private static void stamp(JsonObject entity, String user, long now, boolean created) {
        String at = java.time.Instant.ofEpochMilli(now).toString();
        if (created) {
            entity.addProperty("created", at);
            entity.addProperty("createdEp", now);
        }
        // a new version each time, also for two changes in the same millisecond
        long previous = entity.has("modifiedEp") ? entity.get("modifiedEp").getAsLong() : 0;
        entity.addProperty("modified", at);
        entity.addProperty("modifiedEp", Math.max(now, previous + 1));
        entity.addProperty("modifiedByUser", user);
    }

    /** An address as the stand-in keeps it: an email in lower case, a phone number as its digits with country code 1. */
    static String canonical(String address) {
        if (address == null || address.isEmpty()) return address;
        if (address.contains("@")) return address.trim().toLowerCase(java.util.Locale.ROOT);
        String digits = address.replaceAll("\\D", "");
        return digits.length() == 10 ? "1" + digits : digits;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String text(JsonElement object, String name) {
        return text(object.getAsJsonObject(), name);
    }

    private static JsonArray filter(JsonArray array, Predicate<JsonObject> test) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array) {
            if (test.test(element.getAsJsonObject())) result.add(element);
        }
        return result;
    }
}
