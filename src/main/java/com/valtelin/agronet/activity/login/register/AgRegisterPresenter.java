/*
 * Drives a registration screen by validating phone, password, confirmation and code input and
 * sending the register and send-code requests. Per-field checks mark three tag positions on the
 * attached AgRegisterView (1 phone, 2 password, 3 confirmation), and checkStr turns the register
 * button on or off. checkPwd stores the accepted password in firstPwd, which checkRePwd compares
 * against, so the password check has to run first. Network replies are parsed with Gson into
 * AgCommonResponse, and the first info entry's result code chooses between the success and error
 * callbacks.
 */
package com.valtelin.agronet.activity.login.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.WebBrowseActivity;
import com.valtelin.agronet.activity.login.AgCommonResponse;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.MD5Util;
import com.valtelin.agronet.utils.NetWorkUtil;
import com.valtelin.agronet.utils.RegexUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class AgRegisterPresenter {

    /**
     * The last password that matched the pattern in checkPwd, or null after a failed check;
     * checkRePwd compares the confirmation against this, not against the live password text.
     */
    private String firstPwd;
    private Context mContext;
    /**
     * Set by attach and cleared by detach; every use checks for null because a request reply can
     * arrive after the view has detached.
     */
    private AgRegisterView mView;

    AgRegisterPresenter(Context context) {
        this.mContext = context;
    }

    void attach(AgRegisterView view) {
        this.mView = view;
    }

    void detach() {
        this.mView = null;
    }

    /**
     * Runs the rules in order, shows a toast only for the first one that fails, and returns true
     * only when all of them pass.
     */
    boolean checkAll(Context context, String phoneStr, String pwdStr, String rePwdStr, String codeStr) {
        boolean canDo = false;
        if (!RegexUtil.isMobileNO(phoneStr)) {
            ToastUtil.showShort(context, "手机号码填写不正确");
        } else if (!RegexUtil.RegexBackTrue("^\\w{6,32}$", pwdStr)) {
            ToastUtil.showShort(context, "密码必须是非空字符，且最大长度不能超过32，最小长度不能低于6");
        } else if (!pwdStr.equals(rePwdStr)) {
            ToastUtil.showShort(context, "两次密码输入不一致");
        } else if (TextUtils.isEmpty(codeStr)) {
            ToastUtil.showShort(context, "请输入验证码");
        } else {
            canDo = true;
        }
        return canDo;
    }

    /**
     * Shows tag 1 first, then replaces it with the done or error state according to the
     * mobile-number check.
     */
    void checkPhoneNumber(String phoneStr) {
        if (mView != null) {
            mView.showTagView(1);
        }
        if (RegexUtil.isMobileNO(phoneStr)) {
            if (mView != null) {
                mView.doneTagView(1);
            }
        } else {
            if (mView != null) {
                mView.errTagView(1);
            }
        }
    }

    void checkPwd(String pwdStr) {
        if (mView != null) {
            mView.showTagView(2);
        }
        // Uses the same 6 to 32 word-character pattern as checkAll, so live feedback and the final
        // check agree.
        if (RegexUtil.RegexBackTrue("^\\w{6,32}$", pwdStr)) {
            firstPwd = pwdStr;
            if (mView != null) {
                mView.doneTagView(2);
            }
        } else {
            // Cleared on failure so that a confirmation is never matched against a rejected
            // password.
            firstPwd = null;
            if (mView != null) {
                mView.errTagView(2);
            }
        }
    }

    void checkRePwd(String rePwdStr) {
        if (mView != null) {
            mView.showTagView(3);
        }
        // TextUtils.equals accepts nulls; after an invalid password firstPwd is null, so any
        // non-null confirmation, such as "abc", is marked as an error.
        if (TextUtils.equals(firstPwd, rePwdStr)) {
            if (mView != null) {
                mView.doneTagView(3);
            }
        } else {
            if (mView != null) {
                mView.errTagView(3);
            }
        }
    }

    /**
     * Shows a loading dialog, posts the form, and hides the dialog in both the response and the
     * error callback.
     */
    void requestRegister(final String phoneStr, final String pwdStr, String rePwdStr, String compStr, String codeStr) {
        DialogUtil.showLoadingGif(mContext, "请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneStr);
        params.put("password", pwdStr);
        params.put("confirmPassword", rePwdStr);
        // The company name is optional and is left out of the request entirely when it is empty.
        if (!TextUtils.isEmpty(compStr)) {
            params.put("companyName", compStr);
        }
        params.put("code", codeStr);
        HttpRequest.doPost("https://api.farmportal.example/ajax/UserInfo/Register?version=NC4x").params(params)
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        AgCommonResponse codeResult = new Gson().fromJson(result, AgCommonResponse.class);
                        // An info list that is null or empty counts as a failed registration, with
                        // no toast.
                        if (codeResult.getInfo() != null && codeResult.getInfo().size() > 0) {
                            AgCommonResponse.CodeInfo info = codeResult.getInfo().get(0);
                            // Only result code "1" leads to onRegisterDone, which receives the
                            // MD5-encoded password rather than the plain one; any other code shows
                            // the server's message.
                            if (info.getResult_code().equals("1")) {
                                if (mView != null) {
                                    mView.onRegisterDone(phoneStr, MD5Util.encode(pwdStr));
                                }
                            } else {
                                ToastUtil.showShort(mContext, info.getResult_message());
                                if (mView != null) {
                                    mView.onRegisterErr();
                                }
                            }
                        } else {
                            if (mView != null) {
                                mView.onRegisterErr();
                            }
                        }
                        DialogUtil.hideLoadingGif();
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.showShort(mContext, message);
                        DialogUtil.hideLoadingGif();
                        if (mView != null) {
                            mView.onRegisterErr();
                        }
                    }
                });
    }

    /**
     * The register button is enabled only when all four flags are true; any single false disables
     * it.
     */
    void checkStr(boolean isPhone, boolean isPwd, boolean isRePwd, boolean isCodeNotEmpty) {
        if (isPhone && isPwd && isRePwd && isCodeNotEmpty) {
            if (mView != null) {
                mView.enableRegist();
            }
        } else {
            if (mView != null) {
                mView.disableRegist();
            }
        }
    }

    /**
     * Asks the server to send a verification code, without a loading dialog; the view is told
     * about failure only through onGetCodeErr when the result code is not "1".
     */
    void requestGetCode(String tel) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", tel);
        HttpRequest.doPost("https://api.farmportal.example/ajax/ThirdPartyLogin/SendCode?version=NC4x").params(params)
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        AgCommonResponse codeResult = new Gson().fromJson(result, AgCommonResponse.class);
                        // When the reply has no info entries, nothing is shown at all.
                        if (codeResult.getInfo() != null && codeResult.getInfo().size() > 0) {
                            AgCommonResponse.CodeInfo info = codeResult.getInfo().get(0);
                            if (!info.getResult_code().equals("1")) {
                                ToastUtil.showShort(mContext, info.getResult_message());
                                if (mView != null) {
                                    mView.onGetCodeErr();
                                }
                            } else {
                                ToastUtil.showShort(mContext, "验证码发送成功");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtil.showShort(mContext, message);
                    }
                });
    }


    /**
     * Stops with a toast when there is no network; otherwise it opens WebBrowseActivity with the
     * URL under a key taken from a string resource, so the receiver has to read it with the same
     * resource key.
     */
    public void goToWebBrowse(String url) {
        if (!NetWorkUtil.isNetworkAvailableNew(mContext)) {
            ToastUtil.showShort(mContext, "无网络，请先检查网络连接！");
            return;
        }
        Intent intent = new Intent(mContext, WebBrowseActivity.class);
        intent.putExtra(mContext.getString(R.string.http_title), "");
        intent.putExtra(mContext.getString(R.string.http_address), url);
        mContext.startActivity(intent);
    }
}
