// Stand-in for the app's backend server, for tests and local runs: the in-memory store with its
// data (loaded from seed.json) and its rules (accounts, tokens, codes, collections, lists, paging).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** All data and rules. Every public method is synchronized; refusals are thrown as {@link Refusal}. */
public class Store {

    // ---------------------------------------------------------------- answer codes
    public static final int OK = 0;
    public static final int TOKEN_UNKNOWN = 1001;     // the app's TokenInterceptor turns this into a relogin
    public static final int USER_MISMATCH = 1002;     // userId missing, undecodable, unknown or not the token's user
    public static final int CODE_WRONG = 2001;        // verification code wrong, used or expired
    public static final int MOBILE_TAKEN = 2002;
    public static final int MOBILE_UNKNOWN = 2003;
    public static final int PASSWORD_WRONG = 2004;
    public static final int ACCOUNT_UNKNOWN = 2005;
    public static final int NOT_ALLOWED = 2006;       // password/mobile change without a fresh verification
    public static final int MOBILE_MISMATCH = 2007;
    public static final int BAD_PARAM = 4001;
    public static final int NO_DATA = 4004;

    /** A refused request: answered with this code and message. */
    public static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;
        public Refusal(int code, String message) { super(message); this.code = code; }
    }

    /** One page of a paged list (already converted to answer JSON). */
    public static final class Page {
        public final List<JsonElement> items;
        public final int pageNumber, pageSize, totalPage, totalRow;
        Page(List<JsonElement> items, int pageNumber, int pageSize, int totalPage, int totalRow) {
            this.items = items; this.pageNumber = pageNumber; this.pageSize = pageSize;
            this.totalPage = totalPage; this.totalRow = totalRow;
        }
    }

    /** An uploaded image, served back at its path. */
    public static final class Upload {
        public final String contentType; public final byte[] bytes;
        Upload(String contentType, byte[] bytes) { this.contentType = contentType; this.bytes = bytes; }
    }

    // ---------------------------------------------------------------- seed shapes (Gson fills them)
    static class User {
        long userId; String phone = ""; String account = ""; String password = ""; String passwordMd5 = "";
        String nickName = ""; String email = ""; String areaId = ""; String address = ""; String headImage = "";
        String organizationName = ""; String openId; String unionId; int authorizationType; int loginType;
    }
    static class Area { long id; long pid; String name = ""; String level = ""; long code; String center = ""; }   // as AreaEntity.java
    static class Channel { long articleChannelId; long groupId; String name; }
    static class Banner { long id; String slot; String title = ""; String body = ""; int images = 1; }
    static class News {
        long newsId; long articleChannelId; long groupId; long venueId; String topic = "";
        String title = ""; String subTitle = ""; String subHead = ""; String source = ""; String releaseDate = "";
        int readNum; int images = 1; int imageShowType; int isAdvert; List<String> labels = new ArrayList<>();
        String body = ""; int repeat = 1; transient boolean video;
        boolean embed;   // a video whose videoLink is an iframe embedding the file, as embedded players send it
    }
    static class Comment { long id; long newsId; long userId; List<Long> userIds; String content = ""; String createDate = ""; int repeat = 1; }
    static class Category {
        long categoryId; long pid = -1; String categoryName = ""; int sort; int showType; List<String> scopes = new ArrayList<>();
    }
    static class Spec { String content = ""; double price; long specificationId; int storage; }
    static class Product {
        long productId; String name = ""; long categoryId; List<Long> organizationIds = new ArrayList<>(); long organizationId;
        double price; String unit = ""; int readNum; int isAdvert; int isBoutique; List<String> sections = new ArrayList<>();
        String brand = ""; String plantArea = ""; String intro = ""; String createDate = ""; List<Spec> specs = new ArrayList<>();
        int repeat = 1; boolean noPage;   // noPage: no detail page published, so the list hands out a blank proHref
    }
    static class Org {
        long organizationId; String organizationName = ""; long venueId; List<String> areaIds = new ArrayList<>(); String areaId = "";
        List<Long> categoryIds = new ArrayList<>(); double lat; double lon; String mainProducts = ""; String profile = "";
        String createDate = ""; String phone = ""; int readNum; boolean hasVideo; String videoInfo = ""; String videoKeyWord = "";
        String videoSource = ""; int videoLook; boolean supplier; boolean recommended; int repeat = 1;
    }
    static class Venue {
        long venueId; String name = ""; String secName = ""; String intro = ""; String createDate = ""; int readNum; int images = 1;
        String videoInfo = ""; String videoKeyWord = ""; String videoSource = "";
    }
    static class Mark { long userId; String dataType; long dataId; int repeat = 1; long seq; }
    static class Seed {
        List<User> users = new ArrayList<>(); List<Area> areas = new ArrayList<>(); List<Channel> channels = new ArrayList<>();
        List<Banner> banners = new ArrayList<>(); List<News> news = new ArrayList<>(); List<News> videos = new ArrayList<>();
        List<Comment> comments = new ArrayList<>(); Map<String, List<String>> hotWords = new HashMap<>();
        List<Category> categories = new ArrayList<>(); List<Venue> venues = new ArrayList<>(); List<Org> organizations = new ArrayList<>();
        List<Product> products = new ArrayList<>(); List<Mark> collections = new ArrayList<>(); List<Mark> thumbUps = new ArrayList<>();
    }
    private static final class Code { final String code; final long expires; Code(String c, long e) { code = c; expires = e; } }

    // ---------------------------------------------------------------- state
    private static final String DES_KEY = "SECRET00";            // as in the app's DesUtil.kt
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final long GRANT_TTL_MS = 10 * 60 * 1000L;
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";
    private static final Gson GSON = new Gson();

    private final Path seedPath;
    private final String base;                                    // e.g. http://api.example/ : prefix of every URL handed out
    private final SecureRandom random = new SecureRandom();

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Long, Map<String, Long>> grants = new HashMap<>();
    private final List<Mark> collections = new ArrayList<>();
    private final List<Mark> thumbUps = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> applications = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<Long, Integer> oldPraises = new HashMap<>();
    private final Map<Long, List<JsonObject>> oldSubscriptions = new HashMap<>();
    private final Map<Long, News> news = new LinkedHashMap<>();
    private final Map<Long, News> videos = new LinkedHashMap<>();
    private final Map<Long, Product> products = new LinkedHashMap<>();
    private final Map<Long, Org> orgs = new LinkedHashMap<>();
    private final Map<Long, Venue> venues = new LinkedHashMap<>();
    private final Map<Long, Category> categories = new LinkedHashMap<>();
    private List<Area> areas;
    private List<Channel> channels;
    private List<Banner> banners;
    private Map<String, List<String>> hotWords;
    private long nextUserId, nextCommentId, nextUploadId, seq;

    public Store(Path seedPath, String base) throws IOException {
        this.seedPath = seedPath;
        this.base = base.endsWith("/") ? base : base + "/";
        reset();
    }

    // ================================================================ test helpers

    /** Drops every change and reloads the seed file. */
    public synchronized void reset() throws IOException {
        Seed s;
        try (Reader r = Files.newBufferedReader(seedPath, StandardCharsets.UTF_8)) { s = GSON.fromJson(r, Seed.class); }
        users.clear(); tokens.clear(); codes.clear(); lastCodes.clear(); grants.clear(); collections.clear(); thumbUps.clear();
        comments.clear(); feedback.clear(); applications.clear(); uploads.clear(); news.clear(); videos.clear(); products.clear();
        orgs.clear(); venues.clear(); categories.clear(); seq = 0;
        oldPraises.clear(); oldSubscriptions.clear();
        for (User u : s.users) {
            u.passwordMd5 = u.password == null || u.password.isEmpty() ? "" : md5(u.password);
            users.put(u.userId, u);
        }
        nextUserId = users.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
        areas = s.areas; channels = s.channels; banners = s.banners; hotWords = s.hotWords;
        for (Category c : s.categories) categories.put(c.categoryId, c);
        for (Venue v : s.venues) venues.put(v.venueId, v);
        for (News n : s.news) for (int k = 0; k < n.repeat; k++) { News c = copyNews(n, k); news.put(c.newsId, c); }
        for (News n : s.videos) for (int k = 0; k < n.repeat; k++) { News c = copyNews(n, k); c.video = true; videos.put(c.newsId, c); }
        for (Org o : s.organizations) for (int k = 0; k < o.repeat; k++) {
            Org c = GSON.fromJson(GSON.toJson(o), Org.class);
            c.organizationId = o.organizationId + k;
            if (o.repeat > 1) c.organizationName = o.organizationName + " " + (k + 1);
            c.areaId = o.areaIds.isEmpty() ? "" : o.areaIds.get(k % o.areaIds.size());
            c.lat = o.lat + ((k * 5) % 9) * 0.03;                  // varied, not monotonic: nearby sort shows
            c.lon = o.lon + ((k * 7) % 11) * 0.03;
            c.readNum = o.readNum + k;
            orgs.put(c.organizationId, c);
        }
        long specId = 1;
        for (Product p : s.products) for (int k = 0; k < p.repeat; k++) {
            Product c = GSON.fromJson(GSON.toJson(p), Product.class);
            c.productId = p.productId + k;
            if (p.repeat > 1) c.name = p.name + " " + (k + 1);
            c.organizationId = p.organizationIds.isEmpty() ? 0 : p.organizationIds.get(k % p.organizationIds.size());
            c.price = p.price + ((k * 7) % 11) * 0.5;              // varied, not monotonic: price sort shows
            c.readNum = p.readNum + k;
            c.createDate = shiftHours(p.createDate, -k);
            for (Spec sp : c.specs) sp.specificationId = specId++;
            products.put(c.productId, c);
        }
        for (Comment cm : s.comments) for (int k = 0; k < cm.repeat; k++) {
            Comment c = new Comment();
            c.id = cm.id + k; c.newsId = cm.newsId; c.content = cm.repeat > 1 ? cm.content + " " + (k + 1) : cm.content;
            c.userId = cm.userIds != null && !cm.userIds.isEmpty() ? cm.userIds.get(k % cm.userIds.size()) : cm.userId;
            c.createDate = shiftHours(cm.createDate, k);
            comments.add(c);
        }
        nextCommentId = comments.stream().mapToLong(c -> c.id).max().orElse(0) + 1;
        for (Mark m : s.collections) for (int k = 0; k < m.repeat; k++) collections.add(mark(m.userId, m.dataType, m.dataId + k));
        for (Mark m : s.thumbUps) for (int k = 0; k < m.repeat; k++) thumbUps.add(mark(m.userId, m.dataType, m.dataId + k));
        nextUploadId = 1;
    }

    /** The verification code last "sent" to this mobile (also printed to stdout), or null. */
    public synchronized String lastCode(String mobile) { return lastCodes.get(mobile); }

    /** The userId form field as the app sends it: DES/ECB/PKCS5 with the app's key, then Base64. */
    public static String encryptUserId(long userId) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(c.doFinal(Long.toString(userId).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** Decodes the userId form field; null when it is not a valid encoded id. */
    public static Long decryptUserId(String value) {
        if (value == null || value.isBlank()) return null;
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            byte[] raw = Base64.getDecoder().decode(value.trim().replace(' ', '+'));
            return Long.parseLong(new String(c.doFinal(raw), StandardCharsets.UTF_8).trim());
        } catch (Exception e) { return null; }
    }

    /** Lower-case MD5 hex, as the app sends passwords. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** Logs the user in without a request (a new token, as a login would give). */
    public synchronized String issueToken(long userId) { return newToken(userOrThrow(userId)); }

    /** Makes every token of this user unknown (the next call with one answers 1001). */
    public synchronized void expireTokens(long userId) { tokens.values().removeIf(v -> v == userId); }

    /** The user a token belongs to, or null. */
    public synchronized Long userIdOfToken(String token) { return tokens.get(token); }

    /** The user as the API shows it (no token), or null. */
    public synchronized JsonObject user(long userId) { User u = users.get(userId); return u == null ? null : userJson(u, null); }

    /** The user id registered with this mobile, or null. */
    public synchronized Long userIdOfMobile(String mobile) { User u = byPhone(mobile); return u == null ? null : u.userId; }

    public synchronized List<Map<String, Object>> feedback() { return new ArrayList<>(feedback); }
    public synchronized List<Map<String, Object>> applications() { return new ArrayList<>(applications); }

    /** Whether the user has collected (dataType "0" product, "1" news, "2" video, "3" organization) the data. */
    public synchronized boolean isCollected(long userId, String dataType, long dataId) { return find(collections, userId, dataType, dataId) != null; }
    public synchronized boolean isThumbedUp(long userId, String dataType, long dataId) { return find(thumbUps, userId, dataType, dataId) != null; }
    public synchronized int commentCount(long newsId) { return (int) comments.stream().filter(c -> c.newsId == newsId).count(); }

    // ================================================================ accounts

    public synchronized String sendCode(String mobile) {
        requireMobile(mobile);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        lastCodes.put(mobile, code);
        System.out.println("[stub] SMS to " + mobile + ": verification code " + code);
        return code;
    }

    public synchronized long register(String phone, String code, String organizationName, String passwordMd5) {
        requireMobile(phone);
        requireMd5(passwordMd5);
        if (byPhone(phone) != null) throw new Refusal(MOBILE_TAKEN, "This mobile is already registered");
        useCode(phone, code);
        User u = new User();
        u.userId = nextUserId++; u.phone = phone; u.passwordMd5 = passwordMd5.toLowerCase(Locale.ROOT);
        u.nickName = "User" + phone.substring(phone.length() - 4);
        u.organizationName = organizationName == null ? "" : organizationName;
        users.put(u.userId, u);
        return u.userId;
    }

    /** type 0: loginId (mobile or account) + MD5 password; type 1: mobile + verification code. */
    public synchronized JsonObject login(String type, String loginId, String passwordMd5, String code, String mobile) {
        User u;
        if ("0".equals(type)) {
            if (blank(loginId)) throw new Refusal(BAD_PARAM, "Enter your account");
            u = byPhone(loginId);
            if (u == null) u = users.values().stream().filter(x -> !x.account.isEmpty() && x.account.equals(loginId)).findFirst().orElse(null);
            if (u == null) throw new Refusal(ACCOUNT_UNKNOWN, "No such account");
            if (u.passwordMd5.isEmpty()) throw new Refusal(PASSWORD_WRONG, "No password set: log in with a verification code");
            if (!u.passwordMd5.equalsIgnoreCase(nz(passwordMd5))) throw new Refusal(PASSWORD_WRONG, "Wrong password");
            u.loginType = 0;
        } else if ("1".equals(type)) {
            requireMobile(mobile);
            u = byPhone(mobile);
            if (u == null) throw new Refusal(MOBILE_UNKNOWN, "This mobile is not registered");
            useCode(mobile, code);
            u.loginType = 1;
        } else {
            throw new Refusal(BAD_PARAM, "Unknown login type: " + type);
        }
        return userJson(u, newToken(u));
    }

    /** Logs in by openId; an unknown openId becomes a new user without mobile or password. */
    public synchronized JsonObject thirdPartyLogin(String openId, String unionId, String authorizationType, String headImage, String nickName) {
        if (blank(openId)) throw new Refusal(BAD_PARAM, "openId is required");
        int auth = parseInt(authorizationType, 0);
        if (auth < 1 || auth > 3) throw new Refusal(BAD_PARAM, "authorizationType must be 1, 2 or 3");
        User u = users.values().stream().filter(x -> openId.equals(x.openId) && x.authorizationType == auth).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.userId = nextUserId++; u.openId = openId; u.unionId = nz(unionId); u.authorizationType = auth;
            u.nickName = blank(nickName) ? "User" + u.userId : nickName; u.headImage = nz(headImage);
            users.put(u.userId, u);
        }
        u.loginType = 20 + auth;
        return userJson(u, newToken(u));
    }

    /** Find-password step 1: checks mobile + code, answers the user (with userId) and allows one password update. */
    public synchronized JsonObject retrievePassword(String mobile, String code) {
        requireMobile(mobile);
        User u = byPhone(mobile);
        if (u == null) throw new Refusal(MOBILE_UNKNOWN, "This mobile is not registered");
        useCode(mobile, code);
        grant(u, "password");
        return userJson(u, null);
    }

    /** Logged in: checks that the mobile is the user's own and the code is right; allows one password or mobile update. */
    public synchronized JsonObject checkMobile(String encUserId, String token, String mobile, String code) {
        User u = auth(encUserId, token);
        requireMobile(mobile);
        if (!mobile.equals(u.phone)) throw new Refusal(MOBILE_MISMATCH, "This is not the mobile bound to your account");
        useCode(mobile, code);
        grant(u, "password");
        grant(u, "mobile");
        return userJson(u, null);
    }

    public synchronized void checkPassword(String encUserId, String token, String passwordMd5) {
        User u = auth(encUserId, token);
        if (u.passwordMd5.isEmpty() || !u.passwordMd5.equalsIgnoreCase(nz(passwordMd5))) throw new Refusal(PASSWORD_WRONG, "Wrong password");
        grant(u, "password");
    }

    /** Binds a first mobile, or changes it after checkMobile; the code must be for the new mobile. */
    public synchronized void updateMobile(String encUserId, String token, String mobile, String code) {
        User u = auth(encUserId, token);
        requireMobile(mobile);
        User other = byPhone(mobile);
        if (other != null && other != u) throw new Refusal(MOBILE_TAKEN, "This mobile is bound to another account");
        if (!u.phone.isEmpty() && !mobile.equals(u.phone) && !hasGrant(u, "mobile"))
            throw new Refusal(NOT_ALLOWED, "Verify your current mobile first");
        useCode(mobile, code);
        takeGrant(u, "mobile");
        u.phone = mobile;
    }

    /** No token is sent: allowed only after retrievePassword, checkMobile or checkPassword for this user. */
    public synchronized void updatePassword(String encUserId, String passwordMd5) {
        Long id = decryptUserId(encUserId);
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Refusal(USER_MISMATCH, "Unknown user");
        requireMd5(passwordMd5);
        if (!takeGrant(u, "password")) throw new Refusal(NOT_ALLOWED, "Verify your mobile or current password first");
        u.passwordMd5 = passwordMd5.toLowerCase(Locale.ROOT);
    }

    public synchronized JsonObject userInfo(String encUserId, String token) { return userJson(auth(encUserId, token), null); }

    /** Only the fields present are changed (the app leaves out null ones). */
    public synchronized JsonObject updateUserInfo(String encUserId, String token, Map<String, String> fields) {
        User u = auth(encUserId, token);
        if (fields.containsKey("nickName")) {
            if (blank(fields.get("nickName"))) throw new Refusal(BAD_PARAM, "Nickname must not be empty");
            u.nickName = fields.get("nickName").trim();
        }
        if (fields.containsKey("email")) {
            String e = fields.get("email").trim();
            if (!e.isEmpty() && !e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(BAD_PARAM, "Invalid email");
            u.email = e;
        }
        if (fields.containsKey("headImage")) u.headImage = fields.get("headImage");
        if (fields.containsKey("areaId")) u.areaId = fields.get("areaId");
        if (fields.containsKey("address")) u.address = fields.get("address");
        return userJson(u, null);
    }

    /** Keeps the image and answers its URL (served back by the server). Only userId is sent, no token. */
    public synchronized JsonObject uploadImage(String encUserId, String fileName, String contentType, byte[] bytes) {
        Long id = decryptUserId(encUserId);
        if (id == null || !users.containsKey(id)) throw new Refusal(USER_MISMATCH, "Unknown user");
        if (bytes == null || bytes.length == 0) throw new Refusal(BAD_PARAM, "No image");
        String ext = "jpg";
        if (fileName != null && fileName.lastIndexOf('.') > 0) ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        long n = nextUploadId++;
        String path = "/upload/" + n + "." + ext;
        uploads.put(path, new Upload(contentType == null || contentType.isBlank() ? "image/jpeg" : contentType, bytes));
        String w = "", h = "";
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) { w = "" + img.getWidth(); h = "" + img.getHeight(); }
        } catch (Exception | Error ignored) { /* size stays unknown */ }
        JsonObject o = new JsonObject();
        o.addProperty("attachmenId", n);
        o.addProperty("height", h);
        o.addProperty("imgPath", base + path.substring(1));
        o.addProperty("width", w);
        return o;
    }

    public synchronized Upload upload(String path) { return uploads.get(path); }

    /** Anonymous feedback is allowed (the app sends an empty token); a token that is sent must be known. */
    public synchronized long submitFeedback(String content, String contact, String encUserId, String token) {
        if (blank(content)) throw new Refusal(BAD_PARAM, "Feedback must not be empty");
        Long userId = null;
        if (!blank(token)) userId = auth(encUserId, token).userId;
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", (long) feedback.size() + 1); f.put("userId", userId); f.put("content", content);
        f.put("contact", nz(contact)); f.put("createDate", now());
        feedback.add(f);
        return (long) f.get("id");
    }

    public synchronized long applySettled(String encUserId, String token, Map<String, String> form) {
        User u = auth(encUserId, token);
        for (String k : List.of("linkMan", "organizationName", "telephone"))
            if (blank(form.get(k))) throw new Refusal(BAD_PARAM, k + " is required");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", (long) applications.size() + 1); a.put("userId", u.userId);
        for (String k : List.of("linkMan", "organizationName", "areaId", "phone", "telephone", "brands", "mainProducts"))
            a.put(k, nz(form.get(k)));
        a.put("createDate", now());
        applications.add(a);
        return (long) a.get("id");
    }

    // ================================================================ collections, thumb-ups, comments

    public synchronized JsonObject checkCollectionThumbUp(String encUserId, String token, long dataId, String dataType) {
        User u = auth(encUserId, token);
        requireData(dataType, dataId);
        return state(u.userId, dataType, dataId);
    }

    /** Toggles: collects, or un-collects when already collected. Answers the new state. */
    public synchronized JsonObject toggleCollection(String encUserId, String token, long dataId, String dataType) {
        User u = auth(encUserId, token);
        requireData(dataType, dataId);
        Mark m = find(collections, u.userId, dataType, dataId);
        if (m != null) collections.remove(m); else collections.add(mark(u.userId, dataType, dataId));
        return state(u.userId, dataType, dataId);
    }

    public synchronized JsonObject toggleThumbUp(String encUserId, String token, long dataId, String dataType) {
        User u = auth(encUserId, token);
        requireData(dataType, dataId);
        Mark m = find(thumbUps, u.userId, dataType, dataId);
        if (m != null) thumbUps.remove(m); else thumbUps.add(mark(u.userId, dataType, dataId));
        return state(u.userId, dataType, dataId);
    }

    /** ids: comma-separated data ids of one dataType. Refused when none of them is collected. */
    public synchronized int deleteCollections(String ids, String dataType, String encUserId, String token) {
        User u = auth(encUserId, token);
        requireType(dataType);
        Set<Long> wanted = new HashSet<>();
        for (String s : nz(ids).split(",")) {
            if (s.isBlank()) continue;
            try { wanted.add(Long.parseLong(s.trim())); } catch (NumberFormatException e) { throw new Refusal(BAD_PARAM, "Bad id: " + s); }
        }
        if (wanted.isEmpty()) throw new Refusal(BAD_PARAM, "No ids");
        int before = collections.size();
        collections.removeIf(m -> m.userId == u.userId && m.dataType.equals(dataType) && wanted.contains(m.dataId));
        int n = before - collections.size();
        if (n == 0) throw new Refusal(NO_DATA, "None of these is in your collection");
        return n;
    }

    /** The user's collection of one type, newest first, filtered by keyword. */
    public synchronized Page collectionPage(String dataType, String keyword, String encUserId, String token, int page, int size) {
        User u = auth(encUserId, token);
        requireType(dataType);
        List<Mark> mine = collections.stream().filter(m -> m.userId == u.userId && m.dataType.equals(dataType))
                .sorted(Comparator.comparingLong((Mark m) -> m.seq).reversed()).collect(Collectors.toList());
        List<JsonElement> out = new ArrayList<>();
        for (Mark m : mine) {
            switch (dataType) {
                case "0": { Product p = products.get(m.dataId); if (p != null && matches(keyword, p.name, orgName(p), p.intro)) out.add(productJson(p)); break; }
                case "1": { News n = news.get(m.dataId); if (n != null && matches(keyword, n.title, n.subTitle, n.subHead)) out.add(newsJson(n)); break; }
                case "2": { News n = videos.get(m.dataId); if (n != null && matches(keyword, n.title, n.subTitle, n.subHead)) out.add(newsJson(n)); break; }
                default: { Org o = orgs.get(m.dataId); if (o != null && matches(keyword, o.organizationName, o.mainProducts, o.profile)) out.add(orgJson(o)); }
            }
        }
        return page(out, page, size);
    }

    public synchronized void addComment(String encUserId, String token, long newsId, String content) {
        User u = auth(encUserId, token);
        if (!news.containsKey(newsId) && !videos.containsKey(newsId)) throw new Refusal(NO_DATA, "No such news");
        if (blank(content)) throw new Refusal(BAD_PARAM, "Comment must not be empty");
        Comment c = new Comment();
        c.id = nextCommentId++; c.newsId = newsId; c.userId = u.userId; c.content = content.trim(); c.createDate = now();
        comments.add(c);
    }

    /** Newest first. */
    public synchronized Page commentPage(long newsId, int page, int size) {
        if (!news.containsKey(newsId) && !videos.containsKey(newsId)) throw new Refusal(NO_DATA, "No such news");
        int total = commentCount(newsId);
        List<JsonElement> out = comments.stream().filter(c -> c.newsId == newsId)
                .sorted(Comparator.comparing((Comment c) -> c.createDate).thenComparingLong(c -> c.id).reversed())
                .map(c -> commentJson(c, total)).collect(Collectors.toList());
        return page(out, page, size);
    }

    public synchronized JsonObject commentCountJson(long newsId) {
        if (!news.containsKey(newsId) && !videos.containsKey(newsId)) throw new Refusal(NO_DATA, "No such news");
        JsonObject o = new JsonObject();
        o.addProperty("commentCount", commentCount(newsId));
        return o;
    }

    // ================================================================ content: news and videos

    public synchronized List<JsonElement> channels() {
        List<JsonElement> out = new ArrayList<>();
        for (Channel c : channels) out.add(GSON.toJsonTree(c));
        return out;
    }

    /** slot: news, superior, propaganda, superiorAd, venueAd */
    public synchronized List<JsonElement> banners(String slot) {
        List<JsonElement> out = new ArrayList<>();
        for (Banner b : banners) if (b.slot.equals(slot)) {
            JsonObject o = new JsonObject();
            o.add("images", images("banner", b.id, b.images));
            o.addProperty("linkUrl", base + "page/banner/" + b.id);
            o.addProperty("title", b.title);
            out.add(o);
        }
        return out;
    }

    public synchronized Page newsPage(long channelId, long groupId, int page, int size) {
        return page(sortedNews(news.values(), n -> (channelId <= 0 || n.articleChannelId == channelId) && (groupId <= 0 || n.groupId == groupId)), page, size);
    }

    public synchronized Page searchNews(String keyword, int page, int size) {
        return page(sortedNews(news.values(), n -> matches(keyword, n.title, n.subTitle, n.subHead, n.source)), page, size);
    }

    public synchronized Page venueNews(long venueId, int page, int size) {
        requireVenue(venueId);
        return page(sortedNews(news.values(), n -> n.venueId == venueId), page, size);
    }

    public synchronized JsonObject newsDetail(long newsId) {
        News n = news.get(newsId);
        if (n == null) throw new Refusal(NO_DATA, "No such news");
        n.readNum++;
        return newsJson(n);
    }

    public synchronized Page videoPage(int page, int size) { return page(sortedNews(videos.values(), n -> true), page, size); }

    public synchronized Page searchVideos(String keyword, int page, int size) {
        return page(sortedNews(videos.values(), n -> matches(keyword, n.title, n.subTitle, n.subHead, n.source)), page, size);
    }

    public synchronized JsonObject videoDetail(long newsId) {
        News n = videos.get(newsId);
        if (n == null) throw new Refusal(NO_DATA, "No such video");
        n.readNum++;
        return newsJson(n);
    }

    /** Other videos of the same topic. */
    public synchronized Page relatedVideos(long newsId, int page, int size) {
        News v = videos.get(newsId);
        if (v == null) throw new Refusal(NO_DATA, "No such video");
        return page(sortedNews(videos.values(), n -> n.newsId != newsId && n.topic.equals(v.topic)), page, size);
    }

    /** Not paged (the app reads the words as a plain list); at most pageSize words. */
    public synchronized List<JsonElement> hotWords(String searchType, int size) {
        List<JsonElement> out = new ArrayList<>();
        for (String w : hotWords.getOrDefault(searchType, List.of())) {
            if (out.size() >= size) break;
            JsonObject o = new JsonObject();
            o.addProperty("keyWord", w);
            out.add(o);
        }
        return out;
    }

    public synchronized List<JsonElement> areas(String pid) {
        List<JsonElement> out = new ArrayList<>();
        long p;
        try { p = blank(pid) ? 0 : Long.parseLong(pid.trim()); } catch (NumberFormatException e) { throw new Refusal(BAD_PARAM, "Bad pid"); }
        for (Area a : areas) if (a.pid == p) {
            JsonObject o = GSON.toJsonTree(a).getAsJsonObject();
            String[] c = a.center.split(",");                      // "lng,lat"
            if (c.length == 2) { o.addProperty("longitude", Float.parseFloat(c[0].trim())); o.addProperty("latitude", Float.parseFloat(c[1].trim())); }
            out.add(o);
        }
        return out;
    }

    // ================================================================ content: categories and products

    /** Top-level categories of a scope (superior, supplier), or any-level ones flagged with it (agriculture, seedling). */
    public synchronized List<JsonElement> scopeCategories(String scope, boolean topOnly) {
        return categories.values().stream().filter(c -> c.scopes.contains(scope) && (!topOnly || c.pid == -1))
                .sorted(Comparator.comparingInt(c -> c.sort)).map(c -> categoryJson(c, false)).collect(Collectors.toList());
    }

    /** Children of a category, each with its own children in childrenList. */
    public synchronized List<JsonElement> childCategories(long categoryId) {
        if (!categories.containsKey(categoryId)) throw new Refusal(NO_DATA, "No such category");
        return children(categoryId).stream().map(c -> categoryJson(c, true)).collect(Collectors.toList());
    }

    /**
     * Products of a section (popular, agriculture, seedling, venue; null for any) and/or a category (with its
     * descendants; 0 for any). priceSort 1 cheapest first, -1 dearest first; lonlat "lat,lon" nearest first.
     */
    public synchronized Page products(String section, long categoryId, String priceSort, String lonlat, int page, int size) {
        if (categoryId > 0 && !categories.containsKey(categoryId)) throw new Refusal(NO_DATA, "No such category");
        Set<Long> cats = categoryId > 0 ? descendants(categoryId) : null;
        List<Product> list = products.values().stream()
                .filter(p -> section == null || p.sections.contains(section))
                .filter(p -> cats == null || cats.contains(p.categoryId)).collect(Collectors.toList());
        return page(sortProducts(list, priceSort, lonlat).stream().map(this::productJson).collect(Collectors.toList()), page, size);
    }

    public synchronized Page searchProducts(String keyword, int page, int size) {
        List<JsonElement> out = products.values().stream().filter(p -> matches(keyword, p.name, orgName(p), p.intro, p.brand))
                .map(this::productJson).collect(Collectors.toList());
        return page(out, page, size);
    }

    public synchronized JsonObject productDetail(long productId) {
        Product p = products.get(productId);
        if (p == null) throw new Refusal(NO_DATA, "No such product");
        p.readNum++;
        return productDetailJson(p, null);
    }

    // ================================================================ content: venues and organizations

    public synchronized List<JsonElement> venues() {
        return venues.values().stream().map(this::venueJson).collect(Collectors.toList());
    }

    public synchronized JsonObject venueDetail(long venueId) {
        Venue v = requireVenue(venueId);
        v.readNum++;
        return venueJson(v);
    }

    public synchronized Page venueOrganizations(long venueId, int page, int size) {
        requireVenue(venueId);
        return page(orgs.values().stream().filter(o -> o.venueId == venueId && o.recommended).map(this::orgJson).collect(Collectors.toList()), page, size);
    }

    public synchronized JsonObject orgDetail(long organizationId) {
        Org o = requireOrg(organizationId);
        o.readNum++;
        return orgJson(o);
    }

    /** The organization's products (boutique first); intro cut to subLength characters when given. */
    public synchronized Page orgProducts(long organizationId, Integer subLength, int page, int size) {
        requireOrg(organizationId);
        List<JsonElement> out = products.values().stream().filter(p -> p.organizationId == organizationId)
                .sorted(Comparator.comparingInt((Product p) -> -p.isBoutique).thenComparingLong(p -> p.productId))
                .map(p -> productDetailJson(p, subLength)).collect(Collectors.toList());
        return page(out, page, size);
    }

    /** Videos of the other organizations of the same venue (all with a video when it has no venue). */
    public synchronized Page orgVideos(long organizationId, int page, int size) {
        Org me = requireOrg(organizationId);
        List<JsonElement> out = orgs.values().stream()
                .filter(o -> o.hasVideo && o.organizationId != organizationId && (me.venueId == 0 || o.venueId == me.venueId))
                .map(this::orgJson).collect(Collectors.toList());
        return page(out, page, size);
    }

    /** Suppliers; areaId matches any level of an organization's area, categoryId its categories or their ancestors. */
    public synchronized Page suppliers(String areaId, String categoryId, int page, int size) {
        Set<Long> cats = null;
        if (!blank(categoryId)) {
            long id;
            try { id = Long.parseLong(categoryId.trim()); } catch (NumberFormatException e) { throw new Refusal(BAD_PARAM, "Bad categoryId"); }
            if (!categories.containsKey(id)) throw new Refusal(NO_DATA, "No such category");
            cats = descendants(id);
        }
        final Set<Long> fc = cats;
        List<JsonElement> out = orgs.values().stream().filter(o -> o.supplier)
                .filter(o -> blank(areaId) || Arrays.asList(o.areaId.split(",")).contains(areaId.trim()))
                .filter(o -> fc == null || o.categoryIds.stream().anyMatch(fc::contains))
                .map(this::orgJson).collect(Collectors.toList());
        return page(out, page, size);
    }

    public synchronized Page searchOrgs(String keyword, int page, int size) {
        return page(orgs.values().stream().filter(o -> matches(keyword, o.organizationName, o.mainProducts, o.profile))
                .map(this::orgJson).collect(Collectors.toList()), page, size);
    }

    // ================================================================ older API (OldNewsApi.java): the same news, videos, areas and users

    /** The news (the videos when video is true), newest first as the new API lists them. */
    synchronized List<News> oldApiNews(boolean video) {
        List<News> out = new ArrayList<>((video ? videos : news).values());
        out.sort(Comparator.comparing((News n) -> n.releaseDate).reversed().thenComparingLong(n -> n.newsId));
        return out;
    }

    synchronized List<Channel> oldApiChannels() { return new ArrayList<>(channels); }

    synchronized List<Banner> oldApiBanners(String slot) {
        return banners.stream().filter(b -> b.slot.equals(slot)).collect(Collectors.toList());
    }

    synchronized List<Area> oldApiAreas() { return new ArrayList<>(areas); }

    synchronized Venue oldApiVenue(long venueId) { return venues.get(venueId); }

    /** The area ids (every level) where the venue's organizations are. */
    synchronized Set<String> oldApiVenueAreaIds(long venueId) {
        Set<String> out = new HashSet<>();
        for (Org o : orgs.values()) if (o.venueId == venueId && !blank(o.areaId)) out.addAll(Arrays.asList(o.areaId.split(",")));
        return out;
    }

    /** The user whose account or mobile is loginId, or null. */
    synchronized User oldApiUser(String loginId) {
        if (blank(loginId)) return null;
        for (User u : users.values()) if (loginId.equals(u.account) || loginId.equals(u.phone)) return u;
        return null;
    }

    /** The stand-in's absolute URL of a path (images, pages). */
    String oldApiUrl(String path) { return url(path); }

    /** Counts a read of a video (the older player's AddVideoReadCount); false when there is no such video. */
    synchronized boolean oldApiCountRead(long videoId) {
        News n = videos.get(videoId);
        if (n == null) return false;
        n.readNum++;
        return true;
    }

    /** The older player's likes carry no user: a count per video, up or down (not below 0); null when no such video. */
    synchronized Integer oldApiPraise(long videoId, boolean add) {
        if (!videos.containsKey(videoId)) return null;
        int n = Math.max(0, oldPraises.getOrDefault(videoId, 0) + (add ? 1 : -1));
        oldPraises.put(videoId, n);
        return n;
    }

    /** The older main screen's columns a user saved (SubInfo objects, in order), or null when the user saved none. */
    synchronized List<JsonObject> oldApiSubscriptions(long userId) {
        List<JsonObject> saved = oldSubscriptions.get(userId);
        return saved == null ? null : saved.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    synchronized void oldApiSaveSubscriptions(long userId, List<JsonObject> columns) {
        oldSubscriptions.put(userId, columns.stream().map(JsonObject::deepCopy).collect(Collectors.toList()));
    }

    /** A user's collected news (dataType "1") or videos ("2"), newest first, filtered by keyword in title or intro. */
    synchronized List<News> oldApiCollected(long userId, String dataType, String keyword) {
        Map<Long, News> from = "2".equals(dataType) ? videos : news;
        List<News> out = new ArrayList<>();
        collections.stream().filter(m -> m.userId == userId && m.dataType.equals(dataType))
                .sorted(Comparator.comparingLong((Mark m) -> m.seq).reversed())
                .map(m -> from.get(m.dataId)).filter(n -> n != null && matches(keyword, n.title, n.subTitle)).forEach(out::add);
        return out;
    }

    /** Collects (on) or un-collects a news item or video; false when nothing changed or there is no such item. */
    synchronized boolean oldApiCollect(long userId, String dataType, long dataId, boolean on) {
        if (!("2".equals(dataType) ? videos : news).containsKey(dataId)) return false;
        Mark m = find(collections, userId, dataType, dataId);
        if (on == (m != null)) return false;
        if (on) collections.add(mark(userId, dataType, dataId)); else collections.remove(m);
        return true;
    }

    // ================================================================ pages (newsHref, proHref, linkUrl, shopUrl, videoHref)

    /** A small HTML page for /page/{kind}/{id}, or null when there is no such thing. */
    public synchronized String pageHtml(String kind, long id) {
        String title, body;
        switch (kind) {
            case "news": { News n = news.get(id); if (n == null) return null; title = n.title; body = n.source + " " + n.releaseDate + "<p>" + esc(n.body); break; }
            case "video": { News n = videos.get(id); if (n == null) return null; title = n.title; body = n.source + " " + n.releaseDate + "<p>" + esc(n.body); break; }
            case "product": { Product p = products.get(id); if (p == null) return null; title = p.name;
                body = esc(orgName(p)) + "<p>" + esc(String.format(Locale.ROOT, "%.2f", p.price)) + " / " + esc(p.unit) + "<p>" + esc(p.intro); break; }
            case "org": { Org o = orgs.get(id); if (o == null) return null; title = o.organizationName; body = esc(o.profile) + "<p>" + esc(o.mainProducts) + "<p>" + esc(o.phone); break; }
            case "banner": { Banner b = banners.stream().filter(x -> x.id == id).findFirst().orElse(null); if (b == null) return null; title = b.title; body = esc(b.body); break; }
            default: return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1><img src=\"" + base + "img/" + kind + "/" + id + "/0.png\" width=\"64\" height=\"64\"><p>" + body + "</p></body></html>";
    }

    // ================================================================ older API: accounts (OldAccountApi)
    // The older screens (activity/login, UserInfoActivity, ChangePwdActivity, AccountBindActivity) name a user by a
    // login id: the account, else the mobile, else "user" + userId (oldLoginId). Logon sends the password as MD5,
    // register, reset, change and account binding send it plain. They keep no token: a login through this API opens a
    // session for the user (dropped with the store on reset), and later calls send the login id with the MD5 password
    // the app stored ("" after a third-party login). Third-party types are "1" QQ, "2" Weibo, "3" WeChat (the new
    // API's authorizationType 2, 3, 1). Users, codes and uploads are the new API's.

    private final Map<Long, User> oldSessions = new HashMap<>();

    /** The older API's login id of a user. */
    public synchronized String oldLoginId(long userId) { return oldLoginId(userOrThrow(userId)); }

    /** Logon: the user's id, a session opened; PASSWORD_WRONG or ACCOUNT_UNKNOWN otherwise. */
    public synchronized long oldLogon(String loginId, String passwordMd5) {
        User u = oldUser(loginId);
        if (u == null) throw new Refusal(ACCOUNT_UNKNOWN, "No such account");
        if (u.passwordMd5.isEmpty() || !u.passwordMd5.equalsIgnoreCase(nz(passwordMd5))) throw new Refusal(PASSWORD_WRONG, "Wrong password");
        oldSessions.put(u.userId, u);
        return u.userId;
    }

    /** The user a login id and stored MD5 password name, when it has a session or the password is right; else null. */
    public synchronized Long oldSignedIn(String loginId, String passwordMd5) {
        User u = oldUser(loginId);
        if (u == null) return null;
        boolean session = oldSessions.get(u.userId) == u;
        boolean password = !u.passwordMd5.isEmpty() && u.passwordMd5.equalsIgnoreCase(nz(passwordMd5));
        return session || password ? u.userId : null;
    }

    /** ReturnUserInfoMessage's item: loginid, NickName, imgurl, email, mobile, address, intro, each Base64 (UTF-8). */
    public synchronized JsonObject oldUserInfo(long userId) {
        User u = userOrThrow(userId);
        JsonObject o = new JsonObject();
        o.addProperty("loginid", b64(oldLoginId(u)));
        o.addProperty("NickName", b64(u.nickName));
        o.addProperty("imgurl", b64(url(u.headImage)));
        o.addProperty("email", b64(u.email));
        o.addProperty("mobile", b64(u.phone));
        o.addProperty("address", b64(u.address));
        o.addProperty("intro", b64(u.organizationName));
        return o;
    }

    /** UpdatePassword's answer code: -1 unknown login id, 4 old one empty, 5 old one wrong, 1 new one empty, 2 not 6-20 long, 3 same, 0 done. */
    public synchronized int oldChangePassword(String loginId, String oldPassword, String newPassword) {
        User u = oldUser(loginId);
        if (u == null) return -1;
        if (blank(oldPassword)) return 4;
        if (u.passwordMd5.isEmpty() || !u.passwordMd5.equalsIgnoreCase(md5(oldPassword))) return 5;
        if (blank(newPassword)) return 1;
        if (newPassword.length() < 6 || newPassword.length() > 20) return 2;
        if (newPassword.equals(oldPassword)) return 3;
        u.passwordMd5 = md5(newPassword);
        return 0;
    }

    /** Keeps the image as the user's new head image; answers its URL. */
    public synchronized String oldUploadHeadImage(long userId, String contentType, byte[] bytes) {
        User u = userOrThrow(userId);
        if (bytes == null || bytes.length == 0) throw new Refusal(BAD_PARAM, "No image");
        String type = blank(contentType) ? "image/png" : contentType;
        String path = "/upload/" + (nextUploadId++) + (type.contains("jpeg") ? ".jpg" : ".png");
        uploads.put(path, new Upload(type, bytes));
        u.headImage = path.substring(1);
        return url(u.headImage);
    }

    /** Find password, step 1: a code to the registered mobile; answers the user's id. */
    public synchronized long oldSendFindCode(String mobile) {
        requireMobile(mobile);
        User u = byPhone(mobile);
        if (u == null) throw new Refusal(MOBILE_UNKNOWN, "This mobile is not registered");
        sendCode(mobile);
        return u.userId;
    }

    /** Find password by e-mail, step 1: a code to the user's e-mail (kept as lastCode(email)); answers the user's id. */
    public synchronized long oldSendEmailCode(String email) {
        User u = blank(email) ? null : users.values().stream().filter(x -> email.trim().equalsIgnoreCase(x.email)).findFirst().orElse(null);
        if (u == null) throw new Refusal(ACCOUNT_UNKNOWN, "No account has this e-mail");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email.trim(), new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        lastCodes.put(email.trim(), code);
        System.out.println("[stub] e-mail to " + email.trim() + ": verification code " + code);
        return u.userId;
    }

    /** Find password, step 2: the code sent to this mobile or e-mail of the user; allows one password reset. */
    public synchronized void oldCheckFindCode(String mobileOrEmail, String userId, String code) {
        User u = users.get((long) parseInt(userId, -1));
        String to = nz(mobileOrEmail).trim();
        if (u == null || !(to.equals(u.phone) || to.equalsIgnoreCase(u.email))) throw new Refusal(USER_MISMATCH, "Unknown user");
        useCode(to, code);
        grant(u, "password");
    }

    /** Find password, step 3 (after oldCheckFindCode): the new password; answers the user's login id. */
    public synchronized String oldResetPassword(String userId, String newPassword, String confirmation) {
        User u = users.get((long) parseInt(userId, -1));
        if (u == null) throw new Refusal(USER_MISMATCH, "Unknown user");
        if (nz(newPassword).length() < 6 || !newPassword.equals(confirmation)) throw new Refusal(BAD_PARAM, "Passwords missing or not the same");
        if (!takeGrant(u, "password")) throw new Refusal(NOT_ALLOWED, "Verify your mobile or e-mail first");
        u.passwordMd5 = md5(newPassword);
        return oldLoginId(u);
    }

    /** Register (plain password) with the code sent to the mobile; answers the new user's id. */
    public synchronized long oldRegister(String mobile, String password, String confirmation, String companyName, String code) {
        if (nz(password).length() < 6 || !password.equals(confirmation)) throw new Refusal(BAD_PARAM, "Passwords missing or not the same");
        return register(nz(mobile).trim(), code, companyName, md5(password));
    }

    /** The user of a third-party login, a session opened; null when the open id is bound to nobody. */
    public synchronized Long oldAuthorizedLogin(String openId, String type) {
        User u = oldByOpenId(openId, oldAuthType(type));
        if (u == null) return null;
        oldSessions.put(u.userId, u);
        return u.userId;
    }

    /** Binds the third-party login to the user of the mobile (a new user when none) after the code; a session opened. */
    public synchronized long oldBindMobile(String mobile, String code, String openId, String type, String nickName, String headImage, String address) {
        int auth = oldAuthType(type);
        requireMobile(mobile);
        useCode(mobile.trim(), code);
        User u = byPhone(mobile);
        if (u == null) {
            u = oldNewUser(nickName, headImage, address);
            u.phone = mobile.trim();
        }
        return oldBind(u, openId, auth);
    }

    /** Binds the third-party login to a new user without mobile or password; a session opened. */
    public synchronized long oldBindAutoAccount(String openId, String type, String nickName, String headImage, String address) {
        int auth = oldAuthType(type);
        User u = oldByOpenId(openId, auth);
        return oldBind(u != null ? u : oldNewUser(nickName, headImage, address), openId, auth);
    }

    /** Binds the third-party login to an account by its login id and plain password; ACCOUNT_UNKNOWN when there is none. */
    public synchronized long oldBindAccount(String openId, String type, String loginId, String password) {
        int auth = oldAuthType(type);
        User u = oldUser(loginId);
        if (u == null) throw new Refusal(ACCOUNT_UNKNOWN, "No such account");
        if (u.passwordMd5.isEmpty() || !u.passwordMd5.equalsIgnoreCase(md5(nz(password)))) throw new Refusal(PASSWORD_WRONG, "Wrong password");
        return oldBind(u, openId, auth);
    }

    /** Registers the mobile with the plain password (no code) and binds the third-party login to it. */
    public synchronized long oldBindRegister(String openId, String type, String mobile, String password, String nickName, String headImage, String address) {
        int auth = oldAuthType(type);
        requireMobile(mobile);
        if (byPhone(mobile) != null) throw new Refusal(MOBILE_TAKEN, "This mobile is already registered");
        if (nz(password).length() < 6) throw new Refusal(BAD_PARAM, "The password needs 6 characters or more");
        User u = oldNewUser(nickName, headImage, address);
        u.phone = mobile.trim();
        u.passwordMd5 = md5(password);
        return oldBind(u, openId, auth);
    }

    /** The user's fields as the third-party answers carry them (plain text): LoginID, Address, Email, HeadImage, Intro, Mobile. */
    public synchronized JsonObject oldAuthUser(long userId) {
        User u = userOrThrow(userId);
        JsonObject o = new JsonObject();
        o.addProperty("UserID", String.valueOf(u.userId));
        o.addProperty("LoginID", oldLoginId(u));
        o.addProperty("Address", u.address);
        o.addProperty("Email", u.email);
        o.addProperty("HeadImage", url(u.headImage));
        o.addProperty("Intro", u.organizationName);
        o.addProperty("Mobile", u.phone);
        return o;
    }

    private static String oldLoginId(User u) {
        return !u.account.isEmpty() ? u.account : !u.phone.isEmpty() ? u.phone : String.format(Locale.ROOT, "user%04d", u.userId);
    }

    private User oldUser(String loginId) {
        if (blank(loginId)) return null;
        String id = loginId.trim();
        return users.values().stream().filter(u -> oldLoginId(u).equals(id) || id.equals(u.account) || id.equals(u.phone)).findFirst().orElse(null);
    }

    private static int oldAuthType(String type) {
        switch (nz(type).trim()) {
            case "1": return 2;
            case "2": return 3;
            case "3": return 1;
            default: throw new Refusal(BAD_PARAM, "type must be 1, 2 or 3");
        }
    }

    private User oldByOpenId(String openId, int auth) {
        if (blank(openId)) throw new Refusal(BAD_PARAM, "openID is required");
        return users.values().stream().filter(x -> openId.equals(x.openId) && x.authorizationType == auth).findFirst().orElse(null);
    }

    private User oldNewUser(String nickName, String headImage, String address) {
        User u = new User();
        u.userId = nextUserId++;
        u.nickName = blank(nickName) ? "User" + u.userId : nickName;
        u.headImage = nz(headImage);
        u.address = nz(address);
        return u;
    }

    private long oldBind(User u, String openId, int auth) {
        User other = oldByOpenId(openId, auth);
        if (other != null && other != u) throw new Refusal(NOT_ALLOWED, "This third-party account is bound to another user");
        if (u.openId != null && !u.openId.isEmpty() && !(u.openId.equals(openId) && u.authorizationType == auth))
            throw new Refusal(NOT_ALLOWED, "This account is bound to another third-party login");
        u.openId = openId; u.authorizationType = auth;
        users.put(u.userId, u);
        oldSessions.put(u.userId, u);
        return u.userId;
    }

    private static String b64(String s) { return Base64.getEncoder().encodeToString(nz(s).getBytes(StandardCharsets.UTF_8)); }

    // ================================================================ internals: rules

    private User auth(String encUserId, String token) {
        Long owner = blank(token) ? null : tokens.get(token);
        if (owner == null) throw new Refusal(TOKEN_UNKNOWN, "Login expired, please log in again");
        Long id = decryptUserId(encUserId);
        if (id == null || !id.equals(owner)) throw new Refusal(USER_MISMATCH, "userId does not match the token");
        return userOrThrow(id);
    }

    private User userOrThrow(long id) {
        User u = users.get(id);
        if (u == null) throw new Refusal(USER_MISMATCH, "Unknown user");
        return u;
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.userId);
        return t;
    }

    private void useCode(String mobile, String code) {
        Code c = codes.get(mobile);
        if (blank(code) || c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code.trim()))
            throw new Refusal(CODE_WRONG, "Wrong or expired verification code");
        codes.remove(mobile);                                      // one use only
    }

    private void grant(User u, String kind) { grants.computeIfAbsent(u.userId, k -> new HashMap<>()).put(kind, System.currentTimeMillis() + GRANT_TTL_MS); }

    private boolean hasGrant(User u, String kind) {
        Long until = grants.getOrDefault(u.userId, Map.of()).get(kind);
        return until != null && until >= System.currentTimeMillis();
    }

    private boolean takeGrant(User u, String kind) {
        boolean ok = hasGrant(u, kind);
        Map<String, Long> g = grants.get(u.userId);
        if (g != null) g.remove(kind);
        return ok;
    }

    private User byPhone(String phone) {
        if (blank(phone)) return null;
        return users.values().stream().filter(u -> phone.trim().equals(u.phone)).findFirst().orElse(null);
    }

    private static void requireMobile(String m) {
        if (m == null || !m.trim().matches("1\\d{10}")) throw new Refusal(BAD_PARAM, "Invalid mobile number");
    }

    private static void requireMd5(String s) {
        if (s == null || !s.matches("[0-9a-fA-F]{32}")) throw new Refusal(BAD_PARAM, "passWord must be an MD5 hex digest");
    }

    private static void requireType(String t) {
        if (!List.of("0", "1", "2", "3").contains(nz(t))) throw new Refusal(BAD_PARAM, "dataType must be 0, 1, 2 or 3");
    }

    private void requireData(String dataType, long id) {
        requireType(dataType);
        boolean ok = switch (dataType) {
            case "0" -> products.containsKey(id);
            case "1" -> news.containsKey(id);
            case "2" -> videos.containsKey(id);
            default -> orgs.containsKey(id);
        };
        if (!ok) throw new Refusal(NO_DATA, "No such data: type " + dataType + " id " + id);
    }

    private Venue requireVenue(long id) {
        Venue v = venues.get(id);
        if (v == null) throw new Refusal(NO_DATA, "No such venue");
        return v;
    }

    private Org requireOrg(long id) {
        Org o = orgs.get(id);
        if (o == null) throw new Refusal(NO_DATA, "No such organization");
        return o;
    }

    private Mark mark(long userId, String dataType, long dataId) {
        Mark m = new Mark();
        m.userId = userId; m.dataType = dataType; m.dataId = dataId; m.seq = ++seq;
        return m;
    }

    private static Mark find(List<Mark> list, long userId, String dataType, long dataId) {
        for (Mark m : list) if (m.userId == userId && m.dataType.equals(dataType) && m.dataId == dataId) return m;
        return null;
    }

    private JsonObject state(long userId, String dataType, long dataId) {
        JsonObject o = new JsonObject();
        o.addProperty("isCollection", find(collections, userId, dataType, dataId) != null ? 1 : 0);
        o.addProperty("isThumbUp", find(thumbUps, userId, dataType, dataId) != null ? 1 : 0);
        return o;
    }

    private List<Category> children(long id) {
        return categories.values().stream().filter(c -> c.pid == id).sorted(Comparator.comparingInt(c -> c.sort)).collect(Collectors.toList());
    }

    private Set<Long> descendants(long id) {
        Set<Long> out = new HashSet<>();
        Deque<Long> todo = new ArrayDeque<>(List.of(id));
        while (!todo.isEmpty()) { long c = todo.pop(); if (out.add(c)) children(c).forEach(x -> todo.push(x.categoryId)); }
        return out;
    }

    private String categoryPath(long id) {
        LinkedList<String> names = new LinkedList<>();
        Category c = categories.get(id);
        while (c != null) { names.addFirst(c.categoryName); c = categories.get(c.pid); }
        return String.join("/", names);
    }

    private List<JsonElement> sortedNews(Collection<News> all, Predicate<News> filter) {
        return all.stream().filter(filter)
                .sorted(Comparator.comparing((News n) -> n.releaseDate).reversed().thenComparingLong(n -> n.newsId))
                .map(this::newsJson).collect(Collectors.toList());
    }

    private List<Product> sortProducts(List<Product> list, String priceSort, String lonlat) {
        int ps = parseInt(priceSort, 0);
        double[] here = parseLatLon(lonlat);
        Comparator<Product> cmp = (a, b) -> 0;
        if (ps == 1) cmp = Comparator.comparingDouble(p -> p.price);
        else if (ps == -1) cmp = Comparator.comparingDouble((Product p) -> p.price).reversed();
        else if (ps != 0) throw new Refusal(BAD_PARAM, "priceSort must be 0, 1 or -1");
        if (here != null) cmp = cmp.thenComparingDouble(p -> distanceKm(here, p));
        cmp = cmp.thenComparingLong(p -> p.productId);
        List<Product> out = new ArrayList<>(list);
        out.sort(cmp);
        return out;
    }

    /** The app sends "latitude,longitude" (Profile.lonlatStr); a first value beyond ±90 is taken as longitude. */
    private static double[] parseLatLon(String s) {
        if (blank(s)) return null;
        String[] p = s.split(",");
        if (p.length != 2) throw new Refusal(BAD_PARAM, "lonlatStr must be \"lat,lon\"");
        try {
            double a = Double.parseDouble(p[0].trim()), b = Double.parseDouble(p[1].trim());
            return Math.abs(a) > 90 ? new double[]{b, a} : new double[]{a, b};
        } catch (NumberFormatException e) { throw new Refusal(BAD_PARAM, "lonlatStr must be \"lat,lon\""); }
    }

    private double distanceKm(double[] here, Product p) {
        Org o = orgs.get(p.organizationId);
        if (o == null) return Double.MAX_VALUE;
        double la1 = Math.toRadians(here[0]), la2 = Math.toRadians(o.lat), dLa = la2 - la1, dLo = Math.toRadians(o.lon - here[1]);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static Page page(List<JsonElement> all, int page, int size) {
        int total = all.size();
        int totalPage = (total + size - 1) / size;
        int from = (int) Math.min((long) (page - 1) * size, total), to = Math.min(from + size, total);
        return new Page(new ArrayList<>(all.subList(from, to)), page, size, totalPage, total);
    }

    private static boolean matches(String keyword, String... fields) {
        if (blank(keyword)) return true;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    // ================================================================ internals: answer JSON (names as the app's entities)

    private JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("address", u.address);
        o.addProperty("areaId", u.areaId);
        o.addProperty("email", u.email);
        o.addProperty("headImage", url(u.headImage));
        o.addProperty("isBindPhone", u.phone.isEmpty() ? 0 : 1);
        o.addProperty("isBindPwd", u.passwordMd5.isEmpty() ? 0 : 1);
        o.addProperty("loginType", u.loginType);
        o.addProperty("nickName", u.nickName);
        o.addProperty("phone", u.phone);
        o.addProperty("userId", u.userId);
        if (token != null) o.addProperty("token", token);
        return o;
    }

    private JsonArray images(String kind, long id, int count) {
        JsonArray a = new JsonArray();
        for (int k = 0; k < count; k++) {
            JsonObject i = new JsonObject();
            i.addProperty("attachmenId", id * 10 + k);
            i.addProperty("height", "16");
            i.addProperty("imgPath", base + "img/" + kind + "/" + id + "/" + k + ".png");
            i.addProperty("width", "16");
            a.add(i);
        }
        return a;
    }

    private JsonObject newsJson(News n) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", n.groupId);
        o.add("images", images(n.video ? "video" : "news", n.newsId, n.images));
        o.addProperty("imageShowType", n.imageShowType);
        o.addProperty("isAdvert", n.isAdvert);
        JsonArray labels = new JsonArray();
        for (int k = 0; k < n.labels.size(); k++) {
            JsonObject l = new JsonObject();
            l.addProperty("lableId", (long) Math.abs(n.labels.get(k).hashCode()));
            l.addProperty("name", n.labels.get(k));
            labels.add(l);
        }
        o.add("lableList", labels);
        o.addProperty("newsId", n.newsId);
        o.addProperty("newsHref", base + "page/" + (n.video ? "video/" : "news/") + n.newsId);
        o.addProperty("readNum", n.readNum);
        o.addProperty("releaseDate", n.releaseDate);
        o.addProperty("showType", n.video ? 1 : 0);
        o.addProperty("source", n.source);
        o.addProperty("subHead", n.subHead);
        o.addProperty("subTitle", n.subTitle);
        o.addProperty("title", n.title);
        o.addProperty("videoHref", n.video ? base + "page/video/" + n.newsId : "");
        String file = base + "video/" + n.newsId + ".mp4";
        o.addProperty("videoLink", !n.video ? "" : n.embed ? "<iframe src=\"" + file + "\" frameborder=\"0\" allowfullscreen></iframe>" : file);
        return o;
    }

    private JsonObject commentJson(Comment c, int total) {
        User u = users.get(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("commentCount", total);
        o.addProperty("content", c.content);
        o.addProperty("createDate", c.createDate);
        o.addProperty("headImage", u == null ? "" : url(u.headImage));
        o.addProperty("id", c.id);
        o.addProperty("nickName", u == null ? "" : u.nickName);
        return o;
    }

    private JsonObject categoryJson(Category c, boolean withChildren) {
        JsonObject o = new JsonObject();
        o.addProperty("categoryId", c.categoryId);
        o.addProperty("categoryName", c.categoryName);
        JsonArray kids = new JsonArray();
        if (withChildren) for (Category k : children(c.categoryId)) kids.add(categoryJson(k, false));
        o.add("childrenList", kids);
        o.add("images", images("category", c.categoryId, 1));
        o.addProperty("pid", c.pid);
        o.addProperty("sort", c.sort);
        o.addProperty("showType", c.showType);
        o.addProperty("itemType", 1);
        return o;
    }

    private String orgName(Product p) { Org o = orgs.get(p.organizationId); return o == null ? "" : o.organizationName; }

    private JsonObject productJson(Product p) {
        JsonObject o = new JsonObject();
        o.add("images", images("product", p.productId, 1));
        o.addProperty("isAdvert", p.isAdvert);
        o.addProperty("isBoutique", p.isBoutique);
        o.addProperty("name", p.name);
        o.addProperty("organizationName", orgName(p));
        o.addProperty("priceStr", String.format(Locale.ROOT, "¥%.2f/%s", p.price, p.unit));
        o.addProperty("proHref", p.noPage ? "" : base + "page/product/" + p.productId);
        o.addProperty("productId", p.productId);
        o.addProperty("readNum", p.readNum);
        return o;
    }

    private JsonObject productDetailJson(Product p, Integer subLength) {
        Org org = orgs.get(p.organizationId);
        JsonObject o = productJson(p);
        String area = org == null ? "" : org.areaId;
        o.addProperty("areaId", area.contains(",") ? area.substring(area.lastIndexOf(',') + 1) : area);
        o.addProperty("brand", p.brand);
        o.addProperty("categoryId", p.categoryId);
        o.addProperty("categoryStr", categoryPath(p.categoryId));
        o.addProperty("createDate", p.createDate);
        String intro = p.intro;
        if (subLength != null && subLength >= 0 && intro.length() > subLength) intro = intro.substring(0, subLength);
        o.addProperty("intro", intro);
        o.addProperty("isCollection", 0);                          // no user is sent with this call
        o.addProperty("mainProducts", org == null ? "" : org.mainProducts);
        o.addProperty("organizationId", p.organizationId);
        o.addProperty("phone", org == null ? "" : org.phone);
        o.addProperty("plantArea", p.plantArea);
        o.addProperty("showType", 0);
        JsonArray specs = new JsonArray();
        int storage = 0;
        for (Spec s : p.specs) {
            JsonObject so = new JsonObject();
            so.addProperty("content", s.content);
            so.addProperty("price", String.format(Locale.ROOT, "%.2f", s.price));
            so.addProperty("specificationId", s.specificationId);
            so.addProperty("storage", s.storage);
            specs.add(so);
            storage += s.storage;
        }
        o.add("specificationsList", specs);
        o.addProperty("storageStr", storage + "");
        o.addProperty("videoPath", org != null && org.hasVideo ? base + "video/org/" + org.organizationId + ".mp4" : "");
        return o;
    }

    private JsonObject orgJson(Org g) {
        JsonObject o = new JsonObject();
        o.addProperty("createDate", g.createDate);
        o.addProperty("mainProducts", g.mainProducts);
        o.add("mapImage", images("org", g.organizationId, 1));
        o.addProperty("organizationId", g.organizationId);
        o.addProperty("organizationName", g.organizationName);
        o.addProperty("profile", g.profile);
        o.addProperty("readNum", g.readNum);
        o.addProperty("shopUrl", base + "page/org/" + g.organizationId);
        o.addProperty("videoInfo", g.videoInfo);
        o.addProperty("videoKeyWord", g.videoKeyWord);
        o.addProperty("videoLook", g.videoLook);
        o.addProperty("videoPath", g.hasVideo ? base + "video/org/" + g.organizationId + ".mp4" : "");
        o.addProperty("videoSource", g.videoSource);
        return o;
    }

    private JsonObject venueJson(Venue v) {
        JsonObject o = new JsonObject();
        o.addProperty("createDate", v.createDate);
        o.add("images", images("venue", v.venueId, v.images));
        o.addProperty("intro", v.intro);
        o.add("logo", images("venue-logo", v.venueId, 1));
        o.addProperty("name", v.name);
        o.addProperty("readNum", v.readNum);
        o.addProperty("secName", v.secName);
        o.addProperty("venueId", v.venueId);
        o.addProperty("videoInfo", v.videoInfo);
        o.addProperty("videoKeyWord", v.videoKeyWord);
        o.addProperty("videoPath", v.videoInfo.isEmpty() ? "" : base + "video/venue/" + v.venueId + ".mp4");
        o.addProperty("videoSource", v.videoSource);
        return o;
    }

    // ================================================================ small helpers

    private News copyNews(News n, int k) {
        News c = GSON.fromJson(GSON.toJson(n), News.class);
        c.newsId = n.newsId + k;
        if (n.repeat > 1) c.title = n.title + " " + (k + 1);
        c.releaseDate = shiftHours(n.releaseDate, -k);
        c.readNum = n.readNum + 3 * k;
        return c;
    }

    private static String shiftHours(String date, int hours) {
        if (blank(date) || hours == 0) return nz(date);
        try {
            SimpleDateFormat f = new SimpleDateFormat(DATE, Locale.ROOT);
            return f.format(new Date(f.parse(date).getTime() + hours * 3_600_000L));
        } catch (ParseException e) { return date; }
    }

    private static String now() { return new SimpleDateFormat(DATE, Locale.ROOT).format(new Date()); }

    private String url(String path) {
        if (blank(path)) return "";
        return path.startsWith("http://") || path.startsWith("https://") ? path : base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static int parseInt(String s, int dflt) {
        if (blank(s)) return dflt;
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw new Refusal(BAD_PARAM, "Not a number: " + s); }
    }

    static boolean blank(String s) { return s == null || s.isBlank(); }

    static String nz(String s) { return s == null ? "" : s; }
}
