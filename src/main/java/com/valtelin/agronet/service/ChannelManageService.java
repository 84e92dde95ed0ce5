/*
 * Keeps the user's channel list in a local table, where a selected flag of 1 or 0 and an orderId
 * split and order subscribed and other channels. It also fetches channel and navigation data from
 * the server and turns the JSON into ChannelItemBean lists. Database work goes through one static
 * ChannelDaoImpl that getManage creates, so getManage must run before any database method. Network
 * work runs on a new Thread or through the Volley queue, and results reach the screens as Message
 * objects whose what field is one of the int codes declared here. Parsed lists and default lists
 * live in static fields shared by all callers.
 */
package com.valtelin.agronet.service;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.valtelin.agronet.activity.ChannelActivity;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.WebBrowseActivity;
import com.valtelin.agronet.append.bean.BaseBeanMenu;
import com.valtelin.agronet.append.bean.NavigationMenuBean;
import com.valtelin.agronet.bean.ChannelItemBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.database.SQLiteHelper;
import com.valtelin.agronet.impl.ChannelDaoImpl;
import com.valtelin.agronet.info.InnerUri;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.StreamUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.valtelin.agronet.volley.LouisJsonObjectRequest4Params;
import com.valtelin.agronet.volley.LouisVolley;
import com.valtelin.agronet.volley.LouisVolleyErrorHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道管理
 **/
public class ChannelManageService {
    /**
     * The shared instance, created lazily by getManage.
     */
    public static ChannelManageService channelManageService;

    /**
     * This field is static, so every instance, including those made with the public no-arg
     * constructor, uses the DAO built from the first helper passed to getManage. It stays null
     * until then, and the database methods throw NullPointerException if called earlier.
     */
    private static ChannelDaoImpl channelDao;
    /**
     * Fallback that getUserChannel returns when the table holds no selected rows; the list object
     * itself is handed out, so changes callers make to it persist here.
     */
    public static List<ChannelItemBean> defaultUserChannels = new ArrayList<ChannelItemBean>(); // 已添加频道
    /**
     * Fallback for getOtherChannel, returned as the same list object, and only while this instance
     * has not seen any stored selected rows.
     */
    public static List<ChannelItemBean> defaultOtherChannels = new ArrayList<ChannelItemBean>();//未添加频道

    public static Message generMsg;

    /**
     * Set to true by getUserChannel once it reads at least one selected row, and never cleared.
     * getOtherChannel reads it to choose between an empty list and the defaults, so the outcome
     * depends on calling getUserChannel first on the same instance.
     */
    private boolean userExist = false;
    private static SQLiteHelper appSQLiteHelper;

    public ChannelManageService() {
    }

    /**
     * Builds the helper once from the application of MainActivity.instance, so MainActivity must
     * have set its instance before the first call; later calls return the cached helper.
     */
    public SQLiteHelper getSQLHelper() {
        if (appSQLiteHelper == null) {
            appSQLiteHelper = new SQLiteHelper(MainActivity.instance.getApplication());
        }
        return appSQLiteHelper;
    }

    /**
     * Only the first call creates the DAO, using the helper's context; helpers passed afterwards
     * are ignored.
     */
    private ChannelManageService(SQLiteHelper paramDBHelper)
            throws SQLException {
        if (channelDao == null) {
            channelDao = new ChannelDaoImpl(paramDBHelper.getContext());
        }
    }

    /**
     * 初始化频道管理类
     *
     * @throws SQLException
     */
    public static ChannelManageService getManage(SQLiteHelper paramDBHelper) throws SQLException {
        // Later calls return the existing instance whatever helper they pass.
        if (channelManageService == null) {
            //创建一个
            channelManageService = new ChannelManageService(paramDBHelper);
        }
        return channelManageService;
    }

    // 清空数据
    public void deleteAllChannel() {
        channelDao.clearFeedTable();
    }


    /**
     * 获取当前用户选择的频道
     *
     * @return
     */
    public List<ChannelItemBean> getUserChannel() {
        // Reads rows whose selected column is "1"; the DAO returns an Object, which is treated as
        // a list of maps from column name to string value.
        Object cacheList = channelDao.listCache("selected= ?", new String[]{"1"});
        List<ChannelItemBean> list = null;
        // With no stored rows, the else branch hands back the shared default list rather than a
        // copy.
        if ((cacheList != null) && (!((List<?>) cacheList).isEmpty())) {
            userExist = true;
            @SuppressWarnings("unchecked")
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            list = new ArrayList<ChannelItemBean>();
            for (int i = 0; i < count; i++) {
                ChannelItemBean navigate = new ChannelItemBean();
                // Integer.valueOf throws NumberFormatException when a column is missing or not
                // numeric, and the exception leaves this method. Rows are added in the order the
                // DAO returns them, with no sort by orderId here.
                navigate.setId(Integer.valueOf(maplist.get(i).get("id")));
                String t1 = maplist.get(i).get("name");
                navigate.setName(t1);
                navigate.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
                navigate.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                navigate.setUserid(maplist.get(i).get("userid"));
                navigate.setLoginname(maplist.get(i).get("loginname"));
                navigate.setPcids(maplist.get(i).get("pcids"));
                navigate.setUrl(maplist.get(i).get("url"));
                list.add(navigate);
            }
        } else {
            list = defaultUserChannels;
        }
        return list;
    }

    /**
     * 获取其它的频道
     *
     * @return
     */
    public List<ChannelItemBean> getOtherChannel() {
        // Same column mapping as getUserChannel but for rows whose selected column is "0"; the
        // result starts as a new empty list.
        Object cacheList = channelDao.listCache("selected= ?", new String[]{"0"});
        List<ChannelItemBean> list = new ArrayList<ChannelItemBean>();
        if ((cacheList != null) && (!((List<?>) cacheList).isEmpty())) {
            @SuppressWarnings("unchecked")
            List<Map<String, String>> maplist = (List<Map<String, String>>) cacheList;
            int count = maplist.size();
            for (int i = 0; i < count; i++) {
                ChannelItemBean navigate = new ChannelItemBean();
                navigate.setId(Integer.valueOf(maplist.get(i).get("id")));
                String t1 = maplist.get(i).get("name");
                navigate.setName(t1);
                navigate.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
                navigate.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                navigate.setUserid(maplist.get(i).get("userid"));
                navigate.setLoginname(maplist.get(i).get("loginname"));
                navigate.setPcids(maplist.get(i).get("pcids"));
                navigate.setUrl(maplist.get(i).get("url"));
                list.add(navigate);
            }
        } else {  //如果用户存在,值为空也返回空,否则会返回默认的值
            // Trace: if getUserChannel already found selected rows, an empty query here returns
            // the new empty list; with no prior selected rows it returns defaultOtherChannels
            // itself.
            if (!userExist) {
                cacheList = defaultOtherChannels;
                list = (List<ChannelItemBean>) cacheList;
            }
        }
        return list;
    }

    /**
     * 保存用户频道到数据库
     *
     * @param userList
     */
    public void saveUserChannel(List<ChannelItemBean> userList) {
        // Rewrites each bean in place: orderId becomes its index and selected becomes 1. A list of
        // three therefore gets orderIds 0, 1 and 2 before each bean is passed to addCache.
        for (int i = 0; i < userList.size(); i++) {
            ChannelItemBean channelItem = (ChannelItemBean) userList.get(i);
            channelItem.setOrderId(Integer.valueOf(i));
            channelItem.setSelected(Integer.valueOf(1));
            channelDao.addCache(channelItem);
        }
    }

    /**
     * 保存其它频道到数据库
     *
     * @param userList
     * @param otherList
     */
    public void saveOtherChannel(List<ChannelItemBean> userList, List<ChannelItemBean> otherList) {
        // Numbering continues after the user list: with three user channels and two others, the
        // others get orderIds 3 and 4 and selected 0. Only userList.size() is read, so passing the
        // list just saved with saveUserChannel keeps the orderIds contiguous.
        for (int i = 0; i < otherList.size(); i++) {
            ChannelItemBean channelItem = (ChannelItemBean) otherList.get(i);
            channelItem.setOrderId(Integer.valueOf(userList.size() + i));
            channelItem.setSelected(Integer.valueOf(0));
            channelDao.addCache(channelItem);
        }
    }


    private static String jsonStr = "";
    private static String json = "";
    private static int isInited = 0;
    private static boolean needReInit = false;
    private static int initCode = 0;
    /**
     * Log tag for the LogUtil calls here; the Volley callbacks log under the literal "TAG"
     * instead.
     */
    public static String TAG = "ChannelManageService";

    //*********************************登录登出******************************************************

    /**
     * 判断是否登录或未登录
     */
    public static final int CHECK_IS_LOGIN_OR_NO = 920691;

    /**
     * Fetches the login-check URL on a new thread and posts the trimmed response text as obj, with
     * what CHECK_IS_LOGIN_OR_NO, to WebBrowseActivity's handler. Any failure, including a null
     * WebBrowseActivity.instance, is caught and printed, and then no message is sent.
     */
    public static void IsLoginOrNoFromHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = getJSONFormNewsworkService(InnerUri.checkLoginUrl);
                    // obtainMessage plus sendToTarget hands the result to the handler's own
                    // thread, so the receiving code runs there rather than on this worker thread.
                    Message message = WebBrowseActivity.instance.generalHandler.obtainMessage();
                    message.obj = result;
                    message.what = CHECK_IS_LOGIN_OR_NO;
                    message.sendToTarget();
                    LogUtil.i(TAG, "IsLoginOrNoFromHttp返回result==" + result + "==");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    //*********************************主页标题栏******************************************************

    public static List<ChannelItemBean> theTitleItems; //主页标题栏数据

    /**
     * 初始化标题栏信息
     */
    public static final int SERVICE_TITLE_BAR_JSON_INIT = 920698;//异步标题栏信息json开始获取
    public static final int SERVICE_TITLE_BAR_JSON_INIT_FINISH = 920697; //异步标题栏信息json初始化 结束handler返回UI
    public static final int SERVICE_TITLE_BAR_JSON_INIT_FINISH_RELOAD = 92070822; //异步标题栏信息json 从SharedPreference中加载~


    private static final String TITLEBAR_JSON = "TitleBarJson";


    /**
     * Only posts INIT_CHANNEL_ITEM_IF_HAS_NEW to channelHandler, which handles it on that
     * handler's thread.
     */
    private static void initChannelItemHasNew() {
        channelHandler.sendEmptyMessage(INIT_CHANNEL_ITEM_IF_HAS_NEW);
    }

    public static final int INIT_CHANNEL_ITEM_IF_HAS_NEW = 920708; //从service初始化频道栏信息,有着新版本

    /**
     * new Handler() with no Looper argument binds to the Looper of the thread that first
     * initialises this class, so that thread must have one, such as the main thread; otherwise
     * class initialisation fails.
     */
    public static Handler channelHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Messages with any other what value are ignored.
            switch (msg.what) {
                case INIT_CHANNEL_ITEM_IF_HAS_NEW:
                    new Thread(new Runnable() {
                        public void run() {
                        }
                    }).start();
                    break;
            }
        }
    };


    /**
     * Blocks on network I/O and is only called from worker threads here. Reads the whole stream
     * into bytes, decodes them with the platform default charset and trims surrounding whitespace;
     * failures from StreamUtil propagate to the caller.
     */
    private static String getJSONFormNewsworkService(String url)
            throws Exception {

        InputStream inStream = StreamUtil.getLouisInStreamDateByPathUrl(url);
        LogUtil.i(TAG, "请求服务器Url==" + url);
        byte[] data = StreamUtil.readByteArray(inStream);
        String json = new String(data);
        json = json.trim();
        LogUtil.i(TAG, "返回Json==" + json + "==");
        return json;

    }

    /**
     * 解析导航栏Json（MenuInfo 数组，含 PCID、CateID、MenuName、MenuUrl、LayoutTag、LayoutCode）为频道列表
     */
    private static List<ChannelItemBean> changeTitleBarJson2List(
            String jsonTitleBar) throws Exception {
        // Parsing is delegated to BaseBeanMenu.fromJson; a null MenuInfo list would make the loop
        // below throw NullPointerException.
        BaseBeanMenu<NavigationMenuBean> baseBeanNavigationMenuBean = BaseBeanMenu.fromJson(jsonTitleBar, NavigationMenuBean.class);
        List<NavigationMenuBean> navigationMenuBeanList = baseBeanNavigationMenuBean.getMenuInfo();

        LogUtil.i(TAG, "A03====解析导航栏数据====");

        // theTitleItems is replaced with a fresh list on each call, so references taken earlier
        // keep the old items.
        theTitleItems = new ArrayList<ChannelItemBean>();
        for (int i = 0; i < navigationMenuBeanList.size(); i++) {
            NavigationMenuBean navigationMenuBean = navigationMenuBeanList.get(i);
            String PCID = (navigationMenuBean.getPCID());
            // An empty CateID maps to 0 and "12" maps to 12; a non-numeric value throws
            // NumberFormatException, which ends the whole parse.
            int CateID = 0;
            if (!navigationMenuBean.getCateID().equals("")) {
                CateID = Integer.valueOf(navigationMenuBean.getCateID());
            }
            String MenuName = navigationMenuBean.getMenuName();
            String name = MenuName;
            String MenuUrl = navigationMenuBean.getMenuUrl();
            String LayoutTag = navigationMenuBean.getLayoutTag();

            String LayoutCode = navigationMenuBean.getLayoutCode();


            // orderId is the array index, selected is fixed at 1 and userid and loginname are
            // null; MenuName fills both the name and the final argument.
            ChannelItemBean channelItemBean =
                    new ChannelItemBean(
                            CateID,
                            name,
                            i,
                            1, /* 1是被添加到栏目了的 */
                            null, null, PCID, MenuUrl, LayoutTag, LayoutCode, MenuName);

            theTitleItems.add(channelItemBean);
        }

        return theTitleItems;
    }

    /**
     * 栏目Json - 回调方法
     * <p>
     * 定义常参
     */

    public static final int FINISH_INIT_CHANNEL_ITEM = 920701; //频道获取结束
    public static final int SEND_CHANNEL_ITEM = 920702; //异步发送频道信息json开始获取
    public static final int FINISH_SEND_CHANNEL_ITEM = 920703; //异步发送频道信息json获取结束
    public static final int ERROR_SEND_CHANNEL_ITEM = 920704; //异步发送频道信息json获取失败

    public static final int SEND_CHANNEL_ITEM_TWO = 920705; //异步发送频道信息json开始获取
    public static final int FINISH_SEND_CHANNEL_ITEM_TWO = 920706; //异步发送频道信息json获取结束
    public static final int ERROR_SEND_CHANNEL_ITEM_TWO = 920707; //异步发送频道信息json获取失败

    public static final int NO_LOGIN_FORM_LEFT = 920688;//未登录,从左边栏目页面跳到登录页面~
    public static final int NO_LOGIN_FROM_CHANNEL = 920689;//未登录,从频道栏目页面跳到登录页面~
    public static final int NO_LOGIN_INNER = 92070823; //未登录操作
    public static final int SERVICE_CHANNEL_ITEM_JSON_INIT_FINISH = 920690; //异步频道信息json初始化 结束handler返回UI
    private static final String CHANNEL_JSON = "ChannelJson";
    public static final int NEED_REFRESH_WEBVIEW = 920693; //通知WebView刷新

    public static final int NO_LOGIN = 920694; //未登录
    public static final int NO_LOGIN_TWO = 920692; //未登录

    /**
     * 左边栏目Json - 回调方法
     * <p>
     * 定义常参~
     */

    public static final int SERVICE_LEFT_ITEM_JSON_INIT_FINISH = 920695; //异步左边栏目信息json初始化 结束handler返回UI
    public static final int SERVICE_LEFT_ITEM_JSON_INIT = 920696;//异步左边栏目信息json开始获取


    public static final int SERVICE_JSON_INIT = 920699;


    private static final int INIT_CHANNEL_ITEM = 920700;


    //    *********************************公用工具方法******************************************************

    // 将频道列表转为提交用的Json数组
    //{"userid":"","loginname":"","pcids":"","cateid":"","name":"","isselect":"","url":""}
    public static String parseChannelItemList2JSON(List<ChannelItemBean> listDatas) {
        // Produces one object per bean in list order. For example, a bean with null userid and
        // loginname gives [{"pcids":"5","cateid":3,"name":"News","isselect":1,"url":"u"}], because
        // JSONObject.put with a null value removes the key. An empty list gives "[]".
        JSONArray array = new JSONArray();
        for (ChannelItemBean event : listDatas) {
            JSONObject obj = new JSONObject();

            // A JSONException is only printed, and the object built so far is still appended to
            // the array.
            try {

                obj.put("userid", event.getUserid());
                obj.put("loginname", event.getLoginname());
                obj.put("pcids", event.getPcids());
                obj.put("cateid", event.getId());
                obj.put("name", event.getName());
                obj.put("isselect", event.getSelected());
                obj.put("url", event.getUrl());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }
        return array.toString();
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    public static List<ChannelItemBean> getUserItems() {
        return defaultUserChannels;
    }

    /**
     * Same sharing as getUserItems, for the other-channels list.
     */
    public static List<ChannelItemBean> getOtherItems() {
        return defaultOtherChannels;
    }


    /**
     * Filled only by changeLeftItemJson2List, which replaces it wholesale; null until that runs.
     */
    public static List<ChannelItemBean> theLeftItems;


    //*********************************左边栏目json******************************************************

    @Deprecated
    private static List<ChannelItemBean> changeLeftItemJson2List(String json) throws Exception {
        LogUtil.i(TAG, "B03===解析左边栏目数据====");
        theLeftItems = new ArrayList<ChannelItemBean>();

        // Expects a root object with a "LeftScations" array. getJSONArray, getString and getInt
        // throw JSONException when a key is missing or has the wrong type, which aborts the whole
        // parse.
        JSONObject rootObject = new JSONObject(json);

        JSONArray channelItemArray = rootObject
                .getJSONArray("LeftScations");

        for (int i = 0; i < channelItemArray.length(); i++) {
            JSONObject jsonObject = channelItemArray
                    .getJSONObject(i);

            // An empty UserID string becomes 0, so the bean's userid ends up as the string "0";
            // getInt also accepts numeric strings such as "7".
            int UserID = 0;
            if (!jsonObject.getString("UserID").equals("")) {
                UserID = jsonObject.getInt("UserID");
            }

            String LoginName = (String) jsonObject.getString("LoginName");

            String PCIDS = (String) jsonObject.getString("PCIDS");
            int CateID = 0;
            if (!jsonObject.getString("CateID").equals("")) {
                CateID = jsonObject.getInt("CateID");
            }
            String MenuName = (String) jsonObject.getString("MenuName"); //频道名称

            String Name = (String) jsonObject.getString("Name");

            String LayoutCode = jsonObject.getString("LayoutCode");

            int IsSelect = jsonObject.getInt("IsSelect");

            String Url = jsonObject.getString("Url");


            String layoutTag = jsonObject.getString("LayoutTag");


            // Here Name becomes the bean name while MenuName goes to the final argument, and
            // orderId is the array index.
            ChannelItemBean channelItemBean = new ChannelItemBean(
                    CateID,
                    Name,
                    i,
                    IsSelect, /* 是否被添加到栏目了 1/0 */
                    "" + UserID, LoginName, PCIDS, Url, layoutTag, LayoutCode, MenuName

            );

            theLeftItems.add(channelItemBean);

        }

        return theLeftItems;
    }
    //*********************************数据的JSON 频道、返回JSON******************************************************

    /**
     * 初始化频道的list
     */

    public static List<ChannelItemBean> theChannelItems; //频道Json数据
    /**
     * Parses a root object whose "Scations" array holds the channel rows into theChannelItems,
     * replacing that static list. orderId is the index and selected comes from IsSelect. Name
     * fills both the bean name and the final argument, and any missing key throws JSONException
     * out of the method.
     */
    @Deprecated
    private static List<ChannelItemBean> changeChannelItemJson2List(String json) throws Exception {

        LogUtil.i(TAG, "D03===解析Channel页面数据====");
        theChannelItems = new ArrayList<ChannelItemBean>();

        JSONObject rootObject = new JSONObject(json);
        JSONArray channelItemArray = rootObject
                .getJSONArray("Scations");
        for (int i = 0; i < channelItemArray.length(); i++) {
            JSONObject jsonObject = channelItemArray
                    .getJSONObject(i);

            // Same empty-to-zero rule as the left-items parser: UserID "" gives userid "0" and
            // CateID "" gives 0.
            int userid = 0;
            if (!jsonObject.getString("UserID").equals("")) {
                userid = jsonObject.getInt("UserID");
            }

            String loginname = (String) jsonObject.getString("LoginName");

            String pcids = (String) jsonObject.getString("PCIDS");
            int cateid = 0;
            if (!jsonObject.getString("CateID").equals("")) {
                cateid = jsonObject.getInt("CateID");
            }
            String MenuName = (String) jsonObject.getString("Name"); //频道名称
            String name = MenuName;

            int isselect = jsonObject.getInt("IsSelect");

            String url = jsonObject.getString("Url");

            String LayoutTag = jsonObject.getString("LayoutTag");

            String LayoutCode = jsonObject.getString("LayoutCode");

            String Sort = jsonObject.getString("Sort");

            ChannelItemBean channelItemBean = new ChannelItemBean(
                    cateid,
                    name,
                    i,
                    isselect, /* 是否被添加到栏目了 1/0 */
                    "" + userid, loginname, pcids, url, LayoutTag, LayoutCode, MenuName

            );

            theChannelItems.add(channelItemBean);

        }


        return theChannelItems;
    }

    /**
     * Posts the given JSON to the subscriptions URL on a new thread and reports to
     * ChannelActivity.channelHandler_Inner. A Result of "true" sends FINISH_SEND_CHANNEL_ITEM_TWO,
     * "nologin" sends NO_LOGIN_TWO and anything else sends ERROR_SEND_CHANNEL_ITEM_TWO.
     */
    public static void sendLeftItem2ServiceOnChannelAty(final String jsonNewStr) {
        new Thread(new Runnable() {
            public void run() {

                try {
                    String resultStr = StreamUtil.doLouisPostSendJsonToServer(InnerUri.OPERATE_SUBSCRIPTIONS_BY_JSON, jsonNewStr);

                    // Only the first ReturnInfo entry is read. A malformed reply, a network error
                    // or an empty array throws and is printed, and then no message is sent at all.
                    JSONObject resultObject = new JSONObject(resultStr).getJSONArray("ReturnInfo").getJSONObject(0);
                    String Result = resultObject.getString("Result");
                    String Message = resultObject.getString("Message");

                    // The comparisons are exact and case-sensitive, so "True" falls into the error
                    // branch.
                    if (Result.equals("true")) {
                        //提交成功
                        LogUtil.i("sendLeftItem2ServiceOnChannelAty提交成功！");
                        ChannelActivity.channelHandler_Inner.sendEmptyMessage(FINISH_SEND_CHANNEL_ITEM_TWO);
                    } else {
                        if (Result.equals("nologin")) {
                            ChannelActivity.channelHandler_Inner.sendEmptyMessage(NO_LOGIN_TWO);
                            //未登录
                        } else {
                            LogUtil.i("sendLeftItem2ServiceOnChannelAty提交失败！");
                            ChannelActivity.channelHandler_Inner.sendEmptyMessage(ERROR_SEND_CHANNEL_ITEM_TWO);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 异步获取初始化首页栏目导航栏信息
     */
    public static void serviceTitleBarInit() {
        new Thread(
                new Runnable() {
                    public void run() {
                        // Runs the worker at THREAD_PRIORITY_DISPLAY, the priority Android assigns
                        // to display-related threads.
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
                        // 当前线程的
                        try {
                            String titleBarJson = getJSONFormNewsworkService(InnerUri.titleBarJsonPath);
                            LogUtil.i(TAG, "A02====异步获取导航栏Json数据====" + titleBarJson);

                            List<ChannelItemBean> titleBarJsonList = changeTitleBarJson2List(titleBarJson);


                            // An empty parse result is only logged; MainActivity gets no message,
                            // and LouisApplication.titleBarList keeps its previous value.
                            if (titleBarJsonList == null || (titleBarJsonList != null && titleBarJsonList.size() <= 0)) {
                                LogUtil.e(TAG, "A02" + "==初始化标题栏list为空" + "#############");
                            } else {
                                // The application-level copy is set before the message is sent, so
                                // the handler can read either one.
                                LouisApplication.titleBarList = titleBarJsonList;


                                Message msgList = MainActivity.instance.generalHandler
                                        .obtainMessage();
                                msgList.obj = titleBarJsonList;
                                msgList.what = SERVICE_TITLE_BAR_JSON_INIT_FINISH;
                                msgList.sendToTarget();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        ).start();
    }

    //下面是两种方式  暂时用不到

    public static void doJsonObjectRequest4TitleBarInit() {
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(InnerUri.titleBarJsonPath, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("TAG", response.toString());
                        // If parsing fails, the list stays null and the finish message is still
                        // sent with a null obj, so the receiver must accept null.
                        List<ChannelItemBean> titleBarJsonList = null;
                        try {
                            titleBarJsonList = changeTitleBarJson2List(response.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("TAG", e.getMessage());
                        }
                        Message msgList = MainActivity.instance.generalHandler.obtainMessage();
                        msgList.obj = titleBarJsonList;
                        msgList.what = SERVICE_TITLE_BAR_JSON_INIT_FINISH;
                        msgList.sendToTarget();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // The error is shown only while MainActivity exists and is not finishing;
                // otherwise it is just logged.
                if (MainActivity.instance == null || MainActivity.instance.isFinishing()) {
                } else {
                    LouisVolleyErrorHelper.doErrorShow(MainActivity.instance, error);
                }
            }
        });

        // The timeout is 20000 ms with one retry; with the default backoff multiplier of 1, the
        // retry waits up to 40000 ms.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        LouisVolley.addToRequestQueue(mJsonObjectRequest);
    }

    public static void doJsonArrayRequest4TitleBarInit() {
        JsonArrayRequest mJsonArrayRequest = new JsonArrayRequest(InnerUri.titleBarJsonPath,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        Log.d("TAG", response.toString());
                        List<ChannelItemBean> titleBarJsonList = null;
                        try {
                            titleBarJsonList = changeTitleBarJson2List(response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("TAG", e.getMessage());
                            // On a parse failure, an extra message carrying the exception text is
                            // sent first, then the finish message with a null list, so the handler
                            // receives both in that order.
                            Message errMsg = MainActivity.instance.generalHandler.obtainMessage();
                            errMsg.obj = e.getMessage();
                            errMsg.what = 30405027;
                            errMsg.sendToTarget();
                        }

                        Message msgList = MainActivity.instance.generalHandler.obtainMessage();
                        msgList.obj = titleBarJsonList;
                        msgList.what = SERVICE_TITLE_BAR_JSON_INIT_FINISH;
                        msgList.sendToTarget();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                if (MainActivity.instance == null || MainActivity.instance.isFinishing()) {
                } else {
                    LouisVolleyErrorHelper.doErrorShow(MainActivity.instance, error);
                }
            }
        });

        mJsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        LouisVolley.addToRequestQueue(mJsonArrayRequest);
    }


    public static void
    doLouisJsonArrayRequest4TitleBarInitInner(String jsonStr, Context context) {
    }


    public static void
    doLouisJsonArrayRequest4ChannelItemInitInner(String jsonStr, Context context) {

        // A parse failure leaves this list null, and null is still stored and announced below.
        List<ChannelItemBean> channelItemBeans = null;
        try {
            channelItemBeans = changeChannelItemJson2List(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", e.getMessage());
            String errorMsg = (e.getMessage());
            LogUtil.e("doLouisJsonArrayRequest4ChannelItemInitInner数据解析出现错误");
            // After the toast, the cached channel JSON is overwritten with an empty string under
            // the user's key, which is saveChannelItemJsonPath_loginid_Key followed by the current
            // loginid.
            ToastUtil.showShort(context, "数据解析出现错误：" + errorMsg);

            // 清除该用户缓存的栏目json
            SharedPreferUtil.put(context, "App_News_Photo_Cache4.0", MainActivity.saveChannelItemJsonPath_loginid_Key + LouisApplication.loginid, "");

        }

        // Stores the result, possibly null, before the message is sent, so the value is in place
        // when MainActivity handles SERVICE_CHANNEL_ITEM_JSON_INIT_FINISH.
        LouisApplication.listChannelJson = channelItemBeans;

        MainActivity.instance.generalHandler.sendEmptyMessage(SERVICE_CHANNEL_ITEM_JSON_INIT_FINISH);
    }


    public static void
    doLouisJsonArrayRequest4ChannelItemInit(final Context context) {
        // The cast throws ClassCastException unless the caller passes an Activity; that Activity
        // is used only to decide whether an error can be shown.
        final Activity activity = (Activity) context;
        // The current login ID and password are sent as request parameters under the keys
        // LouisApplication defines.
        Map<String, String> needSetParamsMap = new HashMap<String, String>();
        needSetParamsMap.put(LouisApplication.WEB_POST_USER_KEY_LOGINID, LouisApplication.getAppNowUserLoginID());
        needSetParamsMap.put(LouisApplication.WEB_POST_USER_KEY_PASSWORD, LouisApplication.getAppNowUserPassWord());
        LouisJsonObjectRequest4Params mJsonObjectRequest4Params = new LouisJsonObjectRequest4Params(InnerUri.RETURN_SUBSCRIPTIONS_JSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "tester==" + response.toString());

                // The raw response is cached per user before parsing, so a response that then
                // fails to parse is first stored and then cleared by the inner method.
                String jsonStr = response.toString();
                //存储json  栏目按用户loginid 分别存储
                SharedPreferUtil.put(context, "App_News_Photo_Cache4.0", MainActivity.saveChannelItemJsonPath_loginid_Key + LouisApplication.loginid, jsonStr);

                doLouisJsonArrayRequest4ChannelItemInitInner(jsonStr, context);

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);

                        if (activity == null || activity.isFinishing()) {
                        } else {
                            LouisVolleyErrorHelper.doErrorShow(activity, error);
                        }

                    }
                }, needSetParamsMap
        );

        // The timeout is 30000 ms with one retry, the longest in this class; with the default
        // multiplier the retry allows 60000 ms.
        mJsonObjectRequest4Params.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        LouisVolley.addToRequestQueue(mJsonObjectRequest4Params);
    }


    /**
     * GETs the soon-channel text, Base64-decodes it with NO_WRAP and turns each <br/> or </br>
     * into a newline, then posts it to ChannelActivity's handler with what 920401.
     */
    public static void doStringRequest4NoOpenChannelListInit() {
        StringRequest mStringRequest = new StringRequest(
                Request.Method.GET,
                InnerUri.getSoonChannelData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG", response);
                        String jsonStr = response;
                        String jsonStrAfter = Base64Util.decodeStringToString(jsonStr, Base64.NO_WRAP);
                        jsonStrAfter = jsonStrAfter.replace("<br/>", "\n").replace("</br>", "\n");

                        // Requires ChannelActivity.instance to be set when the response arrives,
                        // while failures are reported through MainActivity instead.
                        Message msgList = ChannelActivity.instance.generalHandler.obtainMessage();
                        msgList.obj = jsonStrAfter;
                        msgList.what = 920401;
                        msgList.sendToTarget();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        // Error display depends on MainActivity, not ChannelActivity, being alive.
                        if (MainActivity.instance == null || MainActivity.instance.isFinishing()) {
                        } else {
                            LouisVolleyErrorHelper.doErrorShow(MainActivity.instance, error);
                        }

                    }

                }
        );

        // The same 20000 ms timeout with one retry as the title bar requests.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        LouisVolley.addToRequestQueue(mStringRequest);
    }
}
