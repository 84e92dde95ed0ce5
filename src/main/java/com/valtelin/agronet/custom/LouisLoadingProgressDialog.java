/*
 * Shows a progress dialog built from R.layout.progress_dialog, with a square 100dp GIF placed
 * first in its loading block and a message in a text view. The constructors only store the
 * message, image ids and cancel settings. The views are built in onCreate through initView, so the
 * text and image exist only once the dialog has been created. After that, updateText can replace
 * the message.
 */
package com.valtelin.agronet.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.LogUtil;

import pl.droidsonroids.gif.GifImageView;

public class LouisLoadingProgressDialog extends ProgressDialog {

	/**
	 * Log tag for the size message written in initView.
	 */
	protected String TAG = "LouisLoadingProgressDialog";
	private Context mContext;

	private TextView mTextView;
	private int RESID_TV = 1912121;
	private ImageView mImageView;
	private AnimationDrawable mAnimationDrawable;

	private String msg;
	private int resid;
	private int animResid;

	/**
	 * This constructor and the next one leave animResid at 0, so initView falls back to the
	 * default GIF.
	 */
	public LouisLoadingProgressDialog(Context context, int resid, String msg,
			boolean canCanceledOnTouchOutside, boolean canCancelable) {
		super(context);
		mContext = context;
		this.msg = msg;
		this.resid = resid;
		setCanceledOnTouchOutside(canCanceledOnTouchOutside);
		setCancelable(canCancelable);
	}

	public LouisLoadingProgressDialog(Context context, int resid, String msg,
			boolean canCanceledOnTouchOutside, boolean canCancelable, int theme) {
		super(context, theme);
		mContext = context;
		this.msg = msg;
		this.resid = resid;
		setCanceledOnTouchOutside(canCanceledOnTouchOutside);
		setCancelable(canCancelable);
	}

	/**
	 * Only this constructor sets animResid. Cancelability stays at the ProgressDialog default, and
	 * touching outside always dismisses.
	 */
	public LouisLoadingProgressDialog(Context context, String msg, int animResid) {
		super(context);
		mContext = context;
		this.msg = msg;
		this.animResid = animResid;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because its findViewById calls search this
		// content view.
		setContentView(R.layout.progress_dialog);
		initView();
	}

	private void initView() {
		mTextView = (TextView) findViewById(R.id.loadingTv);
		LinearLayout ll_loading_blok = (LinearLayout) findViewById(R.id.ll_loading_blok);

		// A new GIF view is made on each onCreate rather than being declared in the layout.
		GifImageView gifImageView = new GifImageView(mContext);

		// The same pixel value serves as both width and height, so the image is a square 100dp on
		// a side.
		int dip2px = DensityUtil.dip2px(mContext, 100);
		LogUtil.i(TAG, "louis==uh==dip2px=" + dip2px);

		// 设置图片
		gifImageView.setImageResource(animResid != 0 ? animResid : R.drawable.superman_big);
		gifImageView.setLayoutParams(new ViewGroup.LayoutParams(dip2px, dip2px));

		try {
			ll_loading_blok.removeView(gifImageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Index 0 puts the GIF ahead of the block's existing children, so it comes before the
		// message.
		ll_loading_blok.addView(gifImageView, 0);
		mTextView.setText(msg);
	}

	/**
	 * 设置动态文本
	 */
	public void updateText(String textTxt) {
		// mTextView is assigned in initView, so this works only after onCreate has run.
		mTextView.setText(textTxt);
	}

}
