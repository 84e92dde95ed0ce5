/*
 * Shows a modal question whose title, content and both button labels come from intent extras; the
 * FunctionCode extra (default 0) decides what the two buttons do. Code 0 is tied to MainActivity's
 * isShowNetworkUnAvailableDialog flag: the flag is cleared on open, yes closes DialogActivity and
 * opens the phone network settings, and no or back closes DialogActivity and sets the flag back to
 * true. Codes 1 to 3 send a fixed message to another activity's generalHandler on yes. On no they
 * only finish, and code 1 also closes DialogActivity.
 */
package com.valtelin.agronet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.custom.LouisActivityBase;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.NetWorkUtil;
import com.valtelin.agronet.utils.ToastUtil;

public class DialogAskActivity extends LouisActivityBase {
    private LinearLayout ll_ask;
    private TextView tv_ask_title;
    private TextView tv_ask_content;
    private Button reloadBtn;
    private Button exitBtn;
    /**
     * Set in onCreate so other activities can reach the open dialog.
     */
    public static DialogAskActivity instance;
    private int functionCode;
    public static final int FUNCTION_CODE_00 = 0;
    public static final int FUNCTION_CODE_01 = 1;
    public static final int FUNCTION_CODE_02 = 2;
    public static final int FUNCTION_CODE_03 = 3;
    public static final String FUNCTION_CODE = "FunctionCode";
    public static final String TITLE_TEXT = "TitleText";
    public static final String CONTENT_TEXT = "ContentText";
    public static final String YES_TEXT = "YesText";
    public static final String NO_TEXT = "NoText";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_ask);
        instance = this;
        LogUtil.i("DialogAskActivity==onCreate");
        Intent incoming = getIntent();
        // A missing extra falls back to code 0.
        functionCode = incoming.getIntExtra(FUNCTION_CODE, FUNCTION_CODE_00);
        // The flag stays false while this dialog is up; only exitBtnEvent sets it back to true,
        // because the yes path for code 0 neither finishes nor restores it.
        if (functionCode == 0 && MainActivity.instance != null) {
            MainActivity.instance.isShowNetworkUnAvailableDialog = false;
        }
        ll_ask = (LinearLayout) findViewById(R.id.ll_ask);
        tv_ask_title = (TextView) findViewById(R.id.tv_ask_title);
        tv_ask_title.setText(incoming.getStringExtra(TITLE_TEXT));
        tv_ask_content = (TextView) findViewById(R.id.tv_ask_content);
        tv_ask_content.setText(incoming.getStringExtra(CONTENT_TEXT));
        reloadBtn = (Button) findViewById(R.id.reloadBtn);
        reloadBtn.setText(incoming.getStringExtra(YES_TEXT));
        exitBtn = (Button) findViewById(R.id.exitBtn);
        exitBtn.setText(incoming.getStringExtra(NO_TEXT));
        // An empty listener makes the dialog body clickable, so taps on it are consumed there and
        // go no further.
        ll_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadBtnEvent();
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitBtnEvent();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back goes through the same path as the no button and returns true, so the default
            // back handling does not also finish the dialog.
            case KeyEvent.KEYCODE_BACK:
                exitBtnEvent();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super skips Activity's default touch handling, which is
        // where a touch outside the window would close the dialog.
        return false;
    }


    public void reloadBtnEvent() {
        switch (functionCode) {
            case FUNCTION_CODE_00:
                if (DialogActivity.instance != null && !DialogActivity.instance.isFinishing()) {
                    DialogActivity.instance.finish();
                }
                try {
                    // Request code 100 goes with the settings launch; if the launch throws, a
                    // toast asks the user to open settings by hand, and the dialog stays open.
                    NetWorkUtil.goToPhoneNetSetting(this, 100);
                } catch (Exception e) {
                    ToastUtil.showShort(this, "跳转失败，请去设置里手动打开");
                    e.printStackTrace();
                }
                break;
            case FUNCTION_CODE_01:
                // The message id is a fixed value that the receiving handler switches on; the
                // dialog finishes right after sending it.
                MainActivity.instance.generalHandler.sendEmptyMessage(3500008);
                finish();
                break;
            case FUNCTION_CODE_02:
                NewsListActivity.instance.generalHandler.sendEmptyMessage(9968805);
                finish();
                break;
            case FUNCTION_CODE_03:
                // The message is sent only while WebBrowseActivity is alive and not finishing, but
                // the dialog finishes either way.
                if (WebBrowseActivity.instance != null && !WebBrowseActivity.instance.isFinishing()) {
                    WebBrowseActivity.instance.generalHandler.sendEmptyMessage(112692);
                }
                finish();
                break;
            // An unrecognised code does nothing, so the dialog stays open.
            default:
                break;
        }

    }


    public void exitBtnEvent() {
        switch (functionCode) {
            // Closes the GIF dialog if it is still showing and restores MainActivity's flag before
            // finishing.
            case FUNCTION_CODE_00:
                if (DialogActivity.instance != null && !DialogActivity.instance.isFinishing()) {
                    DialogActivity.instance.finish();
                }
                if (MainActivity.instance != null) {
                    MainActivity.instance.isShowNetworkUnAvailableDialog = true;
                }
                finish();
                break;
            case FUNCTION_CODE_01:
                if (DialogActivity.instance != null && !DialogActivity.instance.isFinishing()) {
                    DialogActivity.instance.finish();
                }
                finish();
                break;
            case FUNCTION_CODE_02:
                finish();
                break;
            case FUNCTION_CODE_03:
                finish();
                break;
            // For an unrecognised code the dialog stays open, and since back also routes here,
            // back does not close it either.
            default:
                break;
        }
    }

}
