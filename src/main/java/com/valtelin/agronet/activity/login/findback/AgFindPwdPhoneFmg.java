/*
 * Runs the phone branch of account recovery: the user enters a mobile number, requests an SMS
 * code, then submits the number, code and the user ID returned by the send request. Sending starts
 * a Handler-driven countdown that relabels the send button every second and re-enables it when it
 * reaches zero, while the send reply stores the user ID that the submit step requires. A
 * successful submit posts a delayed message that passes the user ID to AgGetUserIdActivity, which
 * finishes the flow; the back and "other way" controls also call into that activity.
 */
package com.valtelin.agronet.activity.login.findback;

import android.graphics.Paint;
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

public class AgFindPwdPhoneFmg extends Fragment {

    private TextView tvSend, tvNext;
    private ClearEditText etPhone, etCode;
    /**
     * Set only by a successful SendCode reply; requestNext will not submit while it is empty.
     */
    private String userId;

    /**
     * Shared by all four clickable views and dispatched by view ID, so each new clickable view
     * needs both a case here and a setOnClickListener call in onCreateView.
     */
    private OnceClickListener clickListener = new OnceClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.pf_back:
                    getActivity().onBackPressed();
                    break;
                case R.id.pf_other_way:
                    ((AgGetUserIdActivity) getActivity()).showEmail();
                    break;
                case R.id.pf_send:
                    if (TextUtils.isEmpty(etPhone.getText())) {
                        ToastUtil.showShort(getActivity(), "手机号不能为空");
                    } else if (!RegexUtil.isMobileNO(etPhone.getText().toString())) {
                        ToastUtil.showShort(getActivity(), "手机号格式不正确");
                    } else {
                        // The countdown is started at the same moment as the request rather than
                        // after its reply, so the button locks even if the send later fails.
                        requestGetCode();
                        // The first tick runs immediately: count drops from 60 to 59 and the
                        // button reads "59s后重发", and then one message per second follows.
                        mHandler.sendEmptyMessage(1);
                        tvSend.setClickable(false);
                        tvSend.setBackgroundResource(R.drawable.shape_start_show_txt_bg);
                    }
                    break;
                case R.id.pf_next:
                    if (TextUtils.isEmpty(etPhone.getText())) {
                        ToastUtil.showShort(getActivity(), "手机号不能为空");
                    } else if (!RegexUtil.isMobileNO(etPhone.getText().toString())) {
                        ToastUtil.showShort(getActivity(), "手机号格式不正确");
                    } else if (TextUtils.isEmpty(etCode.getText())) {
                        ToastUtil.showShort(getActivity(), "请填写验证码");
                    } else {
                        // Number and code are checked here; requestNext adds the check that a code
                        // was actually sent.
                        requestNext();
                    }
                    break;
            }
        }
    };

    public static AgFindPwdPhoneFmg newInstance() {
        return new AgFindPwdPhoneFmg();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_layout_pwdfind, container, false);
        etPhone = (ClearEditText) view.findViewById(R.id.pf_et_phone);
        etCode = (ClearEditText) view.findViewById(R.id.pf_et_code);
        tvSend = (TextView) view.findViewById(R.id.pf_send);
        TextView tvChange = (TextView) view.findViewById(R.id.pf_other_way);
        tvNext = (TextView) view.findViewById(R.id.pf_next);

        view.findViewById(R.id.pf_back).setOnClickListener(clickListener);
        tvChange.setOnClickListener(clickListener);
        tvNext.setOnClickListener(clickListener);
        tvSend.setOnClickListener(clickListener);
        // Underlines the "other way" link by setting the paint flag directly, with no styled text
        // needed.
        tvChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }

    /**
     * Requires userId from a prior successful send; posts mobile, userId and code behind a loading
     * dialog, and on result code "1" schedules message 2 after 600 ms to end the activity.
     */
    private void requestNext() {
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showShort(getActivity(), "请重新获取验证码");
        } else {
            // Disabled only once the request is really sent; every callback path below re-enables
            // it.
            tvNext.setClickable(false);
            DialogUtil.showLoadingGif(getActivity(), "请稍候...");
            Map<String, String> params = new HashMap<>();
            params.put("mobile", etPhone.getText().toString());
            params.put("userID", userId);
            params.put("code", etCode.getText().toString());
            HttpRequest.doPost("http://android.farmportal.example/ajax/UserInfo/GetVerificationCode?version=NC4x")
                    .params(params).enqueue(new HttpCallBack() {
                @Override
                public void onResponse(String result) {
                    tvNext.setClickable(true);
                    DialogUtil.hideLoadingGif();
                    AgCommonResponse codeResult = new Gson().fromJson(result, AgCommonResponse.class);
                    if (codeResult.getInfo() != null && codeResult.getInfo().size() > 0) {
                        AgCommonResponse.CodeInfo info = codeResult.getInfo().get(0);
                        if (!info.getResult_code().equals("1")) {
                            ToastUtil.showShort(getActivity(), info.getResult_message());
                        } else {
                            mHandler.sendEmptyMessageDelayed(2, 600);
                        }
                    } else {
                        // An empty or missing info list is reported as a generic error, since
                        // there is no server message to show.
                        ToastUtil.showShort(getActivity(), "出错了,请稍候再试");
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
    }

    /**
     * Fire-and-forget send of the SMS code; it does not touch the send button, which the countdown
     * manages on its own.
     */
    private void requestGetCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", etPhone.getText().toString());
        HttpRequest.doPost("http://android.farmportal.example/ajax/UserInfo/SendCode?version=NC4x")
                .params(params).enqueue(new HttpCallBack() {
            @Override
            public void onResponse(String result) {
                AgCommonResponse codeResult = new Gson().fromJson(result, AgCommonResponse.class);
                if (codeResult.getInfo() != null && codeResult.getInfo().size() > 0) {
                    AgCommonResponse.CodeInfo info = codeResult.getInfo().get(0);
                    if (!info.getResult_code().equals("1")) {
                        // Shortens the running countdown so the user can retry soon: with count at
                        // 3, the next ticks show 2s and 1s, and the tick after that reaches 0 and
                        // restores the button.
                        count = 3;
                        ToastUtil.showShort(getActivity(), info.getResult_message());
                    } else {
                        ToastUtil.showShort(getActivity(), "验证码发送成功");
                        // Overwrites any earlier ID, so a resend makes the latest reply's ID the
                        // one submitted.
                        userId = info.getUserID();
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "出错了,请稍候再试");
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showShort(getActivity(), message);
            }
        });
    }

    /**
     * Seconds left before the send button unlocks; it must be back at 60 whenever no countdown is
     * running.
     */
    private int count = 60;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Decrement comes first, so a tick that starts at 1 reaches 0 and goes to the
                    // reset branch instead of showing "0s".
                    count--;
                    if (count > 0) {
                        tvSend.setText(count + "s后重发");
                        // Re-posts itself, keeping one pending tick at a time until count reaches
                        // zero.
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // Resetting here readies the next send to count down from 59 again.
                        count = 60;
                        tvSend.setText("发送验证码");
                        tvSend.setClickable(true);
                        tvSend.setBackgroundResource(R.drawable.shape_reg_corners_button);
                    }
                    break;
                case 2:
                    ((AgGetUserIdActivity)getActivity()).end(userId);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown tick and any delayed finish so neither runs against a
        // destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
    }
}
