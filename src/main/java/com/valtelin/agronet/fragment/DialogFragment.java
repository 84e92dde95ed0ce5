/*
 * Shows a confirm dialog built from dialog_normal, with title and body text read from its
 * arguments and a width of 90 percent of the screen. Each of the two buttons reports through
 * DialogBtnClickListener, sets isClicked and dismisses. Any other dismissal, such as back or an
 * outside tap, reaches onDismiss with isClicked still false and is reported as onDialogNo, so
 * closing without a button still counts as no.
 */
package com.valtelin.agronet.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valtelin.agronet.R;

/**
 * @Description: 普通的对话框
 */

public class DialogFragment extends AppCompatDialogFragment {

    public static final String PARAM_CONTENT_TEXT = "content_text";
    public static final String PARAM_CONTENT_TITLE = "content_title";
    public static final String PARAM_TOUCH_OUTSIDE = "CanceledOnTouchOutside";
    private final int mContentView = R.layout.dialog_normal;

    @Override
    public void onResume() {
        // Runs in onResume, once the dialog window exists. For example, a 1080 px wide display
        // gives a 972 px wide dialog, with its height wrapping the content.
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        getDialog().getWindow().setLayout((int)(displayMetrics.widthPixels*0.9), WindowManager.LayoutParams.WRAP_CONTENT);

        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Arguments must be set before the dialog is shown, since they are read without a null
        // check.
        Bundle bundle = getArguments();

        String contentTitle = bundle.getString(PARAM_CONTENT_TITLE);

        // Without a title the title bar is removed rather than left blank.
        if (contentTitle != null) {
            getDialog().setTitle(contentTitle);
        } else {
            hideTitle();
        }

        View view = inflater.inflate(mContentView, container,false);

        String contentText = bundle.getString(PARAM_CONTENT_TEXT);

        // Without text, tv_content keeps whatever the layout gives it.
        if (contentText != null) {
            TextView sContentView = (TextView) view.findViewById(R.id.tv_content);
            sContentView.setText(contentText);
        }

        //取消按钮
        Button btn_no = (Button) view.findViewById(R.id.btn_no);
        // Each button is wired only if the layout contains it.
        if (btn_no != null) {
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mDialogBtnClickListener != null) mDialogBtnClickListener.onDialogNo();
                    // isClicked is set before dismiss so that onDismiss does not send a second
                    // onDialogNo.
                    isClicked = true;
                    dismiss();
                }
            });
        }

        //确定按钮
        Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
        if (btn_yes != null) {
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mDialogBtnClickListener != null) mDialogBtnClickListener.onDialogYes();
                    isClicked = true;
                    dismiss();
                }
            });
        }

        return view;
    }

    private DialogBtnClickListener mDialogBtnClickListener;

    public void addDialogBtnClickListener(DialogBtnClickListener listener){
        mDialogBtnClickListener = listener;
    }

    public interface DialogBtnClickListener {
        /** 当选择是的时候 */
        void onDialogYes();

        /** 当选择否的时候 */
        void onDialogNo();
    }

    /**
     * Marks that a button has already answered; onDismiss reads it to decide whether to report no.
     */
    private boolean isClicked = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isClicked && mDialogBtnClickListener != null){
            mDialogBtnClickListener.onDialogNo();
        }
    }

    /** 隐藏标题栏 */
    public void hideTitle() {
        // An AppCompatDialog needs its support method to hide the title; other dialogs use the
        // framework call.
        if (getDialog() instanceof AppCompatDialog) {
            AppCompatDialog dialog = (AppCompatDialog) getDialog();
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

}
