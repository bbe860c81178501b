package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

/**
 * The story services of the stand-in, on data.json's "story" section: the story API (OneDayApi and
 * OneDayApiV2 under /{us,ca,eu}/api/), the Sherpa and Enquire CRM contact lists (/{region}/sherpa/,
 * /{region}/crm/) and the CMS health check (/{region}/health). authenticate checks the Basic
 * credentials and hands out the stand-in's own token (header Token); every other call except
 * ForgotPassword must carry it (signedIn, which the CMS calls share). S3 (member/StorageAws hands
 * out its keys) is S3Store.
 */
public final class StoryRoutes implements StandInServer.Routes {

    private static final Pattern PREFIX = Pattern.compile("^/(us|ca|eu)/(api|sherpa|crm|health)(/.*)?$");
    private static final int TOKEN_SECONDS = 3600;
    /** The story API calls served here (method and path, ids as "*"); others are left to other groups. */
    private static final Set<String> API = new HashSet<>(Arrays.asList(
            "GET User/*", "GET community/*/residents", "GET community/*/marketingResidents", "POST User/Put",
            "POST member/photoput/*", "POST member/StorageAws/*", "POST Community/List/*", "POST Community/ListByUser/*",
            "GET User/GetUserContactInfo/*", "POST User/SaveUserContactInfo", "POST User/VerifyEmailAddress/*",
            "GET User/CheckEmailVerified/*", "POST User/ResetPasswordByEmail", "GET User/*/Recipients",
            "GET User/*/Video/*/Recipients", "POST User/*/AddNewRecipient/true", "DELETE User/*/ArchiveRecipient/*",
            "POST User/BulkRecipients", "POST User/*/Invitations", "POST User/*/ResendInvitations",
            "POST User/*/InvitationWithoutRecipients/true", "POST User/*/InvitationWithoutRecipients/false",
            "POST video", "PUT video/*", "POST video/UserVideos/*", "POST video/ResidentVideos/*"));

    private final StandInServer server;
    private final JsonObject story;

    StoryRoutes(StandInServer server) {
        this.server = server;
        this.story = server.data.getAsJsonObject("story");
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        Matcher m = PREFIX.matcher(request.path);
        if (!m.matches()) return null;
        String service = m.group(2);
        if (service.equals("health")) return text(200, "Healthy");
        String[] p = m.group(3) == null || m.group(3).length() < 2 ? new String[0] : m.group(3).substring(1).split("/");
        String method = request.method;
        if (service.equals("api") && is(p, "authenticate") && method.equals("POST")) return authenticate(request);
        if (service.equals("api") && is(p, "User", "ForgotPassword") && method.equals("POST")) return forgotPassword(request);

        boolean crm = service.equals("crm") && method.equals("GET") && is(p, "Integration", "ContactList", "*", "*");
        boolean sherpa = service.equals("sherpa") && method.equals("GET") && is(p, "community", "*", "sherpa", "contacts");
        if (!crm && !sherpa && !(service.equals("api") && API.contains(method + " " + shape(p)))) return null;

        JsonObject user = signedIn(server, request);
        if (user == null) return unauthorized();
        // A user whose password has expired (PasswordExpires passed) may only change it
        boolean expired = user.has("PasswordExpires") && Instant.parse(user.get("PasswordExpires").getAsString()).isBefore(Instant.now());
        if (expired && !is(p, "User", "ResetPasswordByEmail")) return text(401, "Password Expired");

        if (crm) return enquireContacts(Integer.parseInt(p[2]), Integer.parseInt(p[3]));
        if (sherpa) {
            return StandInServer.json(where(list("sherpaContacts"), "CommunityId", new JsonPrimitive(Integer.parseInt(p[1]))));
        }
        return api(request, method, p, user);
    }

    private MockResponse api(StandInServer.Request request, String method, String[] p, JsonObject user) {
        switch (method + " " + shape(p)) {
            case "GET User/*": return member(p[1]);
            case "GET community/*/residents": return residents(Integer.parseInt(p[1]), false);
            case "GET community/*/marketingResidents": return residents(Integer.parseInt(p[1]), true);
            case "POST User/Put": return putMember(request.json().getAsJsonObject(), user);
            case "POST member/photoput/*": return photo(p[2], request.json().getAsJsonObject());
            case "POST member/StorageAws/*": return storage();
            case "POST Community/List/*":
                return StandInServer.json(where(list("communities"), "CompanyId", new JsonPrimitive(Integer.parseInt(p[2]))));
            case "POST Community/ListByUser/*": return communitiesOf(p[2]);
            case "GET User/GetUserContactInfo/*": return contactInfo(Integer.parseInt(p[2]));
            case "POST User/SaveUserContactInfo": return saveContactInfo(request.json().getAsJsonObject(), user);
            case "POST User/VerifyEmailAddress/*": return verifyEmail(p[2]);
            case "GET User/CheckEmailVerified/*": return emailVerified(p[2]);
            case "POST User/ResetPasswordByEmail": return changePassword(request.json().getAsJsonObject(), user);
            case "GET User/*/Recipients": return StandInServer.json(recipientsOf(p[1]));
            case "GET User/*/Video/*/Recipients": return recipientsOfVideo(p[1], p[3]);
            case "POST User/*/AddNewRecipient/true": return addRecipient(p[1], request.json().getAsJsonObject());
            case "DELETE User/*/ArchiveRecipient/*": return archiveRecipient(p[1], Integer.parseInt(p[3]));
            case "POST User/BulkRecipients": return bulkRecipients(request.json().getAsJsonArray());
            case "POST User/*/Invitations": return invite(p[1], request.json().getAsJsonObject(), user, false);
            case "POST User/*/ResendInvitations": return invite(p[1], request.json().getAsJsonObject(), user, true);
            case "POST User/*/InvitationWithoutRecipients/true":
            case "POST User/*/InvitationWithoutRecipients/false": return inviteNobody(p[1], Boolean.parseBoolean(p[3]), user);
            case "POST video": return saveVideo(null, request.json().getAsJsonObject(), user);
            case "PUT video/*": return saveVideo(p[1], request.json().getAsJsonObject(), user);
            case "POST video/UserVideos/*": return StandInServer.json(videos("UserId", p[2]));
            case "POST video/ResidentVideos/*": return StandInServer.json(videos("ResidentId", p[2]));
            default: return null;
        }
    }

    // ---- sign-in and password ----

    private MockResponse authenticate(StandInServer.Request request) {
        String header = request.header("Authorization");
        JsonObject user = null;
        if (header != null && header.startsWith("Basic ")) {
            String pair;
            try {
                pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.US_ASCII);
            } catch (IllegalArgumentException e) {
                pair = "";
            }
            int colon = pair.indexOf(':');
            if (colon > 0) {
                JsonObject found = findIgnoreCase(list("users"), "Email", pair.substring(0, colon));
                if (found != null && found.get("Password").getAsString().equals(pair.substring(colon + 1))) user = found;
            }
        }
        if (user == null) return unauthorized();
        String userId = user.get("UserId").getAsString();
        user.addProperty("Logins", user.get("Logins").getAsInt() + 1);
        return text(200, "\"Authorized\"")
                .setHeader("Token", token(server, userId))
                .setHeader("TokenExpiry", String.valueOf(TOKEN_SECONDS))
                .setHeader("Access-Control-Expose-Headers", "refresh." + UUID.randomUUID());
    }

    /**
     * A new token of the story sign-in for the user, as authenticate hands it out: the app reads the
     * Token header as Base64 (of its cipher text), so the stand-in's token goes Base64-encoded, and
     * later calls carry that text back.
     */
    public static String token(StandInServer server, String userId) {
        String token = Base64.getEncoder().encodeToString(server.issueToken("story", userId).getBytes(StandardCharsets.US_ASCII));
        server.keepToken(token, userId);
        return token;
    }

    /** The story user whose token (from token(), as the app keeps it) the request's Token header carries, or null. */
    static JsonObject signedIn(StandInServer server, StandInServer.Request request) {
        String token = request.header("Token");
        String userId = server.userForToken(token);
        if (userId == null) return null;
        String issued;
        try {
            issued = new String(Base64.getDecoder().decode(token), StandardCharsets.US_ASCII);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!issued.startsWith("story.") || !userId.equals(server.userForToken(issued))) return null;
        return find(server.data.getAsJsonObject("story").getAsJsonArray("users"), "UserId", userId);
    }

    static MockResponse unauthorized() {
        return text(401, "Unauthorized");
    }

    private MockResponse forgotPassword(StandInServer.Request request) {
        String email = string(request.json().getAsJsonObject(), "UserEmail");
        JsonObject reset = new JsonObject();
        reset.addProperty("Email", email);
        // PasswordForgotActivity of the sales sign-in asks here too
        reset.addProperty("Known", findIgnoreCase(list("users"), "Email", email) != null
                || findIgnoreCase(server.data.getAsJsonArray("salesUsers"), "email", email) != null);
        list("passwordResets").add(reset);
        return text(200, "\"A password reset email is on its way\"");
    }

    private MockResponse changePassword(JsonObject body, JsonObject user) {
        if (!string(body, "UserEmail").equalsIgnoreCase(user.get("Email").getAsString())) {
            return text(403, "You can only change your own password");
        }
        if (!string(body, "Password").equals(user.get("Password").getAsString())) {
            return text(400, "The old password is incorrect");
        }
        user.addProperty("Password", string(body, "NewPassword"));
        user.remove("PasswordExpires");
        return text(200, "\"Password changed\"");
    }

    private MockResponse verifyEmail(String userId) {
        JsonObject user = find(list("users"), "UserId", userId);
        if (user == null) return text(404, "No such user");
        user.addProperty("IsVerificationMailSent", true);
        JsonObject mail = new JsonObject();
        mail.addProperty("UserId", userId);
        mail.addProperty("Email", user.get("Email").getAsString());
        list("emailVerifications").add(mail);
        return text(200, "\"A verification email was sent to " + user.get("Email").getAsString() + "\"");
    }

    private MockResponse emailVerified(String userId) {
        JsonObject user = find(list("users"), "UserId", userId);
        if (user == null) return text(404, "No such user");
        JsonObject answer = new JsonObject();
        answer.add("IsVerified", user.get("IsVerified"));
        answer.add("IsVerificationMailSent", user.get("IsVerificationMailSent"));
        return StandInServer.json(answer);
    }

    // ---- members, communities, contact info, storage ----

    /** A member as MemberModel.Member reads it: a resident, or a signed-in user (no password). */
    private MockResponse member(String id) {
        JsonObject member = find(list("members"), "UserId", id);
        if (member != null) return StandInServer.json(member);
        JsonObject user = find(list("users"), "UserId", id);
        if (user == null) return text(404, "No such member");
        JsonObject answer = new JsonObject();
        for (String key : new String[] {"UserId", "FirstName", "LastName", "Email", "CompanyId"}) answer.add(key, user.get(key));
        answer.add("CommunityId", user.getAsJsonArray("CommunityIdList").get(0));
        answer.add("UserSettings", new JsonArray());
        return StandInServer.json(answer);
    }

    private MockResponse residents(int communityId, boolean marketing) {
        JsonArray answer = new JsonArray();
        for (JsonObject member : objects(list("members"))) {
            if (member.get("CommunityId").getAsInt() == communityId && member.has("Marketing") == marketing) answer.add(member);
        }
        return StandInServer.json(answer);
    }

    /** User/Put: UserId "0" creates a resident (the answer is its new id, as plain text), else updates it. */
    private MockResponse putMember(JsonObject body, JsonObject user) {
        String id = string(body, "UserId");
        JsonObject member = find(list("members"), "UserId", id);
        if (!id.equals("0") && member == null) return text(404, "No such member");
        if (member == null) {
            id = String.valueOf(nextId(list("members"), "UserId"));
            member = new JsonObject();
            member.addProperty("UserId", id);
            member.addProperty("CompanyId", user.get("CompanyId").getAsInt());
            member.add("PhotoPath", JsonNull.INSTANCE);
            member.addProperty("PhotoCreateDate", "");
            JsonArray settings = new JsonArray();
            JsonObject channel = new JsonObject();
            channel.addProperty("UserID", id);
            channel.addProperty("Keys", "ChannelType");
            channel.addProperty("Value", "Individual");
            channel.addProperty("IsUnique", true);
            settings.add(channel);
            member.add("UserSettings", settings);
            list("members").add(member);
        }
        for (String key : new String[] {"FirstName", "LastName", "BirthDate", "CommunityId", "Email"}) {
            if (body.has(key)) member.add(key, body.get(key));
        }
        return text(200, id);
    }

    private MockResponse photo(String memberId, JsonObject body) {
        JsonObject member = find(list("members"), "UserId", memberId);
        if (member == null) return text(404, "No such member");
        member.add("PhotoPath", body.get("PhotoPath"));
        member.addProperty("PhotoCreateDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        return StandInServer.json(member);
    }

    /** Temporary S3 settings (AWS3AccessInfo) for the S3 store. */
    private MockResponse storage() {
        JsonObject answer = story.getAsJsonObject("storage").deepCopy();
        answer.remove("objects");
        answer.addProperty("RequestDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        return StandInServer.json(answer);
    }

    private MockResponse communitiesOf(String userId) {
        JsonObject user = find(list("users"), "UserId", userId);
        if (user == null) return text(404, "No such user");
        JsonArray answer = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("CommunityIdList")) {
            JsonObject community = find(list("communities"), "CommunityId", id.getAsString());
            if (community != null) answer.add(community);
        }
        return StandInServer.json(answer);
    }

    private MockResponse contactInfo(int userId) {
        JsonObject info = find(list("contactInfo"), "UserId", String.valueOf(userId));
        return info == null ? text(200, "null") : StandInServer.json(info);
    }

    private MockResponse saveContactInfo(JsonObject body, JsonObject user) {
        if (!body.get("UserId").getAsString().equals(user.get("UserId").getAsString())) {
            return text(403, "You can only save your own contact information");
        }
        JsonObject old = find(list("contactInfo"), "UserId", body.get("UserId").getAsString());
        if (old != null) list("contactInfo").remove(old);
        list("contactInfo").add(body);
        return text(200, "\"Saved\"");
    }

    // ---- recipients ----

    /** The member's recipients that are not archived, as RecipientModel.Recipient reads them. */
    private JsonArray recipientsOf(String memberId) {
        JsonArray answer = new JsonArray();
        for (JsonObject link : objects(list("memberRecipients"))) {
            if (!link.get("MemberId").getAsString().equals(memberId) || link.get("Archived").getAsBoolean()) continue;
            JsonObject recipient = find(list("recipients"), "RecipientUserId", link.get("RecipientUserId").getAsString());
            answer.add(recipientJson(link.get("RecipientId").getAsInt(), recipient, link));
        }
        return answer;
    }

    private MockResponse recipientsOfVideo(String memberId, String videoId) {
        JsonObject video = find(list("videos"), "VideoId", videoId);
        if (video == null) return text(404, "No such video");
        JsonArray answer = new JsonArray();
        for (JsonElement id : video.getAsJsonArray("RecipientUserIds")) {
            JsonObject link = null;
            for (JsonObject each : objects(list("memberRecipients"))) {
                if (each.get("MemberId").getAsString().equals(memberId) && each.get("RecipientUserId").getAsString().equals(id.getAsString())) link = each;
            }
            JsonObject recipient = find(list("recipients"), "RecipientUserId", id.getAsString());
            if (recipient != null) answer.add(recipientJson(link == null ? null : link.get("RecipientId").getAsInt(), recipient, link));
        }
        return StandInServer.json(answer);
    }

    private static JsonObject recipientJson(Integer recipientId, JsonObject recipient, JsonObject link) {
        JsonObject answer = new JsonObject();
        answer.addProperty("RecipientId", recipientId);
        answer.add("RecipientUserId", recipient.get("RecipientUserId"));
        answer.add("Email", recipient.get("Email"));
        answer.add("PhoneNumber", recipient.get("PhoneNumber"));
        answer.add("ShortlinkClickCount", link == null ? new JsonPrimitive("0") : link.get("ShortlinkClickCount"));
        answer.add("VideoViewedCount", link == null ? new JsonPrimitive("0") : link.get("VideoViewedCount"));
        answer.add("IsBlackList", recipient.get("IsBlackList"));
        return answer;
    }

    /**
     * AddNewRecipient: a blacklisted address is refused (IsBlackList), an unsubscribed one answers
     * "User not subscribed", a known one is linked to the member ("Existing user"), a new one is
     * created and linked. A body with RecipientId replaces that recipient of the member.
     */
    private MockResponse addRecipient(String memberId, JsonObject body) {
        if (find(list("members"), "UserId", memberId) == null) return text(404, "No such member");
        JsonObject recipient = findRecipient(string(body, "Email"), string(body, "PhoneNumber"));
        JsonObject answer = new JsonObject();
        if (recipient != null && recipient.get("IsBlackList").getAsBoolean()) {
            answer.add("UserId", recipient.get("RecipientUserId"));
            answer.addProperty("Message", "");
            answer.addProperty("IsBlackList", true);
            return StandInServer.json(answer);
        }
        if (recipient != null && !recipient.get("Subscribed").getAsBoolean()) {
            answer.add("UserId", recipient.get("RecipientUserId"));
            answer.addProperty("Message", "User not subscribed");
            return StandInServer.json(answer);
        }
        boolean existing = recipient != null;
        if (!existing) recipient = newRecipient(string(body, "Email"), string(body, "PhoneNumber"));
        if (body.has("RecipientId") && !body.get("RecipientId").isJsonNull()) {
            JsonObject old = link(memberId, body.get("RecipientId").getAsInt());
            if (old != null) old.addProperty("Archived", true);
        }
        linkRecipient(memberId, recipient.get("RecipientUserId").getAsInt());
        answer.add("UserId", recipient.get("RecipientUserId"));
        answer.addProperty("Message", existing ? "Existing user" : "User added");
        answer.addProperty("IsBlackList", false);
        return StandInServer.json(answer);
    }

    private MockResponse archiveRecipient(String memberId, int recipientUserId) {
        JsonObject link = link(memberId, recipientUserId);
        if (link == null || link.get("Archived").getAsBoolean()) return text(404, "No such recipient");
        link.addProperty("Archived", true);
        return new MockResponse().setResponseCode(200);
    }

    /**
     * BulkRecipients (from Enquire or Sherpa contacts): each address becomes a recipient user (a
     * known one is kept); the answer lists them, blacklisted ones flagged. Enquire contacts learn
     * their recipient user id.
     */
    private MockResponse bulkRecipients(JsonArray body) {
        JsonArray answer = new JsonArray();
        for (JsonObject contact : objects(body)) {
            String email = string(contact, "Email");
            String phone = string(contact, "PhoneNumber");
            if (email.isEmpty() && phone.isEmpty()) continue;
            JsonObject recipient = findRecipient(email, phone);
            if (recipient == null) recipient = newRecipient(email, phone);
            recipient.add("FirstName", contact.get("FirstName"));
            recipient.add("LastName", contact.get("LastName"));
            recipient.addProperty("Source", contact.has("individualID") ? "Enquire" : "Sherpa");
            if (contact.has("individualID")) {
                JsonObject crm = find(list("enquireContacts"), "individualID", contact.get("individualID").getAsString());
                if (crm != null) crm.add("UserId", recipient.get("RecipientUserId"));
            }
            answer.add(recipientJson(null, recipient, null));
        }
        return StandInServer.json(answer);
    }

    private JsonObject findRecipient(String email, String phone) {
        for (JsonObject recipient : objects(list("recipients"))) {
            if (!email.isEmpty() && email.equalsIgnoreCase(string(recipient, "Email"))) return recipient;
            if (!phone.isEmpty() && digits(phone).equals(digits(string(recipient, "PhoneNumber")))) return recipient;
        }
        return null;
    }

    private JsonObject newRecipient(String email, String phone) {
        JsonObject recipient = new JsonObject();
        recipient.addProperty("RecipientUserId", nextId(list("recipients"), "RecipientUserId"));
        recipient.addProperty("Email", email.isEmpty() ? null : email);
        recipient.addProperty("PhoneNumber", phone.isEmpty() ? null : phone);
        recipient.addProperty("IsBlackList", false);
        recipient.addProperty("Subscribed", true);
        list("recipients").add(recipient);
        return recipient;
    }

    private JsonObject link(String memberId, int recipientUserId) {
        for (JsonObject link : objects(list("memberRecipients"))) {
            if (link.get("MemberId").getAsString().equals(memberId) && link.get("RecipientUserId").getAsInt() == recipientUserId) return link;
        }
        return null;
    }

    private void linkRecipient(String memberId, int recipientUserId) {
        JsonObject link = link(memberId, recipientUserId);
        if (link == null) {
            link = new JsonObject();
            link.addProperty("RecipientId", nextId(list("memberRecipients"), "RecipientId"));
            link.addProperty("MemberId", memberId);
            link.addProperty("RecipientUserId", recipientUserId);
            link.addProperty("ShortlinkClickCount", "0");
            link.addProperty("VideoViewedCount", "0");
            list("memberRecipients").add(link);
        }
        link.addProperty("Archived", false);
    }

    // ---- videos and invitations ----

    /** POST video creates (the answer is the new VideoId as plain text); PUT video/{id} updates. */
    private MockResponse saveVideo(String videoId, JsonObject body, JsonObject user) {
        JsonObject video;
        if (videoId == null) {
            video = new JsonObject();
            video.addProperty("VideoId", nextId(list("videos"), "VideoId"));
            video.add("UserId", user.get("UserId"));
            video.addProperty("CompanyID", user.get("CompanyId").getAsString());
            video.addProperty("CreatedDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            video.add("RecipientUserIds", new JsonArray());
            list("videos").add(video);
        } else {
            video = find(list("videos"), "VideoId", videoId);
            if (video == null) return text(404, "No such video");
        }
        String root = story.getAsJsonObject("storage").get("VideoRoot").getAsString();
        String path = string(body, "path");
        String relative = path.startsWith(root) ? path.substring(root.length()) : path;
        String thumbnail = string(body, "ThumbNailPath");
        video.addProperty("VideoPath", relative);
        video.addProperty("ThumbNailPath", thumbnail.startsWith(root) ? thumbnail.substring(root.length()) : thumbnail);
        video.addProperty("Id", relative.contains("/") ? relative.substring(0, relative.lastIndexOf('/')).replaceAll(".*/", "") : relative);
        video.add("Description", body.get("Description"));
        video.add("duration", body.get("duration"));
        video.add("CommunityId", body.get("CommunityId"));
        video.addProperty("categoryId", "");
        String residentId = body.getAsJsonArray("ResidentIds").get(0).getAsString();
        video.addProperty("ResidentId", residentId);
        JsonObject resident = find(list("members"), "UserId", residentId);
        video.add("FirstName", resident == null ? new JsonPrimitive("") : resident.get("FirstName"));
        video.add("LastName", resident == null ? new JsonPrimitive("") : resident.get("LastName"));
        return text(200, video.get("VideoId").getAsString());
    }

    private JsonArray videos(String key, String value) {
        return where(list("videos"), key, new JsonPrimitive(value));
    }

    /**
     * Invitations: the video's recipients are sent an invitation (blacklisted and unsubscribed ones
     * are left out) and become recipients of the member; the invitation is kept in "invitations".
     */
    private MockResponse invite(String memberId, JsonObject body, JsonObject user, boolean resend) {
        JsonObject video = find(list("videos"), "VideoId", string(body, "VideoId"));
        if (video == null) return text(404, "No such video");
        JsonArray sentTo = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("RecipientUserIds")) {
            JsonObject recipient = find(list("recipients"), "RecipientUserId", id.getAsString());
            if (recipient == null || recipient.get("IsBlackList").getAsBoolean() || !recipient.get("Subscribed").getAsBoolean()) continue;
            sentTo.add(recipient.get("RecipientUserId"));
            linkRecipient(memberId, recipient.get("RecipientUserId").getAsInt());
            if (!video.getAsJsonArray("RecipientUserIds").contains(new JsonPrimitive(id.getAsString()))) {
                video.getAsJsonArray("RecipientUserIds").add(id.getAsString());
            }
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("MemberId", memberId);
        invitation.add("VideoId", video.get("VideoId"));
        invitation.add("SentBy", user.get("UserId"));
        invitation.add("RecipientUserIds", sentTo);
        invitation.add("CustomMessage", body.get("CustomMessage"));
        invitation.add("EmailSubjectLine", body.get("EmailSubjectLine"));
        invitation.addProperty("Resend", resend);
        list("invitations").add(invitation);
        JsonObject answer = new JsonObject();
        answer.addProperty("Sent", sentTo.size());
        return StandInServer.json(answer);
    }

    private MockResponse inviteNobody(String memberId, boolean shared, JsonObject user) {
        JsonObject invitation = new JsonObject();
        invitation.addProperty("MemberId", memberId);
        invitation.add("SentBy", user.get("UserId"));
        invitation.add("RecipientUserIds", new JsonArray());
        invitation.addProperty("AlreadyShared", shared);
        list("invitations").add(invitation);
        return StandInServer.json(invitation);
    }

    // ---- CRM ----

    private MockResponse enquireContacts(int companyId, int communityId) {
        JsonObject community = find(list("communities"), "CommunityId", String.valueOf(communityId));
        if (community == null || community.get("CompanyId").getAsInt() != companyId
                || !community.get("IsEnquireCRMMapped").getAsBoolean()) {
            return text(404, "This community is not mapped to Enquire");
        }
        return StandInServer.json(where(list("enquireContacts"), "CommunityId", new JsonPrimitive(communityId)));
    }

    // ---- helpers ----

    private JsonArray list(String name) {
        return story.getAsJsonArray(name);
    }

    private static boolean is(String[] parts, String... pattern) {
        if (parts.length != pattern.length) return false;
        for (int i = 0; i < parts.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(parts[i])) return false;
        }
        return true;
    }

    /** The path with each part that is a number (an id) written as "*". */
    private static String shape(String[] parts) {
        StringBuilder shape = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) shape.append('/');
            shape.append(parts[i].matches("-?\\d+") ? "*" : parts[i]);
        }
        return shape.toString();
    }

    private static Iterable<JsonObject> objects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) objects.add(element.getAsJsonObject());
        return objects;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject each : objects(array)) {
            if (each.has(key) && !each.get(key).isJsonNull() && each.get(key).getAsString().equals(value)) return each;
        }
        return null;
    }

    private static JsonObject findIgnoreCase(JsonArray array, String key, String value) {
        for (JsonObject each : objects(array)) {
            if (value != null && value.equalsIgnoreCase(string(each, key))) return each;
        }
        return null;
    }

    private static JsonArray where(JsonArray array, String key, JsonPrimitive value) {
        JsonArray answer = new JsonArray();
        for (JsonObject each : objects(array)) {
            if (value.equals(each.get(key))) answer.add(each);
        }
        return answer;
    }

    private static int nextId(JsonArray array, String key) {
        int max = 0;
        for (JsonObject each : objects(array)) max = Math.max(max, each.get(key).getAsInt());
        return max + 1;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String digits(String phone) {
        return phone.replaceAll("\\D", "");
    }

    private static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/plain; charset=utf-8").setBody(body);
    }
}
