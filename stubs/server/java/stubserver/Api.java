// Stand-in for the app's backend server, for tests and local runs: the API handlers. Each path of the
// app's IApi.kt is mapped to a Store call; this class reads the form fields and builds the envelope.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.*;

/** Routes API requests (by path; the host is kept on the request for APIs on other hosts). */
public class Api {

    /** A parsed request: form fields from the query and the body (url-encoded or multipart), files from multipart. */
    public static final class Request {
        /**
         * Only path is read by knows and handle, so routing ignores both the method and the host.
         */
        public final String method, host, path;
        /**
         * One value per field name, taken from the query and the body; AppUser/UpdAppUserInfo uses
         * containsKey to tell a field that was sent from one that is absent.
         */
        public final Map<String, String> form;
        /**
         * Multipart file parts keyed by field name; only Image/AppUploadImage reads this map, and
         * it uses the part named image.
         */
        public final Map<String, Part> files;
        public Request(String method, String host, String path, Map<String, String> form, Map<String, Part> files) {
            this.method = method; this.host = host; this.path = path; this.form = form; this.files = files;
        }
        /**
         * Gives null for an absent field, and the handlers pass that null straight on to Store or
         * to the blank checks.
         */
        String get(String name) { return form.get(name); }
    }

    /** A file part of a multipart body. */
    public static final class Part {
        public final String fileName, contentType; public final byte[] bytes;
        public Part(String fileName, String contentType, byte[] bytes) { this.fileName = fileName; this.contentType = contentType; this.bytes = bytes; }
    }

    /** The envelope {code, message, info:[...], pageNumber, pageSize, totalPage, totalRow}; paging fields only when paged. */
    public static final class Reply {
        /**
         * status is the HTTP status; body's code is 0 on success, a refusal code that still
         * travels with HTTP 200, or 404 or 500 matching status.
         */
        public final int status; public final JsonObject body;
        Reply(int status, JsonObject body) { this.status = status; this.body = body; }
        /**
         * Reads the code back out of the body, which works because envelope always sets it.
         */
        public int code() { return body.get("code").getAsInt(); }
    }

    /**
     * A handler must return either a Store.Page or a List<JsonElement>; handle casts any other
     * result to List, so a wrong type surfaces as a ClassCastException answered with 500.
     */
    private interface Handler { Object handle(Request r); }

    private final Store store;
    /** Routes of the app's API (HttpConstant host); keys are lower-case paths without the leading '/'. */
    private final Map<String, Handler> routes = new HashMap<>();

    /**
     * Registers every route once; on and key both lower-case the path, so a request for
     * /appnews/banner/ reaches the handler registered as AppNews/Banner.
     */
    public Api(Store store) {
        this.store = store;
        Store s = store;
        // ---- news
        on("AppNews/Banner", r -> s.banners("news"));
        on("AppNews/TopColumn", r -> s.channels());
        // articleChannelId and groupId fall back to 0 when blank, while the detail routes below
        // use reqLong and refuse a missing newsId.
        on("AppNews/NewsGroupList", r -> s.newsPage(lng(r, "articleChannelId", 0), lng(r, "groupId", 0), page(r), size(r)));
        on("AppNews/NewsDetail", r -> one(s.newsDetail(reqLong(r, "newsId"))));
        on("AppNews/SearchNewsList", r -> s.searchNews(keyword(r), page(r), size(r)));
        on("AppComment/NewsCommentList", r -> s.commentPage(reqLong(r, "newsId"), page(r), size(r)));
        // The reply is the news item's comment count after the insert, not the new comment; newsId
        // is parsed twice from the same field.
        on("AppComment/AddComment", r -> { s.addComment(r.get("userId"), r.get("token"), reqLong(r, "newsId"), r.get("content"));
            return one(s.commentCountJson(reqLong(r, "newsId"))); });
        on("AppComment/NewsCommentCount", r -> one(s.commentCountJson(reqLong(r, "newsId"))));
        on("AppUserCollection/CheckCollectionThumbUp", r -> one(s.checkCollectionThumbUp(r.get("userId"), r.get("token"), reqLong(r, "dataId"), r.get("dataType"))));
        on("AppUserCollection/AddCollection", r -> one(s.toggleCollection(r.get("userId"), r.get("token"), reqLong(r, "dataId"), r.get("dataType"))));
        // obj wraps the deletion result as {"deleted": n}, as a JSON number when Store returns a
        // Number and as a string otherwise.
        on("AppUserCollection/DelCollection", r -> one(obj("deleted", s.deleteCollections(r.get("ids"), r.get("dataType"), r.get("userId"), r.get("token")))));
        on("AppThumbUp/AddThumbUp", r -> one(s.toggleThumbUp(r.get("userId"), r.get("token"), reqLong(r, "dataId"), r.get("dataType"))));
        // The four collection lists differ only in the data type string passed first; keyword,
        // user, token and paging are read the same way.
        on("AppUserCollection/NewsCollection", r -> s.collectionPage("1", keyword(r), r.get("userId"), r.get("token"), page(r), size(r)));
        on("AppUserCollection/VideoCollection", r -> s.collectionPage("2", keyword(r), r.get("userId"), r.get("token"), page(r), size(r)));
        on("AppUserCollection/ProCollection", r -> s.collectionPage("0", keyword(r), r.get("userId"), r.get("token"), page(r), size(r)));
        on("AppUserCollection/OrgCollection", r -> s.collectionPage("3", keyword(r), r.get("userId"), r.get("token"), page(r), size(r)));
        on("AppSuperior/SearchHotWords", r -> s.hotWords(Store.nz(r.get("searchType")), size(r)));
        on("Area/GetAppArea", r -> s.areas(r.get("pid")));
        // ---- vision (videos)
        on("AppVideo/VideoIndexList", r -> s.videoPage(page(r), size(r)));
        on("AppVideo/VideoDetail", r -> one(s.videoDetail(reqLong(r, "newsId"))));
        on("AppVideo/RelationVideoList", r -> s.relatedVideos(reqLong(r, "newsId"), page(r), size(r)));
        on("AppVideo/SearchVideoList", r -> s.searchVideos(keyword(r), page(r), size(r)));
        // ---- superior: categories, banners, products
        on("AppCategory/LeftCategoryList", r -> s.scopeCategories("superior", true));
        on("AppCategory/CategoryList", r -> s.childCategories(reqLong(r, "categoryId")));
        on("AppCategory/TopCategoryList", r -> s.scopeCategories("agriculture", false));
        on("AppCategory/TopSeedlingCateList", r -> s.scopeCategories("seedling", false));
        on("AppCategory/DropdownLeftCateList", r -> s.scopeCategories("supplier", true));
        on("AppCategory/DropdownCateList", r -> s.childCategories(reqLong(r, "categoryId")));
        on("AppSuperior/Banner", r -> s.banners("superior"));
        on("AppSuperior/Propaganda", r -> s.banners("propaganda"));
        on("AppSuperior/Advertisement", r -> s.banners("superiorAd"));
        // Scope lists pass category 0; AppSuperior/ProByCateList passes a null scope with a
        // required category, and AppSeedling/ProByCateList passes both.
        on("AppSuperior/PopularPro", r -> s.products("popular", 0, r.get("priceSort"), r.get("lonlatStr"), page(r), size(r)));
        on("AppSuperior/AgriculturePro", r -> s.products("agriculture", 0, r.get("priceSort"), r.get("lonlatStr"), page(r), size(r)));
        on("AppSuperior/ProByCateList", r -> s.products(null, reqLong(r, "categoryId"), r.get("priceSort"), r.get("lonlatStr"), page(r), size(r)));
        on("AppSeedling/SeedlingPro", r -> s.products("seedling", 0, r.get("priceSort"), r.get("lonlatStr"), page(r), size(r)));
        on("AppSeedling/ProByCateList", r -> s.products("seedling", reqLong(r, "categoryId"), r.get("priceSort"), r.get("lonlatStr"), page(r), size(r)));
        on("AppSuperior/SearchProList", r -> s.searchProducts(keyword(r), page(r), size(r)));
        on("AppSuperior/SearchOrgList", r -> s.searchOrgs(keyword(r), page(r), size(r)));
        on("AppProduct/ProductDetail", r -> one(s.productDetail(reqLong(r, "productId"))));
        on("AppOrganization/SupplierList", r -> s.suppliers(r.get("areaId"), r.get("categoryId"), page(r), size(r)));
        // ---- landmark: venues and organizations
        on("AppVenue/TopVenueList", r -> s.venues());
        on("AppVenue/VenuePro", r -> s.products("venue", 0, r.get("priceSort"), r.get("lonlatStr"), page(r), size(r)));
        on("AppVenue/VenueInfo", r -> one(s.venueDetail(reqLong(r, "venueId"))));
        on("AppVenue/Advertisement", r -> s.banners("venueAd"));
        // Hands Store the whole form map, so every submitted field reaches applySettled; the reply
        // is {"id": ...}.
        on("AppVenue/Application", r -> one(obj("id", s.applySettled(r.get("userId"), r.get("token"), r.form))));
        on("AppVenue/VenueReOrganization", r -> s.venueOrganizations(reqLong(r, "venueId"), page(r), size(r)));
        on("AppVenue/VenueNews", r -> s.venueNews(reqLong(r, "venueId"), page(r), size(r)));
        // A blank subLenth is passed as null, meaning no length; otherwise it goes through
        // Store.parseInt with 0 as the fallback.
        on("AppOrganization/OrgRecommendProList", r -> s.orgProducts(reqLong(r, "organizationId"),
                Store.blank(r.get("subLenth")) ? null : Store.parseInt(r.get("subLenth"), 0), page(r), size(r)));
        on("AppOrganization/OrganizationInfo", r -> one(s.orgDetail(reqLong(r, "organizationId"))));
        on("AppOrganization/OrganizationVenue", r -> s.orgVideos(reqLong(r, "organizationId"), page(r), size(r)));
        // ---- user
        on("SecurityCode/SendCodeRecord", r -> { s.sendCode(Store.nz(r.get("mobile")).trim()); return one(obj("mobile", r.get("mobile"))); });
        on("AppUser/RegisterAppUser", r -> one(obj("userId", s.register(Store.nz(r.get("phone")).trim(), r.get("code"), r.get("organizationName"), r.get("passWord")))));
        on("AppLogin/Login", r -> one(s.login(r.get("type"), Store.nz(r.get("loginId")).trim(), r.get("passWord"), r.get("code"), Store.nz(r.get("mobile")).trim())));
        on("AppLogin/ThirdPartyLogin", r -> one(s.thirdPartyLogin(r.get("openId"), r.get("unionId"), r.get("authorizationType"), r.get("headImage"), r.get("nickName"))));
        on("AppLogin/RetrievePwd", r -> one(s.retrievePassword(Store.nz(r.get("mobile")).trim(), r.get("code"))));
        on("AppLogin/CheckMobile", r -> one(s.checkMobile(r.get("userId"), r.get("token"), Store.nz(r.get("mobile")).trim(), r.get("code"))));
        // The result of checkPassword is not read, so a failed check reaches the client only as an
        // exception it throws; success is always {"checked":1}.
        on("AppLogin/CheckPassWord", r -> { s.checkPassword(r.get("userId"), r.get("token"), r.get("passWord")); return one(obj("checked", 1)); });
        on("AppLogin/UpdUserMobile", r -> { s.updateMobile(r.get("userId"), r.get("token"), Store.nz(r.get("mobile")).trim(), r.get("code")); return one(obj("mobile", r.get("mobile"))); });
        on("AppLogin/UpdUserPwd", r -> { s.updatePassword(r.get("userId"), r.get("passWord")); return one(obj("updated", 1)); });
        on("AppFeedBack/SubmitFeedBack", r -> one(obj("id", s.submitFeedback(r.get("content"), r.get("contact"), r.get("userId"), r.get("token")))));
        // Copies only those of the five editable fields that were sent, so absent ones never reach
        // Store as null, and any other form field is dropped.
        on("AppUser/UpdAppUserInfo", r -> {
            Map<String, String> f = new HashMap<>();
            for (String k : List.of("nickName", "headImage", "email", "areaId", "address")) if (r.form.containsKey(k)) f.put(k, r.get(k));
            return one(s.updateUserInfo(r.get("userId"), r.get("token"), f));
        });
        on("AppUser/GetAppUserInfo", r -> one(s.userInfo(r.get("userId"), r.get("token"))));
        on("Image/AppUploadImage", r -> {
            Part p = r.files.get("image");
            // Thrown as a Refusal, so the client gets HTTP 200 with the BAD_PARAM code in the
            // envelope rather than an HTTP error.
            if (p == null) throw new Store.Refusal(Store.BAD_PARAM, "No file part named image");
            return one(s.uploadImage(r.get("userId"), p.fileName, p.contentType, p.bytes));
        });
    }

    /**
     * Lower-cases with Locale.ROOT so that matching does not depend on the device locale, where a
     * Turkish default would turn 'I' into a dotless i.
     */
    private void on(String path, Handler h) { routes.put(path.toLowerCase(Locale.ROOT), h); }

    /** Whether this request is for a known API path (on any host, for now). */
    public boolean knows(Request r) { return routes.containsKey(key(r.path)); }

    /** Answers a request; unknown paths get HTTP 404 with the envelope. */
    public Reply handle(Request r) {
        // key normalises the path the same way on does; an unknown path gets 404 both as the HTTP
        // status and as the envelope code, with an empty info array.
        Handler h = routes.get(key(r.path));
        if (h == null) return new Reply(404, envelope(404, "No such API: " + r.path, new JsonArray()));
        try {
            Object result = h.handle(r);
            // Paged results add the four paging fields exactly as Store computed them; nothing is
            // recounted here, so totalPage and totalRow are only as right as the Page.
            if (result instanceof Store.Page) {
                Store.Page p = (Store.Page) result;
                JsonArray a = new JsonArray();
                p.items.forEach(a::add);
                JsonObject e = envelope(0, "", a);
                e.addProperty("pageNumber", p.pageNumber);
                e.addProperty("pageSize", p.pageSize);
                e.addProperty("totalPage", p.totalPage);
                e.addProperty("totalRow", p.totalRow);
                return new Reply(200, e);
            }
            // Any other result is an element list; one() wraps single objects, so detail calls
            // still answer info as a one-element array.
            JsonArray a = new JsonArray();
            @SuppressWarnings("unchecked") List<JsonElement> list = (List<JsonElement>) result;
            list.forEach(a::add);
            return new Reply(200, envelope(0, "", a));
        } catch (Store.Refusal x) {
            // Refusals are caught ahead of the general handler and answered with HTTP 200,
            // carrying their own code and message, so clients read the outcome from the envelope
            // code.
            return new Reply(200, envelope(x.code, x.getMessage(), new JsonArray()));
        } catch (RuntimeException x) {
            // Any other runtime failure is printed to stderr and answered with 500, with the
            // exception's toString as the message.
            x.printStackTrace();
            return new Reply(500, envelope(500, "Stand-in server error: " + x, new JsonArray()));
        }
    }

    /**
     * Always sets code, message and info; handle adds the paging fields only for Page results.
     */
    static JsonObject envelope(int code, String message, JsonArray info) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.add("info", info);
        return e;
    }

    /**
     * Strips every leading and trailing slash and lower-cases, so "//AppNews/Banner/" becomes
     * "appnews/banner"; a null path becomes "", which matches no route.
     */
    private static String key(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- field readers

    private static List<JsonElement> one(JsonElement e) { List<JsonElement> l = new ArrayList<>(); l.add(e); return l; }

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        // Anything that is not a Number goes through String.valueOf, so a null value is stored as
        // the string "null".
        if (v instanceof Number) o.addProperty(k, (Number) v); else o.addProperty(k, String.valueOf(v));
        return o;
    }

    /**
     * Blank gives dflt; otherwise the trimmed text must parse as a long, and "12a" or a value past
     * Long's range both become a BAD_PARAM refusal naming the field.
     */
    private static long lng(Request r, String name, long dflt) {
        String v = r.get(name);
        if (Store.blank(v)) return dflt;
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { throw new Store.Refusal(Store.BAD_PARAM, name + " is not a number"); }
    }

    private static long reqLong(Request r, String name) {
        // The blank check runs first, so lng's 0 default can never be returned here.
        if (Store.blank(r.get(name))) throw new Store.Refusal(Store.BAD_PARAM, name + " is required");
        return lng(r, name, 0);
    }

    private static int page(Request r) {
        long p = lng(r, "pageIndex", 1);
        // Absent means page 1; the upper bound keeps the int cast exact, so "0" or "100001" is
        // refused.
        if (p < 1 || p > 100000) throw new Store.Refusal(Store.BAD_PARAM, "pageIndex must be 1 or more");
        return (int) p;
    }

    private static int size(Request r) {
        // Absent means 20 rows; 0 or 500 is refused, so Store always gets 1 to 200.
        long s = lng(r, "pageSize", 20);
        if (s < 1 || s > 200) throw new Store.Refusal(Store.BAD_PARAM, "pageSize must be 1 to 200");
        return (int) s;
    }

    /** keyWord arrives Base64 (UTF-8); a raw '+' that became a space in form decoding is put back. */
    private static String keyword(Request r) {
        String v = r.get("keyWord");
        // A blank keyWord means no filter and gives "", so the search handlers always receive a
        // non-null keyword.
        if (Store.blank(v)) return "";
        try {
            // Trims, then turns spaces back into '+' so that "ab c" becomes "ab+c" before
            // decoding; the bytes are then read as UTF-8.
            return new String(Base64.getDecoder().decode(v.trim().replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Text that is not valid Base64 makes the decoder throw IllegalArgumentException,
            // which is turned into a BAD_PARAM refusal instead of a 500.
            throw new Store.Refusal(Store.BAD_PARAM, "keyWord must be Base64");
        }
    }
}
