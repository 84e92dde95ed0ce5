// Stand-in for the app's backend server: the older API's account calls, made by the older Java screens
// (activity/login/**, UserInfoActivity, CroppedPhotoActivity, ChangePwdActivity, AccountBindActivity) on their
// own hosts, answered in the envelopes their parsers read, from the same Store as the new API (see the
// "older API: accounts" section of Store.java for the rules).
//
//   POST /ajax/UserInfo/Logon                  LoginID, Password (MD5), Type -> {"ReturnInfo":[{code "100" signed in,
//                                              "94" wrong password, "95" no such account, message, UserID}]}
//   POST /ajax/user/ReturnUserInfoMessage      LoginID, Password (stored MD5) -> text: [{loginid, NickName, imgurl,
//                                              email, mobile, address, intro}] (values Base64) or "nologin"
//   POST /ajax/user/UploadHeadImage            multipart LoginID, Password, headImage -> {"code":"0",...}; 401 "nologin"
//   POST /ajax/user/UpdatePassword             LoginID, OldPassword, Password (plain) -> text code (Store.oldChangePassword)
//   POST /ajax/ThirdPartyLogin/SendCode        mobile -> AgCommonResponse (info[0].result_code "1" sent)
//   POST /ajax/UserInfo/Register               mobile, password, confirmPassword, [companyName], code -> AgCommonResponse
//   POST /ajax/UserInfo/SendCode               mobile (registered) -> AgCommonResponse with userID
//   POST /ajax/UserInfo/GetVerificationCode    mobile, userID, code -> AgCommonResponse
//   POST /ajax/UserInfo/SendCodeByEmail        email -> AgCommonResponse with userID
//   POST /ajax/UserInfo/EmailCaptchaValidation email, userID, code -> AgCommonResponse
//   POST /ajax/UserInfo/GetChangePassword      userID, newPassword, password (confirmation) -> {code, message,
//                                              info:[{result_code "1", result_message, loginID, userID, result}]}
//   POST /ajax/ThirdPartyLogin/AuthorizedLogin openID, type -> AgAuthLoginResult: info[0].result_code "0" signed in
//                                              ("1" when the user has no mobile), "9" open id bound to nobody
//   POST /ajax/ThirdPartyLogin/CheckMSMAndBindAgronet  mobile, code, openID, type, [nickname, headImage, address]
//   POST /ajax/ThirdPartyLogin/BindingAutoAccount      openID, type, [nickname, headImage, address]
//                                              -> AgAuthLoginResult, result_code "1" bound
//   POST /ajax/ThirdPartyLogin/BindAgronetUser openID, type, username, password, ... -> {"ReturnInfo":[{code "0" bound,
//   POST /ajax/ThirdPartyLogin/BindRegister                                  "11" no such account, message, info:{...}}]}
// "code" of the AgCommonResponse/AgAuthLoginResult envelopes is "0" when the call was understood; a refusal is
// info[0].result_code "0" with the reason in result_message.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.*;

public class OldAccountApi {

    /** Hosts the older code names for its backend. */
    private static final Set<String> HOSTS = Set.of("api.farmnews.example", "android.farmnews.example", "android.farmportal.example",
            "api.farmportal.example", "app.farmsite.example", "android.portal.example", "android.farmnet.example");

    /** An answer: status, content type and body. */
    public static final class Answer {
        public final int status; public final String type; public final byte[] bytes;
        Answer(int status, String type, String body) { this.status = status; this.type = type; this.bytes = body.getBytes(StandardCharsets.UTF_8); }
    }

    private interface Handler { Answer handle(Map<String, String> f, Map<String, Api.Part> files); }

    private final Store s;
    private final Map<String, Handler> routes = new HashMap<>();

    public OldAccountApi(Store store) {
        s = store;
        on("ajax/UserInfo/Logon", (f, x) -> {
            JsonObject r = new JsonObject();
            try {
                r.addProperty("UserID", String.valueOf(s.oldLogon(f.get("LoginID"), f.get("Password"))));
                r.addProperty("code", "100"); r.addProperty("message", "Signed in");
            } catch (Store.Refusal e) {
                r.addProperty("code", e.code == Store.PASSWORD_WRONG ? "94" : "95"); r.addProperty("message", e.getMessage());
            }
            return json(returnInfo(r));
        });
        on("ajax/user/ReturnUserInfoMessage", (f, x) -> {
            Long id = s.oldSignedIn(f.get("LoginID"), f.get("Password"));
            if (id == null) return text("nologin");
            JsonArray a = new JsonArray();
            a.add(s.oldUserInfo(id));
            return json(a);
        });
        on("ajax/user/UploadHeadImage", (f, x) -> {
            Long id = s.oldSignedIn(f.get("LoginID"), f.get("Password"));
            Api.Part p = x.get("headImage");
            if (id == null) return new Answer(401, "text/plain; charset=utf-8", "nologin");
            if (p == null) return new Answer(400, "text/plain; charset=utf-8", "No file part named headImage");
            return json(common("1", "Uploaded", null, "imgurl", s.oldUploadHeadImage(id, p.contentType, p.bytes)));
        });
        on("ajax/user/UpdatePassword", (f, x) -> text(String.valueOf(s.oldChangePassword(f.get("LoginID"), f.get("OldPassword"), f.get("Password")))));
        on("ajax/ThirdPartyLogin/SendCode", (f, x) -> common(() -> { s.sendCode(Store.nz(f.get("mobile")).trim()); return null; }, "Code sent"));
        on("ajax/UserInfo/Register", (f, x) -> common(() -> s.oldRegister(f.get("mobile"), f.get("password"), f.get("confirmPassword"),
                f.get("companyName"), f.get("code")), "Registered"));
        on("ajax/UserInfo/SendCode", (f, x) -> common(() -> s.oldSendFindCode(Store.nz(f.get("mobile")).trim()), "Code sent"));
        on("ajax/UserInfo/GetVerificationCode", (f, x) -> common(() -> { s.oldCheckFindCode(f.get("mobile"), f.get("userID"), f.get("code"));
            return Long.valueOf(f.get("userID").trim()); }, "Verified"));
        on("ajax/UserInfo/SendCodeByEmail", (f, x) -> common(() -> s.oldSendEmailCode(f.get("email")), "Code sent"));
        on("ajax/UserInfo/EmailCaptchaValidation", (f, x) -> common(() -> { s.oldCheckFindCode(f.get("email"), f.get("userID"), f.get("code"));
            return Long.valueOf(f.get("userID").trim()); }, "Verified"));
        on("ajax/UserInfo/GetChangePassword", (f, x) -> {
            try {
                String loginId = s.oldResetPassword(f.get("userID"), f.get("newPassword"), f.get("password"));
                return json(common("1", "Password changed", f.get("userID"), "loginID", loginId, "result", "true"));
            } catch (Store.Refusal e) {
                return json(common("0", e.getMessage(), f.get("userID")));
            }
        });
        on("ajax/ThirdPartyLogin/AuthorizedLogin", (f, x) -> {
            Long id = s.oldAuthorizedLogin(f.get("openID"), f.get("type"));
            if (id == null) return json(auth("9", "This third-party account is not bound yet", null));
            return json(auth(s.user(id).get("phone").getAsString().isEmpty() ? "1" : "0", "Signed in", id));
        });
        on("ajax/ThirdPartyLogin/CheckMSMAndBindAgronet", (f, x) -> bound(() -> s.oldBindMobile(f.get("mobile"), f.get("code"), f.get("openID"),
                f.get("type"), f.get("nickname"), f.get("headImage"), f.get("address"))));
        on("ajax/ThirdPartyLogin/BindingAutoAccount", (f, x) -> bound(() -> s.oldBindAutoAccount(f.get("openID"), f.get("type"),
                f.get("nickname"), f.get("headImage"), f.get("address"))));
        on("ajax/ThirdPartyLogin/BindAgronetUser", (f, x) -> accountBound(() -> s.oldBindAccount(f.get("openID"), f.get("type"),
                f.get("username"), f.get("password"))));
        on("ajax/ThirdPartyLogin/BindRegister", (f, x) -> accountBound(() -> s.oldBindRegister(f.get("openID"), f.get("type"),
                f.get("username"), f.get("password"), f.get("nickname"), f.get("headImage"), f.get("address"))));
    }

    private void on(String path, Handler h) { routes.put(path.toLowerCase(Locale.ROOT), h); }

    /** Whether this is an older account call (one of the older hosts and a path above). */
    public boolean knows(String host, String path) {
        return host != null && HOSTS.contains(host.toLowerCase(Locale.ROOT)) && routes.containsKey(key(path));
    }

    public Answer handle(String path, Map<String, String> form, Map<String, Api.Part> files) {
        try {
            return routes.get(key(path)).handle(form, files);
        } catch (Store.Refusal | NumberFormatException | NullPointerException e) {
            return new Answer(400, "text/plain; charset=utf-8", "Bad request: " + e.getMessage());
        }
    }

    private static String key(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        return p.toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- envelopes

    private interface Call { Long run(); }

    private static Answer json(JsonElement e) { return new Answer(200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(e)); }

    private static Answer text(String t) { return new Answer(200, "text/plain; charset=utf-8", t); }

    private static JsonObject returnInfo(JsonObject item) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(item);
        o.add("ReturnInfo", a);
        return o;
    }

    /** {code "0", message, info:[{result_code, result_message, userID, extra...}]}. */
    private static JsonObject common(String resultCode, String message, String userId, String... extra) {
        JsonObject i = new JsonObject();
        i.addProperty("result_code", resultCode);
        i.addProperty("result_message", message);
        if (userId != null) i.addProperty("userID", userId);
        for (int k = 0; k + 1 < extra.length; k += 2) i.addProperty(extra[k], extra[k + 1]);
        JsonArray a = new JsonArray();
        a.add(i);
        return OldNewsApi.answer(a);
    }

    private static Answer common(Call c, String done) {
        try {
            Long id = c.run();
            return json(common("1", done, id == null ? null : String.valueOf(id)));
        } catch (Store.Refusal e) {
            return json(common("0", e.getMessage(), null));
        }
    }

    private JsonObject auth(String resultCode, String message, Long userId) {
        JsonObject i = userId == null ? new JsonObject() : s.oldAuthUser(userId);
        i.addProperty("result_code", resultCode);
        i.addProperty("result_message", message);
        JsonArray a = new JsonArray();
        a.add(i);
        return OldNewsApi.answer(a);
    }

    private Answer bound(Call c) {
        try {
            return json(auth("1", "Bound", c.run()));
        } catch (Store.Refusal e) {
            return json(auth("0", e.getMessage(), null));
        }
    }

    private Answer accountBound(Call c) {
        JsonObject r = new JsonObject();
        try {
            long id = c.run();
            r.addProperty("code", "0"); r.addProperty("message", "Bound");
            JsonObject info = s.oldAuthUser(id);
            r.add("info", info);
        } catch (Store.Refusal e) {
            r.addProperty("code", e.code == Store.ACCOUNT_UNKNOWN ? "11" : "1"); r.addProperty("message", e.getMessage());
        }
        return json(returnInfo(r));
    }
}
