/*
 * Shows the signed-in user's profile and lets the user replace the head photo. Profile text
 * arrives as a handler message holding beans whose fields are Base64-encoded; setData decodes them
 * into the static views that init looks up. A photo change goes from the popup to a camera or
 * gallery intent. onActivityResult then scales the returned image to 800 pixels wide and opens
 * CroppedPhotoActivity, passing the bitmap through LouisApplication.nowBitmapTemp. A
 * FINISH_UPLOAD_HEAD_PHOTO_USERINFO message carrying a bitmap closes the crop screen and shows the
 * new photo.
 */
package com.valtelin.agronet.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valtelin.agronet.R;
import com.valtelin.agronet.bean.UserInfoContentBean;
import com.valtelin.agronet.custom.LouisActivityBase;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.custom.LouisSelectPhotoPopupWindow;
import com.valtelin.agronet.service.UserInfoManageService;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.utils.AppUtil;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.ImageUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.NetWorkUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class UserInfoActivity extends LouisActivityBase {

	/**
	 * Message code for generalHandler: clears the cached profile for the current loginid, reloads
	 * it and closes the web page screen.
	 */
	public static final int NEED_NOTICE_USERINFO_ATY=1021219;
	/**
	 * The view fields are static so other classes can reach the current screen's views; onDestroy
	 * nulls them only when the instance being destroyed is still the current one.
	 */
	public static ImageView back_about;
	
	public static ImageView userinfo_photo;
	public static TextView txt_loginid,txt_email,txt_mobile,txt_address,txt_intro;
	public static LinearLayout linlay_loginid,linlay_email,linlay_mobile,linlay_address,linlay_intro;
	public static TextView userinfo_loginid,tv_username_info_personal_name,userinfo_email,userinfo_mobile,userinfo_address,userinfo_intro,userinfo_version;
	/**
	 * Built on the first selectPhoto call and reused after that.
	 */
	private AlertDialog dialog;
	/**
	 * Base folder on external storage; the camera, album and download folders below are built from
	 * it.
	 */
	private String AgronetImagePath = Environment.getExternalStorageDirectory()
			+ "/Valtelin/Agronet/Image/";
	private String cameraPhotoPath = AgronetImagePath+"CameraPhoto/";
	private String albumPhotoTempPath = AgronetImagePath+"AlbumPhoto/";
	
	/**
	 * Read once when the activity is constructed, so the camera methods compare against this
	 * snapshot rather than the current storage state.
	 */
	private String environmentState = Environment.getExternalStorageState();
	private String downloadPhotoTempPath = AgronetImagePath+"DownloadPhotoPhoto/";
	
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	public static final int REQUESTCODE_GET_IMAGE = 100;
	public static final int REQUESTCODE_TAKE_PHOTO = 101;
	public static final int REQUESTCODE_BACK_IMAGE = 102;
	public static final int CHANNEL_REQUEST = 1;
	public static final int CHANNEL_RESULT = 10;
	/**
	 * These match Activity's own result values (-1, 0, 1), and onActivityResult compares against
	 * these fields.
	 */
	public static final int RESULT_OK = -1;
	public static final int RESULT_CANCELED = 0;
	public static final int RESULT_FIRST_USER = 1;
	public static final int FINISH_UPLOAD_HEAD_PHOTO_USERINFO = 112099;

	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to that object, so a
	 * newer instance keeps its reference.
	 */
	public static UserInfoActivity instance = null;
	
	
	/**
	 * Replaced by a new popup on each selectPhotoPopupWindow call.
	 */
	public LouisSelectPhotoPopupWindow mLouisSelectPhotoPopupWindow;



	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * each case runs there. Each case casts msg.obj to the type its sender must supply.
	 */
	public Handler generalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_UPLOAD_HEAD_PHOTO_USERINFO:
					
					// Close the crop screen first, unless it is already gone.
					if (CroppedPhotoActivity.instance != null) {
						CroppedPhotoActivity.instance.finish();
					}
					Bitmap nowBitmap = (Bitmap)msg.obj;
					changeHeadPhotoByBitmap(nowBitmap);
					// Stored app-wide so that init shows this bitmap the next time the screen
					// opens.
					LouisApplication.userPhotoBitmap = nowBitmap;
					LogUtil.i("==louis==头像切换==userinfo==");
				break;
			case NEED_NOTICE_USERINFO_ATY:
				
				// Emptying the cached profile text for this loginid makes initData skip the cache
				// and call getUserInfo for fresh data.
				SharedPreferUtil.put(UserInfoActivity.this, "App_News_Photo_Cache4.0", MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key+LouisApplication.loginid, "");

				initData();
				DialogUtil.hideLoadingGif();
				WebBrowseActivity.instance.finish();
				ToastUtil.showShort(UserInfoActivity.this, "修改成功");
				break;
			case 1122334455:
				LogUtil.i("XXX====="+msg.obj);
				
				// msg.obj must be a non-empty list, and only its first bean is shown.
				List<UserInfoContentBean>  list= (List<UserInfoContentBean>) msg.obj;
				
				UserInfoContentBean  item = list.get(0);
			    setData(item);
				break;
			case 1121334458:
				LogUtil.i("Bitmap====="+msg.obj);
				String imgUrlStr = msg.obj.toString();
				
				// An empty URL leaves the current photo in place; dontAnimate makes Glide swap the
				// image without a transition.
				if (imgUrlStr != null && !imgUrlStr.equals("")) {
				    Glide.with(UserInfoActivity.this).load(imgUrlStr).dontAnimate().into(userinfo_photo);
				}
				break;
			case 20304050:
				
				LogUtil.i("srcPath====="+msg.obj);
				// A non-empty path is decoded from file and shown in place of the current photo.
				String srcPath = msg.obj.toString();
				if (!srcPath.equals("")) {
					changeHeadPhotoByPhotoPath(srcPath);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_userinfo);
		// instance is assigned before initData starts the profile load.
		instance = this;
		init();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Analytics session tracking, paired with the onPause call.
		MobclickAgent.onResume(this);
		

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
	
	private void init() {
		
		userinfo_photo = (ImageView) findViewById(R.id.iv_pwd_login);
		// The app-wide bitmap from an earlier photo change takes priority over the placeholder
		// drawable.
		if (LouisApplication.userPhotoBitmap != null) {
			userinfo_photo.setImageBitmap(LouisApplication.userPhotoBitmap);
		} else {
		    Glide.with(UserInfoActivity.this).load(R.drawable.unlogin).into(userinfo_photo);
		}
		userinfo_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToEditPhoto();
			}
		});
		
		
		userinfo_loginid = (TextView) findViewById(R.id.tv_userinfo_loginid);
		userinfo_email = (TextView) findViewById(R.id.tv_userinfo_email);
		tv_username_info_personal_name=(TextView) findViewById(R.id.tv_username_info_personal_name);
		userinfo_mobile = (TextView) findViewById(R.id.tv_userinfo_phone);
		userinfo_address = (TextView) findViewById(R.id.tv_userinfo_addr);
		userinfo_intro = (TextView) findViewById(R.id.tv_company_introduction);
		// Lets a long introduction scroll inside its own TextView.
		userinfo_intro.setMovementMethod(ScrollingMovementMethod.getInstance());

		txt_loginid = (TextView) findViewById(R.id.textView_loginid);
		txt_email = (TextView) findViewById(R.id.textView_email);
		txt_mobile = (TextView) findViewById(R.id.textView_phone);
		txt_address = (TextView) findViewById(R.id.textView_addr);
		txt_intro = (TextView) findViewById(R.id.textView_introduction);

		linlay_loginid = (LinearLayout) findViewById(R.id.linlay_loginid);
		linlay_email = (LinearLayout) findViewById(R.id.linlay_email);
		linlay_mobile = (LinearLayout) findViewById(R.id.linlay_phone);
		linlay_address = (LinearLayout) findViewById(R.id.linlay_addr);
		linlay_intro = (LinearLayout) findViewById(R.id.linlay_introduction);
		
		back_about= (ImageView) findViewById(R.id.iv_back_about);
		back_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				ActivityAnimTool.setAnim(UserInfoActivity.this, 23);
			}
		});
		
		ImageView back_right_x_y_change_userinfo_new=(ImageView) findViewById(R.id.iv_back_right_x_y_change_userinfo_new);
		back_right_x_y_change_userinfo_new.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The path is appended to MainActivity.webAppBaseUrl, and goToWebBrowse adds the
				// login id before opening it.
				String url = MainActivity.webAppBaseUrl + "/user/perfectuserinfo";
				goToWebBrowse(url);

			}
		});
		
		
	}
	
	/**
	 * Tapping the head photo leads here, and this uses the bottom popup rather than the
	 * selectPhoto dialog.
	 */
	protected void goToEditPhoto() {
		selectPhotoPopupWindow();
	}
	
	
	/**
	 * Dialog chooser: item 0 starts the camera and any other item opens the gallery. It is shown
	 * only when not already visible, so repeated calls don't stack dialogs.
	 */
	private void selectPhoto(){
		if(dialog==null){
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("更换头像")
		.setItems(new String[]{"相机","相册"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which ==0){
					getPhotoByCameraZoom();
				}else{
					getPhotoFromAlbum();
				}
			}
		});
		dialog =builder.create();
		}
		if(!dialog.isShowing()){
		dialog.show();
		}
	}
	
	private void selectPhotoPopupWindow() {

        // A fresh popup is built on each call. The listener dismisses it first and then dispatches
        // on the clicked button id; any other id only dismisses.
        mLouisSelectPhotoPopupWindow = new LouisSelectPhotoPopupWindow(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	 mLouisSelectPhotoPopupWindow.dismiss();
                         switch (view.getId()) {
                             case R.id.btn_take_photo:
                                 getPhotoByCameraZoom();
                                 break;
                             case R.id.btn_pick_photo:
                                 getPhotoFromAlbum();
                                 break;

                             default:
                                 break;

                         }
                    }
                });
        // Anchored to the bottom centre of the screen's root layout.
        mLouisSelectPhotoPopupWindow.showAtLocation(
                (View) findViewById(R.id.ll_view_in_activity_userinfo),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

	/**
	 * True only when the package manager reports the FEATURE_CAMERA system feature.
	 */
	boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * No EXTRA_OUTPUT is set, so the camera returns its result in the Intent.
	 * getPhotoByCameraZoomBack reads either a data Uri or a thumbnail under the "data" extra.
	 */
	protected void getPhotoByCameraZoom() {
		
		if (environmentState.equals(Environment.MEDIA_MOUNTED)) {

			Intent intentCameraZoom = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intentCameraZoom, REQUESTCODE_TAKE_PHOTO);

		}else 
		{
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Handles both result shapes. With no Uri, the "data" extra bitmap goes to cropping unscaled.
	 * With a Uri, the image is loaded, rotated if needed and scaled to width 800 before cropping.
	 */
	protected void getPhotoByCameraZoomBack(Intent data2) {
		Uri mUri02 = data2.getData();
		if (mUri02 == null) {
			Bundle extras2 = data2.getExtras();
			if (extras2 != null) {
				Bitmap image02 = (Bitmap) extras2.getParcelable("data");


				goToCroppedNew(image02);

			} else {
				Toast.makeText(getApplicationContext(), "err****imgUri="+mUri02,
						Toast.LENGTH_LONG).show();
			}
		}
		else{
			Bitmap xximageTemp=null;
			try {
				// If loading throws, xximageTemp stays null and the method returns below without
				// cropping.
				xximageTemp=MediaStore.Images.Media.getBitmap(getContentResolver(), mUri02);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (xximageTemp == null) {
				return;
			}
			String xxTempPath= ImageUtil.getImagePathByUriNew(UserInfoActivity.this, mUri02);
			// ImageUtil gets a rotation for the file path, and only a non-zero value triggers a
			// rotated copy.
			int degree =ImageUtil.getBitmapDegree(xxTempPath);
			if (degree != 0) {
				xximageTemp=ImageUtil.rotateBitmapByDegree(xximageTemp, degree);
			}

			// scale to a width of 800, keeping the aspect ratio
			int Image_width_New = 800;
			// Multiplying before dividing keeps integer precision. For example, 3000x4000 gives
			// 4000*800/3000 = 1066, so the target is 800x1066.
			int Image_height_New =xximageTemp.getHeight()*Image_width_New/xximageTemp.getWidth();


				Bitmap bitNew=ImageUtil.zoomBitmapWithWidthHeight(xximageTemp, Image_width_New, Image_height_New);

				goToCroppedNew(bitNew);

		}
	}
	
	/**
	 * Writes the capture to a timestamped file under cameraPhotoPath and records that folder in
	 * LouisApplication. It uses the same request code as getPhotoByCameraZoom, so onActivityResult
	 * sends the result to getPhotoByCameraZoomBack.
	 */
	private void getPhotoByCamera() {
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (environmentState.equals(Environment.MEDIA_MOUNTED))
		{
			File PhotoPath = new File(cameraPhotoPath);
			if (!PhotoPath.exists()) {
				PhotoPath.mkdirs();
			}
			LouisApplication.cameraPhotoPath = cameraPhotoPath;
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(PhotoPath, getPhotoFileName())));
			intentCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intentCamera, REQUESTCODE_TAKE_PHOTO);
		} else {
			ToastUtil.showShort(this, "存储卡不可用");
		}

	}

	protected void getPhotoFromAlbum() {

		// Asks any app that handles GET_CONTENT for an image; the result comes back under
		// REQUESTCODE_GET_IMAGE.
		Intent intentAlbum = new Intent("android.intent.action.GET_CONTENT");
		intentAlbum.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intentAlbum, REQUESTCODE_GET_IMAGE);

	}

	/**
	 * Mirrors getPhotoByCameraZoomBack. A missing Uri means the "data" extra bitmap is cropped as
	 * is; a Uri means the image is loaded, rotated by its reported degree and scaled to width 800.
	 */
	protected void getPhotoFromAlbumBack(Intent data) {


		Uri mUri02 = data.getData();
		if (mUri02 == null) {
			Bundle extras2 = data.getExtras();
			if (extras2 != null) {
				Bitmap image02 = (Bitmap) extras2.get("data");


				goToCroppedNew(image02);

				LogUtil.i("zhuzhu=="+"bitmap"+image02);

			} else {
				Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
			}
		}else{
			String TempPath=ImageUtil.getImagePathByUriNew(UserInfoActivity.this, mUri02);

			Bitmap image=ImageUtil.getBitmapFromUri(getApplicationContext(), mUri02);

			int degree =ImageUtil.getBitmapDegree(TempPath);
			if (degree != 0) {
				image=ImageUtil.rotateBitmapByDegree(image, degree);
			}
			int Image_width_New = 800;
			// Same aspect-preserving scale as the camera path; for example, 1200x900 becomes
			// 800x600.
			int Image_height_New =image.getHeight()*Image_width_New/image.getWidth();


			Bitmap bitNew=ImageUtil.zoomBitmapWithWidthHeight(image, Image_width_New, Image_height_New);

			goToCroppedNew(bitNew);

		}
	}

	private String getPhotoFileName() {

		// The name comes from DateUtil with an IMG prefix and a png extension.
		return DateUtil.getDateTimeStr4FileName("IMG", "png");
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.i("onActivityResult==requestCode="+requestCode+",resultCode="+resultCode+",dataIntent="+data);


		// A cancelled pick or capture returns here, before its Intent reaches the handlers below.
		if (resultCode == RESULT_CANCELED || resultCode == RESULT_CANCELED) {
			return;
		}
		
        switch (requestCode) {
            case REQUESTCODE_GET_IMAGE:
                getPhotoFromAlbumBack(data);
                break;
            case REQUESTCODE_TAKE_PHOTO:
                getPhotoByCameraZoomBack(data);
                break;
            default:
                break;
        }
	}
	
	/**
	 * Opens the crop screen with a file path in the "imagePath" extra instead of a bitmap.
	 */
	private void goToCroppedqq(String url) {
		Intent intent = new Intent(this, CroppedPhotoActivity.class);
		intent.putExtra("imagePath", url);
		startActivity(intent);
	}
	
    /**
     * The bitmap is handed over through the static LouisApplication.nowBitmapTemp, set before
     * startActivity, rather than through the Intent.
     */
    private void goToCroppedNew(
            Bitmap bitmap) {
        Intent intent = new Intent(UserInfoActivity.this,
                CroppedPhotoActivity.class);
		LouisApplication.nowBitmapTemp=bitmap;
        startActivity(intent);
    }

	/**
	 * The key is the shared prefix plus the current loginid. If cached profile text exists, it is
	 * parsed first and then a refresh is requested; otherwise getUserInfo loads it.
	 */
	private void initData() {
		String tmpUserInfoOrPhoto04 = SharedPreferUtil.get(UserInfoActivity.this, "App_News_Photo_Cache4.0", MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key+LouisApplication.loginid, "").toString();
		if(!tmpUserInfoOrPhoto04.equals("")){
			try {
				LogUtil.i(TAG,"louisx==06==初始化用户信息数据===="+"缓存：loginid["+LouisApplication.loginid+"]");
				
				UserInfoManageService.getUserInfoInner(tmpUserInfoOrPhoto04);
				UserInfoManageService.getUserInfo_HouTaiGenXinJson();
	    	    	}catch(Exception ee){
	    	    		ee.printStackTrace();
	    	    		// A failure with cached text clears it, so the next call takes the
	    	    		// getUserInfo path instead of retrying the same text.
	    	    		SharedPreferUtil.put(UserInfoActivity.this, "App_News_Photo_Cache4.0", MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key+LouisApplication.loginid, "");
	    	    	}
		}else{
			try {
					LogUtil.i(TAG,"louisx==06==初始化用户信息数据====");
					UserInfoManageService.getUserInfo();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	protected void changeHeadPhotoByPhotoPath(String photoPath) {
		LogUtil.i("louisxx=zhu=changeHeadPhotoByPhotoPath:" + photoPath);
		// The BitmapDrawable wrapper only passes on the bitmap that BitmapFactory decoded from the
		// file.
		BitmapDrawable bd = new BitmapDrawable(
				BitmapFactory.decodeFile(photoPath));
		Bitmap bm = bd.getBitmap();
		userinfo_photo.setImageBitmap(bm);
	}
	
	protected void changeHeadPhotoByBitmap(Bitmap bitmap) {
		userinfo_photo.setImageBitmap(bitmap);
	}

	
	/**
	 * Each non-empty bean field is Base64-decoded, and null or empty fields stay "". The login id
	 * goes to the header name, and the name fills the userinfo_loginid row. Empty rows get the
	 * placeholder text, except the introduction row, which is hidden.
	 */
	protected void setData(UserInfoContentBean item) {
		String loginidtxt = "";
		String emailtxt = "";
		String mobiletxt = "";
		String addresstxt = "";
		String intritxt = "";
		String nametxt = "";
		
		if(item.getLoginid()!=null&&!item.getLoginid().equals("")){
			loginidtxt = changeBase64(item.getLoginid());
		}
		
		if(item.getName()!=null&&!item.getName().equals("")){
			nametxt = changeBase64(item.getName());
		}
		if(item.getEmail()!=null&&!item.getEmail().equals("")){
			emailtxt = changeBase64(item.getEmail());
		}
		if(item.getMobile()!=null&&!item.getMobile().equals("")){
			mobiletxt = changeBase64(item.getMobile());
		}
		// Written on every call, so an empty mobile field stores "" under "phone" in
		// "ag_login_mobile".
		SharedPreferUtil.put(getApplicationContext(), "ag_login_mobile", "phone", mobiletxt);
		if(item.getAddress()!=null&&!item.getAddress().equals("")){
			addresstxt = changeBase64(item.getAddress());
		}
		
		if(item.getIntro()!=null&&!item.getIntro().equals("")){
			intritxt = changeBase64(item.getIntro());
		}
		
		if(item.getName()!=null&&!item.getName().equals("")){
			nametxt = changeBase64(item.getName());
		}
		
		// The header keeps its earlier text when no login id was decoded.
		if(!loginidtxt.equals("")){
			tv_username_info_personal_name.setText(loginidtxt);
		}
		if(!nametxt.equals("")){
			linlay_loginid.setVisibility(View.VISIBLE);
			userinfo_loginid.setText(nametxt);
		}else{
			userinfo_loginid.setText("[未填写]");
		}
			if(!emailtxt.equals("")){
			   	linlay_email.setVisibility(View.VISIBLE);
			userinfo_email.setText(emailtxt);
		}else
		{
			userinfo_email.setText("[未填写]");
		}
			if(!mobiletxt.equals("")){
			   	linlay_mobile.setVisibility(View.VISIBLE);
			userinfo_mobile.setText(mobiletxt);
		}else{
			userinfo_mobile.setText("[未填写]");
		}
			if(!addresstxt.equals("")){
			   	linlay_address.setVisibility(View.VISIBLE);
			userinfo_address.setText(addresstxt);
		}else
		{
			userinfo_address.setText("[未填写]");
		}
			// An empty introduction hides its whole row instead of showing placeholder text.
			if(!intritxt.equals("")){
			   	linlay_intro.setVisibility(View.VISIBLE);
			userinfo_intro.setText(intritxt);
		}else{
			linlay_intro.setVisibility(View.GONE);
		}
	}
	
	private void setAppVersion(){
		// Inserts AppUtil's version name into the setup_app_version format string.
		String VersionName = String.format(getString(R.string.setup_app_version), AppUtil.getVersionName(this));	
		userinfo_version.setText(VersionName);
	}
	
	private String changeBase64 (String oldStr){
		// NO_WRAP decoding; for example, "YWJj" decodes to the bytes of "abc".
		byte[] bytes = Base64.decode(oldStr, Base64.NO_WRAP);
		// The bytes become text using the platform default charset.
		String newStr = new String(bytes);
		return newStr ;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped when a newer instance has already replaced this one, so its views stay set.
		if (instance == this) {
			// Drops pending messages so none run against the views nulled below.
			generalHandler.removeCallbacksAndMessages(null);
			instance = null;
			back_about = null;
			userinfo_photo = null;
			txt_loginid = txt_email = txt_mobile = txt_address = txt_intro = null;
			linlay_loginid = linlay_email = linlay_mobile = linlay_address = linlay_intro = null;
			userinfo_loginid = tv_username_info_personal_name = userinfo_email = userinfo_mobile = userinfo_address = userinfo_intro = userinfo_version = null;
		}

	}

	/**
	 * Without a network it only shows a toast. Otherwise it adds the login id to the URL and opens
	 * WebBrowseActivity with an empty title and that address, both under keys taken from string
	 * resources.
	 */
	public void goToWebBrowse(String url) {
		boolean isNetWorkAvailable = NetWorkUtil.isNetworkAvailableNew(this);
		if (!isNetWorkAvailable) {
			ToastUtil.showShort(this, "无网络，请先检查网络连接！");
		} else {
			url = LouisApplication.addUserLoginIDIfLogined(url);
			
			Intent intent = new Intent(this, WebBrowseActivity.class);
			intent.putExtra(getString(R.string.http_title), "");
			intent.putExtra(getString(R.string.http_address), url);
			startActivity(intent);

			ActivityAnimTool.setAnim(this, 22);
		}
	}
}
