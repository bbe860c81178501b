package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;

/**
 * A stand-in for the app's servers: the sales, story, CRM, CMS and sign-in services that the app's
 * string settings point at (http://localhost/...). It is not part of the app. Its state lives in
 * memory, seeded from data.json beside this file; each group of routes reads and changes that state.
 * MockWebServer serves HTTP and upgrades WebSockets.
 *
 * Start it with {@code mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=standin.StandInServer}, or as a JUnit rule ({@code @Rule public StandInServer
 * server = new StandInServer();}), which starts a fresh copy for each test and stops it after.
 */
public class StandInServer extends ExternalResource {

    /** The port that the app's settings name (http://localhost/ is port 80). */
    public static final int PORT = 80;
    public static final Path HOME = Paths.get("stubs/server");

    /** The server's state: data.json as read at start, changed by the routes. */
    public final JsonObject data;
    public final Gson gson = new Gson();
    /** The sync feed: tells the app's sockets of changes to the sales data. */
    public SyncFeed feed;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<Routes> routes = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private final MockWebServer web = new MockWebServer();

    /** One group of routes: answers the requests it knows, and null for the others. */
    public interface Routes {
        MockResponse answer(Request request) throws Exception;
    }

    public StandInServer() {
        try (Reader reader = Files.newBufferedReader(HOME.resolve("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                Request request = new Request(recorded);
                try {
                    for (Routes group : routes) {
                        MockResponse response = group.answer(request);
                        if (response != null) return response;
                    }
                    return error(404, "no route for " + request.method + " " + request.path);
                } catch (Exception e) {
                    return error(500, String.valueOf(e));
                }
            }
        });
    }

    /** Another server started and stopped with this one (e.g. the S3 store). */
    public interface Service {
        void start() throws Exception;

        void stop() throws Exception;
    }

    public StandInServer with(Service service) {
        services.add(service);
        return this;
    }

    /** Adds a group of routes; groups are asked in the order they were added. */
    public StandInServer route(Routes group) {
        routes.add(group);
        return this;
    }

    public void start() throws IOException {
        web.start(InetAddress.getByName("localhost"), PORT);
        try {
            for (Service service : services) service.start();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public void shutdown() throws IOException {
        web.shutdown();
        try {
            for (Service service : services) service.stop();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        try {
            shutdown();
        } catch (IOException ignored) {
            // already stopped
        }
    }

    /** The base address of this server, e.g. for URLs it hands out. */
    public String baseUrl() {
        return "http://localhost" + (PORT == 80 ? "" : ":" + PORT) + "/";
    }

    /** Issues a new token for a user (kind tells which sign-in issued it). */
    public String issueToken(String kind, String userKey) {
        String token = kind + "." + UUID.randomUUID();
        tokens.put(token, userKey);
        return token;
    }

    /** Keeps a token that was made elsewhere (e.g. a JWT) for a user. */
    public void keepToken(String token, String userKey) {
        tokens.put(token, userKey);
    }

    /** The user key a token was issued for, or null when it is unknown. */
    public String userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public static MockResponse json(Object body) {
        return json(200, body);
    }

    public static MockResponse json(int code, Object body) {
        String text = body instanceof JsonElement || body instanceof String ? body.toString() : new Gson().toJson(body);
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(text);
    }

    public static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return json(code, body);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = Servers.all();
        server.start();
        System.out.println("stand-in serving on " + server.baseUrl() + "; stop with Ctrl-C");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.after()));
        Thread.currentThread().join();
    }

    /** A request as the routes see it: method, path without query, query parameters, body. */
    public static final class Request {
        public final RecordedRequest recorded;
        public final String method;
        public final String path;
        public final byte[] bytes;
        public final String body;

        Request(RecordedRequest recorded) {
            this.recorded = recorded;
            this.method = recorded.getMethod();
            String full = recorded.getPath() == null ? "/" : recorded.getPath();
            int q = full.indexOf('?');
            this.path = q < 0 ? full : full.substring(0, q);
            this.bytes = recorded.getBody().clone().readByteArray();
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        public String query(String name) {
            okhttp3.HttpUrl url = recorded.getRequestUrl();
            return url == null ? null : url.queryParameter(name);
        }

        public String header(String name) {
            return recorded.getHeader(name);
        }

        public JsonElement json() {
            return body.isEmpty() ? null : JsonParser.parseString(body);
        }

        /** The path's parts after the prefix, or null when the method or prefix differ. */
        public String[] match(String method, String prefix) {
            if (!this.method.equals(method) || !path.startsWith(prefix)) return null;
            String rest = path.substring(prefix.length());
            return rest.isEmpty() ? new String[0] : rest.split("/");
        }
    }
}
