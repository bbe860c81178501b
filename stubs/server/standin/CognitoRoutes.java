/*
 * Answers Cognito's InitiateAuth and ChangePassword calls from the salesUsers data and two
 * in-memory token maps. answer takes the operation name from the part of X-Amz-Target after the
 * dot and passes the JSON body on. Sign-in and refresh both end in authenticated, which mints the
 * tokens and records them, and ChangePassword finds its user through the access-token map that
 * sign-in filled. Unlike Cognito, no token here ever expires or is revoked, and tokens are signed
 * with HS256 and a random key of this run rather than Cognito's published RS256 keys, so only this
 * process can check them.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

/**
 * A plain stand-in for the Cognito user-pool service, not a sign-in service: it answers, at
 * /cognito/ (the pools' Endpoint setting that AmplifyHandler names), the JSON calls that
 * AWSMobileClient 2.44 makes under Amplify 1.35 (POST, X-Amz-Target, application/x-amz-json-1.1) for
 * the users of data.json's "salesUsers", whose passwords it keeps in plain text: InitiateAuth for
 * sign-in (USER_PASSWORD_AUTH, no SRP) and session refresh (REFRESH_TOKEN_AUTH), and ChangePassword.
 * (Amplify's sign-out, as the app calls it, is local and calls nothing.) Errors are Cognito's
 * (__type and message). Tokens are JWT-shaped (signed with a key of this run); the id token is what
 * the sales routes accept as the Token header.
 */
final class CognitoRoutes implements StandInServer.Routes {

    static final String PATH = "/cognito/";
    private static final long LIFETIME_SECONDS = 3600;

    private final StandInServer server;
    private final byte[] key = new byte[32];
    /** Access and refresh tokens issued, each to its user's uuid. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    CognitoRoutes(StandInServer server) {
        this.server = server;
        new SecureRandom().nextBytes(key);
    }

    @Override
    public MockResponse answer(StandInServer.Request request) throws Exception {
        if (!request.method.equals("POST") || !request.path.equals(PATH)) return null;
        String target = String.valueOf(request.header("X-Amz-Target"));
        JsonObject body = request.json() == null ? new JsonObject() : request.json().getAsJsonObject();
        switch (target.substring(target.indexOf('.') + 1)) {
            case "InitiateAuth":
                return initiateAuth(body);
            case "ChangePassword":
                return changePassword(body);
            default:
                return fault("UnknownOperationException", "Unknown operation " + target);
        }
    }

    /** The salesUsers entry with this email (case-insensitive) or uuid, or null. */
    static JsonObject user(StandInServer server, String name) {
        for (JsonElement element : server.data.getAsJsonArray("salesUsers")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(name)
                    || user.get("uuid").getAsString().equals(name)) return user;
        }
        return null;
    }

    private MockResponse initiateAuth(JsonObject body) throws Exception {
        JsonObject parameters = body.getAsJsonObject("AuthParameters");
        String clientId = body.get("ClientId").getAsString();
        switch (body.get("AuthFlow").getAsString()) {
            case "USER_PASSWORD_AUTH": {
                JsonObject user = user(server, parameters.get("USERNAME").getAsString());
                if (user == null) return fault("UserNotFoundException", "User does not exist.");
                if (!user.get("password").getAsString().equals(parameters.get("PASSWORD").getAsString())) {
                    return fault("NotAuthorizedException", "Incorrect username or password.");
                }
                String refresh = UUID.randomUUID() + "." + UUID.randomUUID();
                refreshTokens.put(refresh, user.get("uuid").getAsString());
                return authenticated(user, clientId, refresh);
            }
            case "REFRESH_TOKEN_AUTH": {
                String uuid = refreshTokens.get(parameters.get("REFRESH_TOKEN").getAsString());
                if (uuid == null) return fault("NotAuthorizedException", "Invalid Refresh Token");
                return authenticated(user(server, uuid), clientId, null);
            }
            default:
                return fault("InvalidParameterException", "Auth flow not enabled for this client");
        }
    }

    /** New id and access tokens (and the refresh token on sign-in); the id token is kept for the sales routes. */
    private MockResponse authenticated(JsonObject user, String clientId, String refresh) throws Exception {
        String uuid = user.get("uuid").getAsString();
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", uuid);
        claims.addProperty("iss", server.baseUrl() + PATH.substring(1));
        claims.addProperty("iat", now);
        claims.addProperty("auth_time", now);
        claims.addProperty("exp", now + LIFETIME_SECONDS);
        claims.addProperty("jti", UUID.randomUUID().toString());

        JsonObject id = claims.deepCopy();
        id.addProperty("token_use", "id");
        id.addProperty("aud", clientId);
        id.addProperty("cognito:username", uuid);
        id.addProperty("email", user.get("email").getAsString());
        id.addProperty("email_verified", true);
        JsonObject access = claims.deepCopy();
        access.addProperty("token_use", "access");
        access.addProperty("client_id", clientId);
        access.addProperty("username", uuid);
        access.addProperty("scope", "aws.cognito.signin.user.admin");

        String idToken = jwt(id);
        String accessToken = jwt(access);
        server.keepToken(idToken, uuid);
        accessTokens.put(accessToken, uuid);

        JsonObject result = new JsonObject();
        result.addProperty("AccessToken", accessToken);
        result.addProperty("IdToken", idToken);
        if (refresh != null) result.addProperty("RefreshToken", refresh);
        result.addProperty("ExpiresIn", LIFETIME_SECONDS);
        result.addProperty("TokenType", "Bearer");
        JsonObject answer = new JsonObject();
        answer.add("AuthenticationResult", result);
        answer.add("ChallengeParameters", new JsonObject());
        return amz(answer);
    }

    private MockResponse changePassword(JsonObject body) {
        String uuid = accessTokens.get(body.get("AccessToken").getAsString());
        if (uuid == null) return fault("NotAuthorizedException", "Invalid Access Token");
        JsonObject user = user(server, uuid);
        if (!user.get("password").getAsString().equals(body.get("PreviousPassword").getAsString())) {
            return fault("NotAuthorizedException", "Incorrect username or password.");
        }
        // Any proposed password is accepted, unlike Cognito, which checks it against the pool's
        // password policy and answers InvalidPasswordException.
        user.addProperty("password", body.get("ProposedPassword").getAsString());
        return amz(new JsonObject());
    }

    private String jwt(JsonObject payload) throws Exception {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        String signed = base64(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64(payload.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return signed + "." + base64(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static MockResponse amz(JsonObject body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/x-amz-json-1.1").setBody(body.toString());
    }

    /** A Cognito error as the SDK reads it: HTTP 400, the error type in __type and x-amzn-ErrorType. */
    private static MockResponse fault(String type, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("__type", type);
        body.addProperty("message", message);
        return new MockResponse().setResponseCode(400).setHeader("x-amzn-ErrorType", type + ":")
                .setHeader("Content-Type", "application/x-amz-json-1.1").setBody(body.toString());
    }
}
