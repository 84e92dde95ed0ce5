/*
 * Changes the signed-in user's password. On confirm, the new password must be non-empty and typed
 * the same twice. A background thread then posts the new and old passwords and passes the server's
 * numeric reply to changePwdHandler, which shows a message for each code. On code 0 the saved
 * login record gets the MD5 of the new password before the screen closes. On code -1 this screen,
 * the settings screen and the main drawer are closed and a message goes to the main screen's
 * handler.
 */
package com.valtelin.agronet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.AgUserSignInModuleHelper;
import com.valtelin.agronet.bean.UserLoginInfoBean;
import com.valtelin.agronet.lib.common.widgets.ClearEditText;
import com.valtelin.agronet.custom.LouisActivityBase;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.info.InnerUri;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.utils.AppUtil;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.MD5Util;
import com.valtelin.agronet.utils.StreamUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ChangePwdActivity extends LouisActivityBase {
	private Button okBtnEdit;
	private ImageView backBtnImageView;
	private ImageView loginImageView;//用户照片
	private TextView tv_versionTextView;

	/**
	 * editPwd and editPwds hold the new password and its repeat; editPwdOld holds the current one.
	 */
	private ClearEditText editPwd, editPwds,editPwdOld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_pass);
		tv_versionTextView = (TextView) findViewById(R.id.tv_version);
		editPwd = (ClearEditText) findViewById(R.id.editPwd);
		editPwds = (ClearEditText) findViewById(R.id.editPwds);
		editPwdOld = (ClearEditText) findViewById(R.id.editPwdOld);
		backBtnImageView = (ImageView) findViewById(R.id.iv_back_change_pwd_title);
		loginImageView = (ImageView) findViewById(R.id.iv_pwd_login);
		// Uses the photo cached in LouisApplication when present, otherwise a default image.
		if (LouisApplication.userPhotoBitmap != null) {
			loginImageView.setImageBitmap(LouisApplication.userPhotoBitmap);
		} else {
			Glide.with(this).load(R.drawable.unlogin).into(loginImageView);
		}

		okBtnEdit = (Button) findViewById(R.id.okBtnEdit);
		backBtnImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});


		okBtnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSomething();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics SDK records this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void doSomething() {
		final String pwd = editPwd.getText().toString();
		final String pwds = editPwds.getText().toString();
		final String pwdOld = editPwdOld.getText().toString();
		// Only the two new-password fields are checked here; an empty old password is still sent,
		// and the server's code 4 covers that case.
		if(!pwd.equals("")&&!pwds.equals("")){
			if(pwd.equals(pwds)){
				DialogUtil.showLoadingGif(this, "正在处理中...");
				// The HTTP call runs off the main thread; its outcome reaches the UI only as a
				// changePwdHandler message.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String actualUrl = null;
						String result = "";
						try {
							actualUrl = InnerUri.sendChangePasswordPath;
							result = StreamUtil.postChangePwdByHttpClientPathUrl(actualUrl, pwd,pwdOld);
						} catch (Exception e) {
							e.printStackTrace();
						}
						LogUtil.i("changePwd" + result);
						int resultInt;
						// Only the responses "-1" to "6" reach the handler; any other response, or
						// "" after an exception, is only logged.
						if (result != null) {
							if ("-1".equals(result) || "0".equals(result)
									|| "1".equals(result)
									|| "2".equals(result)
									|| "3".equals(result)
									|| "4".equals(result) || "5".equals(result) || "6".equals(result)) {
								resultInt = Integer.parseInt(result);

								Message msg = changePwdHandler.obtainMessage();
								msg.arg1 = resultInt;
								// The plain new password rides along so the handler can hash and
								// store it on success.
								msg.obj=pwd;
								msg.sendToTarget();

							} else {
							    LogUtil.e("密码修改出错！");
								// Unrecognised replies, including the "" left when the request
								// threw, are sent as Integer.MIN_VALUE and fall to the handler's
								// default case.
								Message msg = changePwdHandler.obtainMessage();
								msg.arg1 = Integer.MIN_VALUE;
								msg.sendToTarget();
							}
						}
					}
				}).start();
			}else{
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			}
		}else{
			ToastUtil.showShort(this, "密码不能为空！");
		}

	}


	/**
	 * Created without a Looper argument while the activity is constructed, so it handles messages
	 * on the main thread, where dialogs and toasts may be touched.
	 */
	public Handler changePwdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply hides the loading dialog first, whatever its code.
			DialogUtil.hideLoadingGif();
			switch (msg.arg1) {
				case 0:
					String PWD="";
					if(msg.obj!=null)
						PWD=msg.obj.toString();
					ToastUtil.showShort(ChangePwdActivity.this,"修改成功！");
					// The stored record is changed only if the sign-in helper holds one, and it
					// stores MD5Util.encode of the typed password, not the raw text.
					UserLoginInfoBean mUserLoginInfoBean= AgUserSignInModuleHelper.getInstance().getLaterUserLoginBean();

					if(mUserLoginInfoBean!=null){
						mUserLoginInfoBean.setUserLoginPassWd(MD5Util.encode(PWD));
						AgUserSignInModuleHelper.getInstance().changeUserLogin(mUserLoginInfoBean);
					}
					ChangePwdActivity.this.finish();
					ActivityAnimTool.setAnim(ChangePwdActivity.this, 23);
					break;
				case 1:
					ToastUtil.showShort(ChangePwdActivity.this,"新密码不能为空！");
					break;
				case 2:
					ToastUtil.showShort(ChangePwdActivity.this,"设置密码长度只能在6-20位字符之间 ！");
					break;
				case 3:
					ToastUtil.showShort(ChangePwdActivity.this,"新密码不能和旧密码一致！");
					break;
				case 4:
					ToastUtil.showShort(ChangePwdActivity.this,"原密码不能为空！");
					break;
				// Codes 5 and 6 show the same wrong-old-password message.
				case 5:
					ToastUtil.showShort(ChangePwdActivity.this,"原密码错误，请重新输入原密码!");
					break;
				case 6:
					ToastUtil.showShort(ChangePwdActivity.this,"原密码错误，请重新输入原密码!");
					break;
				// Relies on the static SettingsActivity.instance and MainActivity.instance still
				// being set; it closes both screens' layers and posts 1121 to the main handler.
				case -1:
					ChangePwdActivity.this.finish();
					ActivityAnimTool.setAnim(ChangePwdActivity.this, 23);
					SettingsActivity.instance.finish();
					ActivityAnimTool.setAnim(SettingsActivity.instance, 23);
					MainActivity.instance.mDrawer_layout.closeDrawer(MainActivity.instance.mMenu_layout_right);
					MainActivity.instance.generalHandler.sendEmptyMessage(1121);
					break;
				default:
					ToastUtil.showShort(ChangePwdActivity.this,"密码修改出错！");
					break;
			}

		}
	};

	/**
	 * Exits with the same animation id 23 used by the handler's closing paths.
	 */
	private void back() {
		finish();
		ActivityAnimTool.setAnim(this, 23);
	}



	/**
	 * 设置版本
	 */
	private void setAppVersion() {
		// Fills the setup_app_version format string with the app's version name.
		String VersionName = String.format(getString(R.string.setup_app_version), AppUtil.getVersionName(this));
		tv_versionTextView.setText(VersionName);
	}
}
