/*
 * Drives the login screen. The sign-in button hands the typed account and password to
 * AgLoginPresenter, which validates them and reports back through the AgLoginView methods here to
 * toggle the button and finish the screen. Social sign-in through UMShareAPI gets a platform uid,
 * stores it, and posts it with a platform type to the server; callBack then either logs in through
 * the presenter or opens phone binding. Registration, password recovery and binding run as child
 * activities whose results return to onActivityResult, matched on request and result code pairs.
 */
package com.valtelin.agronet.activity.login.aglogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.GetUserInfoTask;
import com.valtelin.agronet.activity.login.OnceClickListener;
import com.valtelin.agronet.activity.login.SoftKeyboardCommonActivity;
import com.valtelin.agronet.activity.login.UserInfoContentCallback;
import com.valtelin.agronet.activity.login.findback.AgGetUserIdActivity;
import com.valtelin.agronet.activity.login.findback.AgReSetPwdActivity;
import com.valtelin.agronet.activity.login.phonebind.AgBIndPhoneActivity;
import com.valtelin.agronet.activity.login.phonebind.UserDetail;
import com.valtelin.agronet.activity.login.register.AgRegisterActivity;
import com.valtelin.agronet.bean.UserInfoContentBean;
import com.valtelin.agronet.lib.common.widgets.ClearEditText;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.info.AuthLoginInfo;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class AgLoginActivity extends SoftKeyboardCommonActivity implements AgLoginView {

    /**
     * Gathers the platform type, uid, nickname and avatar from a social sign-in, so they can be
     * passed to the phone-binding screen when the server reports the uid as unknown.
     */
    private UserDetail userDetail;
    private ClearEditText etID, etPwd;
    private Button btnSignIn;
    /**
     * Created in onCreate and attached to this activity, then detached in onDestroy so late
     * presenter callbacks find no view.
     */
    private AgLoginPresenter mPresenter;

    /**
     * One listener serves the sign-in button, both text links and the three social icons,
     * dispatching on view id. Request codes 20 (recovery) and 654 (registration) are matched again
     * in onActivityResult.
     */
    OnceClickListener clickListener = new OnceClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.aLogin_btn:
                    //登录
                    mPresenter.checkIdAndPwd(etID.getText().toString(), etPwd.getText().toString());
                    break;
                case R.id.alogin_pwd_find:
                    //找回密码
                    Intent intent = new Intent(AgLoginActivity.this, AgGetUserIdActivity.class);
                    startActivityForResult(intent, 20);
                    ActivityAnimTool.setAnim(AgLoginActivity.this, 22);
                    break;
                case R.id.alogin_register:
                    //注冊
                    Intent regIntent = new Intent(AgLoginActivity.this, AgRegisterActivity.class);
                    startActivityForResult(regIntent, 654);
                    ActivityAnimTool.setAnim(AgLoginActivity.this, 22);
                    break;
                case R.id.alogin_ic_wchat:
                    //if you want to get userInfo every time，Need to deauthorize first
                    mShareAPI.deleteOauth(AgLoginActivity.this, SHARE_MEDIA.WEIXIN, null);
                    mShareAPI.getPlatformInfo(AgLoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                    break;
                case R.id.alogin_ic_qq:
                    // Unlike the WeChat and Sina branches, no deleteOauth call comes before this
                    // request.
                    mShareAPI.getPlatformInfo(AgLoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                    break;
                case R.id.alogin_ic_sina:
                    mShareAPI.deleteOauth(AgLoginActivity.this, SHARE_MEDIA.SINA, null);
                    mShareAPI.getPlatformInfo(AgLoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                    break;
            }
        }
    };
    /**
     * Assigned in onCreate before any listener is attached, so the click handlers and
     * onActivityResult can rely on it.
     */
    UMShareAPI mShareAPI;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_aglogin);
        mShareAPI = UMShareAPI.get(this);
        mPresenter = new AgLoginPresenter(this);
        // The config requires authorization on each user-info request and is set before any
        // getPlatformInfo call can be made.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);

        View wrapperView = findViewById(R.id.alogin_iv);
        etID = (ClearEditText) findViewById(R.id.alogin_et_id); //账号
        etPwd = (ClearEditText) findViewById(R.id.alogin_et_pwd);//密码
        btnSignIn = (Button) findViewById(R.id.aLogin_btn); //登陆
        View rootView = findViewById(R.id.lay_root);

        // Must come before any click, since the presenter skips every view callback while its view
        // is null.
        mPresenter.attach(this);
        addLayoutListener(rootView, btnSignIn, wrapperView);

        btnSignIn.setOnClickListener(clickListener);
        findViewById(R.id.alogin_pwd_find).setOnClickListener(clickListener);
        findViewById(R.id.alogin_register).setOnClickListener(clickListener);
        findViewById(R.id.alogin_ic_qq).setOnClickListener(clickListener);
        findViewById(R.id.alogin_ic_wchat).setOnClickListener(clickListener);
        findViewById(R.id.alogin_ic_sina).setOnClickListener(clickListener);
        // umAuthListener fills this on each social sign-in and callBack passes it to the binding
        // screen.
        userDetail = new UserDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 注冊
         */
        if (requestCode == 654 && resultCode == 234) {
            UserInfoContentBean userInfoContentBean = (UserInfoContentBean) data.getSerializableExtra("userInfo");
            mPresenter.password = data.getStringExtra("password");
            mPresenter.username = data.getStringExtra("username");

            // The mobile number goes to preference file ag_login_mobile under key phone; the reset
            // and asynchronous login paths make the same write.
            SharedPreferUtil.put(getApplicationContext(), "ag_login_mobile", "phone", userInfoContentBean.getMobile());
            mPresenter.saveUserInfo(userInfoContentBean);
            onSignInSuccess();
        }
        /**
         * 找回密码
         */
        if (requestCode == 20 && resultCode == 20) {
            String userId = data.getStringExtra("userID");
            Intent intent = new Intent(this, AgReSetPwdActivity.class);
            intent.putExtra("userID", userId);
            startActivityForResult(intent, 30);
            ActivityAnimTool.setAnim(this, 22);
        }
        if (requestCode == 30 && resultCode == 30) {
            UserInfoContentBean userInfoContentBean = (UserInfoContentBean) data.getSerializableExtra("userInfo");
            mPresenter.password = data.getStringExtra("password");
            mPresenter.username = data.getStringExtra("username");

            SharedPreferUtil.put(getApplicationContext(), "ag_login_mobile", "phone", userInfoContentBean.getMobile());
            mPresenter.saveUserInfo(userInfoContentBean);
            onSignInSuccess();
        }

        /**
         * 第三方登錄錯誤的登錄個人信息補全
         */
        if (requestCode == 123 && resultCode == 123) {
            onSignInSuccess();
        }
        // Forwarded for every request code so the social SDK can complete the authorization flows
        // started from this activity.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public void activityBack(View view) {
        onBackPressed();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks, and clearing queued messages stops handleMessage
        // from saving and finishing after destruction.
        mPresenter.detach();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSignInAsync() {
        new GetUserInfoTask(new UserInfoContentCallback() {
            @Override
            public void onGetUserInfoContentBean(UserInfoContentBean info) {
                if (info != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = info;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).execute();
    }

    @Override
    public void onSignInSuccess() {
        // Restores the label and returns RESULT_OK with a resultStr extra to the caller.
        btnSignIn.setText(R.string.str_login);
        Intent intent = new Intent();
        intent.putExtra("resultStr", "resultStr");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSignInErr(String msg) {
        btnSignIn.setText(R.string.str_login);
        btnSignIn.setEnabled(true);
    }

    @Override
    public void onSignIn() {
        btnSignIn.setText("正在登录");
        btnSignIn.setEnabled(false);
    }

    /**
     * Built without a looper argument during construction on the main thread, so messages are
     * handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Saves the profile using the username and password that doUserLogin left in
                    // the presenter, then stores the mobile, then finishes.
                    mPresenter.saveUserInfo((UserInfoContentBean) msg.obj);
                    SharedPreferUtil.put(getApplicationContext(), "ag_login_mobile", "phone", ((UserInfoContentBean) msg.obj).getMobile());
                    onSignInSuccess();
                    break;
                case 2:
                    onSignInErr("");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last platform uid received, also kept in preferences DATA_OPEN/OPENID and in
     * LouisApplication.openid.
     */
    String mOpenID;
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // type stays null for any platform other than the three handled.
            String type = null;
            if (platform == SHARE_MEDIA.QQ) {
                type = AuthLoginInfo.getTypeIndex("qq");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                type = AuthLoginInfo.getTypeIndex("weixin");
            } else if (platform == SHARE_MEDIA.SINA) {
                type = AuthLoginInfo.getTypeIndex("weibo");
            }
            mOpenID = data.get("uid");
            // A missing or empty uid ends the flow with a toast, and no request is sent.
            if (TextUtils.isEmpty(mOpenID)) {
                Toast.makeText(getApplicationContext(), "授权信息获取失败", Toast.LENGTH_SHORT).show();
            } else {
                SharedPreferUtil.put(AgLoginActivity.this, "DATA_OPEN", "OPENID", mOpenID);
                LouisApplication.openid =mOpenID;
                //名称
                String name = data.get("name");
                //头像图片地址
                String icon = data.get("iconurl");
                userDetail.setType(type);
                userDetail.setOpenID(mOpenID);

                // Name and avatar are optional; empty values leave whatever userDetail already
                // holds from an earlier attempt.
                if (!TextUtils.isEmpty(name))
                    userDetail.setNickName(name);
                if (!TextUtils.isEmpty(icon))
                    userDetail.setHeadImage(icon);

                //验证openID是否存在
                DialogUtil.showLoadingGif(AgLoginActivity.this, "授权验证中...");

                Map<String, String> params = new HashMap<>();
                // Concatenating with "" turns a null type into the text "null" rather than a null
                // map value.
                params.put("openID", "" + mOpenID);
                params.put("type", "" + type);
                // The reply goes to callBack, which hides the loading dialog shown just above.
                HttpRequest.doPost("http://android.portal.example/ajax/ThirdPartyLogin/AuthorizedLogin?version=NC4x").params(params).enqueue(callBack);

            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权登录错误:" + t.getMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * An outer code of "0" with a non-empty info list reads the first entry and switches on its
     * result_code. Any other outer code, or an empty list, shows the server message. For example,
     * result_code "9" opens phone binding, while "5" only shows result_message.
     */
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onResponse(String result) {
            DialogUtil.hideLoadingGif();
            AgAuthLoginResult loginResult = new Gson().fromJson(result, AgAuthLoginResult.class);
            if (loginResult.getCode().equals("0")) {
                if (loginResult.getInfo() != null && loginResult.getInfo().size() > 0) {
                    AgAuthLoginResult.ResultInfo resultInfo = loginResult.getInfo().get(0);
                    String userId = resultInfo.getUserID();
                    if (resultInfo != null) {
                        String result_code = resultInfo.getResult_code();
                        switch (result_code) {
                            // Codes 0 and 1 both build the login from the reply; the presenter
                            // saves it and finishes this screen through onSignInSuccess.
                            case "0":
                                //登录成功
                                mPresenter.checkAuthLogin(resultInfo);
                                break;
                            case "1":
                                //还有未验证的新手机
                                mPresenter.checkAuthLogin(resultInfo);
                                break;
                            case "9":
                                //当前openID不存在
                                Intent intent = new Intent(AgLoginActivity.this, AgBIndPhoneActivity.class);
                                intent.putExtra("userDetail", userDetail);
                                startActivityForResult(intent, 123);
                                ActivityAnimTool.setAnim(AgLoginActivity.this, 22);
                                break;
                            default:
                                ToastUtil.show(AgLoginActivity.this, resultInfo.getResult_message(), Toast.LENGTH_SHORT);
                                break;
                        }
                    }

                } else {
                    ToastUtil.show(AgLoginActivity.this, loginResult.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtil.show(AgLoginActivity.this, loginResult.getMessage(), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(int code, String message) {
            // Hides the loading dialog on transport failure, as onResponse does.
            ToastUtil.show(AgLoginActivity.this, message, Toast.LENGTH_SHORT);
            DialogUtil.hideLoadingGif();
        }
    };
}
