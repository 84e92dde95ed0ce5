/*
 * Shows one on-demand video in an X5 web view inside the header of a pull-to-refresh list, with
 * related items listed below it. onCreate sets up the window, initData builds the base request URL
 * from the "newsId" extra, and initView builds the header and starts the first load. reloadData
 * picks the page and endpoint from the isFlushData and isLoadMoreData flags, and requestData
 * parses the reply into shared fields that its UI-thread step passes to VodPlayerAdapter. On a
 * refresh, updateNewsListJsonDataBack and setCont load the featured video and fill the header,
 * whose like, favourite and share buttons need a login and post to the server.
 */
package com.valtelin.agronet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.aglogin.AgLoginActivity;
import com.valtelin.agronet.adapter.VodPlayerAdapter;
import com.valtelin.agronet.append.model.BaseCallback;
import com.valtelin.agronet.append.model.HttpReqDataImpl;
import com.valtelin.agronet.append.model.IHttpReqData;
import com.valtelin.agronet.append.tool.ThreadTool;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.AddReadCountBean;
import com.valtelin.agronet.bean.DeleteBufenCollectionNews;
import com.valtelin.agronet.bean.DianzanBean;
import com.valtelin.agronet.bean.FlashNewsInfoAndNewsInfoBean;
import com.valtelin.agronet.custom.LouisActionBarActivityBase;
import com.valtelin.agronet.custom.LouisApplication;
import lib.tecentx5.X5WebView;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.interfaces.WebViewJavaScriptFunction;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.DesUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class VODPlayerActivity extends LouisActionBarActivityBase implements AdapterView.OnItemClickListener {

    /**
     * Channel id sent as the pcid query value by both list endpoints; it is also part of the
     * SharedPreferences keys for the refresh label and the saved PcId.
     */
    public static final String PCID = "24415";
    /**
     * Ends in "&" because updateNewsListJsonDataBack appends "newsID=" plus the id directly to it.
     */
    public static String addReadCountUrl = "/ajax/Video/AddVideoReadCount?version=NC4y&";
    private View headView;
    /**
     * Becomes true on the first successful reply, even an empty one; pull-down refresh does
     * nothing until then, and initView starts the first load only while it is false.
     */
    private boolean isLoadData = false;
    private PullToRefreshListView refreshableView;
    /**
     * Page sent as the page parameter; reloadData resets it to 1 on a refresh and adds one on each
     * load-more.
     */
    private int nowDataPage = 1;
    /**
     * Featured items from the reply, replaced only when a refresh is parsed; element 0 drives the
     * header text and the player, so a load-more leaves the current video untouched.
     */
    private List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo> flashNewsInfo;
    /**
     * Replaced on every parsed reply and handed to the adapter, which either replaces or extends
     * its rows.
     */
    private List<FlashNewsInfoAndNewsInfoBean.info.newsList> newsList;
    /**
     * Built once in initData; it already ends with the pcid pair, so reloadData can append
     * "&page=N" straight on.
     */
    private String nowUrl;
    /**
     * Server result code from the last parsed reply; rows are appended for a load-more only when
     * it equals "0".
     */
    private String code;
    /**
     * Trailing "&" is needed because the like handler appends newsID and praiseType directly.
     */
    private String dianZanUrl = "/ajax/Video/GetVideoPraise?version=NC4y&";
    private ListView vod_listView;
    private VodPlayerAdapter vodPlayerAdapter;
    /**
     * True while the adapter should be cleared and refilled; it starts true, each load-more sets
     * it false and each pull-down sets it true again.
     */
    private boolean isFirstLoadVod = true;
    /**
     * Refresh mode: the reply replaces the list and reloads the featured video.
     */
    private boolean isFlushData = false;
    /**
     * Load-more mode: reloadData switches to the "more" endpoint and the reply is appended;
     * reloadData checks this flag before isFlushData.
     */
    private boolean isLoadMoreData = false;
    private TextView vod_readCount;
    private TextView vod_time;
    private TextView lable_text;
    private TextView vod_title;
    private TextView vod_origin_title;
    private ImageView watch_icon;
    private ImageView like_icon;
    private ImageView shoucang_icon;
    private ImageView share_icon;
    private TextView vod_loading_tv;
    private LinearLayout like_icon_container;
    private TextView guanjianci;
    private TextView guanjianci_title;
    /**
     * Records whether the last reply body was non-null; it is only passed on to backDeal.
     */
    private boolean isSeccuse=false;
    /**
     * Key prefix; combined with PCID and the login id it stores the PcId from each reply.
     */
    private String saveOldPcId="saveOldPcId";
    private ILoadingLayout startLoading;
    private ILoadingLayout endLoading;
    IHttpReqData<String> iHttpReqData = new HttpReqDataImpl();
    private String PcId;
    /**
     * Request body shared by every requestData call; the same key is put again each time, so it
     * holds one entry.
     */
    Map<String, String>params=new HashMap<>();
    /**
     * Local like state; it is flipped before the like request is sent and reset to false whenever
     * setCont refills the header.
     */
    private boolean isdianzan=false;
    /**
     * Favourite state; it changes only when gsonToStr sees one of the two exact success messages
     * from the server.
     */
    private boolean isShoucang=false;
    /**
     * isFavorite values sent by the favourite button: 1 adds the item, 0 (deleteFavorite) removes
     * it.
     */
    private int addFavorite=1;
    private int deleteFavorite=0;
    private int favoritesType=3;
    /**
     * Request type codes passed through netMsg so gsonToStr knows how to read the reply.
     */
    private int shoucang_type=6;
    private int share_type=7;
    private int flag=8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hardware acceleration is requested on the window before the content view is set, so the
        // embedded video view is created with it on.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);//硬件加速器

        super.onCreate(savedInstanceState);
        // Colouring the status bar needs API 21 or higher and the
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag, hence the version check and the flag before
        // setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = ContextCompat.getColor(this, R.color.agronet_title);
            window.setStatusBarColor(color);
        }

        setContentView(R.layout.activity_vodplayer);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // initData must run first because the first load, started inside initView, reads nowUrl.
        initData();
        initView();
    }


    private void doEvent(ListView vod_listView) {


    }




    /**
     * Precondition: the activity is started with an extras bundle; if there is none, getExtras
     * returns null and the next line throws.
     */
    private void initData() {

        Intent intent = VODPlayerActivity.this.getIntent();
        Bundle extras = intent.getExtras();
        String newsId = extras.getString("newsId");
        // The id is concatenated as given, so a missing "newsId" key puts the text "null" into the
        // URL; reloadData later appends the page number.
        nowUrl = "http://android.farmnews.example/ajax/Video/GetVideo?version=NC4y&newsID=" + newsId + "&pcid=" + PCID;

    }

    private RelativeLayout gif_parent;

    /**
     * Adds a 100dp square animated image centred in gif_parent at child index 0, so it is drawn
     * under any siblings already in that layout.
     */
    public void configGif() {
        gif_parent = (RelativeLayout) findViewById(R.id.gif_parent);
        GifImageView gifImageView = new GifImageView(this);


        int dip2px =DensityUtil.dip2px(LouisApplication.mContext, 100);
        LogUtil.i(TAG,"dev==uh==dip2px="+dip2px);
        gifImageView.setImageResource(R.drawable.superman_big);
        RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(dip2px, dip2px);
        relative.addRule(RelativeLayout.CENTER_IN_PARENT);
        gifImageView.setLayoutParams(relative);


        gif_parent.addView(gifImageView, 0);

    }


    /**
     * Closes the activity directly, skipping the web-history step that onBackPressed takes first.
     */
    public void backPre(View view){
        finish();
    }


    /**
     * Order matters: the header is inflated and its views looked up before configWebView, because
     * webView is a header child; requestData's reply step also copes with vodPlayerAdapter still
     * being null.
     */
    private void initView() {
        //加载GIF图
        configGif();
        refreshableView = (PullToRefreshListView) findViewById(R.id.vod_listView);
        vod_listView = refreshableView.getRefreshableView();
        // The header is added before setAdapter, the order ListView needs on older platform
        // versions for headers to show.
        headView = LayoutInflater.from(this).inflate(R.layout.show_vod_header, null);
        headView.setVisibility(View.VISIBLE);
        vod_listView.addHeaderView(headView);
        getViewFromHeadView(headView);
        configWebView();
        // A transparent selector stops list rows from showing the default press highlight.
        Drawable transparent= ContextCompat.getDrawable(this,R.color.transparent);
        refreshableView.getRefreshableView().setSelector(transparent);


        // The first load runs only when no data has arrived yet; it shows the refreshing indicator
        // and marks the request as a refresh so the reply replaces the list.
        if (isLoadData != true) {
            refreshableView.setRefreshing();
            isFlushData = true;
            reloadData(true);

        }

        vodPlayerAdapter = new VodPlayerAdapter(this,webView,customWebViewChromeClient,vod_listView,headView,refreshableView);
        vod_listView.setAdapter(vodPlayerAdapter);
        initRefreshListView(refreshableView);


        refreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                //下拉
                if (isLoadData) {
                    // Pull-down is handled only after the first load has succeeded; the time label
                    // is shown at once and saved under the same key initRefreshListView reads, so
                    // it survives a restart.
                    String label = DateUtil.getZhongGuoTime();

                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + label);
                    SharedPreferUtil.put(LouisApplication.mContext, "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + PCID + "_" + LouisApplication.loginid, label);

                    Log.i("VodPlayer","----------下拉刷新");
                    // A pull-down resets all three flags so the reply clears the adapter, refills
                    // it and reloads the featured video.
                    isLoadMoreData = false;
                    isFlushData = true;
                    isFirstLoadVod = true;

                    reloadData(true);
                }

            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {


                // Pull-up does not check isLoadData; reloadData(false) moves to the next page and
                // uses the "more" endpoint.
                Log.i("VodPlayer", "----------上拉刷新");
                isFlushData = false;
                isLoadMoreData = true;
                reloadData(false);
            }
        });


    }



    /**
     * Chooses the default zoom from screen density: 240, 320 (XHIGH) and 213 (TV) dpi give FAR,
     * 120 gives CLOSE, and 160 or any other value, such as 480, gives MEDIUM.
     */
    private void configWebView() {


        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.setDrawingCacheEnabled(true);


        WebSettings webSetting = webView.getSettings();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        Log.d("VodDensity", "densityDpi = " + mDensity);
        if (mDensity == 240) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        WebView webView=new WebView(this);
        int width = webView.getView().getWidth();



        PercentRelativeLayout.LayoutParams params=new PercentRelativeLayout.LayoutParams(width,200);
        webView.setLayoutParams(params);
        // "this." is needed because the local WebView above hides the field of the same name; page
        // script reaches these methods as the JavaScript object "Android".
        this.webView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @Override
            public void onJsFunctionCalled(String tag) {
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }
        }, "Android");
    }

    /**
     * Gives page script a fullscreen() method that flips the screen orientation through
     * fullScreen.
     */
    private class JsObject
    {
        @JavascriptInterface
        public void fullscreen()
        {
            fullScreen();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Anything thrown while handling the configuration change is printed rather than ending
        // the activity; both orientation branches are empty.
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // land
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // port

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks X5 for its own full-screen player, starting full screen without the small window; if
     * getX5WebViewExtension returns null, nothing happens, not even the toast.
     */
    private void enableX5FullscreenFunc() {

        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(VODPlayerActivity.this, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；其它值：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod(
                    "setVideoParams", data);
        }
    }

    /**
     * Same bundle as the X5 full-screen mode except standardFullScreen is true, so full-screen
     * playback uses the standard webkit path.
     */
    private void disableX5FullscreenFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(VODPlayerActivity.this, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；其它值：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod(
                    "setVideoParams", data);
        }

    }

    /**
     * Differs from the X5 full-screen mode only in turning on the small floating window.
     */
    private void enableLiteWndFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(VODPlayerActivity.this, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", true);// false：关闭小窗；其它值：开启小窗

            data.putInt("DefaultVideoScreen", 2);// 1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod(
                    "setVideoParams", data);
        }

    }

    /**
     * Differs from the X5 full-screen mode only in starting playback inside the page (value 1)
     * rather than full screen.
     */
    private void enablePageVideoFunc() {
        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(VODPlayerActivity.this, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；其它值：开启小窗

            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod(
                    "setVideoParams", data);
        }
    }


    /**
     * 初始化刷新头尾
     *
     * @param refreshableView
     */

    private void initRefreshListView(PullToRefreshListView refreshableView) {


        String OldLabel = (String) SharedPreferUtil.get(LouisApplication.mContext, "App_News_Photo_Cache4.0",
                MainActivity.saveOldTimeLabel_MainAty_Key + PCID + "_" + LouisApplication.loginid, "");


        if (TextUtils.isEmpty(OldLabel)) {
            refreshableView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        } else {

            refreshableView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + OldLabel);

        }
        // BOTH enables pull-down (refresh) and pull-up (load more), the two callbacks set in
        // initView.
        refreshableView.setMode(PullToRefreshBase.Mode.BOTH);

        startLoading = refreshableView.getLoadingLayoutProxy(true, false);///头
        startLoading.setPullLabel("下拉刷新...");
        startLoading.setReleaseLabel("放开刷新...");
        startLoading.setRefreshingLabel("正在加载...");
        endLoading = refreshableView.getLoadingLayoutProxy(false, true);//尾部
        endLoading.setPullLabel("上拉刷新...");
        endLoading.setReleaseLabel("放开刷新...");
        endLoading.setRefreshingLabel("正在加载...");
        endLoading.setLastUpdatedLabel("上次刷新:" + OldLabel);


        refreshableView.setBackgroundColor(Color.WHITE);
    }

    /**
     * 上拉下拉加载数据
     */
    private void reloadData(boolean isReload) {
        if (!isReload) {
            nowDataPage++;
            isFirstLoadVod=false;
        } else {
            nowDataPage = 1;
        }
        // Fallback URL used when neither flag is set; the branches below replace it.
        String url = nowUrl + "&page=" + nowDataPage;
        if (isLoadMoreData) {
            // isLoadMoreData is checked first, so it wins if both flags are set; the id is read
            // from the intent again and the pcid is the same value as PCID.
            url= "http://android.farmnews.example/ajax/Video/GetVideoMore?version=NC4y&newsID=" + getIntent().getExtras().getString("newsId") + "&pcid=24415"+"&page="+nowDataPage;
        } else if (isFlushData) {
            url=nowUrl + "&page=" + nowDataPage;
        }
        requestData(url);

    }




    /**
     * Always overwrites code, newsList and PcId from the reply, but reads the featured list only
     * on a refresh, so a load-more returns the previous featured list.
     */
    private List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo> GsonFromJson(String jsonStr) {
        FlashNewsInfoAndNewsInfoBean flashNewsInfoAndNewsInfoBean = LouisApplication.getMGson().fromJson(jsonStr, FlashNewsInfoAndNewsInfoBean.class);
        code = flashNewsInfoAndNewsInfoBean.getCode();
        FlashNewsInfoAndNewsInfoBean.info info = flashNewsInfoAndNewsInfoBean.getInfo();

        if (isFlushData){
            Log.i("VodPlayer", "--------解析flashNewsInfo");
            flashNewsInfo = info.getFlashNewsInfo();
            // Precondition for a refresh reply: the featured list is present and has at least one
            // element, or this lookup throws.
            FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo flashNewsInfo1 = flashNewsInfo.get(0);
            int readCount = flashNewsInfo1.getReadCount();
            Log.i("VodPlayer", "----------观看的次数" + readCount);
        }
        newsList = info.getNewsList();
        PcId = info.getPCID();
        return flashNewsInfo;
    }
    /**
     * Parsing happens in the network callback itself; every view change is posted through
     * ThreadTool.runOnUiThread. The flags in force when the reply arrives decide how it is
     * applied.
     */
    public void requestData(String url) {

        params.put("android", "android");
        iHttpReqData.postHttpData(url, params, new BaseCallback<String>() {
            @Override
            public void onSuccess(final String jsonStr) {

                Log.i("------jsonStr", "-------------jsonStr------------" + jsonStr);

                // Set before the null check, so even a reply with no body counts as loaded and
                // pull-down refresh is enabled.
                isLoadData = true;
                if (jsonStr!=null) {

                    GsonFromJson(jsonStr);
                }

                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // With a null body PcId keeps the value from the previous reply, so the
                        // value stored again is unchanged.
                        SharedPreferUtil.put(LouisApplication.mContext, "App_News_Photo_Cache4.0",
                                saveOldPcId  + PCID + "_" + LouisApplication.loginid, PcId);

                        if (refreshableView != null) {
                            refreshableView.onRefreshComplete();
                        }
                        if (jsonStr!=null) {
                            isSeccuse=true;
                            backDeal(isSeccuse);
                        } else {
                            isSeccuse=false;
                            ToastUtil.showShort(LouisApplication.mContext,"数据获取失败...");
                            backDeal(isSeccuse);
                        }
                        // Re-applies the header and footer labels so they show the label saved by
                        // the latest pull-down.
                        initRefreshListView(refreshableView);
                        // A refresh with isFirstLoadVod set replaces the adapter's rows without
                        // checking code; a load-more appends only when code is "0" and the list is
                        // non-empty, and otherwise shows a "no more data" toast.
                        if (vodPlayerAdapter!=null){
                            if (isFlushData) {
                                if (isFirstLoadVod){
                                    vodPlayerAdapter.clearData();
                                    vodPlayerAdapter.addData(newsList);
                                }else{
                                    if (code.equals("0")) {

                                        if (newsList != null) {
                                            if (newsList.size() > 0) {
                                                vodPlayerAdapter.addData(newsList);
                                                ToastUtil.show(LouisApplication.mContext, "新数据刷新成功!", Toast.LENGTH_SHORT);
                                            } else {
                                                ToastUtil.show(LouisApplication.mContext, "暂无新数据!", Toast.LENGTH_SHORT);
                                            }

                                        }
                                    }
                                }

                            }

                            if (isLoadMoreData) {
                                if (code.equals("0")) {


                                    if (newsList != null) {
                                        if (newsList.size() > 0) {
                                            vodPlayerAdapter.addData(newsList);
                                        } else {
                                            ToastUtil.show(LouisApplication.mContext, "暂无更多数据!", Toast.LENGTH_SHORT);
                                        }

                                    }
                                }


                            }
                        }else{
                            // Builds an adapter with the same arguments as initView when none
                            // exists yet, then applies the same rules; in this branch a non-empty
                            // load-more also shows a success toast.
                            vodPlayerAdapter = new VodPlayerAdapter(VODPlayerActivity.this,webView,customWebViewChromeClient,vod_listView,headView,refreshableView);

                            if (isFlushData) {
                                if (isFirstLoadVod){
                                    vodPlayerAdapter.clearData();
                                    vodPlayerAdapter.addData(newsList);
                                }else{
                                    if (code.equals("0")) {

                                        if (newsList != null) {
                                            if (newsList.size() > 0) {
                                                vodPlayerAdapter.addData(newsList);
                                                ToastUtil.show(LouisApplication.mContext, "新数据刷新成功!", Toast.LENGTH_SHORT);
                                            } else {
                                                ToastUtil.show(LouisApplication.mContext, "暂无新数据!", Toast.LENGTH_SHORT);
                                            }

                                        }
                                    }
                                }

                            }

                            if (isLoadMoreData) {
                                if (code.equals("0")) {


                                    if (newsList != null) {
                                        if (newsList.size() > 0) {
                                            vodPlayerAdapter.addData(newsList);
                                            ToastUtil.show(LouisApplication.mContext, "数据加载成功!", Toast.LENGTH_SHORT);
                                        } else {
                                            ToastUtil.show(LouisApplication.mContext, "暂无更多数据!", Toast.LENGTH_SHORT);
                                        }

                                    }
                                }

                            }
                        }

                        // The adapter always receives the featured list, but the video and header
                        // are reloaded only on a refresh, so a load-more does not restart the
                        // video.
                        if (flashNewsInfo != null) {
                            vodPlayerAdapter.setInfo(flashNewsInfo);
                            if (isFlushData) {
                                updateNewsListJsonDataBack(flashNewsInfo,VODPlayerActivity.this);
                            }
                        }

                    }
                });


            }

            @Override
            public void onError(final String msg) {
                final String finalMsg;
                // A null message or one containing "failed" in any letter case, such as
                // "Connection Failed", becomes the generic text; any other message is shown as
                // received.
                if (msg == null || msg.toLowerCase().contains("failed")) {
                    finalMsg = "获取数据失败";
                } else {
                    finalMsg = msg;
                }


                ThreadTool.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Only ends the refresh indicator; flags, page number and isLoadData are
                        // left as they were.
                        if (refreshableView != null) {
                            refreshableView.onRefreshComplete();
                        }


                            ToastTool.showShort(VODPlayerActivity.this, finalMsg);

                    }
                });
            }
        });

    }

    /**
     * Video address last extracted by subvedioUrl.
     */
    private String  webVodUrl;

    /**
     * 给控件赋值
     *
     * @param info
     * @param headView
     */
    public String setViews(FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo info, View headView, PullToRefreshListView refreshableView, final Context context, final int flag) {


        refreshableView.onRefreshComplete();
        getViewFromHeadView(headView);
        final int newsId = info.getNewsId();
        String introduction = info.getIntroduction();
        String newsVideo = info.getNewsVideo();
        List<FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.images> images = info.getImages();
        final String newsUrl = info.getNewsUrl();
        String smallImagePath="";
        // Only the first image is used; with no images the thumbnail path stays empty.
        if (images!=null&&images.size()>0){
            FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.images images1 = images.get(0);
            smallImagePath = images1.getSmallImagePath();
        }


        String introduction1 = Base64Util.decodeStringToString(introduction, 0);

        String newsVideoStr = Base64Util.decodeStringToString(newsVideo, 1);

        int readCount = info.getReadCount();

        String releaseTime = info.getReleaseTime();
        String source = info.getSource();
        String title = info.getTitle();
        final String title1 = Base64Util.decodeStringToString(title, 0);


        List<FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.keyWord> keyWord = info.getKeyWord();

        String text="";
        String textColor="";
        List<FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.newsType> newsType = info.getNewsType();
        // Only the first type entry supplies the label text and colour; with none, both stay empty
        // and setCont hides the label.
        if (newsType!=null&&newsType.size()>0) {
            FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.newsType type = newsType.get(0);
            text= type.getText();
            textColor = type.getTextColor();
        }

        // shareImgUrl is null here, so sharing this item uses smallImagePath as the thumbnail.
        setCont(text, textColor, introduction1, title1, source, releaseTime, readCount, newsId, context, flag, smallImagePath, newsUrl, title1, introduction1,null);

        setGuanjianci2(keyWord);

        return newsVideoStr;
    }



    /**
     * Called from requestData's UI step after a refresh; it plays the first featured item in the
     * header web view, requests a read-count increase and fills the header text and buttons.
     */
    private void updateNewsListJsonDataBack(final List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo> flashNewsInfo, final Context context) {
        ThreadTool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshableView != null) {
                    refreshableView.onRefreshComplete();
                }
            }
        });

        FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo flashNewsInfo1 = flashNewsInfo.get(0);
        int newsId = flashNewsInfo1.getNewsId();
        String introduction = flashNewsInfo1.getIntroduction();
        String newsVideo = flashNewsInfo1.getNewsVideo();
        final String newsUrl = flashNewsInfo1.getNewsUrl();
        final String shareImgUrl = flashNewsInfo1.getShareImgUrl();

        String introduction1 = Base64Util.decodeStringToString(introduction, 0);

        String newsVideoStr = Base64Util.decodeStringToString(newsVideo, 1);

        // Read-count URL: fixed host, addReadCountUrl, then "newsID=" and the id; x5WebViewPlayer
        // requests it whether or not the video loads.
        String videoonclickUrl = "http://android.farmnews.example" + addReadCountUrl + "newsID=" + newsId;

        // Pulls the src address out of the decoded markup; the markup must contain a single-quoted
        // src attribute (see subvedioUrl).
        String subvedioUrl = subvedioUrl(newsVideoStr);
        x5WebViewPlayer(webView,subvedioUrl,videoonclickUrl);


        int readCount = flashNewsInfo1.getReadCount();

        String releaseTime = flashNewsInfo1.getReleaseTime();
        String source = flashNewsInfo1.getSource();
        String title = flashNewsInfo1.getTitle();

        List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo.images> images = flashNewsInfo1.getImages();

        String smallImagePath="";
        if (images!=null&&images.size()>0){
            FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo.images images1 = images.get(0);
            smallImagePath = images1.getSmallImagePath();
        }
        final String title1 = Base64Util.decodeStringToString(title, 0);


        List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo.keyWord> keyWord = flashNewsInfo1.getKeyWord();

        String text="";
        String textColor="";
        List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo.newsType> newsType = flashNewsInfo1.getNewsType();
        if (newsType!=null&&newsType.size()!=0) {
            FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo.newsType type = newsType.get(0);
            text = type.getText();
            textColor = type.getTextColor();
        }
        // Passes the featured item's shareImgUrl, which shareVod prefers over the small image when
        // it is not null.
        setCont(text, textColor, introduction1, title1, source, releaseTime, readCount, newsId, context, flag, smallImagePath, newsUrl, title1, introduction1, shareImgUrl);
        setGuanjianci1(keyWord);
}

    /**
     * Joins keyword texts with " | " and trims twice. Example: ["rice", "corn"] gives "rice | corn
     * | ", then "rice | corn |", then "rice | corn " shown after the prefix. With a null or empty
     * list the label keeps its previous text.
     */
    private void setGuanjianci1(List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo.keyWord> keyWord) {
        StringBuffer stringBuffer = new StringBuffer();

        StringBuffer append=null;
        String substr="";
        String text;
        if (keyWord!=null && keyWord.size()>0) {
            for (FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo.keyWord key_Word : keyWord) {
                 text = key_Word.getText();
               // StringBuffer.append returns the same buffer, so after the loop append holds every
               // keyword.
               append = stringBuffer.append(text + " | ");
            }
            substr = append.substring(0, append.length() - 1);
        }



        if (substr != null && substr.length() > 0) {

            String str = substr.toString();


            String subStrText = str.substring(0, str.length() - 1);

            guanjianci_title.setText("关键词:" + subStrText);
        }
    }


    /**
     * Same joining and trimming as setGuanjianci1, for the keyword type of list items.
     */
    private void setGuanjianci2(List<FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.keyWord> keyWord) {
        StringBuffer stringBuffer = new StringBuffer();
        String text;
        StringBuffer append=null;
        String substr="";
        if (keyWord!=null && keyWord.size()>0){
            for (FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.keyWord key_Word : keyWord) {
                text = key_Word.getText();
                append=stringBuffer.append(text + " | ");
            }
            substr = append.substring(0, append.length() - 1);
        }



        if ( substr!= null && substr.length() > 0) {

            String str = substr.toString();


            String subStrText = str.substring(0, str.length() - 1);

            guanjianci_title.setText("关键词:" + subStrText);
        }
    }

    /**
     * Refills the header for one item; the like and favourite icons and flags go back to
     * unselected each time, and the three click listeners are replaced so they use this item's id.
     */
    private void setCont(String text, String textColor, String introduction, String title, String source, String releaseTime, int readCount, final int newsId, final Context context, int flag, final String vodImgUrl, final String vodUrl, final String vodTitle, final String vodIntro,String shareImgUrl) {

        shoucang_icon.setImageResource(R.drawable.shoucang);
        isShoucang = false;
        like_icon.setImageResource(R.drawable.dianzan);
        isdianzan = false;
        share_icon.setImageResource(R.drawable.fenxiang);

        // Empty or null label text hides the label view.
        if (text != null && !text.equals("")) {
            lable_text.setText(text);
        } else {
            lable_text.setVisibility(View.GONE);
        }
        if (textColor != null && !textColor.equals("")) {
            // textColor must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
            // IllegalArgumentException.
            lable_text.setTextColor(Color.parseColor(textColor));
        }
        guanjianci.setText(introduction);
        vod_title.setText(title);
        if (source != null && !source.equals("")) {
            vod_origin_title.setText("视频来源:" + source);
        } else {
            vod_origin_title.setVisibility(View.GONE);
        }
        vod_time.setText(releaseTime);
        watch_icon.setImageResource(R.drawable.eyes);
        // The count is turned into a String because setText(int) would read the number as a
        // resource id.
        vod_readCount.setText(readCount + "");

        like_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends praiseType 1 when not yet liked and 2 when liked, flipping isdianzan
                // first; the icon changes only when the server replies with last_operation.
                if (LouisApplication.isUserLoginedOffLine()) {
                    if (!isdianzan) {
                        String url = "http://android.farmnews.example" + dianZanUrl + "newsID=" + newsId + "&praiseType=1";
                        isdianzan=true;
                        requestDianZan(url);

                    }else if (isdianzan){
                        String url = "http://android.farmnews.example"+ dianZanUrl+"newsID="+newsId +"&praiseType=2";
                        isdianzan=false;
                        requestDianZan(url);
                    }

                } else {
                    isALogin();
                }
            }
        });
        shoucang_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches post to the same endpoint with the encrypted login key; only
                // isFavorite differs (1 to add, 0 to remove), and gsonToStr decides the new state
                // from the reply.
                if (LouisApplication.isUserLoginedOffLine()) {
                    String nowDesStr = getNowDesStr();
                    Map<String, String> params = new HashMap<>();
                    params.put("favoritesType", String.valueOf(favoritesType));
                    Log.i("xiaohaha","  newsId "+newsId);
                    params.put("newsID", String.valueOf(newsId));
                    if (!isShoucang) {
                        params.put("isFavorite", String.valueOf(addFavorite));
                        String url = "http://android.farmnews.example/ajax/Favorite/FavoriteByJson?version=NC4y&keyid=" + nowDesStr;
                        netMsg(url, params, shoucang_type, context, flag);

                    }else {
                        params.put("isFavorite", String.valueOf(deleteFavorite));
                        String url = "http://android.farmnews.example/ajax/Favorite/FavoriteByJson?version=NC4y&keyid=" + nowDesStr;
                        netMsg(url, params, shoucang_type, context, flag);
                    }



                } else {
                    isALogin();
                }
            }
        });

        share_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(LouisApplication.isUserLoginedOffLine()) {

                    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                            SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ,
                            SHARE_MEDIA.QZONE,
                            SHARE_MEDIA.SINA,

                    };
                    // Precondition: context is an Activity, because it is cast here to open the
                    // share panel.
                    shareVod(context, (Activity) context, displaylist, umShareListener, vodImgUrl, vodUrl, vodTitle, vodIntro,shareImgUrl);

                } else {
                    isALogin();
                }
            }
        });

    }

    /**
     * DES-encrypts the login id with "_true" appended, for use as the keyid parameter; if
     * encryption throws, the empty string is returned.
     */
    public String getNowDesStr(){
        String encryptDES="";
        try {
            encryptDES = DesUtil.encryptDES(LouisApplication.loginid + "_true", "XXXXXXXX");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptDES;
    }
    /**
     * Posts the form and passes the raw reply, with netType, to gsonToStr; on error the message is
     * only shown as a toast and no state changes.
     */
    private void netMsg(String url, Map<String,String> params, final int netType, final Context context, int flag) {
        HttpRequest.doPost(url).params(params).enqueue(new HttpCallBack() {
            @Override
            public void onResponse(String result) {
                gsonToStr(result,netType,context,flag);

            }

            @Override
            public void onError(int code, final String message) {
                Log.i("xiaowawa","--- re  "+code +"  me " +message );
                ToastUtil.show(VODPlayerActivity.this, message, Toast.LENGTH_SHORT);

            }
        });

    }
    /**
     * For favourite replies, only the exact add or remove success messages change isShoucang and
     * the icon; any other message is still shown as a toast. For the share type the share icon is
     * set to its highlighted image.
     */
    private void gsonToStr(String result, int netType, Context context, int flag) {
        String resultMessage;
        Gson gson=new Gson();
        if (netType==shoucang_type) {
            DeleteBufenCollectionNews deleteBufenCollectionNews = gson.fromJson(result, DeleteBufenCollectionNews.class);
             resultMessage = deleteBufenCollectionNews.getInfo().getResultMessage();
            if (resultMessage.equals("收藏成功")) {
                isShoucang = true;
                shoucang_icon.setImageResource(R.drawable.shoucang1);
            } else if (resultMessage.equals("取消收藏成功")) {
                isShoucang = false;
                shoucang_icon.setImageResource(R.drawable.shoucang);

            }
            ToastUtil.show(context,resultMessage,Toast.LENGTH_SHORT);
        } else if (netType==share_type) {
            DeleteBufenCollectionNews deleteBufenCollectionNews = gson.fromJson(result, DeleteBufenCollectionNews.class);
            resultMessage = deleteBufenCollectionNews.getInfo().getResultMessage();
            share_icon.setImageResource(R.drawable.fenxiang1);
            ToastUtil.show(context,resultMessage,Toast.LENGTH_SHORT);

        }


    }

    /**
     * Shares the video link with its title and description; the thumbnail is shareImgUrl when it
     * is not null, otherwise the item's small image, and umShareListener reports the outcome.
     */
    private  void shareVod(final Context context, final Activity activity, final SHARE_MEDIA[] displaylist, final UMShareListener umShareListener, final String vodImg_url, final String vodUrl, final String vodTitle, String vodIntro,String shareImgUrl) {
        final UMVideo video = new UMVideo(vodUrl);

        video.setTitle(vodTitle);//视频的标题
        if (shareImgUrl != null) {
            video.setThumb(new UMImage(context, shareImgUrl));

        } else {
            //视频的缩略图
            video.setThumb(new UMImage(context, vodImg_url));

        }


        video.setDescription(vodIntro);//视频的描述

        new ShareAction(activity).withText("").withMedia(video).setDisplayList(displaylist)
                .setCallback(umShareListener).open();
    }

    /**
     * Reads the first info entry of the reply; last_operation "1" shows the liked icon, "2" the
     * unliked icon, and any other value changes nothing. An empty reply or an error is ignored,
     * and isdianzan keeps its flipped value.
     */
    private void requestDianZan(String url) {

        iHttpReqData.getHttpData(url, new BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (s!=null&&!s.equals("")){
                    final DianzanBean dianzanBean = LouisApplication.getMGson().fromJson(s, DianzanBean.class);
                    DianzanBean.info info = (DianzanBean.info) dianzanBean.getInfo().get(0);
                    final String last_operation = info.getLast_operation();
                    final String result_message = info.getResult_message();

                    ThreadTool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (last_operation.equals("1")){
                                ToastUtil.show(LouisApplication.mContext, result_message,Toast.LENGTH_SHORT);
                                like_icon.setImageResource(R.drawable.dianzan1);
                            }else if (last_operation.equals("2")){
                                ToastUtil.show(LouisApplication.mContext, result_message,Toast.LENGTH_SHORT);
                                like_icon.setImageResource(R.drawable.dianzan);
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(String msg) {
                Log.i("-----点赞失败","---------------msg--------"+msg);
            }
        });

    }

    /**
     * The page is loaded only when TbsVideo reports its player can be used, but the read-count
     * request is sent either way.
     */
    public void x5WebViewPlayer(X5WebView webView, String subvedioUrl, String videoonclickUrl) {
        boolean b = TbsVideo.canUseTbsPlayer(this);
        if (b){

            webView.loadUrl(subvedioUrl);

        }
        requestReadCount(videoonclickUrl);
    }

    /**
     * Takes the text after "src=" plus one quote and up to the next single quote. Example: "<video
     * src='abc.mp4'>" finds "src=" at 7, starts at 12 and returns "abc.mp4". Without a closing
     * single quote, substring(0, -1) throws.
     */
    public String subvedioUrl(String newsVideo) {
        int i = newsVideo.indexOf("src=") + 5;
        String substring = newsVideo.substring(i);//截去开头
        int i1 = substring.indexOf("'");
        webVodUrl = substring.substring(0, i1);//截去后面'。。


        Log.i("VodPlayer","----------------webVodUrl"+webVodUrl);

        return webVodUrl;
    }

    /**
     * The server's reply is only logged, when result_code is "1"; failures are logged and nothing
     * else changes.
     */
    private void requestReadCount(String url) {
        iHttpReqData.getHttpData(url, new BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (s!=null&&!s.equals("")){
                    final AddReadCountBean addReadCountBean = LouisApplication.getMGson().fromJson(s, AddReadCountBean.class);
                    final List<AddReadCountBean.info> info = addReadCountBean.getInfo();
                    ThreadTool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            AddReadCountBean.info info1 = info.get(0);
                            String result_code = info1.getResult_code();
                            String message = info1.getResult_message();
                            if (result_code.equals("1")){
                                Log.i("VodPlayer","----------增加的视频播放数--"+message);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {

                Log.i("VodPlayer","----------增加的视频播放数失败--"+msg);
            }
        });

    }

    /**
     * Opens the login screen without finishing this one, so the user comes back here after logging
     * in.
     */
    public void isALogin(){
        ToastUtil.show(this, "请先登录",Toast.LENGTH_SHORT);
        Intent intent = new Intent(this, AgLoginActivity.class);
        startActivity(intent);
    }






    /**
     * Set by getViewFromHeadView to the web view inside the list header.
     */
    private X5WebView webView;
    /**
     * Receives the full-screen video view in onShowCustomView and is emptied in onHideCustomView.
     */
    private FrameLayout framlayout;
    /**
     * Non-null while a full-screen video view is showing; inCustomView and the back key rely on
     * this.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * Handed to VodPlayerAdapter at both places where the adapter is built.
     */
    private CustomWebViewChromeClient customWebViewChromeClient;



    /**
     * Flips orientation: portrait becomes landscape, and anything else, such as landscape or
     * undefined, becomes portrait.
     */
    private void fullScreen() {
        // 根据当前屏幕方向切换横竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Moves the video into framlayout when the page asks for full screen and puts the web view
     * back afterwards; both paths flip the orientation.
     */
    public class CustomWebViewChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("VodPlayer","---------------onShowCustomView"+"已经进入了。。。。。。。。");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullScreen();
            //重写视频全屏的时的放方法
            //通过添加view来放大全屏之前的webview
            webView.setVisibility(View.GONE);
            // 如果一个视图已经存在，那么立刻终止并新建一个
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            framlayout.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            framlayout.setVisibility(View.VISIBLE);
            super.onShowCustomView(view, callback);
        }

        /**
         * 视频播放退出全屏会被调用的
         */
        @Override
        public void onHideCustomView() {
            // Clears full screen and flips the orientation back, then tells the saved callback;
            // returns early only when there is neither a saved callback nor a custom view.
            Log.i("VodPlayer","---------------onHideCustomView"+"已经进入了。。。。。。。。");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullScreen();
            if (xCustomViewCallback != null){
                xCustomViewCallback.onCustomViewHidden();
            }else{
                if (xCustomView == null) {
                    return;
                }
            }

            webView.setVisibility(View.VISIBLE);
            framlayout.removeAllViews();
            xCustomView = null;
            framlayout.setVisibility(View.GONE);
            super.onHideCustomView();
        }
    }

    /**
     * True while a full-screen video view is showing.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * 全屏时按返回键执行退出全屏方法
     */
    public void hideCustomView() {
        customWebViewChromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the web view's history first; the activity closes only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed: it leaves full-screen video if shown, otherwise goes through
        // onBackPressed. Other keys return false without calling the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (inCustomView()) {
                    hideCustomView();
                    return true;
                }
                onBackPressed();
                return true;
        }
        return false;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onStop() {
        super.onStop();



    }

    @Override
    public void onPause() {
        super.onPause();
    }




    /**
     * Whatever the flag, it only posts onRefreshComplete to the UI thread.
     */
    private void backDeal(boolean isReload){

        ThreadTool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshableView != null) {
                    refreshableView.onRefreshComplete();
                }
            }
        });
    }


    /**
     * Points the header fields at the views inside the given header; called from initView and
     * again from setViews.
     */
    private void getViewFromHeadView(View headView2) {
        webView = (X5WebView)headView2.findViewById(R.id.webView);
        vod_title = (TextView) headView2.findViewById(R.id.vod_title);
        lable_text = (TextView) headView2.findViewById(R.id.lable_text);
        vod_origin_title = (TextView) headView2.findViewById(R.id.vod_origin_title);
        vod_time = (TextView) headView2.findViewById(R.id.vod_time);
        vod_readCount = (TextView) headView2.findViewById(R.id.vod_readCount);
        share_icon = (ImageView) headView2.findViewById(R.id.share_icon);
        guanjianci_title = (TextView)headView2.findViewById(R.id.guanjianci_title);
        guanjianci = (TextView)headView2. findViewById(R.id.guanjianci);
        vod_loading_tv = (TextView)headView2. findViewById(R.id.vod_loading_tv);
        shoucang_icon =(ImageView) headView2.findViewById(R.id.shoucang_icon);
        watch_icon =(ImageView) headView2. findViewById(R.id.watch_icon);
        like_icon = (ImageView)headView2. findViewById(R.id.like_icon);
        like_icon_container =(LinearLayout) headView2. findViewById(R.id.like_icon_container);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Shows a toast for success, failure or cancel of a share; the start of a share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastUtil.show(VODPlayerActivity.this, "分享成功",Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(VODPlayerActivity.this, "分享失败",Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show(VODPlayerActivity.this, "取消分享",Toast.LENGTH_SHORT);
        }
    };
}
