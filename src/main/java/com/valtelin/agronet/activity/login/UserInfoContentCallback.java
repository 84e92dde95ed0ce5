/*
 * Receives the user profile from GetUserInfoTask, or null when it could not be loaded.
 */
package com.valtelin.agronet.activity.login;

import com.valtelin.agronet.bean.UserInfoContentBean;

public interface UserInfoContentCallback {

    void onGetUserInfoContentBean(UserInfoContentBean mUserInfoContent);

}
