/*
 * Responds to each broadcast it receives in two stages. First, if a network type is reported and
 * the app is in the foreground, it toasts that type and closes any open DialogAskActivity. Then it
 * checks connectivity: when a network is available it only logs whether Wi-Fi or mobile is in use.
 * When no network is available, it opens DialogAskActivity through MainActivity, but only while
 * MainActivity.instance.isShowNetworkUnAvailableDialog is true. The receiver keeps no state of its
 * own and relies on the static instance fields of both activities.
 */
package com.valtelin.agronet.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtelin.agronet.activity.DialogAskActivity;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.utils.AppUtil;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.NetWorkUtil;
import com.valtelin.agronet.utils.ToastUtil;

public class LouisNetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String mNetworkType = NetWorkUtil.GetNetworkType(context);
		// An empty type skips the toast and the dialog closing, but the connectivity check below
		// still runs.
		if (mNetworkType != "" && !mNetworkType.equals("")) {
			if (AppUtil.isRunningForeground(context)) {
				ToastUtil.showShort(context, "网络类型:" + mNetworkType);
				// 关闭可能开着的对话框
				if (DialogAskActivity.instance != null
						&& !DialogAskActivity.instance.isFinishing()) {
					// With a network type reported, an open ask dialog is closed.
					DialogAskActivity.instance.finish();
				}
			}
		}
		if (NetWorkUtil.isNetworkAvailableNew(context)) {
			LogUtil.i("louis=o1==isNetworkConnected===YES");
			// 先判断wifi网络是否可用
			if (NetWorkUtil.isNetworkAvailableNew4Wifi(context)) {
				LogUtil.i("louis=o2==isNetworkAvailableNew4Wifi===YES");
			} else if (NetWorkUtil.isNetworkAvailableNew4Mobile(context)) {
				LogUtil.i("louis=o2==isNetworkAvailableNew4Wifi===NO");
				LogUtil.i("louis=o2==isNetworkAvailableNew4Mobile===YES");
			} else {
				LogUtil.i("louis=o2不会进来==isNetworkAvailableNew4Wifi===NO");
				LogUtil.i("louis=o2不会进来==isNetworkAvailableNew4Mobile===NO");
			}
		} else {
			LogUtil.i("louis=o1==isNetworkConnected===NO");

			// 当(1)初次进入主页,且(2)手机网络不可用,方才弹出对话框.
			if (MainActivity.instance != null) {

				if (MainActivity.instance.isShowNetworkUnAvailableDialog) {
					// 对话框已经开着时不再弹出
					if (DialogAskActivity.instance != null
							&& !DialogAskActivity.instance.isFinishing()) {
						// Returning here avoids opening a second DialogAskActivity on top of a
						// visible one.
						return;
					}
					// 弹出对话框
					DialogUtil.GoToDialogAskActivity(MainActivity.instance, 0,
							"网络不可用", "是否设置网络？", null, null);
					// Clearing the flag means repeated losses open no more dialogs until
					// MainActivity sets it true again.
					MainActivity.instance.isShowNetworkUnAvailableDialog = false; // 表示,已经弹出过一次了对话框了

				}
			}
		}
	}

}
