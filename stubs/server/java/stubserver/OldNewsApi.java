// Stand-in for the app's backend server: the older API of the older Java main screen and its news
// channels (activity/MainActivity, NextActivity, NewsListActivity, fragment/*AbsFragment, ShortFragment,
// MainAreaFragment, ChooseAreaFragment, the play-state service and the password check; the drawer's user comes
// from OldAccountApi's ReturnUserInfoMessage).
// It answers on every host the code names (android.farmnews.example, api.farmnews.example,
// android.farmportal.example, mobile.farmportal.example, ...): routing is by path, case-insensitive.
// Data comes from the same Store as the new API: news, videos, channels, banners, venues, areas, users.
// Shapes are the older parsers' own: Base64 titles, "Code/Message/Info" or "code/message/info" envelopes,
// "DefaultListInfo" lists, plain-text answers. Lists are paged by 10 (&page=N, from 1).
//
//   /ajax/Navigation/GetMenuList             the channel tabs (MENU below); the "area" tab is pcid 24377 type 1; for a
//                                             keyid (key "DES_KEY_") whose user saved columns: those, in their order
//   /ajax/Subscription/GetSubscriptionsJson  the user's columns (saved, else MENU), the other MENU columns, and as hot
//                                             areas the cities with regional news the user has no column for
//   /ajax/Subscription/OperateSubscriptionsByJson  saves the columns in jsonBase64 (Base64 of {"jsonBase64":[SubInfo]}):
//                                             MENU columns and area columns (type 2, a known areaID); the fixed one kept
//   /ajax/Headline/GetTopNewsList            headline channel: banners "news", a topic row per venue with news
//                                             (opens its list), then the news of channel group 11
//   /ajax/Headline/GetVenueNewsList          a venue's news (venueID)
//   /ajax/Exclusive/GetDefaultList           exclusive channel: banner "propaganda", a tile per channel group, all news
//   /ajax/Exclusive/GetColumnList            a channel group's column (cateID = groupId): its first news as header,
//                                             its news' labels as keywords, its news
//   /ajax/Exclusive/GetKeyWordList           news with a label (keyword)
//   /ajax/VegFruit/GetDefaultList            veg-fruit channel: banners "superior", a block per channel group (3 news)
//   /ajax/VegFruit/GetMoreNewsList           a channel group's news (pcid = groupId)
//   /ajax/Video/GetVideoList                 video room: the newest video as the live broadcast (live since its
//                                             release, no end), then the videos; in both envelopes, Code/Message/Info
//                                             for the list and code/message/info for the play-state service
//   /ajax/Regional/GetNewDefaultList         regional news: the news of the venues whose organizations are in the area
//                                             (areaID, else the most specific of province/city/county by name)
//   /ajax/Regional/GetRegionalSwitch         provinces > cities > areas, and the cities with regional news as hot list
//   /ajax/User/IsUpdatePassword              "p,m" for keyid (DES of "<loginid>_true" with the older key) and Password:
//                                             p 0 password current, 1 account without password, 2 changed since (or no
//                                             such user): the login has expired; m 0 mobile bound, 1 none
//   /ajax/Video/GetVideo                     the player (newsID): the video as FlashNewsInfo (its player HTML Base64 in
//                                             newsVideo), the other videos of its topic as newsList, paged
//   /ajax/Video/GetVideoMore                 the same list, a further page
//   /ajax/Video/AddVideoReadCount            counts a read of newsID
//   /ajax/Video/GetVideoPraise               praiseType 1 likes newsID, 2 takes the like back (a count per video: no user)
//   /ajax/Favorite/FavoriteByJson            isFavorite 1 collects newsID, 0 un-collects (favoritesType 1 news, 3 video)
//   /ajax/Favorite/GetFavoriteJson           the user's collected news or videos (favoritesType), keyword, paged
//   /ajax/Favorite/DeleteFavoriteByNewsID    un-collects the comma-separated newsID
// keyid is DES of "<loginid>_true", Base64, unencoded in the query; each call decodes it with the key its callers use:
// IsUpdatePassword "DES_KEY_", FavoriteByJson (the player) "XXXXXXXX", GetFavoriteJson and DeleteFavoriteByNewsID
// (the favourites screen) "CHANGEME".
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OldNewsApi {

    /** A plain answer: status, content type and body. */
    public static final class Answer {
        public final int status; public final String type; public final String body;
        Answer(int status, String type, String body) { this.status = status; this.type = type; this.body = body; }
    }

    private static final int PAGE_SIZE = 10;
    private static final String KEY = "DES_KEY_";                 // the older code's keyid key (AgUserSignInModuleHelper)
    private static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";
    private static final Gson GSON = new Gson();

    /** The channel tabs: name, pcid, cateID, layoutTag, type ("1" = located area), channel group or 0. */
    private static final Object[][] MENU = {
            {"头条", "24382", 0, "Layout_TT_ZC_HLWJ_More", "0", 11L},
            {"地域", "24377", 5426, "Layout_DY_More", "1", 0L},
            {"独家", "24390", 0, "Layout_DJ_ZMT_More", "0", 0L},
            {"果蔬", "24400", 0, "Layout_GS_NH_XQ_More", "0", 0L},
            {"视频室", "24415", 0, "Layout_Video_More", "0", 0L},
    };

    private final Store store;

    public OldNewsApi(Store store) { this.store = store; }

    /** The answer to an older-API path, or null when the path is not one of these. */
    public Answer handle(String path, Map<String, String> form) {
        switch (path.toLowerCase(Locale.ROOT)) {
            case "/ajax/navigation/getmenulist": return json(menu(user(form.get("keyid"), KEY)));
            case "/ajax/subscription/getsubscriptionsjson": return json(subscriptions(user(form.get("keyid"), KEY)));
            case "/ajax/subscription/operatesubscriptionsbyjson": return json(saveSubscriptions(user(form.get("keyid"), KEY), form.get("jsonBase64")));
            case "/ajax/headline/gettopnewslist": return json(headline(page(form)));
            case "/ajax/headline/getvenuenewslist": return json(nextList("专题", form.get("pcid"), venueNews(lng(form.get("venueID"))), page(form)));
            case "/ajax/exclusive/getdefaultlist": return json(exclusive(page(form)));
            case "/ajax/exclusive/getcolumnlist": return json(column(form.get("pcid"), lng(form.get("cateID")), page(form)));
            case "/ajax/exclusive/getkeywordlist": {
                String k = Store.nz(form.get("keyword"));
                return json(nextList(k, form.get("pcid"), news(n -> n.labels.contains(k)), page(form)));
            }
            case "/ajax/vegfruit/getdefaultlist": return json(vegFruit());
            case "/ajax/vegfruit/getmorenewslist": {
                long group = lng(form.get("pcid"));
                return json(nextList(groupName(group), form.get("pcid"), news(n -> n.groupId == group), page(form)));
            }
            case "/ajax/video/getvideolist": return json(videos(page(form)));
            case "/ajax/regional/getnewdefaultlist": return json(regional(form, page(form)));
            case "/ajax/regional/getregionalswitch": return json(regionalSwitch());
            case "/ajax/user/isupdatepassword": return new Answer(200, TEXT, passwordState(form.get("keyid"), form.get("Password")));
            case "/ajax/video/getvideo":
            case "/ajax/video/getvideomore": return json(player(lng(form.get("newsID")), page(form)));
            case "/ajax/video/addvideoreadcount": {
                boolean counted = store.oldApiCountRead(lng(form.get("newsID")));
                return json(resultList(counted ? "1" : "0", counted ? "播放数已增加" : "没有这个视频", null));
            }
            case "/ajax/video/getvideopraise": {
                String type = Store.nz(form.get("praiseType"));
                Integer n = type.equals("1") || type.equals("2") ? store.oldApiPraise(lng(form.get("newsID")), type.equals("1")) : null;
                if (n == null) return json(resultList("0", "点赞失败", "0"));
                return json(resultList("1", type.equals("1") ? "点赞成功" : "取消点赞成功", type));
            }
            case "/ajax/favorite/favoritebyjson": return json(favorite(form, "XXXXXXXX"));
            case "/ajax/favorite/getfavoritejson": return json(favorites(form));
            case "/ajax/favorite/deletefavoritebynewsid": return json(deleteFavorites(form));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- channels

    private JsonObject menu(Store.User user) {
        JsonArray info = new JsonArray();
        columns(user).forEach(info::add);
        return answer(info);
    }

    private static JsonObject menuColumn(int i) {
        Object[] m = MENU[i];
        JsonObject o = new JsonObject();
        o.addProperty("menuName", (String) m[0]);
        o.addProperty("menuUrl", "/ajax/Navigation/Channel?pcid=" + m[1]);
        o.addProperty("pcid", (String) m[1]);
        o.addProperty("cateID", (Integer) m[2]);
        o.addProperty("layoutTag", (String) m[3]);
        o.addProperty("layoutCode", (String) m[3]);
        o.addProperty("sort", String.valueOf(i + 1));
        o.addProperty("isFixed", i == 0 ? "1" : "0");
        o.addProperty("type", (String) m[4]);
        o.addProperty("isSubscription", "1");
        o.addProperty("areaID", "");
        return o;
    }

    /** A regional column for an area, as CityAreaListActivity makes them. */
    private static JsonObject areaColumn(Store.Area a, boolean hot) {
        JsonObject o = new JsonObject();
        o.addProperty("menuName", a.name);
        o.addProperty("menuUrl", "");
        o.addProperty("pcid", "24377");
        o.addProperty("cateID", "5426");
        o.addProperty("areaID", String.valueOf(a.id));
        o.addProperty("layoutTag", "Layout_DY_More");
        o.addProperty("layoutCode", "4");
        o.addProperty("sort", "");
        o.addProperty("isFixed", "0");
        o.addProperty("type", "2");
        o.addProperty("isSubscription", "1");
        o.addProperty("isHot", hot ? "1" : "0");
        return o;
    }

    /** A column's identity: its area for area columns, else its pcid. */
    private static String columnKey(JsonObject c) {
        return "2".equals(str(c, "type")) ? "area:" + str(c, "areaID") : "pcid:" + str(c, "pcid");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The user's columns: saved ones, else every MENU column. */
    private List<JsonObject> columns(Store.User user) {
        List<JsonObject> saved = user == null ? null : store.oldApiSubscriptions(user.userId);
        if (saved != null) {
            for (int i = 0; i < saved.size(); i++) saved.get(i).addProperty("sort", String.valueOf(i + 1));
            return saved;
        }
        List<JsonObject> all = new ArrayList<>();
        for (int i = 0; i < MENU.length; i++) all.add(menuColumn(i));
        return all;
    }

    /** The cities with regional news: the hot areas. */
    private List<Store.Area> hotCities() {
        List<Store.Area> areas = store.oldApiAreas();
        Set<Long> provinces = areas.stream().filter(a -> a.pid == 0).map(a -> a.id).collect(Collectors.toSet());
        return areas.stream().filter(c -> provinces.contains(c.pid) && !venueNewsIn(String.valueOf(c.id)).isEmpty()).collect(Collectors.toList());
    }

    private JsonObject subscriptions(Store.User user) {
        JsonArray info = new JsonArray();
        if (user != null) {
            List<JsonObject> mine = columns(user);
            Set<String> keys = mine.stream().map(OldNewsApi::columnKey).collect(Collectors.toSet());
            JsonArray subscribed = new JsonArray();
            mine.forEach(subscribed::add);
            JsonArray others = new JsonArray();
            for (int i = 0; i < MENU.length; i++) if (!keys.contains(columnKey(menuColumn(i)))) others.add(menuColumn(i));
            JsonArray hot = new JsonArray();
            for (Store.Area c : hotCities()) if (!keys.contains("area:" + c.id)) hot.add(areaColumn(c, true));
            JsonObject content = new JsonObject();
            content.addProperty("userID", String.valueOf(user.userId));
            content.addProperty("loginID", store.oldLoginId(user.userId));
            content.add("subscribedList", subscribed);
            content.add("noSubscribedList", others);
            content.add("hotList", hot);
            info.add(content);
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", user != null ? "0" : "1");
        r.addProperty("message", user != null ? "成功" : "请先登录");
        r.add("info", info);
        return r;
    }

    /** SubResultBean: {code, message, info:[{result, resultCode}]}; resultCode "1" when saved. */
    private JsonObject saveSubscriptions(Store.User user, String jsonBase64) {
        String result;
        if (user == null) result = "请先登录";
        else {
            List<JsonObject> columns = new ArrayList<>();
            try {
                String json = new String(Base64.getMimeDecoder().decode(Store.nz(jsonBase64).replace(' ', '+')), StandardCharsets.UTF_8);
                for (JsonElement e : GSON.fromJson(json, JsonObject.class).getAsJsonArray("jsonBase64")) columns.add(e.getAsJsonObject());
            } catch (RuntimeException e) { columns = null; }
            Set<String> known = new HashSet<>();
            for (int i = 0; i < MENU.length; i++) known.add(columnKey(menuColumn(i)));
            for (Store.Area a : store.oldApiAreas()) known.add("area:" + a.id);
            if (columns == null || columns.isEmpty()) result = "没有栏目";
            else if (!columns.stream().allMatch(c -> known.contains(columnKey(c)))) result = "栏目有误";
            else if (columns.stream().noneMatch(c -> columnKey(c).equals(columnKey(menuColumn(0))))) result = "固定栏目不能删除";
            else {
                store.oldApiSaveSubscriptions(user.userId, columns);
                result = null;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", result == null ? "保存成功" : result);
        o.addProperty("resultCode", result == null ? "1" : "0");
        JsonArray info = new JsonArray();
        info.add(o);
        return answer(info);
    }

    private JsonObject headline(int page) {
        List<JsonElement> rows = new ArrayList<>();
        if (page == 1) {
            Set<Long> venues = new TreeSet<>();
            for (Store.News n : store.oldApiNews(false)) if (n.venueId != 0) venues.add(n.venueId);
            for (long id : venues) {
                Store.Venue v = store.oldApiVenue(id);
                if (v == null) continue;
                JsonObject o = item(null);
                o.addProperty("NewsId", "venue" + v.venueId);
                o.addProperty("Title", b64(v.name));
                o.addProperty("Introduction", b64(v.intro));
                o.addProperty("ReleaseTime", time(v.createDate));
                o.addProperty("ReadCount", String.valueOf(v.readNum));
                o.add("NewsType", types(List.of("专题")));
                o.addProperty("NewsUrl", "/ajax/Headline/GetVenueNewsList?pcid=24382&venueID=" + v.venueId);
                o.addProperty("IsFigure", "0");
                o.add("Images", images("venue", v.venueId, 1));
                o.addProperty("ContentPageType", "1");
                rows.add(o);
            }
        }
        for (Store.News n : slice(news(n -> n.groupId == 11), page)) rows.add(item(n));
        return envelope(flash(store.oldApiBanners("news")), rows, null);
    }

    private JsonObject exclusive(int page) {
        JsonArray cates = new JsonArray();
        for (Store.Channel c : store.oldApiChannels()) {
            JsonObject o = new JsonObject();
            o.addProperty("CateName", c.name);
            o.addProperty("CateImage", store.oldApiUrl("img/channel/" + c.groupId + "/0.png"));
            o.addProperty("CateUrl", "/ajax/Exclusive/GetColumnList?pcid=24390&cateID=" + c.groupId);
            cates.add(o);
        }
        List<JsonElement> rows = slice(news(n -> true), page).stream().map(this::item).collect(Collectors.toList());
        return envelope(flash(store.oldApiBanners("propaganda")), rows, cates);
    }

    private JsonObject vegFruit() {
        JsonArray blocks = new JsonArray();
        for (Store.Channel c : store.oldApiChannels()) {
            JsonObject b = new JsonObject();
            b.addProperty("CateName", c.name);
            b.addProperty("CatePinYin", c.name.toLowerCase(Locale.ROOT));
            b.addProperty("MoreUrl", "/ajax/VegFruit/GetMoreNewsList?pcid=" + c.groupId);
            JsonArray items = new JsonArray();
            for (Store.News n : slice(news(n -> n.groupId == c.groupId), 1).stream().limit(3).collect(Collectors.toList())) items.add(item(n));
            b.add("NewsInfo", items);
            blocks.add(b);
        }
        JsonObject info = new JsonObject();
        info.add("FlashNewsInfo", flash(store.oldApiBanners("superior")));
        info.add("NewsList", blocks);
        return baseBean(info);
    }

    private JsonObject videos(int page) {
        List<Store.News> all = store.oldApiNews(true);
        JsonArray live = new JsonArray();
        if (!all.isEmpty()) {
            Store.News v = all.get(0);
            JsonObject f = new JsonObject();
            f.addProperty("FlashTitle", b64(v.title));
            f.addProperty("FlashUrl", "/page/video/" + v.newsId);
            f.addProperty("FlashImageUrl", store.oldApiUrl("img/video/" + v.newsId + "/0.png"));
            f.addProperty("FlashVideo", store.oldApiUrl("video/" + v.newsId + ".mp4"));
            f.addProperty("FlashTime", v.releaseDate);
            f.addProperty("FlashEndTime", "");
            f.addProperty("FlashRoomID", String.valueOf(v.newsId));
            f.addProperty("FlashUserID", "");
            live.add(f);
        }
        List<JsonElement> rows = slice(all, page).stream().map(this::item).collect(Collectors.toList());
        JsonObject r = envelope(live, rows, null);
        JsonObject state = new JsonObject();
        state.addProperty("menuName", "视频室");
        state.addProperty("PCID", "24415");
        state.add("FlashNewsInfo", live);
        state.add("newsList", new JsonArray());
        r.addProperty("code", "0");
        r.addProperty("message", "");
        r.add("info", state);
        return r;
    }

    // ---------------------------------------------------------------- second-level lists

    private JsonObject column(String pcid, long group, int page) {
        List<Store.News> all = news(n -> n.groupId == group);
        JsonObject d = new JsonObject();
        d.addProperty("MenuName", groupName(group));
        d.addProperty("PCID", Store.nz(pcid));
        JsonArray flash = new JsonArray();
        if (!all.isEmpty()) {
            Store.News n = all.get(0);
            JsonObject f = new JsonObject();
            f.addProperty("FlashTitle", b64(n.title));
            f.addProperty("FlashImageUrl", store.oldApiUrl("img/news/" + n.newsId + "/0.png"));
            f.addProperty("FlashUrl", "/page/news/" + n.newsId);
            flash.add(f);
        }
        d.add("FlashNewsInfo", flash);
        JsonArray words = new JsonArray();
        for (String label : all.stream().flatMap(n -> n.labels.stream()).distinct().collect(Collectors.toList())) {
            JsonObject k = new JsonObject();
            k.addProperty("KeyWord", label);
            k.addProperty("KeyWordUrl", "/ajax/Exclusive/GetKeyWordList?pcid=" + Store.nz(pcid) + "&keyword=" + label);
            words.add(k);
        }
        d.add("KeyWordData", words);
        d.add("NewsListInfo", newsListInfo(slice(all, page)));
        return defaultListInfo(d);
    }

    /** NextTwoOldBean: {DefaultListInfo:[{MenuName, PCID, KeyWord, NewsListInfo:[{NewsInfo:[...]}]}]}. */
    private JsonObject nextList(String name, String pcid, List<Store.News> all, int page) {
        JsonObject d = new JsonObject();
        d.addProperty("MenuName", Store.nz(name));
        d.addProperty("PCID", Store.nz(pcid));
        d.addProperty("KeyWord", Store.nz(name));
        d.add("NewsListInfo", newsListInfo(slice(all, page)));
        return defaultListInfo(d);
    }

    private JsonArray newsListInfo(List<Store.News> page) {
        JsonArray items = new JsonArray();
        for (Store.News n : page) {
            JsonObject o = new JsonObject();
            o.addProperty("NewsID", String.valueOf(n.newsId));
            o.addProperty("Title", b64(n.title));
            o.addProperty("Introduction", b64(n.subTitle));
            o.addProperty("ReleaseTime", time(n.releaseDate));
            o.addProperty("ModifyTime", time(n.releaseDate));
            o.addProperty("InsertTime", time(n.releaseDate));
            o.addProperty("ReadCount", String.valueOf(n.readNum));
            String label = n.labels.isEmpty() ? "" : n.labels.get(0);
            o.addProperty("NewsType", label);
            o.addProperty("NewsTypeTextColor", label.isEmpty() ? "" : "#E65100");
            o.addProperty("NewsTypeBackgroundColor", label.isEmpty() ? "" : "#FFF3E0");
            o.addProperty("NewsTypeBorderColor", label.isEmpty() ? "" : "#E65100");
            o.addProperty("IsFigure", n.images >= 3 ? "1" : "0");
            o.addProperty("ImageStr", store.oldApiUrl("img/news/" + n.newsId + "/0.png"));
            for (int k = 1; k <= 3; k++) {
                o.addProperty("smallImageStr" + k, k <= n.images ? store.oldApiUrl("img/news/" + n.newsId + "/" + (k - 1) + ".png") : "");
                o.addProperty("smallImageName" + k, k <= n.images ? n.title : "");
            }
            o.addProperty("NewsUrl", "/page/news/" + n.newsId);
            o.addProperty("contentPageType", "0");
            items.add(o);
        }
        JsonObject list = new JsonObject();
        list.add("NewsInfo", items);
        JsonArray out = new JsonArray();
        out.add(list);
        return out;
    }

    private static JsonObject defaultListInfo(JsonObject d) {
        JsonArray a = new JsonArray();
        a.add(d);
        JsonObject r = new JsonObject();
        r.add("DefaultListInfo", a);
        return r;
    }

    // ---------------------------------------------------------------- regional

    private JsonObject regional(Map<String, String> form, int page) {
        Store.Area area = resolveArea(form);
        List<Store.News> all = area == null ? List.of() : venueNewsIn(String.valueOf(area.id));
        JsonObject info = new JsonObject();
        info.addProperty("areaName", area != null ? area.name : Store.nz(form.get("province")));
        info.addProperty("areaId", area != null ? String.valueOf(area.id) : "");
        JsonArray flash = new JsonArray();
        if (page == 1) for (Store.News n : all.stream().limit(3).collect(Collectors.toList())) {
            JsonObject f = new JsonObject();
            f.addProperty("flashTitle", b64(n.title));
            f.addProperty("flashImagePath", store.oldApiUrl("img/news/" + n.newsId + "/0.png"));
            f.addProperty("flashNewsUrl", "/page/news/" + n.newsId);
            flash.add(f);
        }
        info.add("flashNewsList", flash);
        JsonArray items = new JsonArray();
        for (Store.News n : slice(all, page)) {
            JsonObject o = new JsonObject();
            o.addProperty("title", b64(n.title));
            o.addProperty("introduction", b64(n.subTitle));
            o.addProperty("adTitle", b64(n.title));
            o.addProperty("isFigure", n.images >= 3 ? 1 : 0);
            o.addProperty("readCount", String.valueOf(n.readNum));
            o.addProperty("releaseTime", time(n.releaseDate));
            o.addProperty("newsUrl", "/page/news/" + n.newsId);
            o.addProperty("contentPageType", "0");
            JsonArray imgs = new JsonArray();
            for (int k = 0; k < n.images; k++) {
                JsonObject i = new JsonObject();
                i.addProperty("smallImagePath", store.oldApiUrl("img/news/" + n.newsId + "/" + k + ".png"));
                imgs.add(i);
            }
            o.add("images", imgs);
            JsonArray types = new JsonArray();
            for (String l : n.labels) {
                JsonObject t = new JsonObject();
                t.addProperty("text", l);
                t.addProperty("textColor", "#E65100");
                t.addProperty("backgroundColor", "#FFF3E0");
                t.addProperty("borderColor", "#E65100");
                types.add(t);
            }
            o.add("newsType", types);
            items.add(o);
        }
        JsonObject group = new JsonObject();
        group.add("newsInfo", items);
        JsonArray groups = new JsonArray();
        groups.add(group);
        info.add("newsList", groups);
        return answer(info);
    }

    /** areaID when given, else the most specific of county, city, province that names a known area. */
    private Store.Area resolveArea(Map<String, String> form) {
        List<Store.Area> areas = store.oldApiAreas();
        String id = form.get("areaID");
        if (!Store.blank(id)) return areas.stream().filter(a -> String.valueOf(a.id).equals(id.trim())).findFirst().orElse(null);
        for (String key : new String[]{"county", "city", "province"}) {
            String name = form.get(key);
            if (Store.blank(name)) continue;
            Optional<Store.Area> a = areas.stream().filter(x -> x.name.equals(name.trim())).findFirst();
            if (a.isPresent()) return a.get();
        }
        return null;
    }

    /** News of the venues whose organizations are in the area (any level). */
    private List<Store.News> venueNewsIn(String areaId) {
        Map<Long, Boolean> inArea = new HashMap<>();
        return news(n -> n.venueId != 0 && inArea.computeIfAbsent(n.venueId, v -> store.oldApiVenueAreaIds(v).contains(areaId)));
    }

    private JsonObject regionalSwitch() {
        List<Store.Area> areas = store.oldApiAreas();
        JsonArray provinces = new JsonArray();
        JsonArray hot = new JsonArray();
        for (Store.Area p : areas) if (p.pid == 0) {
            JsonObject po = kv(p);
            JsonArray cities = new JsonArray();
            for (Store.Area c : areas) if (c.pid == p.id) {
                JsonObject co = kv(c);
                JsonArray list = new JsonArray();
                for (Store.Area d : areas) if (d.pid == c.id) list.add(kv(d));
                co.add("areaList", list);
                cities.add(co);
                if (!venueNewsIn(String.valueOf(c.id)).isEmpty()) hot.add(kv(c));
            }
            po.add("cityList", cities);
            provinces.add(po);
        }
        JsonObject info = new JsonObject();
        info.add("provinceList", provinces);
        info.add("hotList", hot);
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("message", "");
        r.add("info", info);
        return r;
    }

    private static JsonObject kv(Store.Area a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(a.id));
        o.addProperty("name", a.name);
        return o;
    }

    // ---------------------------------------------------------------- the user

    private String passwordState(String keyid, String passwordMd5) {
        Store.User u = user(keyid, KEY);
        if (u == null) return "2,1";
        int p = u.passwordMd5.isEmpty() ? 1 : u.passwordMd5.equalsIgnoreCase(Store.nz(passwordMd5)) ? 0 : 2;
        return p + "," + (u.phone.isEmpty() ? 1 : 0);
    }

    /** The user a keyid names (DES of "<loginid>_true" with key), or null. */
    private Store.User user(String keyid, String key) {
        String loginId = null;
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
            String plain = new String(c.doFinal(Base64.getDecoder().decode(Store.nz(keyid).trim().replace(' ', '+'))), StandardCharsets.UTF_8);
            if (plain.endsWith("_true")) loginId = plain.substring(0, plain.length() - 5);
        } catch (Exception e) { /* no such user */ }
        return store.oldApiUser(loginId);
    }

    // ---------------------------------------------------------------- the player and favourites

    /** FlashNewsInfoAndNewsInfoBean: {code, message, info:{PCID, FlashNewsInfo:[video], newsList:[{NewsInfo:[...]}]}}. */
    private JsonObject player(long newsId, int page) {
        List<Store.News> all = store.oldApiNews(true);
        Store.News v = all.stream().filter(n -> n.newsId == newsId).findFirst().orElse(null);
        JsonArray flash = new JsonArray();
        JsonArray items = new JsonArray();
        if (v != null) {
            JsonObject f = video(v);
            f.addProperty("shareImgUrl", store.oldApiUrl("img/video/" + v.newsId + "/0.png"));
            flash.add(f);
            for (Store.News n : slice(all.stream().filter(n -> n.newsId != newsId && n.topic.equals(v.topic)).collect(Collectors.toList()), page)) items.add(video(n));
        }
        JsonObject list = new JsonObject();
        list.add("NewsInfo", items);
        JsonArray lists = new JsonArray();
        lists.add(list);
        JsonObject info = new JsonObject();
        info.addProperty("PCID", "24415");
        info.add("FlashNewsInfo", flash);
        info.add("newsList", lists);
        JsonObject r = new JsonObject();
        r.addProperty("code", v != null ? "0" : "1");
        r.addProperty("message", v != null ? "" : "没有这个视频");
        r.add("info", info);
        return r;
    }

    private JsonObject video(Store.News n) {
        JsonObject o = new JsonObject();
        o.addProperty("newsId", n.newsId);
        o.addProperty("title", b64(n.title));
        o.addProperty("introduction", b64(n.subTitle));
        o.addProperty("newsVideo", b64("<iframe src='" + store.oldApiUrl("video/" + n.newsId + ".mp4") + "' frameborder='0' allowfullscreen></iframe>"));
        o.addProperty("newsUrl", store.oldApiUrl("page/video/" + n.newsId));
        o.addProperty("readCount", n.readNum);
        o.addProperty("releaseTime", time(n.releaseDate));
        o.addProperty("source", n.source);
        JsonArray imgs = new JsonArray();
        JsonObject i = new JsonObject();
        i.addProperty("smallImagePath", store.oldApiUrl("img/video/" + n.newsId + "/0.png"));
        imgs.add(i);
        o.add("images", imgs);
        JsonArray words = new JsonArray();
        for (String l : n.labels.isEmpty() ? List.of(n.topic) : n.labels) {      // a video without labels: its topic
            JsonObject k = new JsonObject();
            k.addProperty("text", l);
            words.add(k);
        }
        o.add("keyWord", words);
        o.add("newsType", lowerTypes(n.labels.stream().limit(1).collect(Collectors.toList())));
        return o;
    }

    /** favoritesType 1 news, 3 video: the store's data type, or null. */
    private static String favoriteType(String favoritesType) {
        switch (Store.nz(favoritesType).trim()) {
            case "1": return "1";
            case "3": return "2";
            default: return null;
        }
    }

    /** DeleteBufenCollectionNews: {code, message, info:{resultMessage}}. */
    private static JsonObject resultMessage(String code, String message) {
        JsonObject info = new JsonObject();
        info.addProperty("resultMessage", message);
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("info", info);
        return r;
    }

    private JsonObject favorite(Map<String, String> form, String key) {
        Store.User u = user(form.get("keyid"), key);
        String type = favoriteType(form.get("favoritesType"));
        if (u == null) return resultMessage("1", "请先登录");
        if (type == null) return resultMessage("1", "收藏类型有误");
        boolean on = "1".equals(Store.nz(form.get("isFavorite")).trim());
        if (store.oldApiCollect(u.userId, type, lng(form.get("newsID")), on)) return resultMessage("0", on ? "收藏成功" : "取消收藏成功");
        return resultMessage("1", on ? "已收藏" : "未收藏");
    }

    /** CollectionNewsBean / CollectionVodBean: {code, message, info:[{newsList:[{newsInfo:[...]}]}]}; info empty without a user. */
    private JsonObject favorites(Map<String, String> form) {
        Store.User u = user(form.get("keyid"), "CHANGEME");
        String type = favoriteType(form.get("favoritesType"));
        JsonArray info = new JsonArray();
        if (u != null && type != null) {
            JsonArray items = new JsonArray();
            for (Store.News n : slice(store.oldApiCollected(u.userId, type, form.get("keyword")), page(form))) {
                String kind = n.video ? "video" : "news";
                JsonObject o = new JsonObject();
                o.addProperty("newsId", n.newsId);
                o.addProperty("title", b64(n.title));
                o.addProperty("introduction", b64(n.subTitle));
                o.addProperty("isFigure", n.images >= 3 ? 1 : 0);
                o.addProperty("readCount", n.readNum);
                o.addProperty("releaseTime", time(n.releaseDate));
                o.addProperty("newsUrl", "/page/" + kind + "/" + n.newsId);
                o.add("newsType", lowerTypes(n.labels.stream().limit(1).collect(Collectors.toList())));
                JsonArray imgs = new JsonArray();
                for (int k = 0; k < Math.max(1, n.images); k++) {
                    JsonObject i = new JsonObject();
                    i.addProperty("smallImagePath", store.oldApiUrl("img/" + kind + "/" + n.newsId + "/" + k + ".png"));
                    imgs.add(i);
                }
                o.add("images", imgs);
                items.add(o);
            }
            JsonObject list = new JsonObject();
            list.add("newsInfo", items);
            JsonArray lists = new JsonArray();
            lists.add(list);
            JsonObject i = new JsonObject();
            i.add("newsList", lists);
            info.add(i);
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", info.size() > 0 ? "0" : "1");
        r.addProperty("message", u == null ? "请先登录" : type == null ? "收藏类型有误" : "");
        r.add("info", info);
        return r;
    }

    private JsonObject deleteFavorites(Map<String, String> form) {
        Store.User u = user(form.get("keyid"), "CHANGEME");
        String type = favoriteType(form.get("favoritesType"));
        if (u == null) return resultMessage("1", "请先登录");
        if (type == null) return resultMessage("1", "收藏类型有误");
        int n = 0;
        for (String id : Store.nz(form.get("newsID")).split(",")) if (!Store.blank(id) && store.oldApiCollect(u.userId, type, lng(id), false)) n++;
        return n > 0 ? resultMessage("0", "已删除" + n + "条收藏") : resultMessage("1", "删除失败");
    }

    /** {code, message, info:[{result_code, result_message[, last_operation]}]}. */
    private static JsonObject resultList(String resultCode, String message, String lastOperation) {
        JsonObject o = new JsonObject();
        o.addProperty("result_code", resultCode);
        o.addProperty("result_message", message);
        if (lastOperation != null) o.addProperty("last_operation", lastOperation);
        JsonArray info = new JsonArray();
        info.add(o);
        return answer(info);
    }

    private static JsonArray lowerTypes(List<String> labels) {
        JsonArray a = new JsonArray();
        for (String l : labels) {
            JsonObject t = new JsonObject();
            t.addProperty("text", l);
            t.addProperty("textColor", "#E65100");
            t.addProperty("backgroundColor", "#FFF3E0");
            t.addProperty("borderColor", "#E65100");
            a.add(t);
        }
        return a;
    }

    // ---------------------------------------------------------------- shapes

    /** BaseBean<NormalListBean>: {Code, Message, Info:{FlashNewsInfo, NewsList:[{NewsInfo}], ResultCateData}}. */
    private static JsonObject envelope(JsonArray flash, List<JsonElement> rows, JsonArray cates) {
        JsonObject info = new JsonObject();
        info.add("FlashNewsInfo", flash);
        JsonArray items = new JsonArray();
        rows.forEach(items::add);
        JsonObject list = new JsonObject();
        list.add("NewsInfo", items);
        JsonArray lists = new JsonArray();
        lists.add(list);
        info.add("NewsList", lists);
        if (cates != null) info.add("ResultCateData", cates);
        return baseBean(info);
    }

    /** {code "0", message "", info}: the envelope of the older API's lower-case answers. */
    static JsonObject answer(JsonElement info) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.addProperty("message", "");
        r.add("info", info);
        return r;
    }

    private static JsonObject baseBean(JsonObject info) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", "0");
        r.addProperty("Message", "");
        r.add("Info", info);
        return r;
    }

    private JsonArray flash(List<Store.Banner> banners) {
        JsonArray a = new JsonArray();
        for (Store.Banner b : banners) {
            JsonObject f = new JsonObject();
            f.addProperty("FlashTitle", b64(b.title));
            f.addProperty("FlashUrl", store.oldApiUrl("page/banner/" + b.id));
            f.addProperty("FlashImageUrl", store.oldApiUrl("img/banner/" + b.id + "/0.png"));
            a.add(f);
        }
        return a;
    }

    /** A NormalListBean/GSBean news item (fields filled from n when given). */
    private JsonObject item(Store.News n) {
        JsonObject o = new JsonObject();
        if (n == null) return o;
        String kind = n.video ? "video" : "news";
        o.addProperty("NewsId", String.valueOf(n.newsId));
        o.addProperty("Title", b64(n.title));
        o.addProperty("Introduction", b64(n.subTitle));
        o.addProperty("ReleaseTime", time(n.releaseDate));
        o.addProperty("ReadCount", String.valueOf(n.readNum));
        o.add("NewsType", types(n.labels));
        o.addProperty("NewsUrl", "/page/" + kind + "/" + n.newsId);
        o.addProperty("IsFigure", n.isAdvert == 1 ? "2" : n.images >= 3 ? "1" : "0");
        o.add("Images", images(kind, n.newsId, Math.max(1, n.images)));
        o.addProperty("ContentPageType", "0");
        return o;
    }

    private static JsonArray types(List<String> labels) {
        JsonArray a = new JsonArray();
        for (String l : labels) {
            JsonObject t = new JsonObject();
            t.addProperty("Text", l);
            t.addProperty("TextColor", "#E65100");
            t.addProperty("BackgroundColor", "#FFF3E0");
            t.addProperty("BorderColor", "#E65100");
            a.add(t);
        }
        return a;
    }

    private JsonArray images(String kind, long id, int count) {
        JsonArray a = new JsonArray();
        for (int k = 0; k < count; k++) {
            JsonObject i = new JsonObject();
            i.addProperty("SmallImageName", kind + " " + id);
            i.addProperty("SmallImagePath", store.oldApiUrl("img/" + kind + "/" + id + "/" + k + ".png"));
            a.add(i);
        }
        return a;
    }

    // ---------------------------------------------------------------- helpers

    private List<Store.News> news(Predicate<Store.News> filter) {
        return store.oldApiNews(false).stream().filter(filter).collect(Collectors.toList());
    }

    private List<Store.News> venueNews(long venueId) { return news(n -> venueId != 0 && n.venueId == venueId); }

    private String groupName(long groupId) {
        return store.oldApiChannels().stream().filter(c -> c.groupId == groupId).map(c -> c.name).findFirst().orElse("");
    }

    private static <T> List<T> slice(List<T> all, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    private static int page(Map<String, String> form) {
        int p = Store.parseInt(form.get("page"), 1);
        return Math.max(p, 1);
    }

    private static long lng(String s) {
        try { return Store.blank(s) ? 0 : Long.parseLong(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static String b64(String s) { return Base64.getEncoder().encodeToString(Store.nz(s).getBytes(StandardCharsets.UTF_8)); }

    /** "yyyy-MM-dd HH:mm:ss" as the older lists show it, "yyyy/MM/dd HH:mm". */
    private static String time(String date) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ROOT).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(date));
        } catch (ParseException | NullPointerException e) { return Store.nz(date); }
    }

    private static Answer json(JsonObject o) { return new Answer(200, JSON, GSON.toJson(o)); }
}
