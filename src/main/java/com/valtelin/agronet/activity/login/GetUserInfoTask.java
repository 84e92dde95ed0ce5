/*
 * Fetches the current user's profile off the main thread and hands it to a
 * UserInfoContentCallback. doInBackground posts to the profile endpoint through HttpUtil and
 * parses the first element of the returned JSON array. onPostExecute then passes the result, or
 * null on any failure, to the callback on the main thread.
 */
package com.valtelin.agronet.activity.login;

import android.os.AsyncTask;

import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.bean.UserInfoContentBean;
import com.valtelin.agronet.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserInfoTask extends AsyncTask<Void, Void, UserInfoContentBean> {

    private UserInfoContentCallback mCallback;

    public GetUserInfoTask(UserInfoContentCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected UserInfoContentBean doInBackground(Void... params) {
        String url = MainActivity.webAppBaseUrl + "/ajax/user/ReturnUserInfoMessage";
        // Any failure, including a missing JSON field, is caught below and turns into a null
        // result.
        try {
            String userInfoJs = HttpUtil.doLouisPostBackStrWithLoginID(url);
            assert userInfoJs != null;
            // A "nologin" reply skips parsing and ends with null.
            if (!userInfoJs.equals("nologin")) {
                UserInfoContentBean mUserInfoContent = parseUserInfo(userInfoJs);
                if (mUserInfoContent != null) {
                    return mUserInfoContent;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(UserInfoContentBean userInfoContentBean) {
        super.onPostExecute(userInfoContentBean);
        // The callback must handle null.
        mCallback.onGetUserInfoContentBean(userInfoContentBean);

    }

    private UserInfoContentBean parseUserInfo(String json) throws Exception {
        JSONArray channelItemArray = new JSONArray(json);
        UserInfoContentBean userInfo = null;
        // An empty array gives null; otherwise every listed field must be present, or getString
        // throws.
        if (channelItemArray.length() > 0) {
            JSONObject jsonObject = channelItemArray.getJSONObject(0);
            String loginId = jsonObject.getString("loginid");
            String name = jsonObject.getString("NickName");
            String imgUrl = jsonObject.getString("imgurl");
            String email = jsonObject.getString("email");
            String mobile = jsonObject.getString("mobile");
            String address = jsonObject.getString("address");
            String intro = jsonObject.getString("intro");

            userInfo = new UserInfoContentBean(loginId, name, imgUrl, email, mobile, address, intro);
        }
        return userInfo;
    }


}
