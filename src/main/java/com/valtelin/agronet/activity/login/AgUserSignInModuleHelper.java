/*
 * Handles sign-in through one shared instance: it checks and stores login rows through a content
 * provider, and sends login, feedback and password-expiry requests with Volley. init must run
 * first, since every local query goes through the resolver and DAO it sets up. startLogin reads a
 * per-user failure count and stored time from shared preferences and refuses to send while the
 * user is locked. Otherwise it hands off to requestLogin, whose response handler updates those
 * same two preference entries. Results reach the caller through AgCallbackHelper or AgReqCallback,
 * and a successful login also fills the app-wide logged-in user fields.
 */
package com.valtelin.agronet.activity.login;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valtelin.agronet.bean.LoginBean;
import com.valtelin.agronet.bean.UserLoginInfoBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.impl.UserLoginDaoInterfaceImpl;
import com.valtelin.agronet.info.InnerUri;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DesUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.valtelin.agronet.volley.LouisJsonObjectRequest4Params;
import com.valtelin.agronet.volley.LouisVolley;
import com.valtelin.agronet.volley.LouisVolleyErrorHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgUserSignInModuleHelper {

    /**
     * Base content URI for the login table; row-specific URIs append an id to it.
     */
    private Uri uri;
    /**
     * Alternate URI, used only by getData, with the id appended.
     */
    private Uri uri_has_like;
    private ContentResolver mResolver;
    private UserLoginDaoInterfaceImpl mUserLoginDaoInterfaceImpl;
    /**
     * Holds the result of the most recent query; each query method overwrites it.
     */
    private List<UserLoginInfoBean> UserLoginInfoBeans;

    /**
     * Returns the one instance, created when Holder is first loaded.
     */
    public static AgUserSignInModuleHelper getInstance() {
        return Holder.module;
    }

    private AgUserSignInModuleHelper() {
    }

    private static class Holder {
        private static AgUserSignInModuleHelper module = new AgUserSignInModuleHelper();
    }

    /**
     * Preference key prefixes; the user name is appended so each account keeps its own failure
     * count and stored time.
     */
    private static final String PASSWORD_IS_ERROR_COUNT_SP = "password_is_error_count_sp_";
    private static final String PASSWORD_IS_ERROR_COUNT_GUO_QI_SHI_JIAN_SP = "password_is_error_count_guo_qi_shi_jian_sp_";
    /**
     * With a limit of 5, the fifth counted failure locks the account: startLogin sends only while
     * the stored count is below this value.
     */
    private static int password_can_error_count = 5;//密码可以输入错误的次数
    /**
     * Not kept per user in memory: startLogin reloads it for the given user before each request,
     * and requestLogin increments and saves it, so the two must run in that order.
     */
    private static int password_is_error_count = 0;//密码错误次数
    /**
     * Passed with HOUR_OF_DAY to getN_Time_Qian_Hou_4_Now to compute the stored time, and shown in
     * the lock messages.
     */
    private static int errorTimeSpan_hour = 1;//密码输入多少次错误后,用户账号多少小时无法登录


    /**
     * Must be called before any query or save method; it binds the resolver from the given context
     * and gets the DAO.
     */
    public void init(Context context) {
        uri = Uri.parse("content://com.valtelin.agronet.provider.sqliteoperation/path_valtelin");
        uri_has_like = Uri.parse("content://com.valtelin.agronet.provider.sqliteoperation/path_valtelin_like");

        mResolver = context.getContentResolver();
        mUserLoginDaoInterfaceImpl = UserLoginDaoInterfaceImpl.getUserInterfaceImpl(context);
    }

    /**
     * Queries through the alternate URI with the id appended, and also keeps the list in the
     * shared field.
     */
    public List<UserLoginInfoBean> getData(long ids) {
        UserLoginInfoBeans = mUserLoginDaoInterfaceImpl.query(mResolver, ContentUris.withAppendedId(uri_has_like, ids));
        return UserLoginInfoBeans;
    }

    private boolean addData(ContentValues cvValues) {
        return mUserLoginDaoInterfaceImpl.add(mResolver, uri, cvValues);
    }

    /**
     * Updates the row whose id is appended to the base URI.
     */
    private boolean changeData(ContentValues cvValues, long tab_id) {
        return mUserLoginDaoInterfaceImpl.change(mResolver, ContentUris.withAppendedId(uri, tab_id), cvValues);
    }

    /**
     * 从本地获取用户登录信息,并且判断是否过期
     *
     * @param username
     * @param passwd
     * @return
     */
    public int localLogin(String username, String passwd) {
        // Return codes: 1 for a valid match, 2 when every matching row is past its expiry, 3 when
        // the user id is known but the password is wrong, and 0 when the user is unknown locally.
        int result = 0;
        // The user name is matched against the userLoginID column and the password against
        // userLoginPassWd, both as bound arguments.
        UserLoginInfoBeans = mUserLoginDaoInterfaceImpl.query(mResolver
                , uri
                , "userLoginID= ? and userLoginPassWd= ? "
                , new String[]{username, passwd}
                , null);
        String nowTime = DateUtil.getZhongGuoTime();
        if (UserLoginInfoBeans != null && UserLoginInfoBeans.size() > 0) {
            for (UserLoginInfoBean info : UserLoginInfoBeans) {
                String uet = info.getUserExpiredTime();
                // A result of zero or less is treated as not yet expired; the first such row wins
                // and becomes the app-wide logged-in user.
                int code = DateUtil.compareTime(nowTime, uet);
                if (code <= 0) {
                    result = 1;
                    LouisApplication.mUserLoginInfoBean = info;
                    LouisApplication.loginid = info.getUserLoginID();
                    return result;
                } else {
                    result = 2;// 该用户信息有但是已过期
                }
            }
            // Reached only when every matching row was expired, so the result is 2.
            return result;
        } else {
            // No row had both values, so a second query by user id alone tells a wrong password
            // (3) apart from an unknown user (0).
            List<UserLoginInfoBean> umes = mUserLoginDaoInterfaceImpl.query(mResolver
                    , uri
                    , "userLoginID=?"
                    , new String[]{username}
                    , null);
            if (umes != null && umes.size() > 0) {
                result = 3;// 用户名正确,密码错误
            } else {
                result = 0;// 本地无该用户
            }
        }
        return result;
    }

    /**
     * 保存用户登录信息
     *
     * @param userLoginInfoBean
     * @return
     */
    public boolean saveUserLogin(UserLoginInfoBean userLoginInfoBean) {
        // Copies six fields of the bean; changeUserLogin writes the same columns, so a column
        // added here belongs there too.
        ContentValues contentValues = new ContentValues();
        contentValues.put("userLoginID", userLoginInfoBean.getUserLoginID());
        contentValues.put("userLoginName", userLoginInfoBean.getUserLoginName());
        contentValues.put("userLoginRealName", userLoginInfoBean.getUserLoginRealName());
        String mUserLoginPassWd = userLoginInfoBean.getUserLoginPassWd();
        contentValues.put("userLoginPassWd", mUserLoginPassWd);
        contentValues.put("userLoginTime", userLoginInfoBean.getUserLoginTime());
        contentValues.put("userExpiredTime", userLoginInfoBean.getUserExpiredTime());
        return addData(contentValues);
    }


    /**
     * 请求登录
     *
     * @param mContext
     * @param userLoginName
     * @param userLoginPassWd
     * @param helper
     */
    public void startLogin(final Context mContext
            , final String userLoginName
            , final String userLoginPassWd
            , AgCallbackHelper<String> helper) {
        // The failure count is kept as a decimal string and defaults to "0" when absent, so a new
        // user starts at 0 and may send.
        password_is_error_count = Integer.parseInt((String) SharedPreferUtil.get(mContext, "", PASSWORD_IS_ERROR_COUNT_SP + userLoginName, "0"));
        if (password_is_error_count < password_can_error_count) {
            requestLogin(mContext, userLoginName, userLoginPassWd, helper);
        } else {
            // The count is at the limit, so the stored time decides; if that entry is missing, the
            // request is still sent.
            if (SharedPreferUtil.contains(mContext, "", PASSWORD_IS_ERROR_COUNT_GUO_QI_SHI_JIAN_SP + userLoginName)) {
                String lastedTime = (String) SharedPreferUtil.get(mContext, "", PASSWORD_IS_ERROR_COUNT_GUO_QI_SHI_JIAN_SP + userLoginName, "");
                String nowTime = DateUtil.getZhongGuoTime();
                // Worked case: the stored count is "5". If the stored time is still ahead of now,
                // the result is not positive, a toast names 5 failures and 1 hour, and onErr fires
                // without any request.
                int result = DateUtil.compareTime(nowTime, lastedTime);
                // 锁定时间已过,清除错误记录后重新登录
                if (result > 0) {
                    SharedPreferUtil.remove(mContext, "", PASSWORD_IS_ERROR_COUNT_SP + userLoginName);
                    SharedPreferUtil.remove(mContext, "", PASSWORD_IS_ERROR_COUNT_GUO_QI_SHI_JIAN_SP + userLoginName);
                    requestLogin(mContext, userLoginName, userLoginPassWd, helper);
                } else {
                    ToastUtil.showShort(mContext, "登录失败次数超过" + password_can_error_count + "次,账户将" + errorTimeSpan_hour + "小时无法登录！");
                    helper.onErr();
                }
            } else {
                requestLogin(mContext, userLoginName, userLoginPassWd, helper);
            }
        }
    }

    /**
     * Calls onLoading before building the request, then posts the login id, the password and the
     * fixed type value; the outcome arrives on the response or error listener.
     */
    private void requestLogin(final Context mContext, final String userLoginName, final String userLoginPassWd, final AgCallbackHelper<String> helper) {
        helper.onLoading();
        Map<String, String> needSetParamsMap = new HashMap<>();
        needSetParamsMap.put(LouisApplication.WEB_POST_USER_KEY_LOGINID, userLoginName);
        needSetParamsMap.put(LouisApplication.WEB_POST_USER_KEY_PASSWORD, userLoginPassWd);
        needSetParamsMap.put(LouisApplication.WEB_POST_USER_KEY_TYPE, LouisApplication.WEB_POST_USER_VALUE_TYPE);
        LouisJsonObjectRequest4Params mJsonObjectRequest4Params
                = new LouisJsonObjectRequest4Params(InnerUri.URI_LOGON
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Reads code and message from the first ReturnInfo entry; a missing field or
                    // an empty array throws JSONException, which is handled below as onErr.
                    JSONObject jsonObject = response.getJSONArray("ReturnInfo").getJSONObject(0);
                    String code = jsonObject.getString("code");//结果码
                    String message = jsonObject.getString("message");//信息
                    Gson gson = new Gson();
                    String s = response.toString();
                    // The full response is also parsed with Gson; only the success branch uses it,
                    // for the user id.
                    LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                    /*** 0	成功登录
                     * 1	密码锁定
                     * 2	密码错误
                     * -1	其他
                     */
                    int code_flag = 0;
                    switch (code) {
                        case "100":
                            code_flag = 0;
                            break;
                        case "93":
                            code_flag = 1;
                            break;
                        case "94":
                            code_flag = 2;
                            break;
                        default:
                            code_flag = -1;
                            break;
                    }
                    switch (code_flag) {
                        case 0:
                            // Success clears the failure record, sets the app-wide login id and
                            // saves the server's user id with the u_user_id and user_id arguments
                            // before calling onDone(null).
                            SharedPreferUtil.remove(mContext, "", PASSWORD_IS_ERROR_COUNT_SP + userLoginName);
                            SharedPreferUtil.remove(mContext, "", PASSWORD_IS_ERROR_COUNT_GUO_QI_SHI_JIAN_SP + userLoginName);
                            LouisApplication.loginid = userLoginName;
                            LoginBean.ReturnInfo returnInfo = loginBean.getReturnInfo().get(0);
                            String userID = returnInfo.getUserID();
                            SharedPreferUtil.put(mContext, "u_user_id", "user_id", userID);
                            helper.onDone(null);
                            break;
                        case 1:
                            // Both failure codes add one to the count and store a fresh time, so
                            // the lock period is measured from the latest failure.
                            password_is_error_count++;
                            SharedPreferUtil.put(mContext, "", PASSWORD_IS_ERROR_COUNT_GUO_QI_SHI_JIAN_SP + userLoginName
                                    , DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.HOUR_OF_DAY, errorTimeSpan_hour));//锁定到期时间
                            SharedPreferUtil.put(mContext, "", PASSWORD_IS_ERROR_COUNT_SP + userLoginName
                                    , password_is_error_count + "");
                            helper.onErr();
                            break;
                        case 2:
                            password_is_error_count++;
                            SharedPreferUtil.put(mContext, "", PASSWORD_IS_ERROR_COUNT_GUO_QI_SHI_JIAN_SP + userLoginName
                                    , DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.HOUR_OF_DAY, errorTimeSpan_hour));//锁定到期时间
                            SharedPreferUtil.put(mContext, "", PASSWORD_IS_ERROR_COUNT_SP + userLoginName
                                    , password_is_error_count + "");
                            // Worked case: a stored count of 3 becomes 4, and the toast reports 5
                            // - 4 = 1 remaining try. The next startLogin still sends because 4 <
                            // 5; one more failure reaches 5 and locks.
                            ToastUtil.showShort(mContext, "您还有" + (password_can_error_count - password_is_error_count)
                                    + "次机会，若登录密码输错" + password_can_error_count
                                    + "次，账户将" + errorTimeSpan_hour + "小时无法登录!");
                            helper.onErr();
                            break;
                        default:
                            // Other codes show the server's message only when it is non-empty.
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.showShort(mContext, message);
                            }
                            helper.onErr();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    helper.onErr();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network or server errors are shown by the shared Volley error helper and end the
                // call with onErr; the failure count is not changed.
                LouisVolleyErrorHelper.doErrorShow(mContext, error);
                helper.onErr();
            }
        }, needSetParamsMap);
        // Volley retry policy: a 20-second first timeout and one retry; with multiplier 1, the
        // retry's timeout grows to 40 seconds.
        mJsonObjectRequest4Params.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        LouisVolley.addToRequestQueue(mJsonObjectRequest4Params);
    }


    /**
     * Sends the feedback text as the Content parameter; onDone gets the response's top-level
     * message, and a missing message gives onErr.
     */
    public void requestFeedback(final Context mContext, String content, final AgCallbackHelper<String> helper) {
        helper.onLoading();
        Map<String, String> needSetParamsMap = new HashMap<>();
        needSetParamsMap.put("Content", content);
        LouisJsonObjectRequest4Params mJsonObjectRequest4Params
                = new LouisJsonObjectRequest4Params(InnerUri.addFeedBack
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String message = response.getString("message");
                    helper.onDone(message);
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage());
                    helper.onErr();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(error.getMessage());
                LouisVolleyErrorHelper.doErrorShow(mContext, error);
                helper.onErr();
            }
        }, needSetParamsMap);
        mJsonObjectRequest4Params.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        LouisVolley.addToRequestQueue(mJsonObjectRequest4Params);
    }

    /**
     * 登录密码是否过期
     *
     * @param context
     */
    public void checkPwdExpire(final Context context, final AgReqCallback<String> callback) {
        // If encryption throws, keyid stays empty and the request is still sent.
        String desStr_keyId = "";
        try {
            desStr_keyId = DesUtil.encryptDES(LouisApplication.loginid + "_true", "DES_KEY_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String Password = LouisApplication.getAppNowUserPassWord();
        // The login id, the stored password and the openid are appended to the URL query string.
        final String isUpdatePasswordUrlKey = InnerUri.isUpdatePassword + "?keyid=" + desStr_keyId + "&Password=" + Password + "&Openid=" + LouisApplication.openid;
        StringRequest mStringRequest4Params
                = new StringRequest(Request.Method.POST
                , isUpdatePasswordUrlKey
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response string goes to onDone; on a network error only the error
                // display runs, and the callback gets neither onDone nor onErr.
                callback.onDone(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LouisVolleyErrorHelper.doErrorShow(context, error);
            }
        });
        mStringRequest4Params.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        LouisVolley.addToRequestQueue(mStringRequest4Params);
    }


    /**
     * Checks the newest stored login (highest id): 0 when none exists; 1 when not expired, which
     * also sets the app-wide user and login id; 2 when expired, which clears the app-wide user.
     */
    public int getLastedUserLoginResult() {
        int loginStatus = 0;
        UserLoginInfoBeans = mUserLoginDaoInterfaceImpl.query(mResolver
                , uri
                , null
                , null
                , " id DESC");
        String nowTime = DateUtil.getZhongGuoTime();
        if (UserLoginInfoBeans != null && UserLoginInfoBeans.size() > 0) {
            UserLoginInfoBean userLoginInfoBean = UserLoginInfoBeans.get(0);
            String mUserExpiredTime = userLoginInfoBean.getUserExpiredTime();
            int result = DateUtil.compareTime(nowTime, mUserExpiredTime);
            if (result <= 0) {
                loginStatus = 1;
                LouisApplication.mUserLoginInfoBean = userLoginInfoBean;
                LouisApplication.loginid = userLoginInfoBean.getUserLoginID() + "";
            } else {
                loginStatus = 2;
                LouisApplication.mUserLoginInfoBean = null;
            }
        }
        return loginStatus;
    }

    /**
     * Writes the same six columns as saveUserLogin onto the row identified by the bean's tab_id.
     */
    public boolean changeUserLogin(UserLoginInfoBean userLoginInfoBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userLoginID", userLoginInfoBean.getUserLoginID());
        contentValues.put("userLoginName", userLoginInfoBean.getUserLoginName());
        contentValues.put("userLoginRealName", userLoginInfoBean.getUserLoginRealName());
        String mUserLoginPassWd = userLoginInfoBean.getUserLoginPassWd();
        contentValues.put("userLoginPassWd", mUserLoginPassWd);
        contentValues.put("userLoginTime", userLoginInfoBean.getUserLoginTime());
        contentValues.put("userExpiredTime", userLoginInfoBean.getUserExpiredTime());

        return changeData(contentValues, userLoginInfoBean.getTab_id());
    }

    /**
     * 获取最新一条登录记录,该记录可以是有效或者失效的
     *
     * @return
     */
    public UserLoginInfoBean getLaterUserLoginBean() {
        // Returns the newest row by descending id, or null when the table is empty or the query
        // returns null.
        UserLoginInfoBean userLoginInfoBean = null;
        UserLoginInfoBeans = mUserLoginDaoInterfaceImpl.query(mResolver
                , uri
                , null
                , null
                , " id DESC");
        if (UserLoginInfoBeans != null && UserLoginInfoBeans.size() > 0) {
            userLoginInfoBean = UserLoginInfoBeans.get(0);
        }
        return userLoginInfoBean;
    }
}
