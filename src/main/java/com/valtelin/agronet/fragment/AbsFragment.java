/*
 * Base fragment that calls onDataLoad each time the fragment is marked visible to the user and
 * forwards clicks to onClickListener only while it is resumed. onResume and onPause keep hasFocus
 * in step with the lifecycle, and onAttach stores the host activity as mContext.
 */
package com.valtelin.agronet.fragment;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;

/**
 * @Description: Fragment基类
 *
 */

public abstract class AbsFragment extends Fragment implements View.OnClickListener {

	/** 上下文环境 */
	protected Context mContext;

	/** 根View */
	protected View mView;

	/** 是否获得焦点 */
	protected boolean hasFocus = false;

	/** 是否可见 */
	protected boolean isVisible;


	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}

	protected void onVisible() {
		onDataLoad();
	}

	/**
	 * 实现数据加载逻辑的方法
	 */
	protected abstract void onDataLoad();

	@Override
	public void onResume() {
		super.onResume();
		hasFocus = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		hasFocus = false;
	}

	/**
	 * 获得viewId的View
	 *
	 * @param viewId
	 * @return
	 */
	public View findViewById(int viewId) {
		// mView is not assigned in this class, so a subclass must set it before this is called or
		// a NullPointerException is thrown.
		return mView.findViewById(viewId);
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive while the fragment is paused are dropped without reaching
		// onClickListener.
		if (hasFocus) {
			onClickListener(v);
		}
	}

	/**
	 * 点击监听，用法同onClick
	 *
	 * @param v
	 */
	protected abstract void onClickListener(View v);
}
