/*
 * Answers the app's HTTP calls from memory. Each port has one handler: HTTPS requests go to
 * AwsStandIn, and HTTP requests are routed by their first path segment either to the api and rest
 * handlers or to generated content (JSON, RSS, silent MP3, an HLS playlist, one-colour PNGs).
 * State starts from seed.json in the static initialisers and lives in static concurrent maps and
 * lists, which request threads write and tests read through the unmodifiable accessors. start()
 * must run before any request; repeat calls do nothing. Every reply goes through json or send,
 * every exchange is closed in serve, and the now-playing song cycles through the playlist by the
 * wall clock plus the advanceClock offset.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in (test scope) for every server the app cannot reach here: on http://127.0.0.1:18080 the radio's API
 * Gateway API (/api), its REST API (/rest), the RDS feed, the RSS feed, the audio stream, podcasts, live video (HLS),
 * images and the advert page; on https://127.0.0.1:18443 AWS Cognito and S3 ({@link AwsStandIn}). It keeps what it
 * is sent in memory and answers from that and from seed.json. Confirmation and reset codes are printed to stdout and
 * readable with {@link #lastCode(String)} or GET /stand-in/codes/{email}.
 */
public final class StandInServer {
    public static final int HTTP_PORT = 18080;
    public static final int HTTPS_PORT = 18443;

    static final Gson GSON = new Gson();
    static final JsonObject SEED = JsonParser.parseReader(new InputStreamReader(
            StandInServer.class.getResourceAsStream("/standin/seed.json"), UTF_8)).getAsJsonObject();
    static final String RADIO_ID = SEED.getAsJsonObject("radio").get("id").getAsString();

    private static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    private static final Map<String, Map<Long, JsonObject>> FAVORITES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> LISTENERS = new ConcurrentHashMap<>();
    private static final List<JsonObject> POSTS = new CopyOnWriteArrayList<>();
    private static final List<JsonObject> PARTICIPANTS = new CopyOnWriteArrayList<>();
    static final Map<String, byte[]> S3_OBJECTS = new ConcurrentHashMap<>();
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static volatile long clockOffset;
    private static boolean started;

    static {
        for (JsonElement p : SEED.getAsJsonArray("posts")) POSTS.add(p.getAsJsonObject());
    }

    private StandInServer() {
    }

    /**
     * Starts both servers once per JVM and installs the in-memory AndroidKeyStore provider. The servers are started
     * from a daemon thread, so their threads are daemons and never keep the JVM alive.
     */
    public static synchronized void start() {
        if (started) return;
        FakeAndroidKeyStore.install();
        Exception[] failure = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
                http.createContext("/", ex -> serve(ex, false));
                http.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
                http.start();
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", ex -> serve(ex, true));
                https.setExecutor(Executors.newCachedThreadPool(StandInServer::daemon));
                https.start();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "stand-in-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) throw new IllegalStateException("stand-in server did not start", failure[0]);
        started = true;
        System.out.println("[stand-in] http://127.0.0.1:" + HTTP_PORT + " and https://127.0.0.1:" + HTTPS_PORT);
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    }

    /** The last code "mailed" to this user (sign-up, resend or password reset), or null. */
    public static String lastCode(String email) {
        return CODES.get(email);
    }

    /** Moves the stand-in's clock (used for the song now playing) forward. */
    public static void advanceClock(long millis) {
        clockOffset += millis;
    }

    public static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Liked songs by listener id. */
    public static Map<String, Set<String>> likes() {
        return Collections.unmodifiableMap(LIKES);
    }

    /** Favourite programs (as sent) by listener id, then program id. */
    public static Map<String, Map<Long, JsonObject>> favoritePrograms() {
        return Collections.unmodifiableMap(FAVORITES);
    }

    /** Radio listeners (as sent) by id. */
    public static Map<String, JsonObject> radioListeners() {
        return Collections.unmodifiableMap(LISTENERS);
    }

    /** Wall posts (seeded and sent), in the order stored. */
    public static List<JsonObject> posts() {
        return Collections.unmodifiableList(POSTS);
    }

    /** Promotion participants (as sent). */
    public static List<JsonObject> participants() {
        return Collections.unmodifiableList(PARTICIPANTS);
    }

    /** Uploaded S3 objects, keyed "bucket/key". */
    public static Map<String, byte[]> s3Objects() {
        return Collections.unmodifiableMap(S3_OBJECTS);
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/server/localhost.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex, boolean aws) {
        try {
            if (aws) AwsStandIn.handle(ex);
            else http(ex);
        } catch (java.io.IOException e) {
            // The client stopped reading, e.g. a paused stream.
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static void http(HttpExchange ex) throws Exception {
        String[] p = ex.getRequestURI().getPath().substring(1).split("/");
        String last = p[p.length - 1];
        switch (p[0]) {
            case "api":
                api(ex, p);
                return;
            case "rest":
                rest(ex, p);
                return;
            case "rds":
                if (radioKnown(ex, p, 1)) json(ex, 200, rds());
                return;
            case "rss":
                if (radioKnown(ex, p, 1)) send(ex, 200, "application/rss+xml; charset=utf-8", rss());
                return;
            case "stream":
                if (last.equals(RADIO_ID + ".mp3")) send(ex, 200, "audio/mpeg", mp3(300)); // outlasts the 1-minute sleep timer
                else json(ex, 404, msg("message", "Radio not found"));
                return;
            case "podcasts":
                send(ex, 200, "audio/mpeg", mp3(60));
                return;
            case "video":
                if (last.equals(RADIO_ID + ".m3u8")) send(ex, 200, "application/vnd.apple.mpegurl", hls());
                else if (last.startsWith("seg")) send(ex, 200, "audio/mpeg", mp3(10));
                else json(ex, 404, msg("message", "Not found"));
                return;
            case "img":
                send(ex, 200, "image/png", png(last));
                return;
            case "ads":
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Promoção da Rádio Pajeú</h1></body></html>"
                        .getBytes(UTF_8));
                return;
            case "stand-in":
                String code = p.length == 3 ? CODES.get(p[2]) : null;
                if (code == null) send(ex, 404, "text/plain", "no code".getBytes(UTF_8));
                else send(ex, 200, "text/plain", code.getBytes(UTF_8));
                return;
            default:
                json(ex, 404, msg("message", "Not found"));
        }
    }

    /** The API Gateway API: /api/{radioid}[/...]. */
    private static void api(HttpExchange ex, String[] p) throws Exception {
        JsonObject other = SEED.getAsJsonObject("otherRadios").getAsJsonObject(p[1]);
        if (other != null && p.length == 3 && other.has(p[2]) && ex.getRequestMethod().equals("GET")) {
            json(ex, 200, other.get(p[2])); // a second radio's lists, from the seed
            return;
        }
        if (!radioKnown(ex, p, 1)) return;
        String route = ex.getRequestMethod() + " " + String.join("/", java.util.Arrays.copyOfRange(p, 2, p.length));
        switch (route) {
            case "GET ":
                json(ex, 200, SEED.get("radio"));
                return;
            case "GET settings":
            case "GET podcasts":
            case "GET programs":
            case "GET hosts":
            case "GET promotions":
                json(ex, 200, SEED.get(p[2]));
                return;
            case "POST favorite-song": {
                JsonObject b = body(ex);
                String listener = b.getAsJsonObject("listener").get("id").getAsString();
                Set<String> songs = LIKES.computeIfAbsent(listener, k -> ConcurrentHashMap.newKeySet());
                if (b.has("like") && b.get("like").getAsBoolean()) songs.add(b.get("nameMusic").getAsString());
                else songs.remove(b.get("nameMusic").getAsString());
                json(ex, 200, msg("status", "success"));
                return;
            }
            case "GET posts": {
                String lastKey = query(ex, "lastKey");
                long before = lastKey == null || lastKey.isEmpty() || lastKey.equals("null")
                        ? Long.MAX_VALUE : Long.parseLong(lastKey);
                JsonArray page = new JsonArray();
                POSTS.stream().filter(x -> x.get("timestamp").getAsLong() < before)
                        .sorted(Comparator.comparingLong((JsonObject x) -> x.get("timestamp").getAsLong()).reversed())
                        .limit(10).forEach(page::add);
                JsonObject o = new JsonObject();
                o.add("posts", page);
                json(ex, 200, o);
                return;
            }
            case "POST posts": {
                JsonObject post = body(ex);
                post.addProperty("timestamp", System.currentTimeMillis());
                POSTS.add(post);
                json(ex, 200, post);
                return;
            }
            case "POST promotions/participants": {
                JsonObject participant = body(ex).getAsJsonObject("participant");
                boolean known = false;
                for (JsonElement promo : SEED.getAsJsonArray("promotions"))
                    known |= promo.getAsJsonObject().get("id").getAsString().equals(participant.get("promotionId").getAsString());
                JsonObject o = msg("status", known ? "success" : "error");
                o.addProperty("message", known ? "Participação registrada com sucesso!" : "Promoção não encontrada");
                if (known) PARTICIPANTS.add(participant);
                json(ex, 200, o);
                return;
            }
            default:
                json(ex, 404, msg("message", "Not found"));
        }
    }

    /** The REST API: /rest/listeners/{email} and /rest/radios/{radioId}/... */
    private static void rest(HttpExchange ex, String[] p) throws Exception {
        String m = ex.getRequestMethod();
        if (p.length == 3 && p[1].equals("listeners") && m.equals("GET")) {
            AwsStandIn.User u = AwsStandIn.USERS.get(p[2]);
            if (u == null) {
                json(ex, 404, msg("message", "Listener not found"));
                return;
            }
            JsonObject o = msg("id", u.username);
            o.addProperty("name", u.attributes.get("name"));
            o.addProperty("familyName", u.attributes.get("family_name"));
            o.addProperty("phoneNumber", u.attributes.get("phone_number"));
            json(ex, 200, o);
            return;
        }
        if (p.length < 4 || !p[1].equals("radios")) {
            json(ex, 404, msg("message", "Not found"));
            return;
        }
        if (!radioKnown(ex, p, 2)) return;
        String route = m + " " + p[3];
        if (route.equals("POST listeners")) {
            JsonObject l = body(ex);
            LISTENERS.put(l.get("id").getAsString(), l);
            send(ex, 200, "text/plain; charset=utf-8", "OK".getBytes(UTF_8));
        } else if (route.equals("POST favorite-program")) {
            JsonObject f = body(ex).getAsJsonObject("favorite_program");
            JsonObject program = f.getAsJsonObject("program");
            Map<Long, JsonObject> favs = FAVORITES.computeIfAbsent(f.get("listenerId").getAsString(),
                    k -> Collections.synchronizedMap(new LinkedHashMap<>()));
            long id = program.get("id").getAsLong();
            if (favs.remove(id) == null) favs.put(id, program);
            json(ex, 200, msg("status", "success"));
        } else if (route.equals("GET favorite-programs") && p.length == 5) {
            JsonObject o = msg("listenerId", p[4]);
            o.addProperty("radioId", RADIO_ID);
            JsonArray list = new JsonArray();
            Map<Long, JsonObject> favs = FAVORITES.getOrDefault(p[4], Collections.emptyMap());
            synchronized (favs) {
                favs.values().forEach(list::add);
            }
            o.add("programns", list);
            json(ex, 200, o);
        } else {
            json(ex, 404, msg("message", "Not found"));
        }
    }

    /** The song playing now and the next one, from the playlist cycle and the stand-in clock. */
    private static JsonObject rds() {
        JsonArray list = SEED.getAsJsonArray("playlist");
        long total = 0;
        for (JsonElement s : list) total += s.getAsJsonObject().get("seconds").getAsLong();
        long t = (now() / 1000) % total;
        int i = 0;
        while ((t -= list.get(i).getAsJsonObject().get("seconds").getAsLong()) >= 0) i++;
        JsonObject o = new JsonObject();
        o.add("musica_play", song(list.get(i).getAsJsonObject()));
        o.add("musica_next", song(list.get((i + 1) % list.size()).getAsJsonObject()));
        return o;
    }

    private static JsonObject song(JsonObject s) {
        JsonObject o = msg("titulo", s.get("titulo").getAsString());
        o.addProperty("interprete", s.get("interprete").getAsString());
        return o;
    }

    private static byte[] rss() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
                .append(xml(SEED.getAsJsonObject("radio").get("name").getAsString())).append("</title>");
        for (JsonElement e : SEED.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            sb.append("\n<item><title>").append(xml(n.get("title").getAsString())).append("</title><link>")
                    .append(xml(n.get("link").getAsString())).append("</link><pubDate>").append(n.get("pubDate").getAsString())
                    .append("</pubDate><description>").append(xml(n.get("description").getAsString()))
                    .append("</description><enclosure url=\"").append(xml(n.get("image").getAsString()))
                    .append("\" type=\"image/png\"/></item>");
        }
        return sb.append("\n</channel></rss>\n").toString().getBytes(UTF_8);
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Silent MPEG-1 Layer III, 128 kbps, 44.1 kHz, mono: 417-byte frames whose side info is all zero. */
    static byte[] mp3(int seconds) {
        int frames = seconds * 44100 / 1152;
        byte[] out = new byte[frames * 417];
        for (int f = 0; f < frames; f++) {
            out[f * 417] = (byte) 0xFF;
            out[f * 417 + 1] = (byte) 0xFB;
            out[f * 417 + 2] = (byte) 0x90;
            out[f * 417 + 3] = (byte) 0xC0;
        }
        return out;
    }

    private static byte[] hls() {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < 3; i++) sb.append("#EXTINF:10.0,\nseg").append(i).append(".mp3\n");
        return sb.append("#EXT-X-ENDLIST\n").toString().getBytes(UTF_8);
    }

    /** A 64x64 PNG of one colour taken from the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static boolean radioKnown(HttpExchange ex, String[] p, int i) throws Exception {
        if (p.length > i && p[i].equals(RADIO_ID)) return true;
        json(ex, 404, msg("message", "Radio not found"));
        return false;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String kv : q.split("&")) {
            String[] pair = kv.split("=", 2);
            if (pair[0].equals(name)) return pair.length > 1 ? URLDecoder.decode(pair[1], UTF_8) : "";
        }
        return null;
    }

    static JsonObject msg(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static byte[] read(HttpExchange ex) throws java.io.IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static JsonObject body(HttpExchange ex) throws java.io.IOException {
        return JsonParser.parseString(new String(read(ex), UTF_8)).getAsJsonObject();
    }

    static void json(HttpExchange ex, int code, JsonElement o) throws java.io.IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || ex.getRequestMethod().equals("HEAD");
        if (empty && body.length > 0) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) ex.getResponseBody().write(body);
    }
}
