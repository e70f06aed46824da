// Small working replacement of the app's backend, for runs and tests on this machine (the real one can't be had).
//
// Plain JDK (com.sun.net.httpserver). Every URL it hands out points back at itself, built from the request's
// Host header (or the bound port). Endpoints: /config /playlist /filters /verify /content/<id> /like /view /save
// /feedback /interface.js /sponsor /img/<name>.png /zip/<id> /faq /privacy /legal /terms /analytics /ads
// /postlike /card/<id>. Item pages live in stubs/backend/content/<id>/ (system property backend.content).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

    /** One catalogue entry; a SELFIE needs the camera (the config's requirements list it under "camera"). */
    public record Item(String id, String type, String word, String show, boolean sponsor) {}

    public static final String PLAYLIST_ID = "local-1";
    public static final String INTRO_ID = "cfYAVDfCTebK";
    public static final List<Item> CATALOGUE = List.of(
            new Item("c001", "GAME", "PLAY", "Show A", false),
            new Item("c002", "VIDEO", "WATCH", "Show B", false),
            new Item("c003", "SELFIE", "SNAP", "Show A", false),
            new Item("c004", "TRIVIA", "GUESS", "Show B", false),
            new Item("c005", "POLL", "VOTE", "Show A", false),
            new Item("c006", "IMAGE", "LOOK", "Show B", true));

    private static final String JS = "window.CNContentInterface = window.CNContentInterface || { init: function(o){},"
            + " start: function(o){}, pause: function(){}, resume: function(){},"
            + " onMediaCaptureSucceded: function(t,d){}, onMediaCaptureFailed: function(t,r){} };";
    /** The images' colours: dark enough under the app's white texts, and apart from its own pink and blue. */
    private static final int[] COLOURS = {0xC62828, 0x2E7D32, 0x6A1B9A, 0xE65100, 0x00838F, 0x4E342E, 0x283593, 0x827717};
    private static final Pattern IDS = Pattern.compile("\"ids\"\\s*:\\s*\"([^\"]*)\"");

    private record Reply(int status, String type, byte[] body) {}

    private final HttpServer m_server;
    private final ExecutorService m_executor;
    private final Path m_contentDir = Paths.get(System.getProperty("backend.content", "stubs/backend/content"));
    private final List<String> m_requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean m_failing;

    private BackendServer(int p_port) throws IOException {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", p_port), 0);
        m_executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        m_server.setExecutor(m_executor);
        m_server.createContext("/", this::handle);
        m_server.start();
    }

    /** Port from system property backend.port, default 8089. */
    public static int port() {
        return Integer.getInteger("backend.port", 8089);
    }

    /** Starts a server on 127.0.0.1:p_port (0 picks a free port). */
    public static BackendServer start(int p_port) {
        try {
            return new BackendServer(p_port);
        } catch (IOException e) {
            throw new UncheckedIOException("backend: cannot bind 127.0.0.1:" + p_port, e);
        }
    }

    public void stop() {
        m_server.stop(0);
        m_executor.shutdownNow();
    }

    public int getPort() {
        return m_server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + getPort();
    }

    /** When true, every request (still recorded) answers 500. */
    public void setFailing(boolean p_failing) {
        m_failing = p_failing;
    }

    /** Requests received, oldest first, as "METHOD /path?query body". */
    public List<String> requests() {
        synchronized (m_requests) {
            return List.copyOf(m_requests);
        }
    }

    public void clearRequests() {
        m_requests.clear();
    }

    public static void main(String[] p_args) throws InterruptedException {
        BackendServer server = start(p_args.length > 0 ? Integer.parseInt(p_args[0]) : port());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend listening on " + server.url() + " (port " + server.getPort() + ")");
        Thread.currentThread().join();
    }

    // ---- dispatch ------------------------------------------------------------------------------------

    private void handle(HttpExchange p_ex) throws IOException {
        try {
            String body = new String(p_ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = p_ex.getRequestURI().getRawPath();
            String query = p_ex.getRequestURI().getRawQuery();
            m_requests.add(p_ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body));
            Reply reply;
            try {
                String host = p_ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host == null || host.isEmpty() ? "localhost:" + getPort() : host);
                reply = m_failing ? text(500, "text/plain", "backend set to fail") : route(path, params(query), body, base);
                reply = reply != null ? reply : text(404, "text/plain", "not found: " + path);
            } catch (Exception e) {
                reply = text(500, "text/plain", "backend error: " + e);
            }
            p_ex.getResponseHeaders().set("Content-Type", reply.type());
            p_ex.sendResponseHeaders(reply.status(), reply.body().length);
            p_ex.getResponseBody().write(reply.body());
        } finally {
            p_ex.close();
        }
    }

    private Reply route(String p_path, Map<String, String> p_params, String p_body, String p_base) throws IOException {
        String[] part = p_path.split("/", 3);
        String head = part.length > 1 ? part[1] : "";
        String rest = part.length > 2 ? part[2] : "";
        switch (head) {
            case "config": return json(config(p_base));
            case "playlist": return json(playlist(p_params, p_base));
            case "filters": return json(filters(p_base));
            case "verify": return json(verify(p_body, p_base));
            case "like": case "view": case "save": return json(obj("status", "ok", "action", head));
            case "feedback": return json(obj("response", obj("id", String.valueOf(m_requests.size()),
                    "message", "Thanks for your feedback", "status", "Success")));
            case "interface.js": return text(200, "text/javascript", JS);
            case "sponsor": return new Reply(200, "image/png", png(0xffffff, 1));
            case "faq": case "privacy": case "legal": case "terms": case "analytics": case "ads": case "postlike":
                return html(head, "Local " + head + " page.");
            case "content":
                Item item = find(rest);
                return item == null ? null : json(content(item, p_base, "en"));
            case "card":
                return find(rest) == null ? null : html("card " + rest, "Shared card " + rest + ".");
            case "img":
                return isImage(rest) ? new Reply(200, "image/png", png(COLOURS[Math.floorMod(rest.hashCode(), COLOURS.length)], 64)) : null;
            case "zip":
                return rest.equals("intro") || find(rest) != null ? new Reply(200, "application/zip", zip(rest)) : null;
            default: return null;
        }
    }

    // ---- responses -----------------------------------------------------------------------------------

    private Map<String, Object> config(String p_base) {
        Map<String, Object> intro = obj("contentID", INTRO_ID, "contentType", "VIDEO", "actionWord", "STRETCH",
                "contentURL", p_base + "/zip/intro", "contentCardURL", p_base + "/img/intro.png");
        Map<String, Object> content = obj("introContent", obj("16_9", intro, "4_3", intro),
                "introLikeContentURL", p_base + "/zip/intro",
                "playlistPath", p_base + "/playlist",
                "verifyPath", p_base + "/verify",
                "likePath", p_base + "/like",
                "viewPath", p_base + "/view",
                "savePath", p_base + "/save",
                "interfacePath", p_base + "/interface.js",
                "feedbackPath", p_base + "/feedback",
                "deeplinkPath", p_base + "/card/${ID}",
                "contentByIDPath", p_base + "/content/${ID}",
                "audienceToolPath", "",
                "adWorkPath", "",
                "sponsorTrackPath", obj("android", p_base + "/sponsor?r=${RANDOM_NUMBER}"),
                "requirements", obj("camera", List.of("selfie")));
        Map<String, Object> omniture = obj("enabled", false, "lifecycleSessionTimeout", 300,
                "offlineTrackingEnabled", false, "reportSuiteID", "local",
                "trackingServer", p_base.substring("http://".length()), "persistentContext", obj());
        return obj("faqPath", p_base + "/faq", "legalPath", p_base + "/privacy",
                "privacyPolicyPath", p_base + "/privacy", "termsOfUsePath", p_base + "/terms",
                "analytics", obj("omniture", omniture), "services", obj("content", content));
    }

    /** A page of CATALOGUE.size() items from offset, wrapping round, so every offset has items. */
    private Map<String, Object> playlist(Map<String, String> p_params, String p_base) {
        int offset;
        try {
            offset = Math.max(0, Integer.parseInt(p_params.getOrDefault("offset", "0")));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        String language = p_params.getOrDefault("language", "en");
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < CATALOGUE.size(); i++) {
            items.add(content(CATALOGUE.get((offset + i) % CATALOGUE.size()), p_base, language));
        }
        return obj("id", PLAYLIST_ID, "items", items);
    }

    private Map<String, Object> filters(String p_base) {
        List<Object> cards = new ArrayList<>();
        Map<String, Object> shows = new LinkedHashMap<>();
        Map<String, Object> names = new LinkedHashMap<>();
        for (Item item : CATALOGUE) {
            cards.add(content(item, p_base, "en"));
            shows.putIfAbsent(item.show(), obj("value", item.show(), "image", p_base + "/img/" + slug(item.show()) + ".png"));
            names.putIfAbsent(item.type(), item.type().charAt(0) + item.type().substring(1).toLowerCase());
        }
        return obj("cards", cards, "properties", new ArrayList<>(shows.values()), "translations", List.of(names));
    }

    /** The contentURL of every known id in {"ids":"a,b,…"}; unknown ids are left out (the app drops them). */
    private Map<String, Object> verify(String p_body, String p_base) {
        List<Object> cards = new ArrayList<>();
        Matcher m = IDS.matcher(p_body);
        if (m.find()) {
            for (String id : m.group(1).split(",")) {
                id = id.trim();
                if (id.equals(INTRO_ID)) {
                    cards.add(obj("contentURL", p_base + "/zip/intro"));
                } else if (find(id) != null) {
                    cards.add(obj("contentURL", p_base + "/zip/" + id));
                }
            }
        }
        return obj("getVerifyCardsResponse", obj("status", "Success", "card", cards));
    }

    private static Map<String, Object> content(Item p_item, String p_base, String p_language) {
        String id = p_item.id();
        Map<String, Object> content = obj("contentID", id, "contentType", p_item.type(), "actionWord", p_item.word(),
                "property", List.of(p_item.show()), "language", p_language,
                "contentURL", p_base + "/zip/" + id, "contentCardURL", p_base + "/img/" + id + ".png",
                "sponsorFlag", p_item.sponsor(), "postLikeURL", p_base + "/postlike?id=" + id, "postLikeText", "More like this");
        if (p_item.sponsor()) {
            content.put("sponsoredImage", p_base + "/sponsor?id=" + id);
        }
        return content;
    }

    /** The item's folder (content/<name>/, index.html at its root) zipped; a generated page if the folder is missing. */
    private byte[] zip(String p_name) throws IOException {
        Path dir = m_contentDir.resolve(p_name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            if (Files.isRegularFile(dir.resolve("index.html"))) {
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                        zip.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace('\\', '/')));
                        zip.write(Files.readAllBytes(file));
                        zip.closeEntry();
                    }
                }
            } else {
                zip.putNextEntry(new ZipEntry("index.html"));
                zip.write(("<!doctype html><html><body><h1>" + p_name + "</h1><script>" + JS
                        + " CNContentInterface.start = function(o){ setTimeout(function(){"
                        + " NativeInterface.callNative('complete', JSON.stringify({savedItems: '{}'})); }, 5000); };"
                        + " window.addEventListener('load', function(){ NativeInterface.callNative('ready', '{}'); });"
                        + "</script></body></html>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A p_size square RGBA PNG: a disc of the given colour, clear around it (at size 1, a single pixel). */
    static byte[] png(int p_rgb, int p_size) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                double radius = p_size / 2.0;
                for (int y = 0; y < p_size; y++) {
                    z.write(0);
                    for (int x = 0; x < p_size; x++) {
                        boolean inside = Math.hypot(x + 0.5 - radius, y + 0.5 - radius) <= radius;
                        z.write(new byte[] {(byte) (p_rgb >> 16), (byte) (p_rgb >> 8), (byte) p_rgb, (byte) (inside ? 255 : 0)});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(p_size).putInt(p_size).put(new byte[] {8, 6, 0, 0, 0}).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream p_out, String p_type, byte[] p_data) {
        byte[] type = p_type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(type);
        crc.update(p_data);
        p_out.writeBytes(ByteBuffer.allocate(4).putInt(p_data.length).array());
        p_out.writeBytes(type);
        p_out.writeBytes(p_data);
        p_out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers -------------------------------------------------------------------------------------

    private static Item find(String p_id) {
        return CATALOGUE.stream().filter(i -> i.id().equals(p_id)).findFirst().orElse(null);
    }

    private static boolean isImage(String p_file) {
        if (!p_file.endsWith(".png")) {
            return false;
        }
        String name = p_file.substring(0, p_file.length() - 4);
        return name.equals("intro") || find(name) != null
                || CATALOGUE.stream().anyMatch(i -> slug(i.show()).equals(name));
    }

    private static String slug(String p_show) {
        return p_show.toLowerCase().replace(' ', '_');
    }

    private static Map<String, String> params(String p_query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (p_query != null) {
            for (String pair : p_query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Reply text(int p_status, String p_type, String p_text) {
        return new Reply(p_status, p_type, p_text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String p_title, String p_text) {
        return text(200, "text/html; charset=utf-8",
                "<!doctype html><html><head><title>" + p_title + "</title></head><body><p>" + p_text + "</p></body></html>");
    }

    private static Reply json(Map<String, Object> p_value) {
        return text(200, "application/json; charset=utf-8", toJson(p_value));
    }

    /** Ordered JSON object from key, value pairs. */
    private static Map<String, Object> obj(Object... p_kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < p_kv.length; i += 2) {
            map.put((String) p_kv[i], p_kv[i + 1]);
        }
        return map;
    }

    /** Minimal JSON writer for Map, List, String, Boolean and Number. */
    static String toJson(Object p_value) {
        StringBuilder sb = new StringBuilder();
        if (p_value instanceof Map<?, ?> map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
            }
            sb.append('}');
        } else if (p_value instanceof List<?> list) {
            sb.append('[');
            for (Object o : list) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(o));
            }
            sb.append(']');
        } else if (p_value instanceof String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    default: sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
            }
            sb.append('"');
        } else {
            sb.append(p_value);
        }
        return sb.toString();
    }
}
