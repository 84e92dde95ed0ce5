/*
 * Fetches the logged-in user's profile from the web app on background threads and caches the raw
 * response in shared preferences. The cache key is a MainActivity prefix followed by the current
 * loginid. Results and failures reach activities only as Handler messages. A response of exactly
 * "nologin" means no user is logged in; any other response is parsed as a JSON array of users, of
 * which only the first is used. getUserLoginid is the one method here that sets
 * LouisApplication.loginid, which every later cache key depends on.
 */
package com.valtelin.agronet.service;

import android.os.Message;
import android.util.Base64;

import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.SettingsActivity;
import com.valtelin.agronet.activity.UserInfoActivity;
import com.valtelin.agronet.bean.UserInfoContentBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.HttpUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoManageService
{
	// 能处理网络请求的URL地址
	public static String getUserInfoPath = MainActivity.webAppBaseUrl + "/ajax/user/ReturnUserInfoMessage";
	/**
	 * Replaced, not appended to, by each successful parse.
	 */
	public static List<UserInfoContentBean> userInfoContentBeans = new ArrayList<UserInfoContentBean>();
	
	// 获取到userInfo后分类处理的handler
	public static final int HAS_GET_USER_INFO = 1122334455;
	public static final int HAS_GET_USER_INFO_2_Main = 1122334458;
	public static final int HAS_GET_PHOTO = 1122334456;
	public static final int HAS_GET_NAME = 1122334459;
	public static final int HAS_GET_PHOTO_2_Main = 1122334457;
	public static final int SET_DEFAULT_NAME_PHOTO = 1122334460;
	public static final int HAS_GET_PHOTO_2_USER_INFO = 1121334458;
	public static final int HAS_GET_USER_LOGINID = 233445567;
	public static final int HAS_NOLOGIN_AND_CLOSE_MENU_LAYOUT_RIGHT = 233445566;
	
	
	
	// 获取用户信息
	public static void getUserInfo() throws Exception
	{
		// Each call starts its own thread for the network request. Nothing stops two fetches from
		// running at once.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String userInfoJs = HttpUtil.doLouisPostBackStrWithLoginID(getUserInfoPath);
					// The response is cached before it is checked, so a "nologin" reply is stored
					// too. With an empty loginid, the key is just the prefix.
					SharedPreferUtil.put(MainActivity.instance, "App_News_Photo_Cache4.0", MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key + LouisApplication.loginid, userInfoJs);
					getUserInfoInner(userInfoJs);
				} catch (IOException e)
				{
					// IOException is caught first, so network failures get the server-error text.
					// Every other exception gets the internal-error text. Both send the same what
					// code. When MainActivity is gone, the failure is only logged.
					if(MainActivity.instance != null)
					{
						Message msg = MainActivity.instance.generalHandler.obtainMessage();
						msg.obj = "服务器异常";
						msg.what = 30405027;
						msg.sendToTarget();
					}
					LogUtil.e("getUserInfo服务器异常：" + e.getMessage());
				}catch(Exception e)
				{
					if(MainActivity.instance != null)
					{
						Message msg = MainActivity.instance.generalHandler.obtainMessage();
						msg.obj = "内部错误";
						msg.what = 30405027;
						msg.sendToTarget();
					}
					LogUtil.e("getUserInfo内部错误：" + e.getMessage());
				}
			}
		}).start();
	}
	
	
	// 后台更新缓存的用户信息Json
	public static void getUserInfo_HouTaiGenXinJson() throws Exception
	{
		// Only refreshes the cached JSON: nothing is parsed and no success message is sent. Any
		// failure is reported as an internal error.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String userInfoJs = HttpUtil.doLouisPostBackStrWithLoginID(getUserInfoPath);
					LogUtil.i("louisx==job06==用户信息后台Json更新完毕！");
					LogUtil.i("louisx==job06==userInfoJs" + userInfoJs);
					LogUtil.i("louisx==job06==LouisApplication.APP_NEWS_PHOTO_CACHE_SP" + "App_News_Photo_Cache4.0");
					LogUtil.i("louisx==job06==saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key" + MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key + LouisApplication.loginid);
					SharedPreferUtil.put(MainActivity.instance, "App_News_Photo_Cache4.0", MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key + LouisApplication.loginid, userInfoJs);
				} catch (Exception e)
				{
					if(MainActivity.instance != null)
					{
						Message msg = MainActivity.instance.generalHandler.obtainMessage();
						msg.obj = "内部错误";
						msg.what = 30405027;
						msg.sendToTarget();
					}
					LogUtil.e("getUserInfo_HouTaiGenXinJson内部错误：" + e.getMessage());
				}
			}
		}).start();
	}
	
	public static void getUserLoginid() throws Exception
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String userInfoJs;
					
					userInfoJs = HttpUtil.doLouisPostBackStrWithLoginID(getUserInfoPath);
					
					if(!userInfoJs.equals("nologin"))
					{
						LogUtil.i("userInfoJs====" + userInfoJs);
						List<UserInfoContentBean> infoContentBeans = changeUserInfoJson2List(userInfoJs);
						LogUtil.i("infoContentBeans====" + infoContentBeans);
						
						// Only the first user is read, and its loginid arrives Base64-encoded. An
						// empty array makes get(0) throw, which the generic catch reports as an
						// internal error.
						String Loginid= infoContentBeans.get(0).getLoginid();
						byte[] LoginidByte = Base64.decode(Loginid, Base64.NO_WRAP);
						String LoginidNew = new String(LoginidByte);
						MainActivity.instance.generalHandler.sendEmptyMessage(HAS_GET_USER_LOGINID);
						LouisApplication.loginid = LoginidNew; 
					} else
					{
						LogUtil.i("getUserLoginid===nologin");
						// Clearing the loginid makes later cache keys fall back to the bare
						// prefix.
						LouisApplication.loginid = "";
					}
					
				}catch(IOException e)
				{
					if(MainActivity.instance != null)
					{
						Message msg = MainActivity.instance.generalHandler.obtainMessage();
						msg.obj = "服务器异常";
						msg.what = 30405027;
						msg.sendToTarget();
					}
					LogUtil.e("getUserLoginid服务器异常：" + e.getMessage());
				}catch(Exception e)
				{
					if(MainActivity.instance != null)
					{
						Message msg = MainActivity.instance.generalHandler.obtainMessage();
						msg.obj = "内部错误";
						msg.what = 30405027;
						msg.sendToTarget();
					}
					LogUtil.e("getUserLoginid内部错误：" + e.getMessage());
				}
			}
		}).start();
	}
	
	
	
	// 后台更新缓存的用户信息Json
	public static void getUserPhotoAndName_HouTaiGenXinJson()
	{
		// Same cache refresh as getUserInfo_HouTaiGenXinJson, except that this method declares no
		// checked exception.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String userInfoJs = HttpUtil.doLouisPostBackStrWithLoginID(getUserInfoPath);
					SharedPreferUtil.put(MainActivity.instance, "App_News_Photo_Cache4.0", MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key + LouisApplication.loginid, userInfoJs);
					LogUtil.i("louisx==job05==用户姓名图片信息后台Json更新完毕！");
				}catch(Exception e)
				{
					if(MainActivity.instance != null)
					{
						Message msg = MainActivity.instance.generalHandler.obtainMessage();
						msg.obj = "内部错误";
						msg.what = 30405027;
						msg.sendToTarget();
					}
					LogUtil.e("getUserPhotoAndName_HouTaiGenXinJson内部错误：" + e.getMessage());
				}
			}
		}).start();
	}
	
	// 获取用户头像、姓名
	public static void getUserPhotoAndName() throws Exception
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{	
					String userInfoJs = HttpUtil.doLouisPostBackStrWithLoginID(getUserInfoPath);
					SharedPreferUtil.put(MainActivity.instance, "App_News_Photo_Cache4.0", MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key + LouisApplication.loginid, userInfoJs);
					// The JSON is cached first; a parse or UI failure inside the inner call still
					// leaves the fresh copy stored.
					getUserPhotoAndNameInner(userInfoJs);
				} catch (IOException e)
				{
					// A network failure is reported to the UI only when the exception has a
					// message. Otherwise it is just logged.
					if(MainActivity.instance != null && null != e && null != e.getMessage())
					{
						Message msg = MainActivity.instance.generalHandler.obtainMessage();
						msg.obj = "网络服务器异常";
						msg.what = 30405027;
						msg.sendToTarget();
					}
					LogUtil.e("getUserPhotoAndName服务器异常：" + e.getMessage());
				}catch (Exception e)
				{
					if(MainActivity.instance != null)
					{
						Message msg = MainActivity.instance.generalHandler.obtainMessage();
						msg.obj = "内部错误";
						msg.what = 30405027;
						msg.sendToTarget();
					}
					LogUtil.e("getUserPhotoAndName内部错误：" + e.getMessage());
				}
			}
		}).start();
	}
	
	/**
	 * Decodes both the image URL and the loginid from Base64. It posts the URL to MainActivity
	 * first and then the decoded loginid as the HAS_GET_NAME payload. A "nologin" reply instead
	 * asks MainActivity to show the default name and photo.
	 */
	public static void getUserPhotoAndNameInner(String userInfoJsStr) throws Exception
	{
		if(!userInfoJsStr.equals("nologin"))
		{
			LogUtil.i("userInfoJs====" + userInfoJsStr);
			List<UserInfoContentBean> infoContentBeans = changeUserInfoJson2List(userInfoJsStr);
			
			LogUtil.i("infoContentBeans====" + infoContentBeans);
			String imgUrl= infoContentBeans.get(0).getImgurl();
			byte[] imgUrlByte= Base64.decode(imgUrl, Base64.NO_WRAP);
			String imgUrlNew = new String(imgUrlByte);
			
			String Loginid= infoContentBeans.get(0).getLoginid();
			byte[] LoginidByte = Base64.decode(Loginid, Base64.NO_WRAP);
			String LoginidNew = new String(LoginidByte);
			
			// 1-显示用户头像、姓名在主页
			getUserPhotoRight(imgUrlNew);
			
			Message msg = MainActivity.instance.generalHandler.obtainMessage();
			msg.obj = LoginidNew;
			msg.what = HAS_GET_NAME;
			msg.sendToTarget();
			
		}else
		{
			LogUtil.i("getUserPhotoAndName===nologin");
			MainActivity.instance.generalHandler.sendEmptyMessage(SET_DEFAULT_NAME_PHOTO);
		}
	}
	
	public static void getUserPhotoRight(String imgUrl)
	{
		LogUtil.i("louis==pic==getUserPhotoRight==imgUrl:" + imgUrl);
		
		// Unlike getUserPhotoUserInfoActivity, this posts the URL even when it is null or empty.
		Message msg = MainActivity.instance.generalHandler.obtainMessage();
		msg.obj = imgUrl;
		msg.what = HAS_GET_PHOTO_2_Main;
		msg.sendToTarget();
	}
	
	public static void getUserPhotoUserInfoActivity(String imgUrl)
	{
		LogUtil.i("louis==pic==getUserPhotoUserInfoActivity==imgUrl:" + imgUrl);
		// A null or empty URL sends no message and is only logged. The equals call is what rejects
		// an empty string's content.
		if(null != imgUrl && "" != imgUrl && !imgUrl.equals(""))
		{
			Message msg = new Message();
			msg.obj = imgUrl;
			msg.what = HAS_GET_PHOTO_2_USER_INFO;
			UserInfoActivity.instance.generalHandler.sendMessage(msg);
		}else
		{
			LogUtil.i("louis==xx==imgUrl====为空");
		}
	}
	
	
	// ===网络返回的json转化为list
	private static List<UserInfoContentBean> changeUserInfoJson2List(String json) throws Exception
	{
		// Builds a new list on every call and stores it in the shared static field once complete.
		// Lists returned earlier keep their old contents, and concurrent threads each overwrite the field.
		List<UserInfoContentBean> beans = new ArrayList<UserInfoContentBean>();
		
		// Expects a top-level JSON array. Each element needs all seven keys, because getString
		// throws on a missing one. That aborts the parse before the shared field is assigned, so
		// the field keeps its previous list.
		JSONArray channelItemArray = new JSONArray(json);
		
		for(int i= 0; i<channelItemArray.length(); i++ )
		{
			JSONObject jsonObject = channelItemArray.getJSONObject(i);
			
			String loginid = jsonObject.getString("loginid");
			// The display name comes from the NickName key.
			String name = jsonObject.getString("NickName");
			String imgurl = jsonObject.getString("imgurl");
			String email = jsonObject.getString("email");
			String mobile = jsonObject.getString("mobile");
			String address = jsonObject.getString("address");
			String intro = jsonObject.getString("intro");
			
			UserInfoContentBean userInfoContentBean = new UserInfoContentBean(loginid, name, imgurl, email,
					mobile, address, intro);
			beans.add(userInfoContentBean);
		}
		
		userInfoContentBeans = beans;
		return beans;
	}
	
	public static void getUserInfoInner(String userInfoJs) throws Exception
	{
		if(!userInfoJs.equals("nologin"))
		{
			// The message is taken before parsing, so a parse failure means nothing is sent to
			// UserInfoActivity.
			Message msg = UserInfoActivity.instance.generalHandler.obtainMessage();
			LogUtil.i("userInfoJs====" + userInfoJs);
			List<UserInfoContentBean> infoContentBeans = changeUserInfoJson2List(userInfoJs);
			LogUtil.i("infoContentBeans====" + infoContentBeans);
			msg.obj = infoContentBeans;
			msg.what = HAS_GET_USER_INFO;
			msg.sendToTarget();
			
			Base64Util.decodeStringToString(infoContentBeans.get(0).getImgurl(), Base64.NO_WRAP);
		}else
		{
			LogUtil.i("getUserInfo===nologin");
			// On "nologin", MainActivity is told to close its right menu, and both
			// UserInfoActivity and SettingsActivity are finished with the same exit animation.
			MainActivity.instance.generalHandler.sendEmptyMessage(HAS_NOLOGIN_AND_CLOSE_MENU_LAYOUT_RIGHT);
			UserInfoActivity.instance.finish();
			ActivityAnimTool.setAnim(UserInfoActivity.instance, 22);
			SettingsActivity.instance.finish();
			ActivityAnimTool.setAnim(SettingsActivity.instance, 22);
		}
	}
	
}
