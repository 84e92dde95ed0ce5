/*
 * Validates account credentials, logs in through AgUserSignInModuleHelper and saves the resulting
 * login record, telling the attached AgLoginView about progress, success or failure. The activity
 * calls attach after construction and detach on destroy, and every view callback is skipped while
 * the view is null. username and password are shared state: checkIdAndPwd, doUserLogin,
 * checkAuthLogin and the activity set them, and both saveUserInfo overloads read them into the
 * saved record.
 */
package com.valtelin.agronet.activity.login.aglogin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valtelin.agronet.activity.login.AgCallbackHelper;
import com.valtelin.agronet.activity.login.AgUserSignInModuleHelper;
import com.valtelin.agronet.bean.UserInfoContentBean;
import com.valtelin.agronet.bean.UserLoginInfoBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.MD5Util;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgLoginPresenter {
    private Context mContext;
    private AgLoginView mView;
    /**
     * 登录过期天数
     */
    private final int TimeToGuoQi = 7;

    public AgLoginPresenter(Context context) {
        this.mContext = context;
    }



    public void attach(AgLoginView view) {
        this.mView = view;
    }

    public void detach() {
        mView = null;
    }
    /**
     * Checks run in order and stop at the first failure with a toast. The patterns allow only
     * letters, digits and underscore: "abc_12" passes, "ab12" is too short and "abc-12" fails.
     */
    void checkIdAndPwd(String id, String pwd) {
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showShort(mContext, "用户名不能为空");
        } else if (!RegexBackTrue("^\\w{6,25}$", id)) {
            ToastUtil.showShort(mContext, "登录账户不合规则，必须是数字字母下划线的集合，且最大长度不能超过25，最小长度不能低于6！");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(mContext, "密码不能为空");
        } else if (!RegexBackTrue("^\\w{6,32}$", pwd)) {
            ToastUtil.showShort(mContext, "登录密码不合规则，必须是非空字符，且最大长度不能超过32，最小长度不能低于6！");
        } else {
            if (mView != null) {
                mView.onSignIn();
            }
            // The password is hashed with MD5Util before it is stored in u_password/password and
            // passed on, so doUserLogin only ever receives the hash.
            password = MD5Util.encode(pwd);
            SharedPreferUtil.put(mContext, "u_password", "password", password);
            doUserLogin(id, password, true);
        }
    }

    /**
     * Maps the server reply onto a profile bean. The name field receives the userID, which
     * saveUserInfo later Base64-decodes as the display name. The password is cleared.
     */
    public void checkAuthLogin(AgAuthLoginResult.ResultInfo resultInfo) {
        UserInfoContentBean userInfoContentBean = new UserInfoContentBean();
        userInfoContentBean.setAddress(resultInfo.getAddress());
        userInfoContentBean.setEmail(resultInfo.getEmail());
        userInfoContentBean.setImgurl(resultInfo.getHeadImage());
        userInfoContentBean.setIntro(resultInfo.getIntro());
        userInfoContentBean.setLoginid(resultInfo.getLoginID());
        String userID = resultInfo.getUserID();
        userInfoContentBean.setName(userID);
        userInfoContentBean.setMobile(resultInfo.getMobile());

        username = resultInfo.getLoginID();
        password = "";

        LouisApplication.loginid = resultInfo.getLoginID();
        saveUserInfo(userInfoContentBean);
        if (mView != null) {
            mView.onSignInSuccess();
        }
    }

    /**
     * 用于登陆 与 获取 用户信息：userID
     */
    public String username;
    public String password;

    /**
     * reg true copies the arguments into the shared fields; false reuses whatever they already
     * hold. A localLogin result of 1 renews the saved record and succeeds without startLogin, 0, 2
     * and 3 call startLogin, and any other value reports an error.
     */
    private void doUserLogin(String id, String pwd, boolean reg) {
        if (reg) {
            username = id;
            password = pwd;
        }
        int localLogin = AgUserSignInModuleHelper.getInstance().localLogin(this.username, this.password);
        if (localLogin == 1) {
            saveUserInfo();
            if (mView != null) {
                mView.onSignInSuccess();
            }
        } else if (localLogin == 2 || localLogin == 0 || localLogin == 3) {
            AgUserSignInModuleHelper.getInstance().startLogin(mContext, this.username, this.password, new AgCallbackHelper<String>() {
                @Override
                protected void onLoading() {
                    DialogUtil.showLoadingGif(mContext, "正在登录中...");
                }

                @Override
                public void onErr() {
                    super.onErr();
                    if (mView != null) {
                        mView.onSignInErr("");
                    }
                }

                @Override
                public void onDone(String str) {
                    super.onDone(str);
                    if (mView != null) {
                        mView.onSignInAsync();
                    }
                }

            });
        } else if (mView != null) {
            mView.onSignInErr("");
        }
    }

    /**
     * Updates the application-wide bean in place, renewing login time and expiry, so that bean
     * must already be set.
     */
    private boolean saveUserInfo() {
        UserLoginInfoBean userLoginInfoBean = LouisApplication.mUserLoginInfoBean;
        userLoginInfoBean.setUserLoginID(username);
        userLoginInfoBean.setUserLoginPassWd(password);
        userLoginInfoBean.setUserLoginTime(DateUtil.getZhongGuoTime());
        userLoginInfoBean.setUserExpiredTime(DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.DAY_OF_MONTH, TimeToGuoQi));
        return AgUserSignInModuleHelper.getInstance().saveUserLogin(userLoginInfoBean);
    }

    /**
     * Builds a new record with userID 0 and an empty real name, replaces the application-wide bean
     * with it and saves it; the helper's result is returned.
     */
    boolean saveUserInfo(UserInfoContentBean mUserInfoContentBean) {
        UserLoginInfoBean bean = new UserLoginInfoBean();
        bean.setUserID(0);
        bean.setUserLoginID(username);
        bean.setUserLoginName(Base64Util.decodeStringToString(mUserInfoContentBean.getName(), Base64.NO_WRAP));
        bean.setUserLoginRealName("");
        bean.setUserLoginPassWd(password);
        bean.setUserLoginTime(DateUtil.getZhongGuoTime());
        bean.setUserExpiredTime(DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.DAY_OF_MONTH, 7));
        LouisApplication.mUserLoginInfoBean = bean;
        return AgUserSignInModuleHelper.getInstance().saveUserLogin(bean);
    }

    /**
     * matches() requires the whole input to fit the pattern.
     */
    private boolean RegexBackTrue(String regexStr4Pattern, String inputStr) {
        Pattern p = Pattern.compile(regexStr4Pattern);
        Matcher m = p.matcher(inputStr);
        return m.matches();
    }
}
