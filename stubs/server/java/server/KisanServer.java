// Stands in for the app's backend at .../app/v5/: an in-memory server fed by stubs/server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's API paths from one JSON data file and keeps everything the app sends (users,
 * OTPs, uploads, feedback, complaints, seed checks and read marks) only in memory, so each start
 * begins with no users and all of it is lost when the process ends. Unlike the real backend, which
 * the app on a phone reaches over the network, it listens on the loopback address only. Calls that
 * would reach the outside world, such as SMS and mail, are only written to standard output.
 */
public class KisanServer {
    public static final String API = "/app/v5/";
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    public static final long OTP_VALID_MS = 5 * 60_000L;
    public static final int PAGE_SIZE = 10;

    private static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> FAIL_SHAPES = new HashMap<>();

    static {
        FAIL_SHAPES.put("notification_list", "{\"totalPage\":0,\"notifications\":[]}");
        FAIL_SHAPES.put("farmer_techniques", "{\"title\":\"\",\"farmerGuidelines\":[]}");
        FAIL_SHAPES.put("farmer_achievement", "{\"title\":\"\",\"farmerAchievement\":[]}");
        FAIL_SHAPES.put("farmer_faq", "{\"questionAnswer\":[]}");
        FAIL_SHAPES.put("farmer_instruments.php", "{\"farmerInstrumentInfo\":[]}");
        FAIL_SHAPES.put("water_info.php", "{\"title\":\"\",\"waterInfo\":[]}");
    }

    public static class User {
        public String userId, mobile, name, address, eventId, ticket, badgeNumber;
        public String fcmToken = "", osType = "", smsKey = "";
        public Upload photo, idProof;
        public boolean registered, registrationComplete;
        public final Map<String, Integer> seen = new ConcurrentHashMap<>();
    }

    public static class Otp {
        public String mobile, code, osType = "", smsKey = "";
        public long expiresAt, verifiedAt;
    }

    public static class Upload {
        public String name, fileName, contentType;
        public byte[] bytes;
    }

    public static class Feedback {
        public String number, userId, scratchCode, type, rating, comment;
        public List<Upload> images;
        public long time;
    }

    public static class Complaint {
        public String number, userId, comment, address, topicId;
        public List<Upload> images;
        public long time;
    }

    public static class Verification {
        public String userId, scratchCode, lat, lng, osType, assured;
        public long time;
    }

    public static class Notice {
        public String rowId, mobile, heading, description, url;
        public long createdAt;
    }

    private static final class Part {
        String name, fileName, contentType;
        byte[] bytes;
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message, null, false, false);
        }
    }

    private static final class Req {
        final Map<String, String> q;
        final List<Part> parts;
        final String root;

        Req(Map<String, String> q, List<Part> parts, String root) {
            this.q = q;
            this.parts = parts;
            this.root = root;
        }

        String p(String key) {
            String v = q.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String message) {
            String v = p(key);
            if (v.isEmpty()) throw new Fail(message);
            return v;
        }
    }

    public final JsonObject data;
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Otp> otps = new ConcurrentHashMap<>();
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    public final List<Complaint> complaints = new CopyOnWriteArrayList<>();
    public final List<Verification> verifications = new CopyOnWriteArrayList<>();
    public final Map<String, Verification> firstVerifications = new ConcurrentHashMap<>();
    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    public final Map<String, Set<String>> reads = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private int userSeq, uploadSeq, feedbackSeq, complaintSeq, badgeSeq;

    private KisanServer(int port, Path dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            Notice x = new Notice();
            x.rowId = str(n, "rowId");
            x.mobile = str(n, "mobile");
            x.heading = str(n, "heading");
            x.description = str(n, "description");
            x.url = str(n, "url");
            x.createdAt = LocalDateTime.parse(str(n, "createdAt"), CREATED).atZone(ZONE).toInstant().toEpochMilli();
            notices.add(x);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "kisan-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static KisanServer start(int port) {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    public static KisanServer start(int port, Path dataFile) {
        try {
            KisanServer server = new KisanServer(port, dataFile);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String lastOtp(String mobile) {
        Otp o = otps.get(mobile);
        return o == null ? null : o.code;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public static void main(String[] args) throws InterruptedException {
        KisanServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("KisanServer " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String root = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            if (path.startsWith(API)) {
                String name = path.substring(API.length());
                JsonObject out;
                try {
                    Req r = new Req(query(ex.getRequestURI().getRawQuery()),
                            multipart(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody())), root);
                    synchronized (this) {
                        out = route(name, r);
                    }
                } catch (Fail f) {
                    out = fail(name, f.getMessage());
                }
                int code = out == null ? 404 : 200;
                if (out == null) out = fail(name, "यह सेवा उपलब्ध नहीं है: " + name);
                send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                Upload u = uploads.get(path.substring(9));
                send(ex, 200, u.contentType, u.bytes);
            } else if (path.startsWith("/img/")) {
                // Any name under /img/ gets a freshly drawn 320×180 PNG in one colour taken from
                // the name's hash. A ticket image from this server is therefore a plain coloured
                // picture with no QR code or ticket text on it.
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/page/") && data.getAsJsonObject("pages").has(path.substring(6))) {
                send(ex, 200, "text/html; charset=utf-8", page(data.getAsJsonObject("pages").getAsJsonObject(path.substring(6))));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail("", "सर्वर त्रुटि")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(String name, Req r) {
        switch (name) {
            case "send_otp.php": return sendOtp(r);
            case "check_otp.php": return checkOtp(r);
            case "login.php": return login(r);
            case "upload_photo.php": {
                User u = user(r);
                u.photo = upload(r, "photo", true);
                return ok("प्रोफ़ाइल फ़ोटो अपलोड हो गई");
            }
            case "upload_idproof.php": {
                User u = user(r);
                u.idProof = upload(r, "idproof", true);
                return ok("पहचान पत्र अपलोड हो गया");
            }
            case "profile.php": {
                User u = user(r);
                JsonObject o = ok("");
                o.addProperty("userImage", url(r, u.photo));
                o.addProperty("userProof", url(r, u.idProof));
                return o;
            }
            case "generate_qrcode.php": return generateQr(r);
            case "dashboard.php": return ticket(r);
            case "event.php": return event(r);
            case "sendmail.php": {
                User u = user(r);
                if (u.ticket == null) throw new Fail("पहले पंजीकरण पूरा करें");
                // Nothing is mailed here; the ticket number and user are only logged to standard
                // output.
                System.out.println("[KisanServer] mail: ticket " + u.ticket + " to user " + u.userId + " (" + u.mobile + ")");
                return ok("टिकट " + u.ticket + " का विवरण भेज दिया गया");
            }
            case "seed_feedback.php": return feedback(r);
            case "burning_complaint.php": return complaint(r);
            case "water_info.php": return water(r);
            case "badge_info.php": return badge(r);
            case "home.php": return home(r);
            case "seed_info.php": return seedInfo(r);
            case "seed_verify.php": return seedVerify(r);
            case "farmer_achievement": {
                User u = user(r);
                JsonObject a = data.getAsJsonObject("achievements");
                u.seen.put("succ_strory", categorySize("succ_strory"));
                JsonObject o = ok("");
                o.addProperty("title", str(a, "title"));
                o.add("farmerAchievement", picks(a.getAsJsonArray("items"), r,
                        "farmerId", "name", "imageUrl", "webUrl", "achievement", "address", "description"));
                return o;
            }
            case "farmer_techniques": {
                User u = user(r);
                String key = r.p("key");
                JsonObject t = data.getAsJsonObject("techniques").getAsJsonObject(key);
                if (t == null) throw new Fail("यह श्रेणी उपलब्ध नहीं है");
                u.seen.put(key, categorySize(key));
                JsonObject o = ok("");
                o.addProperty("title", str(t, "title"));
                o.add("farmerGuidelines", picks(t.getAsJsonArray("items"), r, "title", "imageUrl", "webUrl"));
                return o;
            }
            case "farmer_faq": {
                User u = user(r);
                u.seen.put("qa_story", categorySize("qa_story"));
                JsonObject o = ok("");
                o.add("questionAnswer", picks(data.getAsJsonArray("faq"), r, "title", "description"));
                return o;
            }
            case "farmer_instruments.php": {
                JsonObject o = ok("");
                o.add("farmerInstrumentInfo", picks(data.getAsJsonArray("instruments"), r,
                        "title", "desc", "price", "webUrl", "youtubeLink"));
                return o;
            }
            case "notification_list": return notifications(r);
            case "mark_read_notification": {
                User u = user(r);
                String rowId = r.need("row_id", "row_id आवश्यक है");
                reads.computeIfAbsent(u.userId, k -> ConcurrentHashMap.newKeySet()).add(rowId);
                return ok("सूचना पढ़ी गई");
            }
            default: return null;
        }
    }

    private JsonObject sendOtp(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("\\d{10}")) throw new Fail("कृपया 10 अंकों का सही मोबाइल नंबर डालें");
        Otp o = new Otp();
        o.mobile = mobile;
        o.code = String.valueOf(1000 + random.nextInt(9000));
        o.expiresAt = System.currentTimeMillis() + OTP_VALID_MS;
        o.osType = r.p("os_type");
        o.smsKey = r.p("sms_key");
        otps.put(mobile, o);
        // No SMS leaves this server: the code is only printed to standard output. A test reads it
        // back through lastOtp.
        System.out.println("[KisanServer] SMS to " + mobile + ": <#> " + o.code + " आपका किसान ऐप OTP है।" + (o.smsKey.isEmpty() ? "" : " " + o.smsKey));
        return ok("आपके मोबाइल नंबर पर OTP भेजा गया");
    }

    private JsonObject checkOtp(Req r) {
        String mobile = r.need("mobile", "मोबाइल नंबर आवश्यक है");
        String code = r.p("otp");
        Otp o = otps.get(mobile);
        long now = System.currentTimeMillis();
        if (o == null) throw new Fail("पहले OTP मँगाएँ");
        if (!code.matches("\\d{4}")) throw new Fail("कृपया 4 अंकों का OTP डालें");
        if (now > o.expiresAt) throw new Fail("OTP की समय सीमा समाप्त हो गई, नया OTP मँगाएँ");
        if (!o.code.equals(code)) throw new Fail("गलत OTP");
        o.verifiedAt = now;
        User u = userByMobile(mobile);
        boolean profile = u != null && u.registered;
        JsonObject out = ok(profile ? "स्वागत है, " + u.name : "OTP सत्यापित हुआ, अपना नाम और पता भरें");
        out.addProperty("profile", profile);
        if (profile) out.add("userInfo", userInfo(u));
        return out;
    }

    private JsonObject login(Req r) {
        String mobile = r.need("mobile", "मोबाइल नंबर आवश्यक है");
        Otp o = otps.get(mobile);
        if (o == null || o.verifiedAt == 0) throw new Fail("पहले OTP से मोबाइल नंबर सत्यापित करें");
        String name = r.need("name", "कृपया अपना नाम डालें");
        String address = r.need("address", "कृपया अपना पता डालें");
        User u = userByMobile(mobile);
        if (u == null) {
            u = new User();
            u.userId = String.valueOf(++userSeq);
            u.mobile = mobile;
            u.eventId = str(data, "eventId");
            users.put(u.userId, u);
        }
        u.name = name;
        u.address = address;
        u.osType = o.osType;
        u.smsKey = o.smsKey;
        u.registered = true;
        JsonObject out = ok("पंजीकरण सफल, " + name);
        out.addProperty("profile", true);
        out.add("userInfo", userInfo(u));
        return out;
    }

    private JsonObject generateQr(Req r) {
        User u = user(r);
        if (u.ticket == null) u.ticket = String.format("KSN-%s-%s-%04X", u.eventId, u.userId, random.nextInt(0x10000));
        u.registrationComplete = true;
        return ok("आपका पंजीकरण पूरा हुआ");
    }

    private JsonObject ticket(Req r) {
        User u = user(r);
        if (u.ticket == null) throw new Fail("पहले पंजीकरण पूरा करें");
        JsonObject e = data.getAsJsonObject("event");
        JsonObject t = pick(e, r, "sponsorUrl", "sponsorName", "busTrackUrl", "time", "title");
        t.addProperty("ticketUrl", r.root + "img/ticket-" + u.ticket + ".png");
        t.addProperty("subTitle", u.name + ", " + u.address);
        t.addProperty("regenerateFlag", !u.registrationComplete);
        JsonObject o = ok("");
        o.add("ticketInfo", t);
        return o;
    }

    private JsonObject event(Req r) {
        String eventId = r.p("event_id");
        if (!eventId.isEmpty() && !eventId.equals(str(data, "eventId"))) throw new Fail("यह कार्यक्रम नहीं मिला");
        JsonObject o = ok("");
        o.add("eventInfo", pick(data.getAsJsonObject("event"), r,
                "title", "session", "time", "cityName", "heading", "loginImage", "eventUrl"));
        return o;
    }

    private JsonObject feedback(Req r) {
        User u = user(r);
        String type = r.need("type", "type आवश्यक है");
        String comment = r.need("comment", "कृपया अपनी टिप्पणी लिखें");
        String rating = r.p("rating");
        Feedback f = new Feedback();
        f.images = images(r, "feedback");
        f.number = "F-" + (++feedbackSeq);
        f.userId = u.userId;
        f.scratchCode = r.p("scratch_code").toUpperCase(Locale.ROOT);
        f.type = type;
        f.rating = rating;
        f.comment = comment;
        f.time = System.currentTimeMillis();
        feedback.add(f);
        if (type.equals("1")) {
            return ok("आपकी रिपोर्ट दर्ज हो गई, संख्या " + f.number);
        }
        return ok("आपकी प्रतिक्रिया के लिए धन्यवाद (" + f.number + ")");
    }

    private JsonObject complaint(Req r) {
        User u = user(r);
        String address = r.need("address", "कृपया घटना स्थल का पता डालें");
        Complaint c = new Complaint();
        c.images = images(r, "complaint");
        c.number = "BC-" + (++complaintSeq);
        c.userId = u.userId;
        c.comment = r.p("comment");
        c.address = address;
        c.topicId = r.p("id");
        c.time = System.currentTimeMillis();
        complaints.add(c);
        return ok("आपकी शिकायत दर्ज हो गई, शिकायत संख्या " + c.number);
    }

    private JsonObject water(Req r) {
        User u = user(r);
        JsonObject w = data.getAsJsonObject("water");
        JsonObject pledge = pick(w.getAsJsonObject("pledge"), r, "title", "imageUrl", "message", "screenTitle");
        pledge.addProperty("profileCheck", u.photo != null);
        pledge.addProperty("waterPledge", u.badgeNumber != null);
        JsonObject o = ok(u.badgeNumber != null ? "आपका जलाग्रही बैज नंबर " + u.badgeNumber + " है" : "जल बचाने की शपथ लें");
        o.addProperty("title", str(w, "title"));
        o.add("pledgeInfo", pledge);
        o.add("waterInfo", picks(w.getAsJsonArray("topics"), r, "id", "imageUrl", "imageFullUrl", "message", "title", "screenTitle"));
        return o;
    }

    private JsonObject badge(Req r) {
        User u = user(r);
        Upload photo = upload(r, "photo", false);
        if (photo != null) u.photo = photo;
        if (u.photo == null) throw new Fail("बैज पाने के लिए पहले अपनी फ़ोटो लगाएँ");
        if (u.badgeNumber == null) u.badgeNumber = String.format("JA-%05d", ++badgeSeq);
        JsonObject o = ok("बधाई " + u.name + "! आप जलाग्रही हैं");
        o.addProperty("profileUrl", url(r, u.photo));
        o.addProperty("badgeNumber", u.badgeNumber);
        return o;
    }

    private JsonObject home(Req r) {
        User u = user(r);
        if (!r.p("fcm_id").isEmpty()) u.fcmToken = r.p("fcm_id");
        JsonObject d = new JsonObject();
        JsonObject latest = null;
        for (JsonElement e : data.getAsJsonArray("dailyReports")) {
            if (latest == null || str(e.getAsJsonObject(), "date").compareTo(str(latest, "date")) > 0) latest = e.getAsJsonObject();
        }
        if (latest != null) d.add("dailyReport", pick(latest, r, "title", "imageUrl", "description"));
        d.add("waterReport", pick(data.getAsJsonObject("waterReport"), r, "title", "imageUrl", "display"));
        d.add("burning", pick(data.getAsJsonObject("burning"), r, "title", "imageUrl", "display"));
        d.addProperty("editProfile", u.registered);
        JsonArray main = new JsonArray(), more = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tiles")) {
            JsonObject t = e.getAsJsonObject();
            String key = str(t, "screenKey");
            JsonObject s = pick(t, r, "storyUrl", "title", "screenKey");
            s.addProperty("userId", u.userId);
            s.addProperty("count", Math.max(0, categorySize(key) - u.seen.getOrDefault(key, 0)));
            ("more".equals(str(t, "group")) ? more : main).add(s);
        }
        d.add("storyArray", main);
        d.add("storyArrayMore", more);
        d.addProperty("callSupport", str(data, "callSupport"));
        JsonObject p = new JsonObject();
        p.addProperty("profileImage", url(r, u.photo));
        p.addProperty("userName", u.name);
        p.addProperty("address", u.address);
        p.add("webUrl", absoluteUrl(data.get("agricultureUrl"), r.root));
        d.add("userProfile", p);
        JsonObject o = ok("नमस्ते, " + u.name);
        o.add("dashboard", d);
        return o;
    }

    private JsonObject seedInfo(Req r) {
        user(r);
        String qr = r.need("qr_code", "QR कोड आवश्यक है");
        JsonObject lot = data.getAsJsonObject("seedLots").getAsJsonObject(qr);
        if (lot == null) throw new Fail("यह QR कोड हमारे रिकॉर्ड में नहीं है");
        JsonObject info = pick(lot, r, "seedName", "seedImage", "description");
        info.add("seedArray", picks(lot.getAsJsonArray("seedArray"), r, "key", "value"));
        JsonObject o = ok("");
        o.add("seedInfo", info);
        return o;
    }

    private JsonObject seedVerify(Req r) {
        User u = user(r);
        String code = r.need("scratch_code", "कृपया स्क्रैच कोड डालें").toUpperCase(Locale.ROOT);
        String lotQr = data.getAsJsonObject("scratchCodes").has(code) ? data.getAsJsonObject("scratchCodes").get(code).getAsString() : null;
        Verification v = new Verification();
        v.userId = u.userId;
        v.scratchCode = code;
        v.lat = r.p("lat");
        v.lng = r.p("lng");
        v.osType = r.p("os_type");
        v.time = System.currentTimeMillis();
        Verification first = lotQr == null ? null : firstVerifications.putIfAbsent(code, v);
        v.assured = lotQr == null ? "1" : first == null || first.userId.equals(u.userId) ? "0" : "2";
        verifications.add(v);
        JsonObject info = new JsonObject();
        info.addProperty("assured", v.assured);
        if (v.assured.equals("0")) {
            JsonObject lot = data.getAsJsonObject("seedLots").getAsJsonObject(lotQr);
            info.addProperty("title", str(lot, "seedName"));
            info.addProperty("description", str(lot, "description"));
            info.addProperty("imageTitle", str(lot, "sampleTitle"));
            info.add("sampleImage", absoluteUrl(lot.get("sampleImage"), r.root));
        } else {
            info.addProperty("title", v.assured.equals("1") ? "अमान्य कोड" : "सावधान");
            info.addProperty("description", v.assured.equals("1")
                    ? "स्क्रैच कोड " + code + " हमारे रिकॉर्ड में नहीं है। कृपया इसकी रिपोर्ट करें।"
                    : "स्क्रैच कोड " + code + " " + Instant.ofEpochMilli(first.time).atZone(ZONE).format(DATE)
                    + " को किसी अन्य किसान द्वारा जाँचा जा चुका है। यह बीज नकली हो सकता है।");
            info.addProperty("imageTitle", "");
            info.addProperty("sampleImage", "");
        }
        JsonObject o = ok(v.assured.equals("0") ? "यह बीज असली है" : v.assured.equals("1") ? "कोड अमान्य है" : "यह कोड पहले जाँचा जा चुका है");
        o.add("assuredInfo", info);
        return o;
    }

    private JsonObject notifications(Req r) {
        User u = user(r);
        int page;
        try {
            page = Integer.parseInt(r.need("page", "page आवश्यक है"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) throw new Fail("गलत पेज संख्या");
        List<Notice> list = visible(u);
        list.sort(Comparator.comparingLong((Notice n) -> n.createdAt).thenComparingInt(n -> Integer.parseInt(n.rowId)).reversed());
        Set<String> read = reads.getOrDefault(u.userId, Collections.<String>emptySet());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            Notice n = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("rowId", n.rowId);
            o.addProperty("readmark", read.contains(n.rowId));
            o.add("url", absoluteUrl(new JsonPrimitive(n.url), r.root));
            o.addProperty("heading", n.heading);
            o.addProperty("description", n.description);
            o.addProperty("time", Instant.ofEpochMilli(n.createdAt).atZone(ZONE).format(TIME));
            o.addProperty("date", Instant.ofEpochMilli(n.createdAt).atZone(ZONE).format(DATE));
            items.add(o);
        }
        JsonObject o = ok("");
        o.addProperty("totalPage", Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        o.add("notifications", items);
        return o;
    }

    private User user(Req r) {
        User u = users.get(r.need("user_id", "user_id आवश्यक है"));
        if (u == null) throw new Fail("उपयोगकर्ता नहीं मिला, कृपया फिर से लॉगिन करें");
        return u;
    }

    private static JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("name", u.name);
        o.addProperty("eventId", u.eventId);
        o.addProperty("mobile", u.mobile);
        return o;
    }

    private List<Notice> visible(User u) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) if (n.mobile.isEmpty() || n.mobile.equals(u.mobile)) list.add(n);
        return list;
    }

    private int categorySize(String key) {
        switch (key) {
            case "succ_strory": return data.getAsJsonObject("achievements").getAsJsonArray("items").size();
            case "qa_story": return data.getAsJsonArray("faq").size();
            case "tech_story":
            case "smart_story":
            case "scheme_story": {
                JsonObject t = data.getAsJsonObject("techniques").getAsJsonObject(key);
                return t == null ? 0 : t.getAsJsonArray("items").size();
            }
            default: return 0;
        }
    }

    private Upload upload(Req r, String kind, boolean required) {
        for (Part p : r.parts) if (p.fileName != null && p.name.equals("images")) return store(p, kind);
        if (required) throw new Fail("कृपया फ़ोटो चुनें");
        return null;
    }

    private List<Upload> images(Req r, String kind) {
        List<Upload> list = new ArrayList<>();
        for (Part p : r.parts) if (p.fileName != null && p.name.matches("images(\\[\\d+])?")) list.add(store(p, kind));
        return list;
    }

    private Upload store(Part p, String kind) {
        Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(p.fileName);
        String ext = m.find() ? m.group(1).toLowerCase(Locale.ROOT) : "bin";
        Upload u = new Upload();
        u.name = kind + "-" + (++uploadSeq) + "." + ext;
        u.fileName = p.fileName;
        u.bytes = p.bytes;
        u.contentType = ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("png") || ext.equals("gif") || ext.equals("webp") ? "image/" + ext
                : p.contentType != null && !p.contentType.equals("*/*") ? p.contentType : "application/octet-stream";
        uploads.put(u.name, u);
        return u;
    }

    private static String url(Req r, Upload u) {
        return u == null ? "" : r.root + "uploads/" + u.name;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String name, String message) {
        JsonObject o = JsonParser.parseString(FAIL_SHAPES.getOrDefault(name, "{}")).getAsJsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonElement absoluteUrl(JsonElement e, String root) {
        if (e == null || e.isJsonNull()) return new JsonPrimitive("");
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(root + e.getAsString().substring(1));
        }
        return e.deepCopy();
    }

    private static JsonObject pick(JsonObject src, Req r, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.add(n, absoluteUrl(src.get(n), r.root));
        return o;
    }

    private static JsonArray picks(JsonArray src, Req r, String... names) {
        JsonArray a = new JsonArray();
        for (JsonElement e : src) a.add(pick(e.getAsJsonObject(), r, names));
        return a;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new Fail("गलत अनुरोध");
            }
        }
        return q;
    }

    private static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) return parts;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return parts;
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            p.name = name.find() ? name.group(1) : "";
            p.fileName = file.find() ? file.group(1) : null;
            p.contentType = type.find() ? type.group(1) : null;
            p.bytes = Arrays.copyOfRange(body, headerEnd + 4, next);
            parts.add(p);
            pos = next + 2;
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        g.setColor(color);
        g.fillRect(0, 0, 320, 180);
        g.setColor(color.darker());
        g.fillRect(0, 130, 320, 50);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] page(JsonObject page) {
        String title = escape(str(page, "title"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>");
        for (String line : str(page, "body").split("\n")) html.append("<p>").append(escape(line)).append("</p>");
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean empty = body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) ex.getResponseBody().write(body);
    }
}
