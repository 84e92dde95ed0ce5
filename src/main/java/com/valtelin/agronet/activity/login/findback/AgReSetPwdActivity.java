/*
 * Lets a user who is recovering access set a new password, then signs them in automatically and
 * hands the account back to the caller. The done button validates both fields, and requestDone
 * posts the change. When result_code is "1", the returned loginID and the MD5 hash of the new
 * password drive AgUserSignInModuleHelper.startLogin; after login, GetUserInfoTask fetches the
 * profile, which is posted to mHandler so the result (code 30) is set and the screen closed there.
 * The button stays unclickable while this chain runs and is re-enabled on each failure that keeps
 * the screen open.
 */
package com.valtelin.agronet.activity.login.findback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.AgCallbackHelper;
import com.valtelin.agronet.activity.login.AgUserSignInModuleHelper;
import com.valtelin.agronet.activity.login.GetUserInfoTask;
import com.valtelin.agronet.activity.login.OnceClickListener;
import com.valtelin.agronet.activity.login.SoftKeyboardCommonActivity;
import com.valtelin.agronet.activity.login.UserInfoContentCallback;
import com.valtelin.agronet.bean.UserInfoContentBean;
import com.valtelin.agronet.bean.UserLoginInfoBean;
import com.valtelin.agronet.lib.common.widgets.ClearEditText;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.MD5Util;
import com.valtelin.agronet.utils.RegexUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AgReSetPwdActivity extends SoftKeyboardCommonActivity {

    private ClearEditText etPwd, etRePwd;
    private TextView tvDone;
    /**
     * User ID passed in by the caller under the "userID" extra; it is sent unchanged as the userID
     * request parameter.
     */
    private String userID;
    /**
     * MD5 hash of the new password, set in requestDone and reused for the automatic login, the
     * returned extras and saveUserInfo.
     */
    private String password;
    private String mLoginID;

    /**
     * Built without a Looper argument, so it delivers on the thread that creates the activity;
     * message 1 carries the fetched UserInfoContentBean out of the login callback chain.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent data = new Intent();
                    data.putExtra("username", mLoginID);
                    data.putExtra("password", password);
                    data.putExtra("userInfo", (UserInfoContentBean) msg.obj);
                    // Result code 30 carries the login ID, the hashed (not the typed) password and
                    // the profile, so the caller can continue as a signed-in user.
                    setResult(30, data);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_reset_pwd);

        userID = getIntent().getStringExtra("userID");

        etPwd = findViewById(R.id.reset_pwd);
        etRePwd = findViewById(R.id.reset_repwd);
        tvDone = findViewById(R.id.reset_done);

        tvDone.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Disabled before validation so a second tap cannot start another request while
                // one is in flight.
                tvDone.setClickable(false);

                if (isInputFormatted(etPwd.getText().toString(), etRePwd.getText().toString())) {
                    DialogUtil.showLoadingGif(AgReSetPwdActivity.this, "请稍候...");
                    requestDone(etPwd.getText().toString(), etRePwd.getText().toString());
                } else {
                    tvDone.setClickable(true);
                }
            }
        });
    }

    private void requestDone(String pwd, String rePwd) {
        // Only the hash is kept for the automatic login, while the change request itself carries
        // the typed text in both newPassword and password.
        password = MD5Util.encode(pwd);

        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("newPassword", pwd);
        params.put("password", rePwd); //密码确认
        HttpRequest.doPost("http://app.farmsite.example/ajax/UserInfo/GetChangePassword?version=NC4x").params(params).enqueue(new HttpCallBack() {
            @Override
            public void onResponse(String result) {
                DialogUtil.hideLoadingGif();

                ReSetResponse codeResult = new Gson().fromJson(result, ReSetResponse.class);

                // A missing or empty info list is treated as a generic failure; only the first
                // entry is ever read.
                if (codeResult.info != null && codeResult.info.size() > 0) {
                    ReSetResponse.Code info = codeResult.info.get(0);
                    if (!info.result_code.equals("1")) {
                        tvDone.setClickable(true);
                        ToastUtil.showShort(AgReSetPwdActivity.this, info.result_message);
                    } else {
                        // The loginID from the reply, not the userID from the intent, is what the
                        // automatic login uses together with the hashed password.
                        mLoginID = info.loginID;

                        //这里我们处理自动登录
                        AgUserSignInModuleHelper.getInstance().startLogin(AgReSetPwdActivity.this, mLoginID, password, new AgCallbackHelper<String>() {
                            @Override
                            protected void onLoading() {

                            }

                            @Override
                            public void onErr() {
                                super.onErr();
                                // The password has already been changed at this point, so a failed
                                // automatic login just closes the screen without setting a result.
                                ToastUtil.showShort(AgReSetPwdActivity.this, "自动登录失败");
                                finish();
                            }

                            @Override
                            public void onDone(String response) {
                                super.onDone(response);
                                //获取用户详情
                                new GetUserInfoTask(new UserInfoContentCallback() {
                                    @Override
                                    public void onGetUserInfoContentBean(UserInfoContentBean info) {
                                        // Success is routed through mHandler rather than finishing
                                        // here; a message still pending in its queue is dropped by
                                        // onDestroy.
                                        if (info != null) {
                                            //[正确获取了用户信息]
                                            Message msg = mHandler.obtainMessage();
                                            msg.what = 1;
                                            msg.obj = info;
                                            mHandler.sendMessage(msg);
                                        } else { //没有正确获取用户信息
                                            // A null profile keeps the user on this screen with
                                            // the button enabled so they can try again.
                                            tvDone.setClickable(true);
                                            ToastUtil.showShort(AgReSetPwdActivity.this, "出错了,请稍候再试");
                                        }
                                    }
                                }).execute();

                            }
                        });

                    }
                } else {
                    tvDone.setClickable(true);
                    ToastUtil.showShort(AgReSetPwdActivity.this, "出错了,请稍候再试");
                }
            }

            @Override
            public void onError(int code, String message) {
                DialogUtil.hideLoadingGif();
                tvDone.setClickable(true);
                ToastUtil.showShort(AgReSetPwdActivity.this, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 1 so a destroyed activity does not set a result or call finish.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the stored login record from a profile with user ID 0, the returned login ID, the
     * name decoded by Base64Util with flag 2 and the password hash; it also replaces
     * LouisApplication.mUserLoginInfoBean and returns whether the save succeeded.
     */
    private boolean saveUserInfo(UserInfoContentBean mUserInfoContentBean) {
        UserLoginInfoBean userLoginInfoBean = new UserLoginInfoBean();
        userLoginInfoBean.setUserID(0);
        userLoginInfoBean.setUserLoginID(mLoginID);
        userLoginInfoBean.setUserLoginName(Base64Util.decodeStringToString(mUserInfoContentBean.getName(), 2));
        userLoginInfoBean.setUserLoginRealName("");
        userLoginInfoBean.setUserLoginPassWd(password);
        userLoginInfoBean.setUserLoginTime(DateUtil.getZhongGuoTime());
        userLoginInfoBean.setUserExpiredTime(DateUtil.getN_Time_Qian_Hou_4_Now(5, 7));
        LouisApplication.mUserLoginInfoBean = userLoginInfoBean;
        return AgUserSignInModuleHelper.getInstance().saveUserLogin(userLoginInfoBean);
    }

    /**
     * 格式化输入
     */
    private boolean isInputFormatted(String pwd, String rePwd) {
        // Checks run in this order and stop at the first failure, each with its own toast: empty
        // password, format, empty confirmation, mismatch.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(this, "请输入密码");
            return false;
        }

        // \w{6,32} accepts 6 to 32 letters, digits or underscores, so "abc12" (5 chars) and "abc
        // 123" (space) fail while "abc_123" passes; the confirmation needs no format check because
        // it must equal pwd.
        if (!RegexUtil.RegexBackTrue("^\\w{6,32}$", pwd)) {
            ToastUtil.showShort(this, "密码必须是非空字符，且最大长度不能超过32，最小长度不能低于6");
            return false;
        }

        if (TextUtils.isEmpty(rePwd)) {
            ToastUtil.showShort(this, "请确认密码");
            return false;
        }

        if (!TextUtils.equals(pwd, rePwd)) {
            ToastUtil.showShort(this, "两次输入密码不一致,请重新输入");
            return false;
        }

        return true;
    }

    /**
     * Delegates to onBackPressed, so it behaves like the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }
}
