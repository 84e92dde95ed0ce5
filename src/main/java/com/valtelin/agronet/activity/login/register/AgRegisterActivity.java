/*
 * Drives a sign-up screen: it validates the phone, password, repeated password and verification
 * code as the user types, requests an SMS code with a countdown, and submits the form through
 * AgRegisterPresenter. Text watchers post delayed messages to mHandler, which asks the presenter
 * to check each field; the presenter answers through the AgRegisterView callbacks, which update
 * icons and error flags and re-run checkStr. After a successful registration the activity logs in,
 * fetches the user profile, stores the login locally and returns it to the caller as an activity
 * result.
 */
package com.valtelin.agronet.activity.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.valtelin.agronet.info.InnerContacts;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.RegexUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.umeng.message.PushAgent;

public class AgRegisterActivity extends SoftKeyboardCommonActivity implements AgRegisterView{

    /**
     * Each input field is paired with an ImageView that shows its validation state; the company
     * and code fields have no such icon.
     */
    private ClearEditText etPhone;
    private ImageView ivPhone;
    private ClearEditText etPwd;
    private ImageView ivPwd;
    private ClearEditText etRePwd;
    private ImageView ivRePwd;
    private ClearEditText etComp;
    private ClearEditText etCode;
    private TextView tvSend;
    private TextView btnRegister;
    private AgRegisterPresenter mPresenter;

    /**
     * One listener serves the back arrow, the send-code text, the agreement link and the register
     * button, so any new clickable view must get its own case here.
     */
    private OnceClickListener clickListener = new OnceClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.iv_back_about:
                    finish();
                    break;
                // The phone is checked locally before requesting a code; on success the send
                // control is made unclickable and the countdown begins.
                case R.id.arg_tv_send:
                    if(!TextUtils.isEmpty(etPhone.getText())
                            && RegexUtil.isMobileNO(etPhone.getText().toString())){
                        mPresenter.requestGetCode(etPhone.getText().toString());
                        tvSend.setClickable(false);
                        tvSend.setBackgroundResource(R.drawable.shape_start_show_txt_bg);
                        // An immediate tick shows the first value: 60 is decremented to 59 and "59
                        // s" is shown at once, so the control stays locked for about 59 seconds.
                        mHandler.sendEmptyMessage(MSG_TIME_COUNT);
                    }else{
                        errTagView(1);
                    }
                    break;
                case R.id.arg_tv_xieyi:
                    mPresenter.goToWebBrowse(InnerContacts.RegAgreement);
                    break;
                case R.id.arg_btn_register:
                    // The full form is validated again on submit because the live checks are
                    // debounced and may still be pending.
                    if (mPresenter.checkAll(AgRegisterActivity.this,etPhone.getText().toString()
                            ,etPwd.getText().toString(),etRePwd.getText().toString(),etCode.getText().toString())) {
                        // The button is switched to its in-progress state through the handler
                        // before the request is sent; the company field is passed along but is not
                        // part of checkAll.
                        mHandler.sendEmptyMessage(NOTICE_BTN_INVISBILE);
                        mPresenter.requestRegister(etPhone.getText().toString(),etPwd.getText().toString()
                                ,etRePwd.getText().toString(),etComp.getText().toString(),etCode.getText().toString());
                    }
                    break;
            }
        }
    };
    /**
     * Seconds left before another code may be requested; it is reset to 60 when the countdown ends
     * and lowered to 3 by onGetCodeErr.
     */
    private int timeCount = 60;
    /**
     * Distinct message codes let each kind of pending message be found and cancelled on its own
     * with hasMessages and removeMessages.
     */
    private final int MSG_PHONE = 1;
    private final int MSG_PWD = 3;
    private final int MSG_RE_PWD = 5;
    private final int MSG_TIME_COUNT = 7;
    private final int MSG_CODE = 8;
    private final int NOTICE_BTN_INVISBILE = 9;
    private final int NOTICE_BTN_VISBILE = 11;
    private final int MSG_FINISH = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push agent is started and enabled before the layout is set.
        PushAgent.getInstance(this).onAppStart();
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable(null);
        // The activity is registered in the application-wide list and removed again in onDestroy.
        LouisApplication.mActivityList.add(this);
        setContentView(R.layout.activity_layout_agregister);

        etPhone = (ClearEditText) findViewById(R.id.arg_et_phone);
        ivPhone = (ImageView) findViewById(R.id.arg_iv_phone);
        etPwd = (ClearEditText) findViewById(R.id.arg_et_pwd);
        ivPwd = (ImageView) findViewById(R.id.arg_iv_pwd);
        etRePwd = (ClearEditText) findViewById(R.id.arg_et_repwd);
        ivRePwd = (ImageView) findViewById(R.id.arg_iv_repwd);
        etComp = (ClearEditText) findViewById(R.id.arg_et_comp);
        etCode = (ClearEditText) findViewById(R.id.arg_et_code);
        tvSend = (TextView) findViewById(R.id.arg_tv_send);
        TextView tvXieYi = (TextView) findViewById(R.id.arg_tv_xieyi);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.arg_cb_agree);
        btnRegister = (TextView) findViewById(R.id.arg_btn_register);

        // The presenter gets the activity in its constructor and again through attach; detach in
        // onDestroy ends that link.
        mPresenter = new AgRegisterPresenter(this);
        mPresenter.attach(this);

        tvXieYi.setOnClickListener(clickListener);
        tvSend.setOnClickListener(clickListener);
        btnRegister.setOnClickListener(clickListener);
        findViewById(R.id.iv_back_about).setOnClickListener(clickListener);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling the pending check and posting a new one 800 ms later debounces
                // validation: typing 11 digits quickly triggers one check, 800 ms after the last
                // key.
                if (mHandler.hasMessages(MSG_PHONE)) mHandler.removeMessages(MSG_PHONE);
                // An emptied field only hides its icon and runs no check, so its error flag stays
                // as it was.
                if (TextUtils.isEmpty(s)) {
                    hideTagView(1);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_PHONE,800);
                }

            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (mHandler.hasMessages(MSG_PWD)) mHandler.removeMessages(MSG_PWD);
                if (TextUtils.isEmpty(s)) {
                    hideTagView(2);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_PWD,800);
                }
            }
        });
        etRePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (mHandler.hasMessages(MSG_RE_PWD)) mHandler.removeMessages(MSG_RE_PWD);
                if (TextUtils.isEmpty(s)) {
                    hideTagView(3);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_RE_PWD,800);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (mHandler.hasMessages(MSG_CODE)) mHandler.removeMessages(MSG_CODE);
                // An empty code field turns the register button off at once; otherwise the overall
                // state is re-checked after 500 ms.
                if (TextUtils.isEmpty(s)) {
                    disableRegist();
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_CODE,500);
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the agreement box re-evaluates the form; unchecking it always disables
                // the register button.
                if (isChecked) {
                    // The last argument is true only when code, phone, password and repeated
                    // password are all non-empty; the company field is not required.
                    mPresenter.checkStr(!isPhoneErr,!isPwdErr,!isRePwdErr
                            ,(TextUtils.isEmpty(etCode.getText())
                                    || TextUtils.isEmpty(etPhone.getText())
                                    || TextUtils.isEmpty(etPwd.getText())
                                    || TextUtils.isEmpty(etRePwd.getText())) ? false : true);
                }else{
                    disableRegist();
                }
            }
        });
    }

    /**
     * All pending handler messages are dropped so the countdown and debounced checks cannot touch
     * views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.detach();
        LouisApplication.mActivityList.remove(this);
    }

    /**
     * Tags are 1 for phone, 2 for password and 3 for the repeated password; any other value
     * changes nothing.
     */
    @Override
    public void hideTagView(int tag) {
        switch (tag){
            case 1:
                // The visibility test avoids redundant layout updates when the icon is already
                // hidden.
                if(ivPhone.getVisibility() != View.INVISIBLE){
                    ivPhone.setVisibility(View.INVISIBLE);

                }
                break;
            case 2:
                if(ivPwd.getVisibility() != View.INVISIBLE){
                    ivPwd.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                if(ivRePwd.getVisibility() != View.INVISIBLE){
                    ivRePwd.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void showTagView(int tag) {
        switch (tag){
            case 1:
                if(ivPhone.getVisibility() != View.VISIBLE){
                    ivPhone.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if(ivPwd.getVisibility() != View.VISIBLE){
                    ivPwd.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if(ivRePwd.getVisibility() != View.VISIBLE){
                    ivRePwd.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Error flags start false, so a field that was never checked counts as valid; the non-empty
     * test passed to checkStr covers that case.
     */
    boolean isPhoneErr;
    boolean isPwdErr;
    boolean isRePwdErr;
    /**
     * The flag guard sets the error drawable only on the change from valid to invalid, but
     * checkStr runs on every call, including for unknown tags.
     */
    @Override
    public void errTagView(int tag) {
        switch (tag){
            case 1:
                if(!isPhoneErr){
                    isPhoneErr = true;
                    ivPhone.setBackgroundResource(R.drawable.ic_input_err);
                }
                break;
            case 2:
                if(!isPwdErr){
                    isPwdErr = true;
                    ivPwd.setBackgroundResource(R.drawable.ic_input_err);
                }
                break;
            case 3:
                if(!isRePwdErr){
                    isRePwdErr = true;
                    // Only the repeated password also turns its text red; doneTagView restores it
                    // to black.
                    etRePwd.setTextColor(ContextCompat.getColor(this,R.color.red));
                    ivRePwd.setBackgroundResource(R.drawable.ic_input_err);
                }
                break;
        }
        mPresenter.checkStr(!isPhoneErr,!isPwdErr,!isRePwdErr
                ,(TextUtils.isEmpty(etCode.getText())
                        || TextUtils.isEmpty(etPhone.getText())
                        || TextUtils.isEmpty(etPwd.getText())
                        || TextUtils.isEmpty(etRePwd.getText())) ? false : true);
    }

    /**
     * Unlike errTagView, each call clears the flag and sets the done drawable without a guard,
     * then re-runs the same checkStr.
     */
    @Override
    public void doneTagView(int tag) {
        switch (tag){
            case 1:
                isPhoneErr = false;
                ivPhone.setBackgroundResource(R.drawable.ic_input_done);
                break;
            case 2:
                isPwdErr = false;
                ivPwd.setBackgroundResource(R.drawable.ic_input_done);
                break;
            case 3:
                isRePwdErr = false;
                etRePwd.setTextColor(ContextCompat.getColor(this,R.color.black));
                ivRePwd.setBackgroundResource(R.drawable.ic_input_done);
                break;
        }
        mPresenter.checkStr(!isPhoneErr,!isPwdErr,!isRePwdErr
                ,(TextUtils.isEmpty(etCode.getText())
                        || TextUtils.isEmpty(etPhone.getText())
                        || TextUtils.isEmpty(etPwd.getText())
                        || TextUtils.isEmpty(etRePwd.getText())) ? false : true);
    }

    /**
     * Availability is expressed through clickability and half transparency; the guard skips work
     * when the state already matches.
     */
    @Override
    public void enableRegist() {
        if (!btnRegister.isClickable()) {
            btnRegister.setClickable(true);
            btnRegister.setAlpha(1f);
        }
    }

    @Override
    public void disableRegist() {
        if (btnRegister.isClickable()) {
            btnRegister.setClickable(false);
            btnRegister.setAlpha(0.5f);
        }
    }

    /**
     * Created as a field on the thread that builds the activity, so every message below is handled
     * on that thread and may update views directly.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_TIME_COUNT:
                    // Each tick decrements first, then either shows the remaining seconds and
                    // schedules the next tick one second later, or resets to 60 and makes the send
                    // control usable again.
                    timeCount--;
                    if(timeCount > 0){
                        tvSend.setText(String.valueOf(timeCount)+" s后重发");
                        mHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT,1000);
                    }else{
                        timeCount = 60;
                        tvSend.setText("发送验证码");
                        tvSend.setClickable(true);
                        tvSend.setBackgroundResource(R.drawable.shape_reg_corners_button);
                    }
                    break;
                case MSG_PHONE:
                    mPresenter.checkPhoneNumber(etPhone.getText().toString());
                    break;
                case MSG_PWD:
                    mPresenter.checkPwd(etPwd.getText().toString());
                    break;
                case MSG_RE_PWD:
                    mPresenter.checkRePwd(etRePwd.getText().toString());
                    break;
                case MSG_CODE:
                    // Re-evaluates the form 500 ms after the code field changes, using the same
                    // inputs as the other checkStr calls.
                    mPresenter.checkStr(!isPhoneErr,!isPwdErr,!isRePwdErr
                            ,(TextUtils.isEmpty(etCode.getText())
                                    || TextUtils.isEmpty(etPhone.getText())
                                    || TextUtils.isEmpty(etPwd.getText())
                                    || TextUtils.isEmpty(etRePwd.getText())) ? false : true);
                    break;
                // The in-progress state uses setEnabled and a label change, separate from the
                // clickable state handled by enableRegist and disableRegist.
                case NOTICE_BTN_INVISBILE:
                    btnRegister.setEnabled(false);
                    btnRegister.setText("正在注册");
                    break;
                case NOTICE_BTN_VISBILE:
                    btnRegister.setEnabled(true);
                    btnRegister.setText("立即注册");
                    break;
                // Reached only after login and profile fetch succeed; the login is saved before
                // the result is set, and the caller receives result code 234 with username,
                // password and the profile bean.
                case MSG_FINISH:
                    Bundle b = msg.getData();
                    String userName = b.getString("username");
                    String pwd = b.getString("password");
                    UserInfoContentBean bean = (UserInfoContentBean) b.getSerializable("bean");
                    saveUserInfo(bean,userName,pwd);
                    Intent intent = new Intent();
                    intent.putExtra("username",userName);
                    intent.putExtra("password",pwd);
                    intent.putExtra("userInfo",bean);
                    setResult(234, intent);
                    finish();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Called after a successful registration; it logs in with the same credentials, so a login
     * failure ends the screen with a short message and no result.
     */
    @Override
    public void onRegisterDone(final String userName, final String pwd) {
        //注册成功后登录
        AgUserSignInModuleHelper.getInstance().startLogin(this, userName, pwd, new AgCallbackHelper<String>() {
            @Override
            protected void onLoading() {
                DialogUtil.showLoadingGif(AgRegisterActivity.this,"正在登录...");
            }

            @Override
            public void onErr() {
                super.onErr();
                ToastUtil.showShort(AgRegisterActivity.this, "自动登录失败");
                finish();
            }

            @Override
            public void onDone(String response) {
                super.onDone(response);
                // A null profile finishes the screen without setting a result; a non-null one is
                // handed to mHandler as MSG_FINISH so the result is built in its handler.
                new GetUserInfoTask(new UserInfoContentCallback() {
                    @Override
                    public void onGetUserInfoContentBean(UserInfoContentBean info) {
                        if(info != null){
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_FINISH;
                            Bundle b = new Bundle();
                            b.putString("username",userName);
                            b.putString("password",pwd);
                            b.putSerializable("bean",info);
                            msg.setData(b);
                            mHandler.sendMessage(msg);
                        }else{
                            finish();
                        }
                    }
                }).execute();
            }
        });
    }

    /**
     * Builds the stored login record: the display name arrives Base64-encoded and is decoded with
     * NO_WRAP, the login time and expiry come from DateUtil, and the record becomes the global
     * mUserLoginInfoBean before it is persisted.
     */
    private boolean saveUserInfo(UserInfoContentBean mUserInfoContentBean,String userID,String password){
        UserLoginInfoBean userLoginInfoBean = new UserLoginInfoBean();
        userLoginInfoBean.setUserID(0);//内容未存
        userLoginInfoBean.setUserLoginID(userID);
        userLoginInfoBean.setUserLoginName(Base64Util.decodeStringToString(mUserInfoContentBean.getName(),Base64.NO_WRAP));//name已编码
        userLoginInfoBean.setUserLoginRealName("");//内容未存
        userLoginInfoBean.setUserLoginPassWd(password);
        userLoginInfoBean.setUserLoginTime(DateUtil.getZhongGuoTime());
        userLoginInfoBean.setUserExpiredTime(DateUtil.getN_Time_Qian_Hou_4_Now(5,7));
        LouisApplication.mUserLoginInfoBean = userLoginInfoBean;
        // Returns whether saveUserLogin succeeded; the only caller ignores this value.
        return AgUserSignInModuleHelper.getInstance().saveUserLogin(userLoginInfoBean);
    }

    /**
     * The register button is made clickable at once, while its enabled state and label return 500
     * ms later through NOTICE_BTN_VISBILE.
     */
    @Override
    public void onRegisterErr() {
        enableRegist();
        mHandler.sendEmptyMessageDelayed(NOTICE_BTN_VISBILE,500);
    }

    /**
     * Shortens the running countdown: the next ticks show 2 and 1 seconds, then the third tick
     * resets it to 60 and re-enables the send control.
     */
    @Override
    public void onGetCodeErr() {
        timeCount=3;
    }
}
