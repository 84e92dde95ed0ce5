/*
 * Hosts the app's main news screen: a full-screen launch ad, a horizontal strip of channel tabs
 * paged by a ViewPager, a slide-down region picker, a right-hand user drawer and a bound
 * playback-state service. onCreate wires these up in a fixed order, then fetches the menu list
 * over HTTP. initTitleJsonDataBack then builds the pager and tab strip from titleBarList, and
 * selectTab keeps the tab highlight, title text, pager page and static nowPcidStr in step.
 * Background work (HTTP callbacks, JavaScript bridge calls, the share thread, login checks)
 * reports back as Message codes handled on the UI thread by generalHandler. Login, photo picking
 * and subscription screens are started for a result, and onActivityResult branches on the request
 * code.
 */
package com.valtelin.agronet.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.huajiao.sdk.hjbase.env.PartnerResultCallback;
import com.huajiao.sdk.shell.HJSDK;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.area.LocationHelper;
import com.valtelin.agronet.activity.login.AgReqCallback;
import com.valtelin.agronet.activity.login.AgUserSignInModuleHelper;
import com.valtelin.agronet.activity.login.aglogin.AgLoginActivity;
import com.valtelin.agronet.activity.subscribe.SubscribeActivity;
import com.valtelin.agronet.adapter.HeaderImageViewPagerAdapter;
import com.valtelin.agronet.adapter.LouisFragmentStatePagerAdapter;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.ChannelItemBean;
import com.valtelin.agronet.bean.InnerLocation;
import com.valtelin.agronet.bean.KV;
import com.valtelin.agronet.bean.ShareContentBean;
import com.valtelin.agronet.bean.SubTitleBean;
import com.valtelin.agronet.custom.ColumnHorizontalScrollView;
import com.valtelin.agronet.custom.DrawerLayout;
import com.valtelin.agronet.custom.LouisActionBarActivityBase;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.custom.UpDownToggleDrawable;
import com.valtelin.agronet.fragment.ChooseAreaFragment;
import com.valtelin.agronet.fragment.MainAreaFragment;
import com.valtelin.agronet.fragment.SlideMenu_right_Fragment;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.interfaces.PlayVodStateAndTimeListener;
import com.valtelin.agronet.qrcode.ui.CaptureActivity;
import com.valtelin.agronet.service.UserInfoManageService;
import com.valtelin.agronet.service.VodPlayStateListenerService;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.tools.BaiduDwzTool;
import com.valtelin.agronet.tools.UniversalImageloaderTool;
import com.valtelin.agronet.utils.CookieUtil;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.DesUtil;
import com.valtelin.agronet.utils.ImageUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.NetWorkUtil;
import com.valtelin.agronet.utils.ScreenUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.valtelin.agronet.utils.UrlUtil;
import com.valtelin.agronet.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * The launch ad, tab selection, region panel and login follow-ups all live here; static instance
 * lets other classes reach the live activity and its generalHandler.
 */
public class MainActivity extends LouisActionBarActivityBase implements View.OnClickListener {
	private static final String TAG = "MainActivity.java";
	public static final String fake_userid = "12345678";
	public static final String fake_token  = "ABCDEFGHIJKLMN";
	private static final String AREA_TAG = "24377";
	/**
	 * Request codes for the image flows handled in onActivityResult; REQUESTCODE_TAKE_PHOTO and
	 * REQUESTCODE_GET_IMAGE both end in CroppedPhotoActivity.
	 */
	public final static int REQUESTCODE_GET_IMAGE = 100;
	public final static int REQUESTCODE_TAKE_PHOTO = 101;
	public final static int REQUESTCODE_BACK_IMAGE = 102;
	public static int appMode = 0;
	/**
	 * Every URL field built with webAppBaseUrl + ... is concatenated once, at class initialisation
	 * or instance construction, so reassigning webAppBaseUrl later does not change those
	 * already-built strings.
	 */
	public static String webAppBaseUrl = "http://android.farmnews.example";
	public static String webAppBaseUrl_M = "http://m.farmnews.example";
	/**
	 * Rewritten by selectTab from the selected tab's menu URL, so other classes reading it see the
	 * pcid of the current channel; NOW_PCID_STR_DEFAULT keeps the starting value.
	 */
	public static String nowPcidStr = "pcid=24382";
	public static String NOW_PCID_STR_DEFAULT = "pcid=24382";
	public final static String VIEWPAGERID_MAP_KEY_NAME = "viewPagerId";
	public static String webAppUrl_Login = webAppBaseUrl + "/user/logon";
	/**
	 * The int constants from here on are Message.what codes for generalHandler or request codes;
	 * only their distinctness matters, since handleMessage and onActivityResult switch on exact
	 * values.
	 */
	public final static int HasGetBaiDuDWZ = 110012;
	public final static int RELOAD_MIAN_4_WEB_ATY = 3599913;
	public final static int RELOAD_PAGE = 30405022;
	public final static int NO_LOGIN_CHANGE_PWD_INNER = 1121;
	public final static int LOGIN_OUT = 1122;
	public final static int I_WHAT_YOU = 1123;
	public final static int NEED_RELAOD_AT_CHANNEL = 30405020;
	public final static int NEED_LOGIN_IN_CHANNEL = 30405021;
	public final static int SERVICE_NEWS_LIST_JSON_RELOAD_FINISH = 3500001;
	public final static int SERVICE_NEWS_LIST_JSON_RELOAD_FINISH_UPDATEDATA = 3500003;
	public final static int SERVICE_NEWS_LIST_HAS_CATEGORY_JSON_RELOAD_FINISH = 3500002;
	public final static int SERVICE_NEWS_LIST_HAS_CATEGORY_JSON_RELOAD_FINISH_UPDATEDATA = 3500004;
	public final static int SERVICE_NEWS_LIST_HAS_CATEGORY_JSON_RELOAD_ALL_FINISH = 3500007;
	public final static int SERVICE_NEWS_LIST_JSON_INIT_FINISH = 30405023;
	public final static int SERVICE_NEWS_LIST_HAS_CATEGORY_JSON_INIT_FINISH = 30405024;
	public final static int GET_TITLE_DATA_OUT_OF_TIME = 30405025;
	public final static int SERVICE_NEWS_PHOTO_JSON_INIT_FINISH = 30405032;
	public final static int RELOAD_PAGE_AFTER_LOGIN = 30405031;
	public final static int OPEN_IMG_URL = 30405028;
	public final static int OPEN_LEFT_URL = 30405030;
	public final static int ERROR_MSG_NOTICE = 30405027;
	public final static int RELOAD_SELF_VIEW = 3500008;
	public final static int REFRESH_ACTIVITY = 3500006;
	public final static int OPEN_MORE_URL = 3500005;
	public final static int TONGZHI_SHUAXIN_YANCHI = 3500009;
	public final static int BANNER_PHOTO_HOU_TAI_UPDATEED = 3500010;
	public final static int NOTINE_USER_WE_WILL_GO_TO_WECHAT = 19920;
	public final static int NOTICE_MSG_IN_MAIN = 3500012;
	public final static int CHANEG_HEAD_PHOTO_2_USERINFO = 20304050;
	public final static int UPDATE_LEFT_FRAGMENT = 110011;
	public final static int OUT_OF_DATE_LOGIN_OUT = 35999144;

	public final static int LOAD_CHANGE_USERINFO = 102030405;
	public final static int COMP_LOAD_BITMAP = 9932323;
	public final static int FINISH_UPLOAD_HEAD_PHOTO = 1120;

	/**
	 * CHANNEL_REQUEST is the request code goToChannel passes to startActivityForResult.
	 */
	public final static int CHANNEL_REQUEST = 1;
	public final static int CHANNEL_RESULT = 10;

	/**
	 * Each REQUEST_CODE_BACK_LOGIN_* code tells onActivityResult what to do once the login screen
	 * returns; for example H and T reload titles, photo and open subscriptions, while B to F only
	 * log.
	 */
	public final static int REQUEST_CODE_BACK_COOKIES = 103;
	public final static int REQUEST_CODE_BACK_LOGIN_A = 457;
	public final static int REQUEST_CODE_BACK_LOGIN_B = 458;
	public final static int REQUEST_CODE_BACK_LOGIN_C = 459;
	public final static int REQUEST_CODE_BACK_LOGIN_D = 460;
	public final static int REQUEST_CODE_BACK_LOGIN_E = 461;
	public final static int REQUEST_CODE_BACK_LOGIN_F = 462;
	public final static int REQUEST_CODE_BACK_LOGIN_H = 464;
	public final static int REQUEST_CODE_BACK_LOGIN_I = 465;
	public final static int REQUEST_CODE_BACK_LOGIN_J = 466;
	public final static int REQUEST_CODE_BACK_LOGIN_K = 467;
	public final static int REQUEST_CODE_BACK_LOGIN_M = 469;
	public final static int REQUEST_CODE_BACK_LOGIN_N = 470;
	public final static int REQUEST_CODE_BACK_LOGIN_R = 480;
	public final static int REQUEST_CODE_BACK_LOGIN_S = 490;
	public final static int REQUEST_CODE_BACK_LOGIN_T = 491;
	public final static int TASK_TIME = 8000;
	public static String webAppUrl_search = webAppBaseUrl + "/search";
	public static String webAppUrl_favorites = webAppBaseUrl + "/usercenter/favorites";
	public static String webAppUrl_ReturnUserImage = webAppBaseUrl + "/ajax/user/returnuserimage";
	public static String webAppUrl_Feedback = webAppBaseUrl + "/usercenter/feedback";
	public static String webAppUrl_Agreement = webAppBaseUrl + "/user/agreement";
	public static String webAppUrl_Emailretrieve = webAppBaseUrl + "/user/emailretrieve";

	/**
	 * Key prefixes for SharedPreferUtil entries; callers append an id such as
	 * LouisApplication.loginid to make one entry per user.
	 */
	public static String saveNewsid_Key = "saveNewsid_";
	public static String key_menu_saveGetAppNewsList_loginid_Key = "_menu_saveGetAppNewsList_loginid_";
	public static String saveOldTimeLabel_MainAty_Key = "saveOldTimeLabel_MainAty_";
	public static String saveTitleBarJsonPath_loginid_Key = "saveTitleBarJsonPath_loginid_";
	public static String saveChannelItemJsonPath_loginid_Key = "saveChannelItemJsonPath_loginid_";
	public static String saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key = "saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_";
	public static String saveGetAppNewsPhoto_loginid_Key = "saveGetAppNewsPhoto_loginid_";
	public static String saveLeftItemJson_Key = "saveLeftItemJson_";

	/**
	 * Set in onCreate, so it points at the newest MainActivity; handler code such as the
	 * expired-login path posts through MainActivity.instance.
	 */
	public static MainActivity instance;
	/**
	 * Static so the two-press exit window in exitByDoubleClick survives across instances; a Timer
	 * thread clears it 2000 ms after the first press.
	 */
	private static Boolean isExit = false;
	public static List<ChannelItemBean> channelItemList = new ArrayList<ChannelItemBean>();

	/**
	 * Incremented once per onCreate, so it counts how many times a MainActivity has been created
	 * in this process.
	 */
	public static int initCount = 0;

	public static boolean hasGetTitleBarData = false;
	private Activity activity;
	private Context mContext;
	private AlertDialog dialog;
	private ImageView imageView;
	RelativeLayout id_rl_back_on_viewpager_gif_layout;
	public HeaderImageViewPagerAdapter louisImageViewAdapter;
	public String webAppUrl = webAppBaseUrl + "/ImpNews?ywpcid=24382&pcid=0";
	public String webAppUrl_LogOut_Api_Url = webAppBaseUrl + "/ajax/user/returnlogin";

	public TextView main_title;
	public ImageView shade_left;
	public ImageView shade_right;
	public String nowUrl = "";
	public boolean isShowNetworkUnAvailableDialog = true;
	private TextView button_more_columns;
	private ImageButton ibtn_right;
	private ImageView top_more, top_refresh, top_head;
	private ProgressBar top_progress;
	private ViewPager mViewPager;

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;

	private LouisFragmentStatePagerAdapter mLouisFragmentStatePagerAdapter;
	/** 头部标题的数据 */
	private ArrayList<SubTitleBean.SubContent> titleBarList = new ArrayList<SubTitleBean.SubContent>();
	/** 左侧列表的数据 */
	private ArrayList<ChannelItemBean> leftItemList = new ArrayList<ChannelItemBean>();
	/**
	 * Index of the highlighted tab; tabRunnable reads it to scroll, initTabColumn uses it to
	 * pre-select the matching child, and setAreaTitle compares it to decide whether to also update
	 * main_title.
	 */
	private int columnSelectIndex = 0;

	public DrawerLayout mDrawer_layout;
	public FrameLayout mMenu_layout_right;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private File sdcardTempFile;
	/**
	 * The file name comes from DateUtil when the activity object is constructed, so every instance
	 * gets its own timestamped photo file under external storage.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	private int crop = 300;
	private final String AgronetImagePath = Environment.getExternalStorageDirectory() + "/Fieldco/Farmnews/Image/";
	private String cameraPhotoPath = AgronetImagePath + "CameraPhoto/";
	private String albumPhotoTempPath = AgronetImagePath + "AlbumPhoto/";
	private String environmentState = Environment.getExternalStorageState();

	/**
	 * Filled in by iServiceConection once the VodPlayStateListenerService bound in onCreate
	 * connects; null until then.
	 */
	private VodPlayStateListenerService.MyBinder myBinder;
	private VodPlayStateListenerService vodPlayStateService;
	private String choosearea;
	private String chooseareaID;
	private UpDownToggleDrawable mTopToggleDrawable;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy; // 定位模式：高精度
	private String tempcoor = "gcj02";
	private List<Integer> nowDataPageList = new ArrayList<Integer>();
	private String mAddress;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private FrameLayout mFrameLayout;
	private ObjectAnimator mObjectAnimator;
	/**
	 * True while the region picker panel is open or opening; the animator listener and the
	 * main_title click both branch on it.
	 */
	private boolean open = false;

	/**
	 * Callback handed to each ChooseAreaFragment; onClose reverses the panel animation, and
	 * onChoose forwards the picked region before closing.
	 */
	ChooseAreaFragment.ChooseAreaListener chooseAreaListener = new ChooseAreaFragment.ChooseAreaListener() {
		@Override
		public void onClose() {
			// Toggle the arrow, clear the flag, then reverse: the animator's start callback reads
			// open, so it must already be false to restore the tab title.
			mTopToggleDrawable.toggle();
			open = false;
			mObjectAnimator.reverse();
		}

		@Override
		public void onChoose(KV kv) {
			// Each MainAreaFragment held by the pager adapter receives the chosen region, not just
			// the visible one.
			for (Fragment fragment : mLouisFragmentStatePagerAdapter.getFragments()) {
				if (fragment instanceof MainAreaFragment) {
					((MainAreaFragment)fragment).setSelected(kv);
				}
			}
			// Jumps to page 1 without smooth scrolling so the region content is shown as the panel
			// closes.
			mViewPager.setCurrentItem(1, false);
			onClose();
		}
	};
	/**
	 * Posts reLocation and tabRunnable on the thread that created the activity; onDestroy removes
	 * everything still queued on it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Posted when GPS turns on; checks isStarted so an already running client is not started
	 * twice.
	 */
	private Runnable reLocation = new Runnable() {
		@Override
		public void run() {
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		}
	};
	private ImageView mImage_ad;
	private FrameLayout mLayout_ad;
	private TextView id_tv_show_ad_more;

	// 广告页淡出并退出全屏
	private Runnable ADGone = new Runnable() {
		@Override
		public void run() {
			// Fades the ad layer from alpha 1 to 0 over 1000 ms; only when the fade ends is the
			// layer removed and the fullscreen flag from onCreate cleared.
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLayout_ad, "Alpha", 1.0f, 0);
			objectAnimator.setDuration(1000);
			objectAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					mLayout_ad.setVisibility(View.GONE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			});
			objectAnimator.start();
		}
	};
	private TextView mAdCountView;
	private GpsStatusReceiver mReceiver;
	private androidx.appcompat.app.AlertDialog gpsDialog;

	public void setChoosearea(String choosearea) {
		this.choosearea = choosearea;
	}

	public void setChooseareaID(String id) {
		this.chooseareaID = id;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initTuiSongConfig(intent);
	}

	public int getmScreenWidth() {
		return mScreenWidth;
	}

	/**
	 * Runs 4000 ms with 1000 ms ticks; it is started only from Glide's onResourceReady, so the
	 * counter appears only once an ad image has loaded.
	 */
	CountDownTimer ADCount = new CountDownTimer(4 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining time, so 2999 ms left shows as 2s.
			mAdCountView.setText("广告 " + millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			mAdCountView.setText("广告 0s");
			// ADGone is reached either here when the countdown ends or earlier when the user taps
			// the counter.
			new Handler().post(ADGone);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen is set before the layout inflates so the ad covers the status bar; ADGone or
		// getMainAD clears it again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_old);
		// -1 means no tab requested; a restart from the subscription page puts an index here, and
		// initTitleJsonDataBack uses it once.
		selectIndex = getIntent().getIntExtra("selectIndex", -1);
		instance = this;
		mContext = this;
		activity = this;
		Intent intent = new Intent(this, VodPlayStateListenerService.class);
		Log.i("iservice", "-------在mainActivity中     -绑定服务     -");
		// Bound with BIND_AUTO_CREATE and unbound in onDestroy; iServiceConection starts polling
		// playback state when the service connects.
		activity.bindService(intent, iServiceConection, Service.BIND_AUTO_CREATE);
		Log.i("activity", "--------mian------onCreate--" + activity);
		getMainAD();
		mScreenWidth = ScreenUtil.getWindowsWidth(this);
		initCount++; // 初始化标志
		initTuiSongConfig(getIntent());
		// init must run before initAnim because it looks up mFrameLayout and main_title, which the
		// animator and its listener use.
		init();
		checkBind();
		// 获取设备标识
		String device_token = PushAgent.getInstance(mContext).getRegistrationId();
		LogUtil.i(TAG, "======onCreate========device_token" + device_token);
		System.out.println("设备==device_to+device_token");
		initAnim();
		// startLocate creates mLocationClient; checkLocation may call start on it, so this order
		// cannot be swapped.
		startLocate();
		checkLocation();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		mReceiver = new GpsStatusReceiver();
		// Registered for provider changes so GpsStatusReceiver can restart location once GPS is
		// turned on; unregistered in onDestroy.
		registerReceiver(mReceiver, filter);
	}

	/**
	 * If GPS is off, shows a dialog whose button opens location settings with request code 80; if
	 * GPS is on, starts the location client when it is not already running.
	 */
	private void checkLocation() {
		LocationManager mLocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
		//判断GPS是否可用
		assert mLocationManager != null;
		if (!mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			gpsDialog = new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("我们需要获取您的位置信息").setMessage("请打开GPS定位服务").setPositiveButton("去打开", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 80);
					gpsDialog.dismiss();
				}
			}).show();
		} else if (!mLocationClient.isStarted()) {
			// When GPS starts out disabled this branch is skipped; location then begins from
			// GpsStatusReceiver after the user enables it.
			mLocationClient.start();
		}
	}

	/**
	 * Signs into HJSDK with the user id and server token from LouisApplication; both outcomes are
	 * only logged.
	 */
	private void loginHJ() {
		HJSDK.Login.login(activity, LouisApplication.userid, LouisApplication.Server_Token, new PartnerResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean aBoolean) {
				if (aBoolean) {
					Log.i("hjdev", "--------登录花椒成功--------");
				} else if (!aBoolean) {
					Log.i("hjdev", "--------登录花椒失败--------");
				}
			}
			@Override
			public void onFailure(int i, String s) {
				Log.i("hjdev", "---------------登陆花椒失败-------&&-----" + i + s);
			}
		});
	}

	/**
	 * 地区切换面板的展开/收起动画
	 */
	private void initAnim() {
		// The panel scrolls from height - top to 0; for example a 1920 px screen with 56 dp at
		// density 3 (168 px) starts at ScrollY 1752, fully hidden below, and slides up to 0.
		int height = ScreenUtil.getScreenHeight(this);
		int top = DensityUtil.dip2px(this, 56);
		ObjectAnimator animator = ObjectAnimator.ofInt(mFrameLayout, "ScrollY", height - top, 0);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(500);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// reverse() also fires the start callback, so open tells opening apart from
				// closing: opening shows a fresh ChooseAreaFragment, closing restores the current
				// tab's name as the title.
				if (open) {
					main_title.setText("地区切换");
					mFrameLayout.setVisibility(View.VISIBLE);
					String local;
					if (TextUtils.isEmpty(choosearea)) {
						if (mAddress != null) {
							local = mAddress;
						} else {
							local = "浙江省";
						}
					} else {
						local = choosearea;
					}
					ChooseAreaFragment fragment = ChooseAreaFragment.newInstance(local, chooseareaID);
					fragment.addChooseAreaListener(chooseAreaListener);
					getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment).commit();
				} else {
					// The location name falls back from the chosen area, to the located address,
					// to a fixed province string.
					if (mViewPager != null)
						main_title.setText(titleBarList.get(mViewPager.getCurrentItem()).getMenuName());
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The panel is hidden only after a reverse finishes, so it stays visible while
				// sliding away.
				if (!open) {
					mFrameLayout.setVisibility(View.GONE);
				}
			}
		});
		mObjectAnimator = animator;
	}

	/**
	 * Shows the bundled welcome image first, then replaces it with the cached ad image whose URL
	 * and click target were stored in the "AD" preferences.
	 */
	private void getMainAD() {
		mImage_ad = (ImageView)findViewById(R.id.img_ad);
		mLayout_ad = (FrameLayout)findViewById(R.id.layout_ad);
		mAdCountView = (TextView)findViewById(R.id.ad_conut);
		id_tv_show_ad_more = (TextView)findViewById(R.id.id_tv_show_ad_more);
		mAdCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Handler().post(ADGone);
			}
		});
		Glide.with(this).load(R.drawable.welcome).placeholder(R.drawable.welcome).into(mImage_ad);
		mAdCountView.setVisibility(View.GONE);
		String url = (String)SharedPreferUtil.get(this, "AD", "URL", "");
		final String target_url = (String)SharedPreferUtil.get(this, "AD", "TARGET_URL", "");
		final String target_title = (String)SharedPreferUtil.get(this, "AD", "TARGET_TITLE", "");
		final String target_type = (String)SharedPreferUtil.get(this, "AD", "TARGET_TYPE", "0");
		// With no stored ad URL the ad layer is dropped at once and fullscreen is cleared, so the
		// countdown never starts.
		if (TextUtils.isEmpty(url)) {
			mLayout_ad.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Both callbacks return false so Glide still delivers the image or error drawable to
			// mImage_ad; only success shows the counter and starts ADCount.
			Glide.with(this).load(url).placeholder(R.drawable.welcome).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object s, Target<Drawable> target, boolean b) {
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable glideDrawable, Object s, Target<Drawable> target, DataSource dataSource, boolean b1) {
					mAdCountView.setVisibility(View.VISIBLE);
					ADCount.start();
					return false;
				}
			}).into(mImage_ad);
			if (target_type.equals("-1")) {
				id_tv_show_ad_more.setVisibility(View.GONE);
			} else {
				id_tv_show_ad_more.setVisibility(View.GONE);
			}
			// Without a target URL the ad image has no click listener at all.
			if (!TextUtils.isEmpty(target_url)) {
				mImage_ad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Target type "0" opens a web page, "1" opens NewsListActivity with the
						// URL as its data source and API type 1, and "-1" does nothing.
						switch (target_type) {
							case "0":
								// Relative targets are prefixed with the app host, so "/news/1"
								// becomes that host plus "/news/1".
								if (target_url.toLowerCase().startsWith("http")) {
									goToWebBrowse(target_url);
								} else {
									goToWebBrowse("http://android.farmnews.example" + target_url);
								}
								break;
							case "1":
								Intent intent = new Intent(mContext, NewsListActivity.class);
								intent.putExtra("newsListTitle", target_title);
								intent.putExtra("getNewsListData", target_url);
								intent.putExtra("newsListDataApiUrlType", 1);
								startActivity(intent);
								ActivityAnimTool.setAnim(MainActivity.this, 22);
								break;
							case "-1":
								break;
						}
					}
				});
			}
		}
	}

	/**
	 * Configures battery-saving mode with bd09ll coordinates and address, description and POI
	 * data; it only sets options and does not start the client.
	 */
	private void startLocate() {
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// 定位模式：低功耗
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		// 返回百度经纬度坐标
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 将地区栏目的标题更新为当前定位
	 */
	public void setAreaTitle() {
		// Finds the tab tagged AREA_TAG and writes the current location name to the tab text, to
		// titleBarList at the same index, and to main_title when that tab is selected.
		if (mRadioGroup_content != null && mRadioGroup_content.getChildCount() > 0) {
			for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
				TextView tv = (TextView)mRadioGroup_content.getChildAt(i);
				if (tv.getTag() != null && tv.getTag().equals(AREA_TAG)) {
					tv.setText(LocationHelper.getInstance().getShowStr());
					// Child index i equals the titleBarList index because initTabColumn adds one
					// child per list entry, in order.
					titleBarList.get(i).setMenuName(LocationHelper.getInstance().getShowStr());
					if (columnSelectIndex == i) {
						main_title.setText(LocationHelper.getInstance().getShowStr());
					}
					break;
				}
			}
		}
	}

	/**
	 * 检查账号是否过期
	 */
	private void checkBind() {
		// Runs only for an offline-logged-in user while isCheckBind is set; clearing the flag
		// first keeps the onResume call from repeating the check.
		if (LouisApplication.isUserLoginedOffLine() && LouisApplication.isCheckBind) {
			LouisApplication.isCheckBind = false;
			AgUserSignInModuleHelper.getInstance().checkPwdExpire(this, new AgReqCallback<String>() {
				@Override
				public void onDone(String response) {
					// The raw result is passed to generalHandler as NOTICE_MSG_IN_MAIN, which
					// decodes the status digits on the UI thread.
					Message msg = generalHandler.obtainMessage();
					msg.obj = response;
					msg.what = MainActivity.NOTICE_MSG_IN_MAIN;
					msg.sendToTarget();
				}

				@Override
				public void onErr() {

				}
			});
		}
	}

	/**
	 * A "goToWebBrowseUrl" extra opens that page straight away; called from onCreate and
	 * onNewIntent, so it works both for a cold start and for an already running activity.
	 */
	private void initTuiSongConfig(Intent realIntent) {
		String url = realIntent.getStringExtra("goToWebBrowseUrl");
		if (url != null && !url.isEmpty()) {
			goToWebBrowseSimple(url);
		}
	}

	/**
	 * 初始化加载动画和ViewPager
	 */
	private void initViewConfig() {
		// Safe to call again after a reload: the GIF and the page listener are added only while
		// mViewPager is still null, but a new adapter is always built from the current
		// titleBarList.
		id_rl_back_on_viewpager_gif_layout = (RelativeLayout)findViewById(R.id.id_rl_back_on_viewpager_gif_layout);
		GifImageView gifImageView = new GifImageView(this);
		int dip2px = DensityUtil.dip2px(mContext, 100.0f);
		LogUtil.i(TAG, "dev==uh==dip2px=" + dip2px);
		gifImageView.setImageResource(R.drawable.superman_big);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px, dip2px);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		gifImageView.setLayoutParams(layoutParams);
		// This must be computed before mViewPager is assigned below, or later calls would add a
		// second GIF and a second listener.
		boolean firstInit = mViewPager == null;
		if (firstInit) {
			id_rl_back_on_viewpager_gif_layout.addView(gifImageView, 0);
		}
		mViewPager = (ViewPager)findViewById(R.id.vp_list);
		// Swiping the pager calls selectTab, which keeps the tab strip and title in sync with the
		// visible page.
		if (firstInit) mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				selectTab(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
		// Detaches the previous adapter before attaching one built from the freshly loaded
		// titleBarList.
		mViewPager.setAdapter(null);
		mLouisFragmentStatePagerAdapter = new LouisFragmentStatePagerAdapter(getSupportFragmentManager(), titleBarList);
		mViewPager.setAdapter(mLouisFragmentStatePagerAdapter);
	}

	private String getPhotoFileName() {
		return DateUtil.getDateTimeStr4FileName("IMG", "png");
	}

	public void goToSetting() {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
		ActivityAnimTool.setAnim(this, 22);
	}

	public void goToUserInfoActivity() {
		Intent intent = new Intent(this, UserInfoActivity.class);
		startActivity(intent);
		ActivityAnimTool.setAnim(this, 22);
	}

	public void goToChannel() {
		Intent intent = new Intent(this, ChannelActivity.class);
		startActivityForResult(intent, CHANNEL_REQUEST);
		ActivityAnimTool.setAnim(this, 22);
	}

	/**
	 * Looks up the header views, sets up the region-picker title toggle and the more-columns
	 * button, starts the menu request, and attaches the right-hand menu fragment to the drawer.
	 */
	private void init() {
		tv_nodata_loading = (TextView)findViewById(R.id.tv_nodata_loading);
		ll_titlebar_head = (FrameLayout)findViewById(R.id.ll_titlebar_head);

		ll_titlebar_head_down = (LinearLayout)findViewById(R.id.ll_titlebar_head_down);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout)findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout)findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout)findViewById(R.id.rl_column);

		button_more_columns = (TextView)findViewById(R.id.button_more_columns);
		shade_left = (ImageView)findViewById(R.id.shade_left);
		shade_right = (ImageView)findViewById(R.id.shade_right);
		// The touch listener on this panel returns true, so touches on it are consumed and never
		// reach the pager behind it.
		mFrameLayout = (FrameLayout)findViewById(R.id.layout_frame);
		// 拦截触摸事件，防止穿透到下层
		mFrameLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The arrow drawable needs explicit bounds because setCompoundDrawables uses the bounds as
		// given.
		mTopToggleDrawable = new UpDownToggleDrawable(mContext, 2, -1);
		mTopToggleDrawable.setBounds(0, 0, mTopToggleDrawable.getMinimumWidth(), mTopToggleDrawable.getMinimumHeight());
		main_title = (TextView)findViewById(R.id.main_title);
		main_title.setText("头条");
		// 标题的箭头展开/收起地区切换面板
		main_title.setCompoundDrawables(null, null, mTopToggleDrawable, null);
		// Tapping the title opens the region panel, or closes it through the same onClose path the
		// fragment uses.
		main_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (open) {
					chooseAreaListener.onClose();
				} else {
					mTopToggleDrawable.toggle();
					open = true;
					mObjectAnimator.start();
				}
			}
		});

		button_more_columns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick filters rapid repeat taps so only one login or subscription
				// screen is launched.
				if (!ViewUtil.isFastDoubleClick()) {
					goToChannelInner();
				}
			}
		});
		// start init data
		initTitleJsonData();
		mDrawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);
		// ---------------------- 头部 ----------------------
		mMenu_layout_right = (FrameLayout)findViewById(R.id.menu_layout_right);

		ibtn_right = (ImageButton)findViewById(R.id.ibtn_right);
		// ---------------------- 头部 ----------------------

		ibtn_right.setOnClickListener(this); // 右移
		// 添加右侧菜单
		getSupportFragmentManager().beginTransaction().add(R.id.menu_layout_right, new SlideMenu_right_Fragment()).commit();
	}

	/**
	 * 进入订阅页
	 */
	public void goToChannelInner() {
		// A logged-in user goes straight to SubscribeActivity; otherwise login starts with code H,
		// and onActivityResult for H reloads the data and then opens the subscription page.
		if (LouisApplication.isUserLoginedOffLine()) {
			initChannelItemJsonData();
			LogUtil.i("dev==app==initChannelItemJsonData==已登录");
			ActivityAnimTool.setAnim(MainActivity.this, 22);
		} else {
			goToLoginAtyForResultEnter("请先登录", REQUEST_CODE_BACK_LOGIN_H);
			LogUtil.i("dev==app==initChannelItemJsonData==请先登录H");
		}
	}

	private void goToLoginAtyForResultEnter(String msg, int request_code) {
		ToastUtil.showShort(MainActivity.this, msg);
		LogUtil.i("dev==app==" + msg);
		goToLoginAtyForResult(request_code);
	}

	/**
	 * Loads the user's name and photo: an empty or "nologin" cache entry triggers a network fetch,
	 * otherwise the cache is applied first and refreshed in the background.
	 */
	public void initPersonalPhoto() {
		String saveGetUserPhotoAndName = SharedPreferUtil.get(mContext, "App_News_Photo_Cache4.0", saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key + LouisApplication.loginid, "").toString();
		if (TextUtils.isEmpty(saveGetUserPhotoAndName) || saveGetUserPhotoAndName.equals("nologin")) {
			try {
				LogUtil.i(TAG, "devx==05==初始化名字和头像数据====");
				UserInfoManageService.getUserPhotoAndName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// 先使用本地缓存，然后后台更新一次
				UserInfoManageService.getUserPhotoAndNameInner(saveGetUserPhotoAndName);
				UserInfoManageService.getUserPhotoAndName_HouTaiGenXinJson();
				LogUtil.i(TAG, "devx==05==初始化名字和头像数据====缓存：loginid[" + LouisApplication.loginid + "]");
			} catch (Exception e1) {
				// If applying the cached entry throws, the entry is blanked so the next call takes
				// the fetch branch.
				e1.printStackTrace();
				// 清除错误的
				SharedPreferUtil.put(mContext, "App_News_Photo_Cache4.0", saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key + LouisApplication.loginid, "");
			}
		}
	}

	/**
	 * 初始化数据
	 * 头部data
	 */
	private void initTitleJsonData() {
		// Logged-in users add an encrypted keyid built from loginid plus "_true", so the server
		// can return their own menu; guests get the default menu.
		String url;
		if (LouisApplication.isUserLoginedOffLine()) {
			String desStr_keyId = "";
			try {
				desStr_keyId = DesUtil.encryptDES(LouisApplication.loginid + "_true", "DES_KEY_");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			url = "http://android.farmnews.example/ajax/Navigation/GetMenuList?version=NC4z&keyid=" + desStr_keyId;
		} else {
			url = "http://android.farmnews.example/ajax/Navigation/GetMenuList?version=NC4z";
		}

		HttpRequest.doPost(url).enqueue(new HttpCallBack() {
			@Override
			public void onResponse(String result) {
				Gson gson = new Gson();
				// The response is parsed into SubTitleBean and its info list is passed on; a null
				// list is handled by initTitleJsonDataBack.
				SubTitleBean bean = gson.fromJson(result, SubTitleBean.class);
				ArrayList<SubTitleBean.SubContent> list = bean.info;
				initTitleJsonDataBack(list);
			}

			@Override
			public void onError(int code, String message) {
				// On failure the error text and retry tap handler are set through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						changeTheText();
						ToastTool.showShort(MainActivity.this, "获取数据失败");
					}
				});
			}
		});
	}

	/**
	 * A null list shows "NO Data"; an empty list changes nothing, so the loading text stays; a
	 * non-empty list rebuilds names, pager and tabs, then selects a tab.
	 */
	public void initTitleJsonDataBack(List<SubTitleBean.SubContent> list) {
		if (list != null) {
			titleBarList = (ArrayList)list;
			LogUtil.i("MainActivity.java", "A04===初始化导航栏数据完成" + titleBarList);
			if (titleBarList != null && titleBarList.size() > 0) {
				nameStrLists.clear();
				for (int i = 0; i < titleBarList.size(); i++) {
					String zhName = titleBarList.get(i).getMenuName();
					nameStrLists.add(zhName);
				}
				// The pager adapter must exist before selectTab runs, since selectTab calls
				// mViewPager.setCurrentItem.
				initViewConfig();
				initTabColumn();
				int index = 0;
				// selectIndex is used once and then reset to -1, so a later menu reload starts
				// again at tab 0.
				if (selectIndex != -1) {
					index = selectIndex;
					selectIndex = -1;
				}
				selectTab(index);
				tv_nodata_loading.setVisibility(View.GONE);
			}
		} else {
			tv_nodata_loading.setText("NO Data");
			tv_nodata_loading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 头部data
	 */
	private void reloadTitleJsonDataBack(ArrayList<SubTitleBean.SubContent> list) {
		// Replaces the list and rebuilds only the tab strip; the pager adapter keeps the list it
		// was created with.
		titleBarList = list;
		initTabColumn();
	}

	/**
	 * 导航栏目名称列表
	 */
	List<String> nameStrLists = new ArrayList<String>();

	/***
	 * 进入订阅页
	 */
	public void initChannelItemJsonData() {
		// Started with REQUEST_CODE_BACK_LOGIN_S; when it returns, onActivityResult restarts this
		// activity, using the returned index when the result code is 222.
		Intent intent = new Intent(this, SubscribeActivity.class);
		startActivityForResult(intent, REQUEST_CODE_BACK_LOGIN_S);
	}

	/***
	 * 头部
	 */
	private void initTabColumn() {
		LogUtil.i("MainActivity.java", "A05===初始化标题栏Column栏目项");
		// The strip is cleared first, so calling this again rebuilds it without leaving duplicate
		// tabs.
		mRadioGroup_content.removeAllViews();
		int count = titleBarList.size();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			android.widget.LinearLayout.LayoutParams llp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.leftMargin = 10;
			llp.rightMargin = 10;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(DensityUtil.dip2px(mContext, 18), DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 18), DensityUtil.dip2px(mContext, 4));
			columnTextView.setId(i);
			// Each tab's view id is its list index, and the click handler below selects by child
			// position, which matches that index.
			columnTextView.setText(titleBarList.get(i).getMenuName());
			// 地区栏目显示当前定位
			if (titleBarList.get(i).getPcid().equals(AREA_TAG) && titleBarList.get(i).getType().equals("1")) {
				titleBarList.get(i).setMenuName(LocationHelper.getInstance().getShowStr());
				columnTextView.setText(titleBarList.get(i).getMenuName());
				columnTextView.setTag(AREA_TAG);
			}
			columnTextView.setTextSize(DensityUtil.dip2sp(mContext, 15));
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			// Pre-selects the tab at columnSelectIndex so a rebuilt strip keeps the previous
			// highlight until selectTab runs.
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}

			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Loops over all children so exactly one ends up selected; the matching
					// position is passed to selectTab.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							selectTab(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, llp);
		}

	}

	/**
	 * 选中的Tab页并跳转
	 *
	 * @param index 位置
	 */
	private void selectTab(int index) {
		// An index at or past the list size is ignored, leaving title, URL and page unchanged.
		if (index < titleBarList.size()) {
			String nowName = titleBarList.get(index).getMenuName();
			main_title.setText(nowName);
			// 存储pcid
			String urlBase64 = titleBarList.get(index).getMenuUrl();
			nowUrl = urlBase64;
			// The pcid query value is read from the base URL plus the tab's menu URL and stored in
			// the static nowPcidStr for other screens.
			nowPcidStr = UrlUtil.GetQueryStr(webAppBaseUrl + nowUrl, "pcid");
			selectTabInner(index);
			mViewPager.setCurrentItem(index, false);
		}
	}

	/**
	 * 初始选中的Tab位置，-1表示未指定
	 */
	int selectIndex = -1;

	/**
	 * Records the selection, queues the centring scroll, and sets the selected state so only the
	 * tab at tab_postion is highlighted.
	 */
	private void selectTabInner(int tab_postion) {
		columnSelectIndex = tab_postion;
		// Posted rather than run directly so a freshly added tab has been measured and laid out
		// before its position is read.
		mHandler.post(tabRunnable);
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	// 将选中的栏目滚动到屏幕中间
	Runnable tabRunnable = new Runnable() {
		@Override
		public void run() {
			// Scrolls so the tab's centre sits mid-screen: left 900 px, width 120 px, screen 1080
			// px gives 900 + 60 - 540 = 420.
			if (columnSelectIndex != -1 && mRadioGroup_content.getChildCount() > 0) {
				View checkView = mRadioGroup_content.getChildAt(columnSelectIndex);
				int k = checkView.getMeasuredWidth();
				int l = checkView.getLeft();
				int i2 = l + k / 2 - mScreenWidth / 2;
				mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
			}
		}
	};

	/**
	 * Created on the main thread while the activity is constructed, so messages sent from worker
	 * threads, callbacks or the JavaScript bridge are handled on the UI thread.
	 */
	public Handler generalHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FINISH_UPLOAD_HEAD_PHOTO:
					Bitmap nowBitmap = (Bitmap)msg.obj;
					// Rounds the uploaded photo with a radius of half its height; a 200 px tall
					// bitmap gets radius 100.
					changeHeadPhotoByBitmap(nowBitmap, (nowBitmap.getHeight() / 2));
					break;
				case NO_LOGIN_CHANGE_PWD_INNER:
					LogUtil.i("登录验证2请先登录B");
					ToastUtil.showShort(MainActivity.this, "请先登录");
					goToLoginAtyForResult(REQUEST_CODE_BACK_LOGIN_B);
					break;
				// Clears the login state, resets the drawer's name and photo, then reloads the
				// menu as a guest.
				case LOGIN_OUT:
					LouisApplication.loginOutDoSomeThing();
					ToastUtil.showShort(MainActivity.this, "注销登录成功");
					setDefaultUserName();
					changeHeadPhotoByDrawable();
					initTitleJsonData();
					break;
				case I_WHAT_YOU:
					initChannelItemJsonData();
					break;
				case NOTINE_USER_WE_WILL_GO_TO_WECHAT:
					ToastUtil.showLong(MainActivity.this, "请在微信中继续相关操作。");
					break;
				// The literal codes in this switch are additional message ids that senders must
				// match exactly.
				case 112693:
					initPersonalPhoto();
					break;
				case 920400:
					ToastUtil.showShort(MainActivity.this, "请先登录");
					LogUtil.i("登录验证1请先登录A");
					goToLoginAtyForResult(REQUEST_CODE_BACK_LOGIN_A);
					break;
				case 920402:
					initTitleJsonData();
					break;
				case 920688:
					LogUtil.i("登录验证5请先登录E");
					ToastUtil.showShort(MainActivity.this, "请先登录");
					goToLoginAtyForResult(REQUEST_CODE_BACK_LOGIN_E);
					break;
				case 920689:
					LogUtil.i("登录验证4");
					mDrawer_layout.closeDrawer(mMenu_layout_right);
					goToLoginAtyForResult(REQUEST_CODE_BACK_LOGIN_D);
					break;
				case 920690:
					goToChannel();
					break;
				case 920695:
					initTitleJsonData();
					break;
				case 1314520:
					ToastUtil.showShort(MainActivity.this, "请先登录");
					LogUtil.i("登录验证6请先登录F");
					goToLoginAtyForResult(REQUEST_CODE_BACK_LOGIN_F);
					break;
				case RELOAD_SELF_VIEW:
					reloadSelfView();
					break;
				case BANNER_PHOTO_HOU_TAI_UPDATEED:
					if (msg.obj != null) {
						Map<String,Object> maps = (Map<String,Object>)msg.obj;
						ToastUtil.showShort(mContext, "导航图后台更新完成");
						reloadSelfView();
					}
					break;
				case NOTICE_MSG_IN_MAIN:
					if (msg.obj != null) {
						String mes = msg.obj.toString();
						// The first character is the password status and the third the mobile
						// status; for example "1_0" gives passwdCode 1, which then reloads the
						// user's name and photo.
						if (!TextUtils.isEmpty(mes)) {
							// 第一位为密码状态码，第三位为手机状态码
							int passwdCode = Integer.parseInt(mes.substring(0, 1));
							int mobileCode = Integer.parseInt(mes.substring(2, 3));
							boolean flag = false;
							switch (passwdCode) {
								case 0:
									flag = true;
									break;
								case 1:
									flag = true;
									break;
								case 2:
									// 登录已过期，清除登录状态
									flag = false;
									// Status 2 opens login with code S, clears cookies and
									// loginid, and queues OUT_OF_DATE_LOGIN_OUT to reset the
									// drawer and menu.
									goToLoginAtyForResult(REQUEST_CODE_BACK_LOGIN_S);
									ToastUtil.showShort(mContext, "登录已过期，请重新登录");
									CookieUtil.removeAllCookie(getBaseContext());
									LouisApplication.loginid = "";
									MainActivity.instance.generalHandler.sendEmptyMessage(OUT_OF_DATE_LOGIN_OUT);
									break;
								default:
									break;
							}
							// Only statuses 0 and 1 set flag and so refresh the user's name and
							// photo.
							if (flag) {
								initPersonalPhoto();
								switch (mobileCode) {
									default:
										break;
								}
							}
						}
					}
					break;
				case RELOAD_MIAN_4_WEB_ATY:
					initTitleJsonData();
					initPersonalPhoto();
					break;
				// Reads the static LouisApplication.userPhotoBitmap and rounds it to half its
				// height.
				case COMP_LOAD_BITMAP:
					// 重新读取本地缓存的图片
					changeHeadPhotoByBitmap(LouisApplication.userPhotoBitmap, (LouisApplication.userPhotoBitmap.getHeight() / 2));
					break;
				case RELOAD_PAGE:
					initTitleJsonData();
					break;
				// msg.obj must carry the URL; its toString value is opened in WebBrowseActivity.
				case OPEN_IMG_URL:
					goToWebBrowse(msg.obj.toString());
					break;
				// msg.obj carries a ChannelItemBean whose URL, name and layout tag decide where
				// OpenLeftMore navigates.
				case OPEN_LEFT_URL:
					ChannelItemBean channelItem = (ChannelItemBean)msg.obj;
					int groupPosition = msg.arg1;
					String nowUrl = channelItem.getUrl();
					String nowName = channelItem.getName();
					String layoutTag = channelItem.getLayouttag();
					String menu_name = channelItem.getMenu_name();
					OpenLeftMore(nowUrl, nowName, layoutTag, menu_name);
					break;
				// Same reset as LOGIN_OUT but without the toast; the expired-password path in
				// NOTICE_MSG_IN_MAIN sends it.
				case OUT_OF_DATE_LOGIN_OUT:
					LouisApplication.loginOutDoSomeThing();
					setDefaultUserName();
					changeHeadPhotoByDrawable();
					initTitleJsonData();
					break;
				case 92070822:
					initTitleJsonData();
					break;
				case 110091212:
					goToWebBrowse(webAppBaseUrl + "/UserCenter/Feedback");
					break;
				case 110091213:
					goToWebBrowse(webAppBaseUrl + "/UserCenter/Aboutus");
					break;
				case 110091214:
					goToWebBrowse(webAppBaseUrl + "/User/ChangePassword");
					break;
				case 110091215:
					goToWebBrowse(webAppBaseUrl + "/User/Userinfo");
					break;
				case 233445566:
					LogUtil.i("登录验证3请先登录C");
					ToastUtil.showShort(MainActivity.this, "请先登录");
					mDrawer_layout.closeDrawer(mMenu_layout_right);
					goToLoginAtyForResult(REQUEST_CODE_BACK_LOGIN_C);
					break;
				// Leads through getUserLoginidBack to reloadSelfView, a full restart of this
				// activity.
				case 233445567:
					getUserLoginidBack();
					break;
				// The URL in msg.obj is handed to UniversalImageloaderTool to load a bitmap.
				case 1122334457:
					LogUtil.i("Bitmap=====" + msg.obj);
					if (msg != null && msg.obj != null) {
						String imgStrUrl = msg.obj.toString();
						UniversalImageloaderTool.doSimpleImageLoadBackBitmap(imgStrUrl);
					}
					break;
				case 1122334459:
					// Writes the name through SlideMenu_right_Fragment's static instance, so the
					// right menu fragment must already be attached.
					String userName = msg.obj.toString();
					SlideMenu_right_Fragment.instance.personal_name.setText(userName);
					break;
				case 1122334460:
					changeHeadPhotoByDrawable();
					setDefaultUserName();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 重新启动当前页面
	 */
	public void reloadSelfView() {
		// Finishes and relaunches with the same Intent, which onNewIntent keeps up to date, using
		// animation style 1.
		MainActivity.this.finish();
		Intent intent = getIntent();
		startActivity(intent);
		ActivityAnimTool.setAnim(MainActivity.this, 1);
	}

	public void reloadRestartLouis() {
		MainActivity.this.onRestart();
	}

	/**
	 * 无动画重新启动当前页面
	 */
	public void reloadSelfViewTwo() {
		// Same restart as reloadSelfView but with every transition animation suppressed; used by
		// the retry tap in changeTheText.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	// ---------------------------
	public DrawerLayout getDrawerLayout() {
		return mDrawer_layout;
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Callback from the location client; a result with province, city and district all
			// empty is dropped without touching stored state.
			String province = location.getProvince();
			String city = location.getCity();
			String area = location.getDistrict();
			if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area)) {
				return;
			}
			// Stores the location in LocationHelper and saves it, then refreshes the area tab
			// title and reloads every MainAreaFragment.
			LocationHelper.getInstance().setLocation(new InnerLocation(province, city, area));

			LocationHelper.getInstance().save(province, city, area);
			setAreaTitle();
			// The adapter is null until the menu has loaded, so a location result before then only
			// updates LocationHelper and the title.
			if (mLouisFragmentStatePagerAdapter != null && mLouisFragmentStatePagerAdapter.getFragments().length > 0) {
				for (Fragment fragment : mLouisFragmentStatePagerAdapter.getFragments()) {
					if (fragment instanceof MainAreaFragment) {
						((MainAreaFragment)fragment).reLoadData();
					}
				}
			}
		}
	}

	/**
	 * Reacts to provider changes; only a switch to GPS enabled posts reLocation, and turning GPS
	 * off does nothing.
	 */
	private class GpsStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
					//获取当前位置状态
					boolean gPSState = getGPSState(context);
					if (gPSState) {
						//如果变成开启状态，定位
						mHandler.post(reLocation);
					}
				}
			}
		}

		/**
		 * A missing LocationManager counts as GPS off.
		 */
		private boolean getGPSState(Context context) {
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			boolean enableGPS = locationManager != null && locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
			return enableGPS;
		}
	}

	/**
	 * Starts the client unconditionally, unlike reLocation and checkLocation, which check
	 * isStarted first.
	 */
	public void getLocation() {
		mLocationClient.start();
	}

	/**
	 * * 设置相关参数
	 */
	public void InitLocation() {
		// Replaces startLocate's options with tempMode (high accuracy) and gcj02 coordinates, and
		// requests a fix every 5000 ms.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置坐标类型
		int span = 5000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	public void goToLocation() {
		Intent intent = new Intent(this, LocationActivity.class);
		startActivity(intent);
	}

	/**
	 * 通过短网址服务获取链接后发送分享消息
	 *
	 * @param ImageUrl 图片路径
	 * @param Url      内容路径
	 * @param content  分享内容
	 */
	public void showShare(final String ImageUrl, final String Url, final String content) {
		// Runs on a new thread because BaiduDwzTool performs an HTTP POST; the result bean is
		// passed to generalHandler as HasGetBaiDuDWZ with the image, short URL and content.
		Runnable runnable = new Runnable() {
			public void run() {
				BaiduDwzTool baiduDwzUtile = new BaiduDwzTool();
				LogUtil.i(TAG, "CWZ_url======>http://www.seedfair.example/openM?murl=XXXXXXXXXXXXXX");
				String DWZ_urlObj = baiduDwzUtile.executeHttpPost("http://www.seedfair.example/openM?murl=XXXXXXXXXXXXXX");
				String DWZ_url = baiduDwzUtile.getJsonParams(DWZ_urlObj, "tinyurl");
				LogUtil.i(TAG, "DWZ_url======>" + DWZ_url);
				ShareContentBean content_Model = new ShareContentBean();
				content_Model.setImageUrl(ImageUrl);
				content_Model.setUrl(DWZ_url);
				content_Model.setContent(content);
				Message msg = new Message();
				msg.what = HasGetBaiDuDWZ;
				msg.obj = content_Model;
				generalHandler.sendMessage(msg);
			}

		};

		new Thread(runnable).start();
	}

	FrameLayout ll_titlebar_head;
	LinearLayout ll_titlebar_head_down;
	TextView tv_nodata_loading;

	/**
	 * Shows a toast and stops when the device reports no camera feature, so CaptureActivity is
	 * never started without one.
	 */
	public void goToCapture() {
		if (!checkCameraHardware(mContext)) {
			ToastUtil.showShort(mContext, "请检查相机后重试");
			return;
		}
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivity(intent);
	}

	/**
	 * Check if this device has a camera
	 */
	private boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	public void goToQRCodeImage() {
		Intent intent = new Intent(this, QRCodeImageActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		// The location client is stopped whenever the activity leaves the screen; it starts again
		// only through checkLocation, reLocation or getLocation.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onStop();
		LogUtil.i(TAG, "======onStop========");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the two-press exit logic and menu is swallowed; the method returns without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitByDoubleClick();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitByDoubleClick() {
		// The first press arms a 2000 ms window; a second press within it reports to
		// MobclickAgent, finishes and ends the process with System.exit.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			MobclickAgent.onKillProcess(mContext); // 如果您启用了崩溃错误统计功能 需要在杀死进程之前加上此代码
			finish();
			System.exit(0);
		}
	}

	/**
	 * 左侧菜单点击以后的动作：
	 * 已有同名栏目则直接切换，否则按layoutTag跳转
	 */
	private void OpenLeftMore(String nowUrl, String nowName, String layoutTag, String now_menu_name) {
		// 如果栏目已经存在，找到他的位置直接跳转定位
		if (nameStrLists.contains(nowName)) {
			// A tab with the same name already in the strip is selected directly instead of
			// opening a new screen.
			int realPos = nameStrLists.indexOf(nowName);
			selectTab(realPos);
		} else {
			// Default-list and GS_NH_XQ tags open NewsListActivity, DJ_ZMT opens NextActivity, and
			// any other tag does nothing.
			switch (layoutTag) {
				case "Layout_More_DefaultList":
					// 新闻列表页面
					goToNewsList(nowName, nowUrl);
					break;
				case "Layout_More_DJ_ZMT_NewsList":
					goToNext(nowName, nowUrl);
					break;
				case "Layout_GS_NH_XQ_More":
					// 新闻列表页面
					goToNewsList(nowName, nowUrl);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats checkBind on each resume; the isCheckBind flag limits it to one real check.
		checkBind();
		MobclickAgent.onResume(this);
		LogUtil.i(TAG, "======onResume========");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		LogUtil.i(TAG, "======onPause========");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes reLocation and tabRunnable still queued so they do not run against a destroyed
		// activity.
		mHandler.removeCallbacksAndMessages(null);
		// Pairs with registerReceiver and bindService in onCreate; each registration is released
		// exactly once here.
		unregisterReceiver(mReceiver);
		LouisApplication.saveLoginid();
		LouisApplication.clearLeftItemCache();
		LouisApplication.clearUserHeadPhotoCache();
		Log.i("iservice", "-------在mianActivity中     -解绑服务     -");
		activity.unbindService(iServiceConection);
		LogUtil.i(TAG, "======onDestroy========");
	}

	/**
	 * On connect, stores the binder's service and starts polling; each state callback polls again,
	 * so polling continues while the service stays bound.
	 */
	private ServiceConnection iServiceConection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("iservice", "-------onServiceConnected--------");
			myBinder = (VodPlayStateListenerService.MyBinder)service;
			vodPlayStateService = myBinder.getVodPlayStateService();
			//获取状态和时间
			vodPlayStateService.lunxunGetPlayState();
			// Each result is copied into LouisApplication's static i_state, i_time and i_flashTime
			// for other screens to read.
			vodPlayStateService.getStateTime(new PlayVodStateAndTimeListener() {
				@Override
				public void getStateAndTime(String state, String time, String flashTime) {
					Log.i("iservice", "---mianActivity----getStateAndTime--   获取状态和时间的回调方法 ------");
					// 在回调中继续轮询播放状态
					vodPlayStateService.lunxunGetPlayState();
					LouisApplication.i_state = state;
					LouisApplication.i_time = time;
					LouisApplication.i_flashTime = flashTime;
				}
			});
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * Reaches the drawer through SlideMenu_right_Fragment.instance, which must be set before this
	 * is called.
	 */
	protected void setLocalHide() {
		SlideMenu_right_Fragment.instance.personal_address.setVisibility(View.GONE);
	}

	protected void setDefaultUserName() {
		setLocalHide();
		SlideMenu_right_Fragment.instance.personal_name.setText(getResources().getString(R.string.user_name_show));
	}

	/**
	 * 更换头像
	 *
	 * @param photoPath 图片路径
	 */
	protected void changeHeadPhotoByPhotoPath(String photoPath) {
		// Decodes the file at photoPath, shows the full bitmap in the drawer, and puts a rounded
		// copy scaled to ibtn_right's size on the header button.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeFile(photoPath));
		Bitmap bitmap = bitmapDrawable.getBitmap();
		SlideMenu_right_Fragment.instance.personal_photo.setImageBitmap(bitmap);
		// Radius is half the bitmap height, so a square image comes out as a circle.
		Bitmap bitmapYUAN = ImageUtil.getRoundedCornerBitmapAlwaysSquare(bitmap, bitmapDrawable.getBitmap().getHeight() / 2);
		Bitmap smallbitmap = ImageUtil.zoomBitmapWithWidthHeight(bitmapYUAN, ibtn_right.getWidth(), ibtn_right.getHeight());
		ibtn_right.setImageBitmap(smallbitmap);
		LouisApplication.userPhotoBitmap = bitmap;
	}

	/**
	 * 更换头像
	 */
	protected void changeHeadPhotoByBitmap(Bitmap bitmap, int bitmap_r) {
		LogUtil.i("==dev==头像切换==mianaty==");
		// Skipped when the bitmap is null or ibtn_right has not been laid out (width 0), since
		// scaling needs the button's size.
		if (bitmap != null && !(ibtn_right == null) && (ibtn_right.getWidth() > 0)) {
			LogUtil.i("==dev==头像切换==mianaty==bitmap" + bitmap);
			Bitmap smallBitmap = ImageUtil.zoomBitmapWithWidthHeight(bitmap, ibtn_right.getWidth(), ibtn_right.getHeight());
			Bitmap smallBitmapNew = ImageUtil.getRoundedCornerBitmapAlwaysSquare(smallBitmap, bitmap_r);
			SlideMenu_right_Fragment.instance.personal_photo.setImageBitmap(bitmap);
			ibtn_right.setImageBitmap(smallBitmapNew);
		}
	}

	/**
	 * 更换头像
	 */
	protected void changeHeadPhotoByDrawable() {
		// Resets both avatars to defaults: the unlogin drawable in the drawer and a 100 x 100 icon
		// from resources on the header button.
		Drawable drawable = getResources().getDrawable(R.drawable.unlogin);
		Bitmap bitmap = ImageUtil.drawable2Bitmap(drawable);
		SlideMenu_right_Fragment.instance.personal_photo.setImageBitmap(bitmap);
		ibtn_right.setImageBitmap(ImageUtil.zoomBitmapWithWidthHeightFromResources(getResources(), R.drawable.night_biz_pread_personalized_icon, 100, 100));
	}

	/**
	 * 处理拍照、选图及登录等页面的返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		LogUtil.i("dev==app==onActivityResult==requestCode=" + requestCode + ",resultCode=" + resultCode + ",dataIntent=" + dataIntent);
		// Result code 0 (RESULT_CANCELED) skips every branch; super.onActivityResult still runs at
		// the end.
		if (resultCode == 0) { // 取消时不处理

		} else {
			switch (requestCode) {
				case REQUESTCODE_TAKE_PHOTO:
					LogUtil.i(TAG, "TAKE_PHOTO");
					// With no data Uri the extras "data" bitmap goes to cropping; otherwise the
					// Uri is resolved to a file path and that path goes to cropping.
					Uri imgUri2 = dataIntent.getData();
					if (imgUri2 == null) {
						Bundle bundle = dataIntent.getExtras();
						if (bundle != null) {
							Bitmap photo = (Bitmap)bundle.get("data"); // get bitmap
							goToCroppedNew(photo);
						} else {
							Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
							return;
						}
					} else {
						String imagePath2 = ImageUtil.getImagePathByUriNew(this, imgUri2);
						goToCropped(imagePath2);
					}
					break;
				case REQUESTCODE_GET_IMAGE:
					// 1、得到Uri路径
					// 2、通过Uri路径找到ImgPath的实地址
					// 3、通过实地址生成图片
					Uri imgUri = dataIntent.getData();
					// Stays null when MediaStore cannot read the Uri, and then the branch exits
					// without opening the cropper.
					Bitmap bitmapxx = null;
					if (imgUri == null) {
						Bundle bundle = dataIntent.getExtras();
						if (bundle != null) {
							Bitmap photo = (Bitmap)bundle.getParcelable("data"); // get bitmap
							goToCroppedNew(photo);
						} else {
							Toast.makeText(getApplicationContext(), "err****imgUri=" + imgUri, Toast.LENGTH_LONG).show();
							return;
						}
					} else {

						try {
							bitmapxx = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imgUri);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (bitmapxx == null) {
							break;
						}

						// 按800宽度等比缩放
						int resultWidth = 800;
						int height = bitmapxx.getHeight();
						int width = bitmapxx.getWidth();

						// Keeps the aspect ratio at width 800: a 1600 x 1200 image gives 800 *
						// 1200 / 1600 = 600.
						int resultHeight = resultWidth * height / width;

						Bitmap bitmapxxNew = ImageUtil.zoomBitmapWithWidthHeight(bitmapxx, resultWidth, resultHeight);

						goToCroppedNew(bitmapxxNew);
					}

					break;
				case REQUESTCODE_BACK_IMAGE:
					break;
				// After a successful login from this path the menu and photo are reloaded and the
				// subscription page is opened.
				case REQUEST_CODE_BACK_LOGIN_A:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_A");
					initTitleJsonData();
					initPersonalPhoto();
					initChannelItemJsonData();
					break;
				case REQUEST_CODE_BACK_LOGIN_B:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_B");
					break;
				case REQUEST_CODE_BACK_LOGIN_C:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_C");
					break;
				case REQUEST_CODE_BACK_LOGIN_D:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_D");
					break;
				case REQUEST_CODE_BACK_LOGIN_E:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_E");
					break;
				case REQUEST_CODE_BACK_LOGIN_F:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_F");
					break;
				case REQUEST_CODE_BACK_LOGIN_H:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_H");
					initTitleJsonData();
					initPersonalPhoto();
					initChannelItemJsonData();
					break;
				case REQUEST_CODE_BACK_LOGIN_I:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_I");
					break;
				case REQUEST_CODE_BACK_LOGIN_J:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_J");
					initTitleJsonData();
					initPersonalPhoto();
					goToUserInfoActivity();
					break;
				case REQUEST_CODE_BACK_LOGIN_K:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_K");
					initTitleJsonData();
					initPersonalPhoto();
					goToUserInfoActivity();
					break;
				case REQUEST_CODE_BACK_LOGIN_M:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_M");
					break;
				case REQUEST_CODE_BACK_LOGIN_N:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_N");
					goToWebBrowse(webAppUrl_favorites);
					break;
				case REQUEST_CODE_BACK_LOGIN_S:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_S");
					// Relaunches this activity with its own Intent; a result code of 222 adds the
					// returned index as "selectIndex", which onCreate reads to preselect that tab.
					Intent intent = this.getIntent();
					// 订阅页返回选中的栏目位置
					if (resultCode == 222) {
						int index = dataIntent.getIntExtra("index", 0);
						intent.putExtra("selectIndex", index);
						if (mDrawer_layout != null && mDrawer_layout.isDrawerOpen(mMenu_layout_right)) {
							mDrawer_layout.closeDrawer(mMenu_layout_right);
						}
					}
					// Transitions are suppressed on both sides of finish so the restart is not
					// visible as a screen change.
					overridePendingTransition(0, 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent);
					break;
				case REQUEST_CODE_BACK_LOGIN_R:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_R");
					break;
				case REQUEST_CODE_BACK_COOKIES:
					// Only result code 112690 triggers the login id fetch.
					if (resultCode == 112690) {
						getUserLoginid();
						LogUtil.i("dev==REQUEST_CODE_BACK_COOKIES");
					}
					break;
				case REQUEST_CODE_BACK_LOGIN_T:
					LogUtil.i("dev==app==REQUEST_CODE_BACK_LOGIN_T");
					initTitleJsonData();
					initPersonalPhoto();
					initChannelItemJsonData();
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, dataIntent);
	}

	/**
	 * Exceptions from UserInfoManageService are printed and swallowed, so a failed fetch leaves
	 * state unchanged.
	 */
	private void getUserLoginid() {
		try {
			UserInfoManageService.getUserLoginid();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getUserLoginidBack() {
		reloadSelfView();
	}

	private void goToCropped(String spath) {
		Intent intent = new Intent(this, CroppedPhotoActivity.class);
		intent.putExtra("imagePath", spath);
		startActivity(intent);

	}

	/**
	 * Passes the bitmap through the static LouisApplication.nowBitmapTemp instead of an Intent
	 * extra; CroppedPhotoActivity must read it from there.
	 */
	private void goToCroppedNew(Bitmap photo) {
		Intent intent = new Intent(this, CroppedPhotoActivity.class);
		LouisApplication.nowBitmapTemp = photo;
		startActivity(intent);
	}

	private void goToBindMobile() {
	}

	/**
	 * Opens NextActivity with the category name and URL and API type 2, started through mContext.
	 */
	private void goToNext(String name, String url) {
		Intent intent = new Intent(mContext, NextActivity.class);
		intent.putExtra("CateName", name);
		intent.putExtra("CateUrl", url);
		intent.putExtra("newsListDataApiUrlType", 2);
		mContext.startActivity(intent);
	}

	private void goToNewsList(String newsListTitle, String getNewsListData) {
		Intent intent = new Intent(this, NewsListActivity.class);
		intent.putExtra("newsListTitle", newsListTitle);
		intent.putExtra("getNewsListData", getNewsListData);
		this.startActivity(intent);
		ActivityAnimTool.setAnim(this, 22);
	}

	/**
	 * Passes the bitmap as a Parcelable extra, unlike goToCroppedNew.
	 */
	private void goToCroppedWithBitmap(Bitmap photo) {
		Intent intent = new Intent(this, CroppedPhotoActivity.class);
		intent.putExtra("imageBitmap", photo);
		startActivity(intent);

	}

	@Override
	public void finish() {
		// Empties the window's decor view before finishing, so the screen shows no content during
		// the closing transition.
		ViewGroup view = (ViewGroup)getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}

	public LouisFragmentStatePagerAdapter getmLouisFragmentStatePagerAdapter() {
		return mLouisFragmentStatePagerAdapter;
	}

	/**
	 * 获取数据失败时显示重试提示
	 */
	public void changeTheText() {
		// Sets a retry message and a fallback title; tapping the message restarts the activity
		// without animation.
		tv_nodata_loading.setText("无数据,请点击重试！");
		main_title.setText("田园资讯网");
		tv_nodata_loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadSelfViewTwo();
			}
		});
	}

	/**
	 * JavaScript bridge methods run off the UI thread, so each only posts a message to
	 * generalHandler.
	 */
	public class WebAppJsInterface {

		Context mContext;

		WebAppJsInterface(Context c) {
			mContext = c;
		}

		/**
		 * 网页调用，重新加载导航数据
		 */
		@JavascriptInterface
		public void reloadPage() {
			// RELOAD_PAGE makes generalHandler reload the menu list.
			generalHandler.sendEmptyMessage(RELOAD_PAGE);
		}

		/**
		 * 网页通知主页面打开订阅页
		 */
		@JavascriptInterface
		public void appIWhatYou() {
			// I_WHAT_YOU makes generalHandler open the subscription page.
			Message msg = generalHandler.obtainMessage();
			msg.what = I_WHAT_YOU;
			msg.sendToTarget();
		}

	}

	@Override
	public void onClick(View v2) {
		switch (v2.getId()) {

			case R.id.ibtn_right:
				mDrawer_layout.openDrawer(mMenu_layout_right);
				// A transparent scrim keeps the content behind the right drawer from being dimmed.
				mDrawer_layout.setScrimColor(Color.TRANSPARENT);
				break;
			default:
				break;
		}
	}

	/**
	 * The request code picks the follow-up in onActivityResult once the login screen returns a
	 * non-cancel result.
	 */
	public void goToLoginAtyForResult(int requestCode) {
		Intent intent = new Intent(MainActivity.this, AgLoginActivity.class);
		startActivityForResult(intent, requestCode);
		ActivityAnimTool.setAnim(this, 22);
		LogUtil.i("dev==app==goToLoginAtyForResult==requestCode:" + requestCode);
	}

	public void goToWebBrowse(WebView webview, String url) {
		// Without a network connection only a toast is shown; otherwise WebBrowseActivity opens
		// with an empty title.
		if (!NetWorkUtil.isNetworkAvailableNew(MainActivity.this)) {
			ToastUtil.showShort(mContext, "无网络，请先检查网络连接！");
			return;
		} else {
			Intent intent = new Intent(this, WebBrowseActivity.class);
			intent.putExtra(getString(R.string.http_title), "");
			intent.putExtra(getString(R.string.http_address), url);
			startActivity(intent);
			ActivityAnimTool.setAnim(this, 22);
		}
	}

	public void goToWebBrowse(String url) {
		if (!NetWorkUtil.isNetworkAvailableNew(MainActivity.this)) {
			ToastUtil.showShort(mContext, "无网络，请先检查网络连接！");
			return;
		} else {
			// Adds the user's login id when logged in and passes the current main_title text as
			// the category name, or "" if the text is null.
			url = LouisApplication.addUserLoginIDIfLogined(url);
			Intent intent = new Intent(this, WebBrowseActivity.class);
			intent.putExtra(getString(R.string.http_title), "");
			intent.putExtra(getString(R.string.http_address), url);
			intent.putExtra(getString(R.string.http_cate_name), main_title.getText() == null ? "" : main_title.getText());
			startActivity(intent);
			ActivityAnimTool.setAnim(this, 22);
		}
	}

	public void goToWebBrowseSimple(String url) {
		if (!NetWorkUtil.isNetworkAvailableNew(MainActivity.this)) {
			ToastUtil.showShort(mContext, "无网络，请先检查网络连接！");
			return;
		} else {
			Intent intent = new Intent(this, WebBrowseActivity.class);
			intent.putExtra(getString(R.string.http_address), url);
			// NEW_TASK and CLEAR_TOP let this run from a notification Intent handled in
			// onNewIntent, reusing an existing WebBrowseActivity instead of stacking another.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			ActivityAnimTool.setAnim(this, 22);
		}
	}
}
