/*
 * Sees every touch before the screen's views do. A press inside the left edge strip starts
 * tracking, and a mostly sideways rightward drag past the touch slop becomes a swipe. From then
 * on, moves shift the content view instead of reaching the views. The swiping and tracking flags
 * carry this state from the down event, through the moves, to the up or cancel that ends it.
 */
package com.valtelin.agronet.custom;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the older screens that close with a swipe: a drag that starts at the left edge moves the
 * screen with the finger, and letting go past a third of its width closes the screen (otherwise it
 * slides back).
 */
public class LouisActivityBase4SwipeBackLayout extends AppCompatActivity {

    private static final int EDGE_DP = 24;

    private boolean swiping;
    private boolean tracking;
    private float downX;
    private float downY;

    private View content() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The strip is EDGE_DP scaled by density, e.g. 24 dp at density 3 is 72 px; rawX
                // keeps the check in screen pixels.
                tracking = ev.getRawX() < EDGE_DP * getResources().getDisplayMetrics().density;
                swiping = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dx = ev.getRawX() - downX;
                    float dy = Math.abs(ev.getRawY() - downY);
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (!swiping && dx > slop && dx > dy) {
                        swiping = true;
                        // Once the swipe begins, the views below get a cancel, so a button pressed
                        // at the edge does not also fire on release.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (swiping) {
                        // A drag back left of the start point is clamped to 0, so the content
                        // never slides past its left edge.
                        content.setTranslationX(Math.max(0, dx));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    tracking = false;
                    // A cancel never closes the screen, even past the third; e.g. with content
                    // 1080 px wide, an up beyond 360 px finishes it.
                    if (content.getTranslationX() > content.getWidth() / 3f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        finish();
                        // No window transition, as the content has already slid away under the
                        // finger.
                        overridePendingTransition(0, 0);
                    } else {
                        content.animate().translationX(0).start();
                    }
                    return true;
                }
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
