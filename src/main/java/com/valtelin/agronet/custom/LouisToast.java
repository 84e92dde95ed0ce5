/*
 * Wraps one static Toast shared by all instances, and each constructor replaces it. A show call
 * with a normal duration displays it once. A duration of LENGTH_MAX starts a loop that re-shows it
 * every 3 seconds through the instance's Handler until the static hide sets mCanceled. Because
 * mToast and mCanceled are static, hide and isShowing act on the most recently built toast.
 */
package com.valtelin.agronet.custom;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valtelin.agronet.R;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.LogUtil;

import pl.droidsonroids.gif.GifImageView;

public class LouisToast {
	protected String TAG = "LouisToast";

	/**
	 * Sentinel for show meaning "repeat until hidden". It is not passed to Toast itself.
	 */
	public static final int LENGTH_MAX = -1;
	private static Toast mToast;
	private Handler mHandler;
	private Context mContext;
	/**
	 * True while no repeat loop runs, and false from the start of a loop until hide.
	 */
	private static boolean mCanceled = true;

	public LouisToast(Context context, Handler h) {
		mContext = context;
		mHandler = h;
		mToast = Toast.makeText(mContext, "默认文字", Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.BOTTOM, 0, 0);
	}

	/**
	 * This constructor centers the toast and inserts a 100dp GIF before the text in the toast's
	 * own view.
	 */
	public LouisToast(Context context, Handler h, int imgResID) {
		mContext = context;
		mHandler = h;
		mToast = Toast.makeText(mContext, "默认文字", Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView = (LinearLayout) mToast.getView();
		// Where text toasts carry no view, getView() is null and the toast shows text only.
		if (toastView == null) {
			return;
		}

		GifImageView gifImageView = new GifImageView(context);
		int dip2px = DensityUtil.dip2px(context, 100);
		LogUtil.i(TAG, "louis==uh==dip2px=" + dip2px);
		// 设置图片
		gifImageView.setImageResource(R.drawable.superman_big);
		gifImageView.setLayoutParams(new ViewGroup.LayoutParams(dip2px, dip2px));
		toastView.addView(gifImageView, 0);
	}

	public LouisToast(Context context) {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread.
		this(context, new Handler());
	}

	public LouisToast(Context context, int imgResID) {
		this(context, new Handler(), imgResID);
	}

	public static Toast getMyToast() {
		// Null until some constructor has run.
		return mToast;
	}

	public void show(int resId, int duration) {

		mToast.setText(resId);
		// Example: show(id, Toast.LENGTH_SHORT) shows once. show(id, LENGTH_MAX) starts a loop,
		// and calling it again mid-loop only updates the text, because mCanceled is false.
		if (duration != LENGTH_MAX) {
			mToast.setDuration(duration);
			mToast.show();
		} else if (mCanceled) {
			mToast.setDuration(Toast.LENGTH_LONG);
			mCanceled = false;
			showUntilCancel();
		}
	}

	public void show(String text, int duration) {

		mToast.setText(text);
		if (duration != LENGTH_MAX) {
			mToast.setDuration(duration);
			mToast.show();
		} else if (mCanceled) {
			mToast.setDuration(Toast.LENGTH_LONG);
			mCanceled = false;
			showUntilCancel();
		}
	}

	public static void hide() {
		// Requires a constructed toast. Setting mCanceled also stops the pending repeat at its
		// next check.
		mToast.cancel();
		mCanceled = true;
	}

	public static boolean isShowing() {
		return !mCanceled;
	}

	// 未取消前每3秒重新显示一次
	private void showUntilCancel() {
		// This check ends the loop: after hide, the next posted run finds mCanceled true and posts
		// nothing further.
		if (!mCanceled) {
			mToast.show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showUntilCancel();
				}
			}, 3000);
		}
	}

}
