package com.valtelin.agronet.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.login.AgUserSignInModuleHelper;
import com.valtelin.agronet.bean.ChannelItemBean;
import com.valtelin.agronet.bean.UserLoginInfoBean;
import com.valtelin.agronet.lib.common.utils.ContextUtil;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.UrlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The older screens' session, kept beside the app's one Application (AgronetApplication, named in
 * the manifest): mContext is that Application, reached through ContextUtil. When the older code
 * first touches this class it does what the old Application did at start: it opens the login store
 * and restores the latest login that has not expired.
 */
public class LouisApplication {

    /** Form keys of the older API for the user's login id, password and client type. */
    public static final String WEB_POST_USER_KEY_LOGINID = "LoginID";
    public static final String WEB_POST_USER_KEY_PASSWORD = "Password";
    public static final String WEB_POST_USER_KEY_TYPE = "Type";
    /** The client type this app sends at login. */
    public static final String WEB_POST_USER_VALUE_TYPE = "1";

    private static final String SESSION_SP = "App_News_Photo_Cache4.0";
    private static final String SESSION_SP_KEY_LOGINID = "loginid";

    /** The app's Application. */
    public static Context mContext = ContextUtil.getContext();
    /** The same Application, under the name the old Application's own instance had. */
    public static Context instance = mContext;

    /** Login id of the signed-in user; "" when nobody is signed in. */
    public static String loginid = "";
    /** The signed-in user's numeric id on the server, as the last login stored it ("" before any). */
    public static String userid = (String) SharedPreferUtil.get(mContext, "u_user_id", "user_id", "");
    /** Token of the live-streaming partner login. */
    public static String Server_Token = "";
    /** Open id of a third-party login. */
    public static String openid = "";
    /** The login record in use (from the login store), or null. */
    public static UserLoginInfoBean mUserLoginInfoBean;

    public static Bitmap userPhotoBitmap;
    public static Bitmap nowBitmapTemp;
    public static String cameraPhotoPath;

    /** Last live state, live time and flash time the play-state service reported; null before any. */
    public static String i_state;
    public static String i_time;
    public static String i_flashTime;

    /** The home title bar's channels and the user's channels as the channel service last parsed them; null before. */
    public static List<ChannelItemBean> titleBarList;
    public static List<ChannelItemBean> listChannelJson;

    /** Whether the main screen still has to check the account binding once. */
    public static boolean isCheckBind = true;
    /** Account screens open in a row (register), closed together when done. */
    public static List<Activity> mActivityList = new ArrayList<>();

    private static final Gson mGson = new Gson();

    static {
        AgUserSignInModuleHelper.getInstance().init(mContext);
        AgUserSignInModuleHelper.getInstance().getLastedUserLoginResult();
    }

    public static Gson getMGson() {
        return mGson;
    }

    /** Whether a user is signed in (on this device, by the login store or a login just made). */
    public static boolean isUserLoginedOffLine() {
        return !TextUtils.isEmpty(loginid);
    }

    public static String getAppNowUserLoginID() {
        return loginid == null ? "" : loginid;
    }

    /** The signed-in user's password as the login stored it (its MD5); "" when there is none. */
    public static String getAppNowUserPassWord() {
        if (mUserLoginInfoBean == null || mUserLoginInfoBean.getUserLoginPassWd() == null) {
            return "";
        }
        return mUserLoginInfoBean.getUserLoginPassWd();
    }

    /** The URL with loginid=<login id> added when a user is signed in; otherwise the URL as it is. */
    public static String addUserLoginIDIfLogined(String url) {
        if (!isUserLoginedOffLine()) {
            return url;
        }
        return UrlUtil.addQueryString(url, "loginid=" + Uri.encode(loginid));
    }

    /**
     * Signs the user out: the stored login ends now, so it is not restored on the next start, and
     * the session is cleared.
     */
    public static void loginOutDoSomeThing() {
        UserLoginInfoBean latest = AgUserSignInModuleHelper.getInstance().getLaterUserLoginBean();
        if (latest != null && DateUtil.compareTime(DateUtil.getZhongGuoTime(), latest.getUserExpiredTime()) <= 0) {
            latest.setUserExpiredTime(DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.SECOND, -1));
            AgUserSignInModuleHelper.getInstance().changeUserLogin(latest);
        }
        loginid = "";
        userid = "";
        openid = "";
        Server_Token = "";
        mUserLoginInfoBean = null;
        userPhotoBitmap = null;
        SharedPreferUtil.remove(mContext, "u_user_id", "user_id");
    }

    /** Keeps the login id of this session in the session preferences. */
    public static void saveLoginid() {
        SharedPreferUtil.put(mContext, SESSION_SP, SESSION_SP_KEY_LOGINID, getAppNowUserLoginID());
    }

    /** Drops the cached left-menu channels of the signed-in user. */
    public static void clearLeftItemCache() {
        SharedPreferUtil.remove(mContext, SESSION_SP, MainActivity.saveChannelItemJsonPath_loginid_Key + getAppNowUserLoginID());
    }

    /** Drops the user's photo held in memory. */
    public static void clearUserHeadPhotoCache() {
        userPhotoBitmap = null;
        nowBitmapTemp = null;
    }
}
