/*
 * Runs the email branch of account recovery as a two-step form driven by a single button whose
 * label doubles as the current step. In step one the entered address is checked and a code email
 * is requested; a successful reply stores the returned user ID and slides the button down, after
 * which a Handler message reveals the code field and switches the label to step two. Step two
 * posts the email, stored user ID and typed code for validation, and on success a delayed Handler
 * message passes the user ID to the hosting AgGetUserIdActivity, which closes the flow. The click
 * handler and both network callbacks share the button's clickable flag so only one request runs at
 * a time.
 */
package com.valtelin.agronet.activity.login.findback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.AgCommonResponse;
import com.valtelin.agronet.activity.login.OnceClickListener;
import com.valtelin.agronet.lib.common.widgets.ClearEditText;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.RegexUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AgFindPwdEmailFmg extends Fragment {

    /**
     * etCode and the divider v stay hidden until a code email has been sent successfully; the
     * Handler's message 1 makes them visible.
     */
    private ClearEditText etEmail, etCode;
    private TextView tvNext;
    private View v;

    /**
     * Set only from a successful send-code reply; step two refuses to submit while it is empty and
     * hands it to the activity when validation succeeds.
     */
    private String userID;

    /**
     * The button text is compared against these two labels on every click to decide which step to
     * run, so changing a label here changes the state check as well.
     */
    private final String STR_NEXT_STEP1 = "发送邮件";
    private final String STR_NEXT_STEP2 = "下一步";

    public static AgFindPwdEmailFmg newInstance() {
        return new AgFindPwdEmailFmg();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_layout_pwd_email, container, false);
        etEmail = (ClearEditText) view.findViewById(R.id.pfe_email);
        etCode = (ClearEditText) view.findViewById(R.id.pfe_code);
        tvNext = (TextView) view.findViewById(R.id.pfe_next);
        v = view.findViewById(R.id.pfe_v);

        // Always starts in step one, even though the fragment instance may be shown again later.
        tvNext.setText(STR_NEXT_STEP1);
        tvNext.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Disabled before any check; each failing check re-enables it at once, and each
                // request re-enables it in its success or error callback.
                tvNext.setClickable(false);
                if (TextUtils.equals(STR_NEXT_STEP1, tvNext.getText())) {
                    if (TextUtils.isEmpty(etEmail.getText()) || !RegexUtil.isValidEmail(etEmail.getText().toString())) {
                        ToastUtil.showShort(getActivity(), "邮箱格式不正确");
                        tvNext.setClickable(true);
                    } else {
                        // The button stays unclickable until requestCode's callback runs, so
                        // repeated taps cannot send several emails.
                        requestCode(etEmail.getText().toString());
                    }
                } else if (TextUtils.equals(STR_NEXT_STEP2, tvNext.getText())) {
                    if (TextUtils.isEmpty(etEmail.getText()) || !RegexUtil.isValidEmail(etEmail.getText().toString())) {
                        ToastUtil.showShort(getActivity(), "邮箱格式不正确");
                        tvNext.setClickable(true);
                    } else if (TextUtils.isEmpty(etCode.getText())) {
                        ToastUtil.showShort(getActivity(), "请输入验证码");
                        tvNext.setClickable(true);
                    } else if (TextUtils.isEmpty(userID)) {
                        ToastUtil.showShort(getActivity(), "请重新获取验证码");
                        tvNext.setClickable(true);
                    } else {
                        requestNext();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Shows a loading dialog, posts the email, user ID and code, and on a reply with result code
     * "1" schedules message 2 after 600 ms, which ends the activity with this user ID.
     */
    private void requestNext() {
        DialogUtil.showLoadingGif(getActivity(), "请稍候...");
        Map<String, String> params = new HashMap<>();
        params.put("email", etEmail.getText().toString());
        params.put("userID", userID);
        params.put("code", etCode.getText().toString());
        HttpRequest.doPost("http://android.farmportal.example/ajax/UserInfo/EmailCaptchaValidation?version=NC4x")
                .params(params).enqueue(new HttpCallBack() {
            @Override
            public void onResponse(String result) {
                tvNext.setClickable(true);
                DialogUtil.hideLoadingGif();
                AgCommonResponse codeResult = new Gson().fromJson(result, AgCommonResponse.class);
                // A reply with a missing or empty info list produces no toast; only the button and
                // dialog are restored.
                if (codeResult.getInfo() != null && codeResult.getInfo().size() > 0) {
                    AgCommonResponse.CodeInfo info = codeResult.getInfo().get(0);
                    // Result code "1" marks success; any other code shows the server's own message
                    // and keeps the user on this step.
                    if (!info.getResult_code().equals("1")) {
                        ToastUtil.showShort(getActivity(), info.getResult_message());
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 600);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                tvNext.setClickable(true);
                DialogUtil.hideLoadingGif();
                ToastUtil.showShort(getActivity(), message);
            }
        });
    }

    /**
     * Unlike requestNext, no loading dialog is shown here; the only feedback is the disabled
     * button and, on success, the animation.
     */
    private void requestCode(String email) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HttpRequest.doPost("http://android.farmportal.example/ajax/UserInfo/SendCodeByEmail?version=NC4x")
                .params(params).enqueue(new HttpCallBack() {
            @Override
            public void onResponse(String result) {
                tvNext.setClickable(true);
                AgCommonResponse codeResult = new Gson().fromJson(result, AgCommonResponse.class);
                if (codeResult.getInfo() != null && codeResult.getInfo().size() > 0) {
                    AgCommonResponse.CodeInfo info = codeResult.getInfo().get(0);
                    if (!info.getResult_code().equals("1")) {
                        ToastUtil.showShort(getActivity(), info.getResult_message());
                    } else {
                        // Saved before the animation so that by the time the code field appears,
                        // step two already has the ID it checks for.
                        userID = info.getUserID();
                        startAnim();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                tvNext.setClickable(true);
                ToastUtil.showShort(getActivity(), message);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages so an animation or validation that finishes after
        // destruction cannot change views or call the activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Slides the button 180 pixels down over 600 ms to make room for the code field; when the
     * animation ends, message 1 is posted after a further 200 ms, so the field appears about 800
     * ms after a successful send.
     */
    private void startAnim() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(tvNext, "translationY", 0, 180).setDuration(600);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.sendEmptyMessageDelayed(1, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * Created on the thread that builds the fragment, so messages run there and may touch the
     * views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 completes the switch to step two: both hidden views appear and the new
                // label makes the next click take the validation branch.
                case 1:
                    etCode.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    tvNext.setText(STR_NEXT_STEP2);
                    break;
                // Message 2 casts the host to AgGetUserIdActivity, so this fragment must be hosted
                // by that activity.
                case 2:
                    ((AgGetUserIdActivity) getActivity()).end(userID);
                    break;
            }
        }
    };
}
