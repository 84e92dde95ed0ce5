/*
 * Lets a user who signed in through a third-party platform link that account to a username and
 * password. The type and openid extras from the starting intent, the typed credentials and a
 * profile (address, avatar, nickname) are posted to a binding endpoint. The profile is fetched
 * once through the social SDK. bindCallBack reads the reply: code "0" returns the credentials and
 * a filled UserInfoContentBean to the caller and closes the screen. Code "11" opens a dialog whose
 * confirmation repeats the request against the register-and-bind endpoint, and any other code
 * shows the server's message.
 */
package com.valtelin.agronet.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valtelin.agronet.R;
import com.valtelin.agronet.bean.AuthLoginResult;
import com.valtelin.agronet.bean.UserInfoContentBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.fragment.DialogFragment;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.info.InnerUri;
import com.valtelin.agronet.lib.common.utils.L;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.RegexUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class AccountBindActivity extends AppCompatActivity {
    private View mView_back;
    private EditText mEditText_password;
    private EditText mEditText_usernaem;
    private Button mButton_y;
    private String mOpenId;
    private String mType;
    private String mUsername;
    private String mPassword;
    /**
     * Platform profile kept after the first successful fetch; while it is null, doBinding and
     * doBindingAndRegister fetch it before posting, and once set a retry skips the platform call.
     */
    UserInfo mUserInfo;
    UMShareAPI mShareAPI;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // SDK handle tied to this activity; getUserInfo uses it and onActivityResult forwards
        // results to it.
        mShareAPI = UMShareAPI.get(AccountBindActivity.this);
        initIntent();
        initView();
        initEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the social SDK so it can finish flows it started from
        // this activity.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void initIntent() {
        Intent intent=getIntent();
        // type selects the platform in getUserInfo ("1", "2" or "3"); binding sends either extra
        // as an empty string when it is null.
        mType=intent.getStringExtra("type");
        mOpenId=intent.getStringExtra("openid");
    }

    private void initView() {
        mView_back=findViewById(R.id.iv_back_about);
        mEditText_usernaem= (EditText) findViewById(R.id.et_username);
        mEditText_password= (EditText) findViewById(R.id.et_password);
        mButton_y= (Button) findViewById(R.id.btn_yes);
    }

    private void initEvent() {
        mView_back.setOnClickListener(clickListener);
        mButton_y.setOnClickListener(clickListener);

    }

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_back_about:
                    finish();
                    break;
                case R.id.btn_yes:
                    doBinding();
                    break;
            }

        }
    };

    private void doBinding(){
        // Emptiness is judged on trimmed text, while binding later reads and sends the untrimmed
        // text.
        if ("".equals(mEditText_password.getText().toString().trim())||"".equals(mEditText_usernaem.getText().toString().trim())) {
            ToastUtil.show(this,"用户名或密码不能为空",Toast.LENGTH_SHORT);
        }else{
            // The loading dialog stays up across the asynchronous profile fetch and the POST; the
            // error and non-success paths hide it.
            DialogUtil.showLoadingGif(this,"账号绑定中..");
            if(mUserInfo!=null){
                binding(mUserInfo,InnerUri.AUTHORIZE_LOGIN_BINDING,new bindCallBack());
            }else{
                getUserInfo(InnerUri.AUTHORIZE_LOGIN_BINDING,new bindCallBack());
            }
        }
    }


    private void doBindingAndRegister(){
        if ("".equals(mEditText_password.getText().toString().trim())||"".equals(mEditText_usernaem.getText().toString().trim())) {
            ToastUtil.show(this,"用户名或密码不能为空",Toast.LENGTH_SHORT);
        }else{
            // Registration also requires the username to pass RegexUtil.isMobileNO; the toast asks
            // for an 11-digit mobile number.
            if(!RegexUtil.isMobileNO(mEditText_usernaem.getText().toString().trim())){
                ToastUtil.showLong(this,"新注册用户名必须为11位手机号");
            }else{
                DialogUtil.showLoadingGif(this,"注册账号并绑定中..");
                if(mUserInfo!=null){
                    binding(mUserInfo,InnerUri.AUTHORIZE_LOGIN_BINDING_NEW,new bindCallBack());
                }else{
                    getUserInfo(InnerUri.AUTHORIZE_LOGIN_BINDING_NEW,new bindCallBack());
                }
            }

        }
    }

    /**
     * Maps mType to a platform, then asks the SDK for the user's profile. On completion the fields
     * are stored in mUserInfo and binding runs with the same url and callback, so the endpoint
     * chosen by the caller survives the asynchronous fetch.
     */
    private void getUserInfo(final String url,final HttpCallBack callBack){
        SHARE_MEDIA platform=null;
        switch (mType) {
            case "1":
                platform=SHARE_MEDIA.QQ;
                break;
            case "2":
                platform=SHARE_MEDIA.SINA;
                break;
            case "3":
                platform=SHARE_MEDIA.WEIXIN;
                break;

            // An unrecognised type code ends here before any SDK call, so the dialog opened by the
            // caller must be hidden here.
            default:
                DialogUtil.hideLoadingGif();
                ToastUtil.show(this,"获取第三方用户信息失败，登录类型不正确",Toast.LENGTH_SHORT);
                return;
        }
        mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                mUserInfo=new UserInfo();
                // Province and city are joined with no separator between them.
                mUserInfo.address=map.get("province")+map.get("city");
                mUserInfo.headImage=map.get("profile_image_url");
                mUserInfo.nickname=map.get("screen_name");
                binding(mUserInfo,url,callBack);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DialogUtil.hideLoadingGif();
                ToastUtil.show(AccountBindActivity.this,"获取"+mType+"信息错误",Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DialogUtil.hideLoadingGif();
                ToastUtil.show(AccountBindActivity.this,"请求被取消",Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Reads both text fields here and keeps them in mUsername and mPassword so bindCallBack can
     * return them to the caller. Every null becomes an empty string, so all seven keys are always
     * present. The POST is queued asynchronously and its outcome goes to callBack.
     */
    private void binding(UserInfo userInfo, String url, HttpCallBack callBack){
        Map<String, String> params = new HashMap<>();
        mPassword=mEditText_password.getText().toString();
        mUsername=mEditText_usernaem.getText().toString();
        params.put("openID", mOpenId==null?"":mOpenId);
        params.put("type", mType==null?"":mType);
        params.put("username", mUsername==null?"":mUsername);
        params.put("password",mPassword==null?"":mPassword);

        params.put("nickname", userInfo.nickname==null?"":userInfo.nickname);
        params.put("address", userInfo.address==null?"":userInfo.address);
        params.put("headImage", userInfo.headImage==null?"":userInfo.headImage);
        HttpRequest.doPost(url).params(params).enqueue(callBack);
    }

    /**
     * Shown for reply code "11": it states that the account does not exist and that confirming
     * creates it, which needs a phone number. Confirming runs doBindingAndRegister through
     * dialogBtnClickListener.
     */
    private void showDialog() {
      DialogFragment dialog = new DialogFragment();
      Bundle bundle = new Bundle();
      bundle.putString("content_title", "提示");
      bundle.putString("content_text", "输入的账号不存在，按确定按钮创建这个账号。注意，新创建账号必须使用手机号码");
      dialog.setArguments(bundle);
      dialog.addDialogBtnClickListener(dialogBtnClickListener);
      dialog.show(getSupportFragmentManager(), "tag");
    }

    DialogFragment.DialogBtnClickListener dialogBtnClickListener = new DialogFragment.DialogBtnClickListener() {
      @Override
      public void onDialogYes() {
        doBindingAndRegister();
      }

      // Declining does nothing; the loading dialog was already hidden before this dialog appeared.
      @Override
      public void onDialogNo() {

      }
    };

    class UserInfo{
        String address;
        String headImage;
        String nickname;
    }

    /**
     * One instance handles each request, whether plain binding or register-and-bind; both
     * endpoints are read with the same reply format.
     */
    class bindCallBack implements HttpCallBack{
        @Override
        public void onResponse(String result) {
            Gson gson=new Gson();
            AuthLoginResult loginResult= gson.fromJson(result,AuthLoginResult.class);
            // Only the first returnInfo entry is read, and its code string picks the branch.
            AuthLoginResult.ReturnInfoBean returnInfoBean= loginResult.getReturnInfo().get(0);
            String code=returnInfoBean.getCode();
            if ("0".equals(code)) {

                // Copies the server's account info into the bean handed back to the caller; the
                // name field is filled from the server's UserID.
                UserInfoContentBean userInfo = new UserInfoContentBean();
                userInfo.setAddress(returnInfoBean.getInfo().getAddress());
                userInfo.setEmail(returnInfoBean.getInfo().getEmail());
                userInfo.setImgurl(returnInfoBean.getInfo().getHeadImage());
                userInfo.setIntro(returnInfoBean.getInfo().getIntro());
                userInfo.setLoginid(returnInfoBean.getInfo().getLoginID());
                userInfo.setName(returnInfoBean.getInfo().getUserID());
                userInfo.setMobile(returnInfoBean.getInfo().getMobile());
                // Kept in a static field of LouisApplication, shared across the app.
                LouisApplication.loginid = returnInfoBean.getInfo().getLoginID();
                Intent intent = new Intent();
                intent.putExtra("username", mUsername);
                intent.putExtra("password", mPassword);
                intent.putExtra("userInfo", userInfo);
                // 123456 is the result code the starting activity receives together with the
                // username, password and userInfo extras.
                setResult(123456, intent);

                finish();
            } else if ("11".equals(code)) {
                //账号不存在,提示注册
                DialogUtil.hideLoadingGif();
                showDialog();
            } else {
                DialogUtil.hideLoadingGif();
                ToastUtil.showShort(AccountBindActivity.this, returnInfoBean.getMessage());
            }

        }

        @Override
        public void onError(int code, String error) {
            // A transport or server failure is logged, the loading dialog hidden and the error
            // text shown.
            L.i("onError : " + error);
            DialogUtil.hideLoadingGif();
            ToastUtil.show(AccountBindActivity.this, error, Toast.LENGTH_SHORT);
        }
    }


}
