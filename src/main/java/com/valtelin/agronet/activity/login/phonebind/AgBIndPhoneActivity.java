/*
 * Links a third-party sign-in identity, read from the "userDetail" extra, either to a phone number
 * confirmed by an SMS code or, when the user skips, to an automatically created account. Both
 * requests are built by getParams and share mCallBack, which on result_code "1" saves the mobile
 * number and posts message 11 to mHandler. isPass, set just before each request, tells the handler
 * which path succeeded. The handler then asks AgLoginPresenter to check the returned login, and
 * the presenter answers through the AgLoginView methods, where onSignInSuccess sets result 123 and
 * closes the screen. mHandler also drives the one-second countdown on the send-code button.
 */
package com.valtelin.agronet.activity.login.phonebind;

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
import com.valtelin.agronet.activity.login.AgCommonResponse;
import com.valtelin.agronet.activity.login.OnceClickListener;
import com.valtelin.agronet.activity.login.SoftKeyboardCommonActivity;
import com.valtelin.agronet.activity.login.aglogin.AgAuthLoginResult;
import com.valtelin.agronet.activity.login.aglogin.AgLoginPresenter;
import com.valtelin.agronet.activity.login.aglogin.AgLoginView;
import com.valtelin.agronet.lib.common.widgets.ClearEditText;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.RegexUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AgBIndPhoneActivity extends SoftKeyboardCommonActivity implements AgLoginView  {

    private ClearEditText etPhone, etCode;
    private TextView tvSend;
    /**
     * Seconds left on the resend countdown; 60 is both the start value and the value restored when
     * the countdown ends.
     */
    private int count = 60;
    private final int WHAT_COUNT = 1;
    /**
     * True for the skip path (requestPassBind), false for a real bind; read when message 11 is
     * handled.
     */
    private boolean isPass;
    private UserDetail userDetail;
    private AgLoginPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_bind_phone);

        userDetail = getIntent().getParcelableExtra("userDetail");

        mPresenter = new AgLoginPresenter(this);
        // Paired with the detach call in onDestroy.
        mPresenter.attach(this);
        etPhone = findViewById(R.id.bind_et_phone);
        etCode = findViewById(R.id.bind_et_code);
        TextView tvIgnore = findViewById(R.id.tv_ignore);
        tvSend = findViewById(R.id.bind_send);
        TextView tvRun = findViewById(R.id.bind_run);

        tvRun.setOnClickListener(clickListener);
        tvSend.setOnClickListener(clickListener);
        tvIgnore.setOnClickListener(clickListener);
        findViewById(R.id.iv_back_about).setOnClickListener(clickListener);
    }

    private OnceClickListener clickListener = new OnceClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
            case R.id.iv_back_about:
                onBackPressed();
                break;

            case R.id.tv_ignore:
                requestPassBind();
                break;

            case R.id.bind_send://[验证码]
                // The phone number is checked the same way before sending a code and before
                // binding: first for emptiness, then with RegexUtil.isMobileNO.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.showShort(AgBIndPhoneActivity.this, "手机号不能为空");
                    return;
                } else {
                    if (!RegexUtil.isMobileNO(etPhone.getText().toString())) {
                        ToastUtil.showShort(AgBIndPhoneActivity.this, "手机号格式不正确");
                        return;
                    }
                }

                requestGetCode();

                // The countdown starts as soon as the request is queued, without waiting for the
                // reply; the first tick runs at once and shows 59s.
                mHandler.sendEmptyMessage(WHAT_COUNT);
                tvSend.setClickable(false);
                tvSend.setBackgroundResource(R.drawable.shape_start_show_txt_bg);
                break;

            case R.id.bind_run://绑定
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.showShort(AgBIndPhoneActivity.this, "手机号不能为空");
                    return;
                } else {
                    if (!RegexUtil.isMobileNO(etPhone.getText().toString())) {
                        ToastUtil.showShort(AgBIndPhoneActivity.this, "手机号格式不正确");
                        return;
                    }
                }
                // Only emptiness of the code is checked locally; the server decides whether it is
                // correct.
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.showShort(AgBIndPhoneActivity.this, "请填写验证码");
                    return;
                }

                requestBind();
                break;
            }
        }
    };

    /**
     * bindReq adds mobile and code for the SMS bind; openID and type are always sent, while
     * nickname, headImage and address are sent only when non-empty, so a blank nickname leaves the
     * key out. Expects userDetail to have been supplied in the intent.
     */
    private Map<String, String> getParams(boolean bindReq) {
        Map<String, String> params = new HashMap<>();

        if (bindReq) {
            params.put("mobile", etPhone.getText().toString());
            params.put("code", etCode.getText().toString());
        }

        //第三方登录的相关信息
        params.put("openID", userDetail.getOpenID());
        params.put("type", userDetail.getType());

        if (!TextUtils.isEmpty(userDetail.getNickName())) {
            params.put("nickname", userDetail.getNickName());
        }

        if (!TextUtils.isEmpty(userDetail.getHeadImage())) {
            params.put("headImage", userDetail.getHeadImage());
        }

        if (!TextUtils.isEmpty(userDetail.getAddress())) {
            params.put("address", userDetail.getAddress());
        }

        return params;
    }

    /**
     * Shows the success toast only for a real bind; the skip path succeeds without it.
     */
    private void showAlertDialog() {
        if (!isPass) {
            ToastUtil.showShort(AgBIndPhoneActivity.this, "绑定成功");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void requestBind() {
        // Set before the request because the shared callback and handler read it to tell the two
        // paths apart.
        isPass = false;
        DialogUtil.showLoadingGif(this, "请稍候...");
        HttpRequest.doPost("http://app.farmsite.example/ajax/ThirdPartyLogin/CheckMSMAndBindAgronet?version=NC4x").params(getParams(true)).enqueue(mCallBack);
    }

    private void requestPassBind() {
        isPass = true;
        HttpRequest.doPost("http://app.farmsite.example/ajax/ThirdPartyLogin/BindingAutoAccount?version=NC4x").params(getParams(false)).enqueue(mCallBack);
    }

    /**
     * 获取验证码
     */
    private void requestGetCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", etPhone.getText().toString());

        HttpRequest.doPost("http://app.farmsite.example/ajax/ThirdPartyLogin/SendCode?version=NC4x").params(params).enqueue(new HttpCallBack() {
            @Override
            public void onResponse(String result) {
                AgCommonResponse codeResult = new Gson().fromJson(result, AgCommonResponse.class);
                if (codeResult.getInfo() != null && codeResult.getInfo().size() > 0) {
                    AgCommonResponse.CodeInfo info = codeResult.getInfo().get(0);
                    if (!info.getResult_code().equals("1")) {
                        // A rejected send shortens the countdown to 3, so the next ticks show 2s
                        // and 1s and the button comes back about three seconds later instead of
                        // after the full minute.
                        count = 3;
                        ToastUtil.showShort(AgBIndPhoneActivity.this, info.getResult_message());
                    } else {
                        ToastUtil.showShort(AgBIndPhoneActivity.this, "验证码发送成功");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showShort(AgBIndPhoneActivity.this, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue stops further countdown ticks and any pending message 11 after
        // destroy.
        count = 0;
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.detach();
    }

    private HttpCallBack mCallBack = new HttpCallBack() {
        @Override
        public void onResponse(String result) {
            DialogUtil.hideLoadingGif();

            // Only the first info entry is read; a missing or empty list, or a null first entry,
            // just closes the loading dialog without a toast.
            AgAuthLoginResult loginResult = new Gson().fromJson(result, AgAuthLoginResult.class);
            if (loginResult.getInfo() != null && loginResult.getInfo().size() > 0) {
                AgAuthLoginResult.ResultInfo resultInfo = loginResult.getInfo().get(0);
                if (resultInfo != null) {
                    if (resultInfo.getResult_code().equals("1")) {//1 为绑定成功
                        // The bound mobile is saved in the "ag_login_mobile" preferences under
                        // "phone" before the remaining success work is handed to mHandler.
                        SharedPreferUtil.put(getApplicationContext(), "ag_login_mobile", "phone", resultInfo.getMobile());


                        final Message msg = mHandler.obtainMessage();
                        msg.what = 11;
                        msg.obj = resultInfo;
                        mHandler.sendMessage(msg);

                    } else {
                        ToastUtil.showShort(AgBIndPhoneActivity.this, resultInfo.getResult_message());
                    }
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            DialogUtil.hideLoadingGif();
            ToastUtil.showShort(AgBIndPhoneActivity.this, message);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each tick decrements count and reschedules itself 1000 ms later while count
                // stays above 0; from 60 the text runs from 59s down to 1s, then count returns to
                // 60 and the button is restored.
                case WHAT_COUNT:
                    count--;
                    if (count > 0) {
                        tvSend.setText(count + "s后重发");
                        sendEmptyMessageDelayed(WHAT_COUNT, 1000);
                    } else {
                        count = 60;
                        tvSend.setText("发送验证码");
                        tvSend.setClickable(true);
                        tvSend.setBackgroundResource(R.drawable.shape_reg_corners_button);
                    }
                    break;
                case 11:
                    showAlertDialog();
                    // 存储当前userId对应的三方登录信息
                    AgAuthLoginResult.ResultInfo info = (AgAuthLoginResult.ResultInfo) msg.obj;
                    // Only the skip path stores these details; a phone bind does not.
                    if (isPass) {
                        SharedPreferUtil.put(getApplicationContext(), "authLogin", info.getUserID(), new Gson().toJson(userDetail));
                    }

                    // The presenter's outcome comes back through onSignInSuccess or onSignInErr
                    // below.
                    mPresenter.checkAuthLogin(info);
                    break;
            }
        }
    };

    @Override
    public void onSignInAsync() {

    }

    @Override
    public void onSignInSuccess() {

        Intent intent = new Intent();

        // Result code 123 with an empty intent tells the caller the sign-in finished; no data is
        // returned.
        setResult(123, intent);

        finish();
    }

    /**
     * Errors reported by the presenter are not shown, and the screen stays open.
     */
    @Override
    public void onSignInErr(String msg) {

    }

    @Override
    public void onSignIn() {

    }
}
