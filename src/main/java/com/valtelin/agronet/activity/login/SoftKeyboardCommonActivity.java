package com.valtelin.agronet.activity.login;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the account screens: a tap outside the text field in use hides the soft keyboard, and
 * addLayoutListener keeps a button above the keyboard while it is up.
 */
public class SoftKeyboardCommonActivity extends AppCompatActivity {

    /**
     * While the soft keyboard covers part of root, root scrolls up so that scrollToView (e.g. the
     * sign-in button) sits just above the keyboard; wrapper (e.g. a header picture) hides meanwhile.
     * When the keyboard goes away, root scrolls back and wrapper shows again.
     */
    protected void addLayoutListener(final View root, final View scrollToView, final View wrapper) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int hidden = root.getRootView().getHeight() - visible.bottom;
                if (hidden > root.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    int scrollHeight = location[1] + scrollToView.getHeight() + root.getScrollY() - visible.bottom;
                    if (scrollHeight > 0 && root.getScrollY() != scrollHeight) {
                        root.scrollTo(0, scrollHeight);
                    }
                    if (wrapper != null && wrapper.getVisibility() != View.INVISIBLE) {
                        wrapper.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (root.getScrollY() != 0) {
                        root.scrollTo(0, 0);
                    }
                    if (wrapper != null && wrapper.getVisibility() != View.VISIBLE) {
                        wrapper.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (focused instanceof EditText && isOutside(focused, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isOutside(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = ev.getX();
        float y = ev.getY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
