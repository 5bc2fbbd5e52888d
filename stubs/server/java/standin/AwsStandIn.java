package standin;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.StandInServer.GSON;
import static standin.StandInServer.msg;
import static standin.StandInServer.send;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for AWS on the HTTPS port: Cognito user pools and Cognito Identity (AWS JSON 1.1, told apart by
 * X-Amz-Target) and S3 (path-style PUT/GET/HEAD). Sign-in takes USER_PASSWORD_AUTH (the app's flow) and
 * REFRESH_TOKEN_AUTH.
 */
public final class AwsStandIn {
    /** A Cognito user; only the stand-in changes it. */
    public static final class User {
        public final String username;
        public final String sub = UUID.randomUUID().toString();
        public final Map<String, String> attributes = new LinkedHashMap<>();
        public volatile String password;
        public volatile boolean confirmed;
        volatile String code;

        User(String username) {
            this.username = username;
        }
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> ACCESS_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> REFRESH_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> IDENTITIES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] TOKEN_KEY = random(32);

    private AwsStandIn() {
    }

    /** A Cognito error: HTTP 400 with __type and message. */
    static final class AwsError extends RuntimeException {
        final String type;

        AwsError(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    static void handle(HttpExchange ex) throws Exception {
        String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
        if (target == null) {
            s3(ex);
            return;
        }
        JsonObject in = JsonParser.parseString(new String(StandInServer.read(ex), UTF_8)).getAsJsonObject();
        String op = target.substring(target.indexOf('.') + 1);
        String type = "application/x-amz-json-1.1";
        ex.getResponseHeaders().set("x-amzn-RequestId", UUID.randomUUID().toString());
        try {
            JsonObject out = target.startsWith("AWSCognitoIdentityService.") ? identity(op, in) : userPool(op, in);
            send(ex, 200, type, GSON.toJson(out).getBytes(UTF_8));
        } catch (AwsError e) {
            JsonObject err = msg("__type", e.type);
            err.addProperty("message", e.getMessage());
            ex.getResponseHeaders().set("x-amzn-ErrorType", e.type);
            send(ex, 400, type, GSON.toJson(err).getBytes(UTF_8));
        }
    }

    private static JsonObject userPool(String op, JsonObject in) {
        JsonObject out = new JsonObject();
        User u;
        switch (op) {
            case "SignUp":
                u = new User(str(in, "Username"));
                if (USERS.putIfAbsent(u.username, u) != null) throw new AwsError("UsernameExistsException", "User already exists");
                // Any password is accepted here, while Cognito checks the pool's password policy
                // and answers InvalidPasswordException.
                u.password = str(in, "Password");
                u.attributes.put("sub", u.sub);
                u.attributes.put("email", u.username);
                if (in.has("UserAttributes")) for (JsonElement a : in.getAsJsonArray("UserAttributes"))
                    u.attributes.put(str(a.getAsJsonObject(), "Name"), str(a.getAsJsonObject(), "Value"));
                out.addProperty("UserConfirmed", false);
                out.add("CodeDeliveryDetails", mail(u));
                out.addProperty("UserSub", u.sub);
                return out;
            case "ConfirmSignUp":
                u = checkCode(in);
                u.confirmed = true;
                u.attributes.put("email_verified", "true");
                return out;
            case "ResendConfirmationCode":
            case "ForgotPassword":
                out.add("CodeDeliveryDetails", mail(user(str(in, "Username"))));
                return out;
            case "ConfirmForgotPassword":
                checkCode(in).password = str(in, "Password");
                return out;
            case "InitiateAuth":
                return initiateAuth(in);
            case "GetUser":
                u = byToken(in);
                out.addProperty("Username", u.username);
                JsonArray attrs = new JsonArray();
                u.attributes.forEach((k, v) -> {
                    JsonObject a = msg("Name", k);
                    a.addProperty("Value", v);
                    attrs.add(a);
                });
                out.add("UserAttributes", attrs);
                return out;
            case "ChangePassword":
                u = byToken(in);
                if (!str(in, "PreviousPassword").equals(u.password))
                    throw new AwsError("NotAuthorizedException", "Incorrect username or password.");
                u.password = str(in, "ProposedPassword");
                return out;
            default:
                throw new AwsError("InvalidParameterException", "Operation not supported by the stand-in: " + op);
        }
    }

    private static JsonObject initiateAuth(JsonObject in) {
        JsonObject p = in.getAsJsonObject("AuthParameters");
        JsonObject out = new JsonObject();
        switch (str(in, "AuthFlow")) {
            case "USER_PASSWORD_AUTH": {
                User u = user(str(p, "USERNAME"));
                if (!str(p, "PASSWORD").equals(u.password))
                    throw new AwsError("NotAuthorizedException", "Incorrect username or password.");
                out.add("AuthenticationResult", tokens(u, true));
                out.add("ChallengeParameters", new JsonObject());
                return out;
            }
            case "REFRESH_TOKEN_AUTH":
            case "REFRESH_TOKEN": {
                // Refresh tokens never expire here, unlike Cognito's.
                String name = REFRESH_TOKENS.get(str(p, "REFRESH_TOKEN"));
                if (name == null) throw new AwsError("NotAuthorizedException", "Invalid Refresh Token");
                out.add("AuthenticationResult", tokens(USERS.get(name), false));
                return out;
            }
            default:
                throw new AwsError("InvalidParameterException", "Unsupported AuthFlow");
        }
    }

    /** Issues JWTs the SDK can parse (and remembers the access and refresh tokens); the user must be confirmed. */
    private static JsonObject tokens(User u, boolean withRefresh) {
        if (!u.confirmed) throw new AwsError("UserNotConfirmedException", "User is not confirmed.");
        long now = System.currentTimeMillis() / 1000;
        JsonObject access = claims(u, now, "access");
        access.addProperty("username", u.username);
        access.addProperty("scope", "aws.cognito.signin.user.admin");
        JsonObject id = claims(u, now, "id");
        id.addProperty("cognito:username", u.username);
        id.addProperty("email", u.attributes.get("email"));
        id.addProperty("email_verified", true);
        String accessToken = jwt(access);
        ACCESS_TOKENS.put(accessToken, u.username);
        JsonObject r = msg("AccessToken", accessToken);
        r.addProperty("IdToken", jwt(id));
        r.addProperty("ExpiresIn", 3600);
        r.addProperty("TokenType", "Bearer");
        if (withRefresh) {
            String refresh = Base64.getUrlEncoder().withoutPadding().encodeToString(random(96));
            REFRESH_TOKENS.put(refresh, u.username);
            r.addProperty("RefreshToken", refresh);
        }
        return r;
    }

    private static JsonObject claims(User u, long now, String use) {
        JsonObject c = msg("sub", u.sub);
        c.addProperty("token_use", use);
        // The issuer is a fixed string that ignores the request, whereas Cognito's issuer names
        // the region and the pool's id.
        c.addProperty("iss", "https://cognito-idp.us-east-1.amazonaws.com/YOUR_USER_POOL_ID");
        c.addProperty("auth_time", now);
        c.addProperty("iat", now);
        c.addProperty("exp", now + 3600);
        c.addProperty("jti", UUID.randomUUID().toString());
        return c;
    }

    /**
     * Signed with HS256 under a random key made at start-up, so the tokens fail any check against
     * Cognito's published RS256 keys. Tokens from an earlier run can't be verified either.
     */
    private static String jwt(JsonObject payload) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString("{\"kid\":\"stand-in\",\"alg\":\"HS256\"}".getBytes(UTF_8))
                + "." + b64.encodeToString(GSON.toJson(payload).getBytes(UTF_8));
        return signed + "." + b64.encodeToString(hmac(TOKEN_KEY, signed.getBytes(UTF_8)));
    }

    private static JsonObject identity(String op, JsonObject in) {
        JsonObject out = new JsonObject();
        switch (op) {
            case "GetId":
                // Keyed by the exact Logins JSON, so each new IdToken gives a new IdentityId, and
                // the pool id is ignored. Cognito Identity keeps one identity per signed-in user
                // across sign-ins.
                out.addProperty("IdentityId", IDENTITIES.computeIfAbsent(String.valueOf(in.get("Logins")), k -> "us-east-1:" + UUID.randomUUID()));
                return out;
            case "GetCredentialsForIdentity":
                out.addProperty("IdentityId", str(in, "IdentityId"));
                // These are random credentials that no AWS service would accept; only this class's
                // S3 handler, which checks no signature, takes requests made with them.
                JsonObject c = msg("AccessKeyId", "ASIA" + Long.toHexString(RANDOM.nextLong()).toUpperCase(Locale.ROOT));
                c.addProperty("SecretKey", Base64.getEncoder().encodeToString(random(30)));
                c.addProperty("SessionToken", Base64.getEncoder().encodeToString(random(120)));
                c.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                out.add("Credentials", c);
                return out;
            default:
                throw new AwsError("InvalidParameterException", "Operation not supported by the stand-in: " + op);
        }
    }

    /** S3, path-style: PUT stores /bucket/key (aws-chunked bodies decoded), GET and HEAD return it. */
    private static void s3(HttpExchange ex) throws Exception {
        // No request signature or bucket is checked, and GET always answers octet-stream. S3
        // verifies SigV4, answers NoSuchBucket for a missing bucket and returns the uploaded
        // Content-Type.
        String key = ex.getRequestURI().getPath().substring(1);
        String m = ex.getRequestMethod();
        if (m.equals("PUT")) {
            byte[] body = StandInServer.read(ex);
            if ("STREAMING-AWS4-HMAC-SHA256-PAYLOAD".equals(ex.getRequestHeaders().getFirst("x-amz-content-sha256")))
                body = unchunk(body);
            StandInServer.S3_OBJECTS.put(key, body);
            ex.getResponseHeaders().set("ETag", etag(body));
            send(ex, 200, "application/xml", new byte[0]);
        } else if (StandInServer.S3_OBJECTS.containsKey(key) && (m.equals("GET") || m.equals("HEAD"))) {
            byte[] body = StandInServer.S3_OBJECTS.get(key);
            ex.getResponseHeaders().set("ETag", etag(body));
            send(ex, 200, "application/octet-stream", body);
        } else {
            // DELETE and other methods also land here with NoSuchKey, while S3 answers DELETE with
            // 204 even for a missing key.
            String k = key.contains("/") ? key.substring(key.indexOf('/') + 1) : key;
            send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><Key>" + k + "</Key></Error>").getBytes(UTF_8));
        }
    }

    /** Decodes aws-chunked: "hex-size;chunk-signature=...\r\n" + data + "\r\n", ending with a zero-size chunk. */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (in[eol] != '\r') eol++;
            // Chunk signatures are skipped rather than verified as S3 does.
            int size = Integer.parseInt(new String(in, i, eol - i, US_ASCII).split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String etag(byte[] body) throws Exception {
        return "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body))) + "\"";
    }

    private static JsonObject mail(User u) {
        // Cognito emails the code; here it is printed and kept in StandInServer.CODES, and it
        // never expires, while Cognito's codes do.
        u.code = String.format("%06d", RANDOM.nextInt(1000000));
        StandInServer.CODES.put(u.username, u.code);
        System.out.println("[stand-in] code for " + u.username + ": " + u.code);
        JsonObject d = msg("Destination", u.username.charAt(0) + "***" + u.username.substring(u.username.indexOf('@')));
        d.addProperty("DeliveryMedium", "EMAIL");
        d.addProperty("AttributeName", "email");
        return d;
    }

    private static User checkCode(JsonObject in) {
        User u = user(str(in, "Username"));
        if (u.code == null || !u.code.equals(str(in, "ConfirmationCode")))
            throw new AwsError("CodeMismatchException", "Invalid verification code provided, please try again.");
        u.code = null;
        return u;
    }

    private static User user(String name) {
        User u = name == null ? null : USERS.get(name);
        if (u == null) throw new AwsError("UserNotFoundException", "User does not exist.");
        return u;
    }

    /**
     * Access tokens are looked up only by value and never expire or get revoked here; Cognito
     * rejects an access token after its exp time.
     */
    private static User byToken(JsonObject in) {
        String name = ACCESS_TOKENS.get(String.valueOf(str(in, "AccessToken")));
        if (name == null) throw new AwsError("NotAuthorizedException", "Invalid Access Token");
        return USERS.get(name);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }


    private static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] p : parts) mac.update(p);
            return mac.doFinal();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
