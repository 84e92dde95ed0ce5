/*
 * Runs the right-hand slide menu: user photo, name and location, version text, and entries for
 * subscribe, search, scan, favorites and settings. onCreate publishes the fragment in a static
 * instance. onViewCreated shows the version, finds the menu views, tags each one with an int
 * constant, and wires them all to one shared listener. That listener switches on the tag and
 * mostly calls methods on MainActivity.instance, so that activity must already exist. Entries that
 * need an account check the login state first. If the user is not logged in, they show a toast,
 * close the right drawer, and open login with a request code specific to that entry.
 */
package com.valtelin.agronet.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.CollectionActivity;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.utils.AppUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.ToastUtil;

public class SlideMenu_right_Fragment extends Fragment implements View.OnClickListener {
	/**
	 * Assigned in onCreate and never cleared here, so it points to the most recently created
	 * fragment.
	 */
	public static SlideMenu_right_Fragment instance;
	private ImageView iv_back_x;
	private TextView tv_versionTextView;
	public TextView personal_address,personal_name;//用户的地址和用户名字
	public ImageView personal_photo;
	private TextView tv_settings;
	private String TAG = "SlideMenu_right_Fragment";
	/**
	 * These are final fields with constant initializers, which makes them compile-time constants
	 * and lets them serve as case labels in SetupViewBtnListener.
	 */
	public final int tag_dingYueTextView=1;//订阅
	public final int tag_newsSearchTextView=2;//资讯搜索
	public final int tag_changeDayOrNight=3;//日夜间切换
	public final int tag_saoYiSaoTextView=4;//扫一扫
	public final int tag_tv_settings=5;//设置	
	public final int tag_shouCangTextView=6;//收藏
	public final int tag_personal_photo=7;//用户头像
	public final int tag_personal_address=8;//当前定位
	public final int tag_personal_name=9;//用户姓名
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;	
	}	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_right_view, null);
		return v;
	}	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		//版本号
		tv_versionTextView = (TextView) view.findViewById(R.id.tv_version);
		// Needs tv_versionTextView from the line above, so this call must come after that lookup.
		setAppVersion();
		//初始化控件
        		
		initSetupViewBtns(view);

		iv_back_x = (ImageView)view.findViewById(R.id.iv_back_x);
		iv_back_x.setOnClickListener(this);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	private void initSetupViewBtns(View view) {
		//用户头像
		personal_photo = (ImageView) view.findViewById(R.id.iv_personal_photo);
		//用户地址
		personal_address = (TextView) view.findViewById(R.id.tv_personal_address);
		//用户姓名
		personal_name = (TextView) view.findViewById(R.id.tv_personal_name);
		//给侧滑用户头像设置默认样式
		MainActivity.instance.initPersonalPhoto();
		
		
		TextView dingYueTextView = (TextView) view.findViewById(R.id.tv_setup_ding_yue);
		TextView newsSearchTextView = (TextView) view.findViewById(R.id.tv_setup_news_search);				
		TextView saoYiSaoTextView = (TextView) view.findViewById(R.id.tv_setup_sao_yi_sao);
		TextView shouCangTextView = (TextView) view.findViewById(R.id.tv_setup_shou_cang);
		//settings
		tv_settings = (TextView) view.findViewById(R.id.tv_settings);
		
		// One listener serves every tagged entry and tells them apart only by the Integer tag set
		// on each view below.
		SetupViewBtnListener listener = new SetupViewBtnListener();
		//订阅
		dingYueTextView.setTag(tag_dingYueTextView);
		dingYueTextView.setOnClickListener(listener);
		//资讯搜索
		newsSearchTextView.setTag(tag_newsSearchTextView);
		newsSearchTextView.setOnClickListener(listener);		
		//扫一扫
		saoYiSaoTextView.setTag(tag_saoYiSaoTextView);
		saoYiSaoTextView.setOnClickListener(listener);
		//收藏
		shouCangTextView.setTag(tag_shouCangTextView);
		shouCangTextView.setOnClickListener(listener);
		//setting
		tv_settings.setTag(tag_tv_settings);
		tv_settings.setOnClickListener(listener);	
		//用户头像
		personal_photo.setTag(tag_personal_photo);
		personal_photo.setOnClickListener(listener);	
		//地址
		personal_address.setTag(tag_personal_address);
		personal_address.setOnClickListener(listener);
		//用户姓名
		personal_name.setTag(tag_personal_name);
		personal_name.setOnClickListener(listener);
		
		
	}
	
	/**
	 * 设置APP版本号
	 */	
	private void setAppVersion() {
		// Fills the version number into the setup_app_version format string, using
		// MainActivity.instance as the context.
		String VersionName=String.format(getString(R.string.setup_app_version), AppUtil.getVersionName(MainActivity.instance));					
		tv_versionTextView.setText(VersionName);		
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public class SetupViewBtnListener implements View.OnClickListener {	
		@Override
		public void onClick(View v) {
			// The tag is unboxed in the switch, so a view registered without an Integer tag throws
			// NullPointerException here.
			Integer tag = (Integer) v.getTag();
			switch (tag) {				
			case tag_dingYueTextView:// 订阅
				// Subscribing loads the channel list for a logged-in user. Otherwise the user is
				// sent to login with request code 491; the other gated entries use 470, 466 and
				// 467.
				if (LouisApplication.isUserLoginedOffLine()) {
					MainActivity.instance.initChannelItemJsonData();//获取频道列表
				}else {
					ToastUtil.showShort(MainActivity.instance, "请先登录");			
					LogUtil.i("louis==app==登录验证T");
					MainActivity.instance.mDrawer_layout.closeDrawer(MainActivity.instance.mMenu_layout_right);
					MainActivity.instance.goToLoginAtyForResult(491);
				}
				
				break;
			case tag_newsSearchTextView:// 资讯搜索
			 	//打开浏览器浏览某网页地址
				MainActivity.instance.goToWebBrowse(MainActivity.webAppUrl_search);
			 	break;				
			// This case has an empty body, so a view carrying this tag would do nothing.
			case tag_changeDayOrNight:// 日夜间切换
				
				break;
			case tag_saoYiSaoTextView:// 扫一扫
				MainActivity.instance.goToCapture();
				break;
			case tag_tv_settings://setting
				MainActivity.instance.goToSetting();
				break;				
			case tag_shouCangTextView:// 收藏
				if (LouisApplication.isUserLoginedOffLine()) {
					Intent intent = new Intent(getActivity(),CollectionActivity.class);					
					startActivity(intent);
				}else {
					ToastUtil.showShort(MainActivity.instance, "请先登录");			
					LogUtil.i("louis==app==登录验证N");
					MainActivity.instance.mDrawer_layout.closeDrawer(MainActivity.instance.mMenu_layout_right);
					MainActivity.instance.goToLoginAtyForResult(470);
				}
				
				break;
			case tag_personal_photo:// 侧滑首页的个人头像
				if (LouisApplication.isUserLoginedOffLine()) {
					MainActivity.instance.goToUserInfoActivity();
				}else {
					ToastUtil.showShort(MainActivity.instance, "请先登录");			
					LogUtil.i("louis==app==登录验证J");					
					MainActivity.instance.mDrawer_layout.closeDrawer(MainActivity.instance.mMenu_layout_right);
					MainActivity.instance.goToLoginAtyForResult(466);
				}
				break;
			// Asks the activity for a location without any login check.
			case tag_personal_address:// 地址
				   
				MainActivity.instance.getLocation();
				break;
			case tag_personal_name:// 姓名
				if (LouisApplication.isUserLoginedOffLine()) {
					MainActivity.instance.goToUserInfoActivity();
				}else {
					ToastUtil.showShort(MainActivity.instance, "请先登录");			
					LogUtil.i("louis==app==登录验证K");
					
					MainActivity.instance.mDrawer_layout.closeDrawer(MainActivity.instance.mMenu_layout_right);
					MainActivity.instance.goToLoginAtyForResult(467);
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_x:
			MainActivity.instance.getDrawerLayout().closeDrawers();
			break;
		default:
			break;
		}	
		
	}
}
