package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * The CMS calls of the story API (OneDayApi, under /us/api/, /ca/api/ and /eu/api/), answered from
 * data.json's "cms" section: per company id its "Themes", "Audios", "ThemeImages" and
 * "CompanyAttributes", and per community id under "communities" its "Moments", "Categories",
 * "Stories" and family "Feedback", in the JSON names of the app's models. Every call carries the
 * Token header of a story sign-in, checked as the story calls check it (StoryRoutes.signedIn); others
 * get 401. Image and
 * audio entries name placeholder files in stubs/server/files/cms, served by BlobRoutes and reached
 * by the app as https://localhost/blobs/cms/... (HttpsFront).
 *
 * The CMS's own tool changes a template with POST /cms/{companyId}/{template}[?communityId=], the
 * body being its new content; the hub then tells the company's group (configurationChanged with
 * the template name, e.g. "Stories"; "Feedback" for the feedback list). The answer is
 * {"template": name, "notified": connections told}.
 */
final class CmsRoutes implements StandInServer.Routes {

    private static final List<String> REGIONS = Arrays.asList("/us/api/", "/ca/api/", "/eu/api/");
    private static final List<String> COMPANY_TEMPLATES = Arrays.asList("Themes", "Audios", "ThemeImages", "CompanyAttributes");
    private static final List<String> COMMUNITY_TEMPLATES = Arrays.asList("Moments", "Categories", "Stories", "Feedback");
    private static final String CHANGE = "/cms/";

    private final StandInServer server;

    CmsRoutes(StandInServer server) {
        this.server = server;
        HttpsFront.start();
    }

    @Override
    public MockResponse answer(StandInServer.Request request) {
        synchronized (server.data) {
            if (request.method.equals("POST") && request.path.startsWith(CHANGE)) return change(request);
            for (String region : REGIONS) {
                if (request.method.equals("GET") && request.path.startsWith(region)) {
                    MockResponse response = cms(request, request.path.substring(region.length()).split("/"));
                    if (response != null) return response;
                }
            }
            return null;
        }
    }

    private MockResponse cms(StandInServer.Request request, String[] call) {
        String name = call.length >= 2 ? call[0] + "/" + call[1] : "";
        JsonElement answer;
        if (name.equals("audio/get") && call.length == 3) {
            answer = companyTemplate(call[2], "Audios");
        } else if (name.equals("theme/list") && call.length == 3) {
            answer = companyTemplate(call[2], "Themes");
        } else if (name.equals("Theme/ImagesByCompany") && call.length == 4 && call[3].equals("true")) {
            answer = companyTemplate(call[2], "ThemeImages");
        } else if (name.equals("Company/Attribute") && call.length == 3) {
            answer = companyTemplate(call[2], "CompanyAttributes");
        } else if (name.equals("moment/list") && call.length == 4) {
            answer = communityTemplate(call[2], call[3], "Moments");
        } else if (name.equals("Category/MasterList") && call.length == 4) {
            answer = communityTemplate(call[2], call[3], "Categories");
        } else if (name.equals("Story/MasterList") && call.length == 4) {
            answer = communityTemplate(call[2], call[3], "Stories");
        } else if (name.equals("video/GetFeedBack") && call.length == 2) {
            answer = communityTemplate(request.query("CompanyId"), request.query("CommunityID"), "Feedback");
        } else {
            return null;
        }
        if (StoryRoutes.signedIn(server, request) == null) return StoryRoutes.unauthorized();
        return StandInServer.json(answer);
    }

    /** The company's CMS data; null when the company has none. */
    private JsonObject company(String companyId) {
        JsonElement company = server.data.getAsJsonObject("cms").get(String.valueOf(companyId));
        return company == null || !company.isJsonObject() ? null : company.getAsJsonObject();
    }

    private JsonObject community(String companyId, String communityId) {
        JsonObject company = company(companyId);
        JsonObject communities = company == null ? null : company.getAsJsonObject("communities");
        JsonElement community = communities == null ? null : communities.get(String.valueOf(communityId));
        return community == null || !community.isJsonObject() ? null : community.getAsJsonObject();
    }

    /** A template of the company; a company or template without data has an empty list. */
    private JsonElement companyTemplate(String companyId, String template) {
        JsonObject company = company(companyId);
        JsonElement data = company == null ? null : company.get(template);
        return data == null ? new JsonArray() : data;
    }

    private JsonElement communityTemplate(String companyId, String communityId, String template) {
        JsonObject community = community(companyId, communityId);
        JsonElement data = community == null ? null : community.get(template);
        return data == null ? new JsonArray() : data;
    }

    /** POST /cms/{companyId}/{template}[?communityId=]: keeps the new content and tells the hub. */
    private MockResponse change(StandInServer.Request request) {
        String[] parts = request.path.substring(CHANGE.length()).split("/");
        if (parts.length != 2) return StandInServer.error(404, "POST /cms/{companyId}/{template}");
        String companyId = parts[0];
        String template = parts[1];
        JsonElement content = request.json();
        if (content == null) return StandInServer.error(400, "the body is the template's new content");
        JsonObject cms = server.data.getAsJsonObject("cms");
        if (COMPANY_TEMPLATES.contains(template)) {
            child(cms, companyId).add(template, content);
        } else if (COMMUNITY_TEMPLATES.contains(template)) {
            String communityId = request.query("communityId");
            if (communityId == null) return StandInServer.error(400, template + " needs ?communityId=");
            child(child(child(cms, companyId), "communities"), communityId).add(template, content);
        } else {
            return StandInServer.error(404, "no template " + template);
        }
        SignalRHub hub = SignalRHub.of(server);
        JsonObject answer = new JsonObject();
        answer.addProperty("template", template);
        answer.addProperty("notified", hub == null ? 0 : hub.configurationChanged(companyId, template));
        return StandInServer.json(answer);
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) parent.add(name, new JsonObject());
        return parent.getAsJsonObject(name);
    }
}
