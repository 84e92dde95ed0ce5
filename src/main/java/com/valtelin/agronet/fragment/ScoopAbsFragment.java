/*
 * Shows one channel's news feed as a pull-to-refresh list, with a header that is either a single
 * image or an auto-cycling image slider, above category and news rows drawn by
 * LouisClassifyBaseAdapter. onAttach builds nowUrl from the pcid and cateid arguments.
 * onCreateView inflates the views, wires the pull events, and either rebinds data already loaded
 * or shows the refreshing state; onDataLoad then fetches the first page once the view exists and
 * isVisible is set. Responses come back through HttpReqDataImpl callbacks, are parsed by
 * NewsListManageService and posted to the UI thread: initNewsListJsonDataBack handles the first
 * load, updateNewsListJsonDataBack handles pull-down reloads and pull-up pages. The three bean
 * lists, nowDataPage, isDataInited and the two header flags are state shared by these paths.
 */
package com.valtelin.agronet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.NewsListActivity;
import com.valtelin.agronet.activity.NextActivity;
import com.valtelin.agronet.adapter.LouisClassifyBaseAdapter;
import com.valtelin.agronet.append.model.BaseCallback;
import com.valtelin.agronet.append.model.HttpReqDataImpl;
import com.valtelin.agronet.append.model.IHttpReqData;
import com.valtelin.agronet.append.tool.ThreadTool;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.ClassifyAndNewsAndImagesBean;
import com.valtelin.agronet.bean.ClassifyBean;
import com.valtelin.agronet.bean.HeaderImageBean;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.info.InnerUri;
import com.valtelin.agronet.service.NewsListManageService;
import com.valtelin.agronet.lib.common.utils.L;
import com.valtelin.agronet.tools.UniversalImageloaderTool;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.ScreenUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.valtelin.agronet.utils.UrlUtil;
import com.valtelin.agronet.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the slider-click and the adapter-item listener interfaces, so taps on slider
 * pages, news rows and category items all come back into this fragment's own lists.
 */
public class ScoopAbsFragment
        extends  AbsFragment
        implements BaseSliderView.OnSliderClickListener,
        LouisClassifyBaseAdapter.LouisOnItemClickListener
{
    /**
     * Both this field and mActivity are set to the attaching activity in onAttach and are used for
     * preferences, toasts, inflation and starting activities.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * Slider header root, inflated again on each onCreateView; it also holds the search box wired
     * by configSearchView.
     */
    private View mSliderLayout_View;
    /**
     * Single-image header; configHeadImageView inflates a new instance every time it runs, which
     * is why the old one must be detached from the list before reconfiguring.
     */
    private View mSliderLayout_View_ImageView;
    private SliderLayout mSliderLayout;
    private ImageView mHeadImageView;
    private TextView mHeadImageTitle;
    private PullToRefreshListView mPullRefreshListView;

    private LouisClassifyBaseAdapter mLouisClassifyBaseAdapter;

    /**
     * The first load replaces these three lists with new copies; later updates clear and refill
     * them in place, and notifyDataSetChanged is then called on the adapter built from them.
     */
    private List<ClassifyBean> mClassifyBeans = new ArrayList<ClassifyBean>();
    private List<NewsContentBean> mNewsContentBeans = new ArrayList<NewsContentBean>();
    private List<HeaderImageBean> mHeaderImageBeans = new ArrayList<HeaderImageBean>();

    private String TAG = "ScoopAbsFragment";
    /**
     * Trimmed pcid argument, used in the request URL, in the last-refresh label key and in the
     * cache key.
     */
    private String mPCID;
    private int mCateID;

    /**
     * Becomes true only after a first response whose three lists are all non-null; it gates
     * onDataLoad, the pull-down branch and the rebind path in onCreateView.
     */
    private boolean isDataInited;  //数据初始化是否完成
    private boolean isViewCreated; //View是否已经创建完成

    /**
     * indexNum is assigned only in onAttach and read only in a log line.
     */
    private int indexNum; //该页面对应的导航的标号：第几个页面
    private int positionNum;

    /**
     * Keeps the header from being added twice; it is reset to false in onCreate and onCreateView
     * because a freshly inflated list has no header yet.
     */
    boolean isHasAddHeadImage;
    /**
     * True when there are zero or one header beans; add and remove read it to pick which header
     * view to act on.
     */
    boolean isSingleHeadImage;

    /**
     * Built once in onAttach; pull-up requests append a page parameter to it and never change it.
     */
    String nowUrl; //当前页面的数据接口请求的链接，用于刷新

    String saveKey;

    /**
     * Empty override of the AbsFragment click hook; taps here are handled by the dedicated
     * listeners below.
     */
    @Override
    protected void onClickListener(View v) {


    }

    /**
     * Requires arguments holding positionNum, cateid and a non-null pcid, since pcid is trimmed
     * right away. With pcid "12" and cateid 3, the query is "pcid=12&cateID=3", and UrlUtil adds
     * it to DEFAULT_LIST_INFO_DJ.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mActivity =activity;

        indexNum = positionNum = getArguments().getInt("positionNum");
        mPCID = getArguments().getString("pcid").trim();
        mCateID = getArguments().getInt("cateid");

        //初始化当前页面的URL
        String queryString = "pcid=" + mPCID +
                "&cateID=" + mCateID;
        nowUrl =  UrlUtil.addQueryString(InnerUri.DEFAULT_LIST_INFO_DJ, queryString);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads positionNum again, falling back to 1 when there are no arguments.
        positionNum = getArguments() != null ? getArguments().getInt("positionNum") : 1;

        isHasAddHeadImage = false;

    }

    private void initEvent()
    {
        //设置ListView的Item的单击监听器
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        //ListView的上拉刷新、下拉加载事件
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新Listener
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Before the first load succeeds, a pull-down repeats the initial request.
                if(isDataInited)
                {
                    //Do work to refresh the list here.
                    L.i("独家请求链接onPullDownToRefresh()： " + nowUrl);//打印所有接口名称

                    //获取当前系统时间并转换格式
                    String label = DateUtil.getZhongGuoTime();

                    // The (true, false) proxy targets only the pull-down loading layout, so the
                    // footer keeps its own labels.
                    refreshView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel("上次刷新:" + label);

                    //保存上次更新的时间
                    SharedPreferUtil.put(mContext, "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + mPCID+"_"+ LouisApplication.loginid, label);

                    //重新加载分页新闻列表的json数据
                    reloadNewsListJsonData(true);
                }
                else
                {
                    // No data has loaded yet, so this retries the first-page request rather than a
                    // reload.
                    initNewsListJsonData();
                }
            }

            /*
            * 上拉加载Listener
            * */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Requests page nowDataPage + 1; on a non-empty reply
                        // updateNewsListJsonDataBack appends the rows and advances the page
                        // counter.
                        reloadNewsListJsonData(false);

            }
        });
    }

    /**
     * Shared outcome for an empty or unparsable update: a failure text for a reload, a "no more
     * data" text for paging, and in both cases the loading animation is stopped.
     */
    private void backDeal(boolean isReload) {
        String str = "";

        if( isReload == true)
        {
            str= "数据获取失败...";
        }
        else
        {
            str = "没有更多的数据了...";
        }

        ToastUtil.showShort(mContext, str);
        mPullRefreshListView.onRefreshComplete();//关闭加载动画
    }

    /**
     * 初始化上拉下拉（PullRefreshListView）的配置参数
     */
    private void initConfig() {

        //初始化上次刷新时间
        String OldLabel = SharedPreferUtil.get(mContext,"App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + mPCID+"_"+ LouisApplication.loginid, "").toString();
        // Reads the same key that onPullDownToRefresh writes (saveOldTimeLabel_MainAty_Key + pcid
        // + "_" + loginid), so each channel and user keeps its own last-refresh time across
        // restarts.
        if(OldLabel!="")
        {
            mPullRefreshListView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel("上次刷新:" +OldLabel);
        }
        else
        {
            mPullRefreshListView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel("");
        }

        // BOTH enables the pull-down and the pull-up gestures, which reach the two
        // OnRefreshListener2 callbacks set in initEvent.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        /**
         * 设置PullRefreshListView下拉刷新时的提示，通过三个方法可以设置三个状态下的提示内容
         */
        //setPullLabel：下拉刷新时的提示
        mPullRefreshListView.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新...");
        //setReleaseLabel：释放刷新时的提示
        mPullRefreshListView.getLoadingLayoutProxy(true,false).setReleaseLabel("放开刷新...");
        //setRefreshingLabel：正在刷新时的提示
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");

        /**
         * 设置PullRefreshListView上拉加载时的提示，通过三个方法可以设置三个状态下的提示内容
         */
        //setPullLabel：上拉加载时的提示
        mPullRefreshListView.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载...");
        //setRefreshingLabel：正在加载时的提示
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        //setReleaseLabel：释放加载时的提示
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 把PullToRefreshListView与百姓关注Adapter进行绑定
     */
    private void bindListAndAdapter() {
        //创建百姓关注适配器，绑定适配器到PullToRefreshListView
        mLouisClassifyBaseAdapter = new LouisClassifyBaseAdapter(mContext, mClassifyBeans, mNewsContentBeans, getFragmentManager());
        // Registers this fragment so row and category taps reach OnItemClick and
        // OnClassifyItemClick.
        mLouisClassifyBaseAdapter.setmLouisOnItemClickListener(this);

        //获取PullToRefreshListView
        ListView listView = mPullRefreshListView.getRefreshableView();
        // The header is added before setAdapter; before API 19, ListView rejects addHeaderView
        // once an adapter has been set.
        addHeaderView4ListView(listView);

        listView.setAdapter(mLouisClassifyBaseAdapter);

        //设置PullRefreshListView的背景
        mPullRefreshListView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Runs again each time the view is rebuilt; the data lists and isDataInited survive, while
     * every view reference is replaced here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //当前界面的View
        mView = inflater.inflate(R.layout.fragment_scoop, container, false);

        // The list inflated just below has no header yet, so the flag must start false or
        // addHeaderView4ListView would skip the new list.
        isHasAddHeadImage = false;

        //创建百姓关注的ListView头部-滑动图片
        mSliderLayout_View = inflater.inflate(  R.layout.head_image_slider, null);

        //获取ListView头部的的SliderLayout对象
        mSliderLayout = (SliderLayout)mSliderLayout_View.findViewById(R.id.id_slider_layout);

        //百姓关注ListView
        mPullRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.pull_refresh_list);


        //初始化上拉下拉刷新的配置，初始化ListView相关的事件
        initPullRefreshListViewConfig();

        //如果isDataInited为true，进行ListView刷新数据的回填和刷新。否则，自动刷新
        if(isDataInited)
        {
            //请求新闻列表json数据返回后的处理
           initNewsListJsonDataBackInner();
        }
        else
        {
            //ListView自动刷新
            initAutoRefresh();
        }

        // indexNum is logged only to tell pages apart.
        LogUtil.i(TAG, "dev==scoop==onCreateView==indexNum=" + indexNum);

        //标示该页面的初始化化View已经完成
        isViewCreated = true;

        // Called after isViewCreated is set, because onDataLoad requests only when the view
        // exists.
        onDataLoad();
        return mView;

    }

    /**
     * 请求新闻列表json数据返回后的处理,回填到holder的指定View上
     */
    public void initNewsListJsonDataBackInner() {

        // The header is configured before the adapter is bound, since bindListAndAdapter attaches
        // whichever header view isSingleHeadImage selects.
        LogUtil.i(TAG, "dev==index==initNewsListJsonDataBackInner====数据返回====");

        //布局首页的头部图片
        initHeadImageSliderOrImageView();
        //把ListView与主页Adapter进行绑定
        bindListAndAdapter();

    }


    /**
     * Only puts the list into its refreshing state; the first request is issued by onDataLoad.
     */
    private void initAutoRefresh()
    {

        mPullRefreshListView.setRefreshing();

        LogUtil.i(TAG, "dev==scoop==initAutoRefresh==isDataInited=" + isDataInited);
        LogUtil.i(TAG, "dev==scoop==initAutoRefresh==isViewCreated=" + isViewCreated);
    }

    /**
     * 初始化上拉下拉（PullRefreshListView）相关的配置信息
     */
    private void initPullRefreshListViewConfig() {

        //初始化ListView相关的事件
        initEvent();

        //初始化上拉下拉（PullRefreshListView）的配置参数
        initConfig();

    }


    /**
     * 配置头部滑动图片
     */
    private void configHeadImageSlider() {

        //移除所有的Slider，为重新初始化做准备
        mSliderLayout.removeAllSliders();

        for (int i=0; i< mHeaderImageBeans.size(); i++) {
            // One text slider per header bean, in response order; each shows the bean's title and
            // loads its image, with the same default drawable while empty or on error.
            TextSliderView textSliderView = new TextSliderView(mContext);

            String title = mHeaderImageBeans.get(i).getImageTitle();
            String imgUrl = mHeaderImageBeans.get(i).getImgUrl();
            String newUrl = mHeaderImageBeans.get(i).getNewsUrl();

            textSliderView
                    .description(title)
                    .error(R.drawable.default_news_img_flash)
                    .empty(R.drawable.default_news_img_flash)
                    .image(imgUrl) //图片链接
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            // The bean's news URL travels in the slider's bundle, because onSliderClick receives
            // only the slider.
            textSliderView.getBundle()
                        .putString("newUrl", newUrl);


            mSliderLayout.addSlider(textSliderView);
        }

        //设置滑动动画
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        //设置指示器位置，右下角
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);

        //自定义动画效果,自定义描述，自定义指示器演示动画
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());

        //以绝对像素值进行设置，宽高比 2:1
        int width= ScreenUtil.getScreenWidth(getActivity());
        // Integer arithmetic gives height = width / 2, rounded down: a width of 1080 gives 540,
        // and 1081 gives 237820 / 440 = 540.
        int height= width*220/440;
        mSliderLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        //设置搜索框
        configSearchView(mSliderLayout_View);

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // Reads back the "newUrl" string stored by configHeadImageSlider.
        String newUrl = slider.getBundle().get("newUrl").toString();

        OpenUrl(newUrl);
    }



    private void initNewsListJsonData()
    {

        // First-page request path, used by onDataLoad and by pull-down while isDataInited is
        // false.
        L.i("独家请求链接initNewsListJsonData()： " + nowUrl);//打印所有接口名称


        LogUtil.i(TAG,"devx==02==initNewsListJsonData====");

        // Cache key of pcid + the menu key constant + loginid; for pcid "12" it starts with "12"
        // and ends with the login id.
        saveKey =  mPCID +
                MainActivity.key_menu_saveGetAppNewsList_loginid_Key + LouisApplication.loginid;

        //根据key值读取本地缓存的json数据（结果未使用）
        SharedPreferUtil.get(mContext, "App_News_Photo_Cache4.0", saveKey, "").toString();

        //从网络中获取全新的json数据
        LogUtil.i(TAG, "devx==02==初始化首页头条数据====");
        // Always fetches from the network; success goes to initNewsListJsonDataBack.
        doLouisJsonObjectRequest4NewsListInitNew();
    }


    private void reloadNewsListJsonData(boolean isReload) {

        // A reload reuses nowUrl with no page parameter; only a pull-up appends one.
        String url = nowUrl;
        if(isReload == false)
        {
            //加载新闻列表：下一页
            url =  nowUrl + "&page="+( nowDataPage + 1);
            LogUtil.i(TAG, "dev==scoop==url==nowDataPage" + nowDataPage);
        }

        // url can be null here only when nowUrl is null.
        if(url!=null)
        {
            doLouisJsonObjectRequest4NewsListUpdateNew(url,isReload);
        }
        else
        {
            Log.e(TAG, "doLouisJsonObjectRequest4NewsListUpdate异常，url为空");
        }
    }

    /**
     *  取得头条新闻的json数据
     */
   public void doLouisJsonObjectRequest4NewsListInitNew() {
        //生成请求实体
        IHttpReqData<String> iHttpReqData = new HttpReqDataImpl();
        // The callback may run off the UI thread, so parsing happens in the callback and only the
        // view update is posted through ThreadTool.runOnUiThread.
        iHttpReqData.getHttpData(nowUrl, new BaseCallback<String>() {
            @Override
            public void onSuccess(final String jsonStr) {
                ClassifyAndNewsAndImagesBean classifyAndNewsAndImagesBean = null;
                try {
                    // If parsing throws, the bean stays null, and initNewsListJsonDataBack then
                    // shows the data-error toast and stops the spinner.
                    classifyAndNewsAndImagesBean = NewsListManageService.doLouisJsonObjectRequest4_DJ_InitInner(jsonStr,mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final ClassifyAndNewsAndImagesBean finalClassifyAndNewsAndImagesBean = classifyAndNewsAndImagesBean;
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initNewsListJsonDataBack(finalClassifyAndNewsAndImagesBean);
                    }
                });
            }

            @Override
            public void onError(final String msg) {

                // Null messages and messages containing "failed" in any case are replaced with a
                // generic failure text; any other message is shown as it is.
                final String finalMsg = msg == null || msg.toLowerCase().contains("failed") ? "获取数据失败" : msg;

                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is null until onCreateView assigns it, so it is checked before
                        // the animation is stopped.
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                        ToastTool.showShort(getActivity(), finalMsg);

                    }
                });
            }

        });


    }

    /**
     * Serves both pull-down reloads and pull-up pages; isReload is captured so that the UI-thread
     * step knows which one it is.
     */
    public void doLouisJsonObjectRequest4NewsListUpdateNew(String url,final boolean isReload) {

        //生成请求实体
        IHttpReqData<String> iHttpReqData = new HttpReqDataImpl();
        iHttpReqData.getHttpData(url, new BaseCallback<String>() {
            @Override
            public void onSuccess(final String jsonStr) {

                ClassifyAndNewsAndImagesBean classifyAndNewsAndImagesBean = null;
                try {
                    classifyAndNewsAndImagesBean = NewsListManageService.doLouisJsonObjectRequest4_DJ_InitInner(jsonStr,mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the first-load path, a parse failure here goes through onError, so
                    // the user sees the exception message, or the generic text when it is null or
                    // mentions "failed".
                    onError(e.getMessage());
                    return;
                }
                final ClassifyAndNewsAndImagesBean finalClassifyAndNewsAndImagesBean = classifyAndNewsAndImagesBean;
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean can still reach this call when parsing returns null without
                        // throwing; updateNewsListJsonDataBack handles that through backDeal.
                        updateNewsListJsonDataBack(finalClassifyAndNewsAndImagesBean,isReload);
                    }
                });
            }

            @Override
            public void onError(final String msg) {

                final String finalMsg = msg == null || msg.toLowerCase().contains("failed") ? "获取数据失败" : msg;

                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                        ToastTool.showShort(getActivity(), finalMsg);

                    }
                });
            }

        });


    }

    /**
     * 请求新闻列表json数据返回后的处理,回填到holder的指定View上
     * @param classifyAndNewsAndImagesBean
     */
    public void initNewsListJsonDataBack(ClassifyAndNewsAndImagesBean classifyAndNewsAndImagesBean) {

        // A null bean, or any one of the three lists being null, leaves isDataInited false, so the
        // next pull-down repeats the first request.
        if(classifyAndNewsAndImagesBean != null )
        {
            //获取头部滑动图片
            List<HeaderImageBean> headerImageBeans =  classifyAndNewsAndImagesBean.getHeaderImageBeans();
            //获取新闻列表数据
            List<NewsContentBean> newsContentBeans=  classifyAndNewsAndImagesBean.getNewsContentBeans();
            //获取分类列表数据
            List<ClassifyBean> classifyBeans =  classifyAndNewsAndImagesBean.getClassifyBeans();

        LogUtil.i(TAG, "devx==02==initNewsListJsonDataBack====");
        //如果任何一个关键数据为空，提示用户重新加载
          if(headerImageBeans == null || newsContentBeans == null ||classifyBeans == null)
          {
              ToastUtil.showLong(mContext, "数据异常，请稍后重试");

          }
          else
          {

              //把获取到的数据复制给全局的数据
              mHeaderImageBeans = new ArrayList<HeaderImageBean>(headerImageBeans);
              mClassifyBeans = new ArrayList<ClassifyBean>(classifyBeans);
              mNewsContentBeans = new ArrayList<NewsContentBean>(newsContentBeans);

              //请求新闻列表json数据返回后的处理
              initNewsListJsonDataBackInner();

              //标示数据初始化完成
              isDataInited = true;
          }
        }
        else{

            ToastUtil.showLong(mContext, "数据异常，请稍后重试");
        }



        //关闭ListView的动画
        mPullRefreshListView.onRefreshComplete();
    }


    /**
     * Page of the last loaded chunk: 1 after a reload, and increased only when a pull-up returns
     * at least one news item.
     */
    int nowDataPage = 1; //当前数据所在的页数

    /**
     * Runs on the UI thread after a reload or a paging request; an empty news list counts as
     * failure even when the header and category lists are present.
     */
    public void updateNewsListJsonDataBack(ClassifyAndNewsAndImagesBean classifyAndNewsAndImagesBean,boolean isReload)
    {

        if(classifyAndNewsAndImagesBean == null )
        {
            //没有返回新闻列表信息
            backDeal(isReload);


        }
        else
        {
            //获取头部滑动图片
            List<HeaderImageBean> headerImageBeans =  classifyAndNewsAndImagesBean.getHeaderImageBeans();
            //获取新闻列表数据
            List<NewsContentBean> newsContentBeans=  classifyAndNewsAndImagesBean.getNewsContentBeans();
            //获取分类列表数据
            List<ClassifyBean> classifyBeans =  classifyAndNewsAndImagesBean.getClassifyBeans();

            // On a pull-up, an empty page leaves nowDataPage unchanged, so the next pull-up asks
            // for the same page again.
            if(  newsContentBeans == null ||
                    newsContentBeans.size() <= 0      )
            {
                //获取新闻列表为空
                backDeal(isReload);
            }
            else
            {

                    // A reload replaces all three lists and resets paging to page 1.
                    if( isReload == true)
                    {
                        // Paging restarts from 1 once the reload has arrived.
                        nowDataPage = 1;
                        mHeaderImageBeans.clear();
                        mHeaderImageBeans.addAll(headerImageBeans);

                        mClassifyBeans.clear();
                        mClassifyBeans.addAll(classifyBeans);

                        mNewsContentBeans.clear();
                        mNewsContentBeans.addAll(newsContentBeans);
                    }
                    else
                    {
                        // A page append replaces the header and category lists but adds news rows
                        // after the existing ones; for example, page 2 with 10 items takes the
                        // list from 10 rows to 20.
                        nowDataPage++;

                        mHeaderImageBeans.clear();
                        mHeaderImageBeans.addAll(headerImageBeans);

                        mClassifyBeans.clear();
                        mClassifyBeans.addAll(classifyBeans);

                        mNewsContentBeans.addAll(newsContentBeans);
                    }



                    // The adapter is null when no first load has bound one.
                    if( mLouisClassifyBaseAdapter != null)
                    {
                        mLouisClassifyBaseAdapter.notifyDataSetChanged();
                    }

                    ListView listView = mPullRefreshListView.getRefreshableView();

                    // The old header is detached before initHeadImageSliderOrImageView changes
                    // isSingleHeadImage; in the other order the wrong view could be removed when
                    // the header count moves across 1.
                    if(isReload == true)
                    {
                        //移除当前ListView头部布局
                        removeHeaderView4ListView(listView);

                        //重新配置头部图片
                        initHeadImageSliderOrImageView();

                    }

                    // After a reload a new adapter is built and the new header is added before
                    // setAdapter, the same order bindListAndAdapter keeps.
                    if(isReload == true)
                    {
                        //创建百姓关注适配器，绑定适配器到PullToRefreshListView
                        mLouisClassifyBaseAdapter = new LouisClassifyBaseAdapter(mContext, mClassifyBeans, mNewsContentBeans,getFragmentManager());
                        mLouisClassifyBaseAdapter.setmLouisOnItemClickListener(this);


                        //重新添加headerView
                        addHeaderView4ListView(listView);



                        listView.setAdapter(mLouisClassifyBaseAdapter);

                    }

                    //用户下拉刷新相关动作执行成功
                    mPullRefreshListView.onRefreshComplete();

                }
        }
    }

    /**
     * Removes whichever header view the current isSingleHeadImage selects and clears the flag so a
     * later add works; if nothing was added, it does nothing.
     */
    void removeHeaderView4ListView(ListView listView) {
        if(isHasAddHeadImage)
        {
            if(isSingleHeadImage)
            {

                listView.removeHeaderView(mSliderLayout_View_ImageView);
            }
            else
            {
                listView.removeHeaderView(mSliderLayout_View);
            }
            isHasAddHeadImage = false;
        }
    }
    /**
     * Adds at most one header: when the flag is already true the call does nothing, so repeated
     * binds do not stack headers.
     */
    void addHeaderView4ListView(ListView listView) {
        if(isHasAddHeadImage == false)
        {
            if(isSingleHeadImage)
            {
                listView.addHeaderView(mSliderLayout_View_ImageView);
            }
            else
            {
                listView.addHeaderView(mSliderLayout_View);
            }

            isHasAddHeadImage = true;
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // mSliderLayout is assigned in onCreateView, which the fragment lifecycle runs before
        // onStart.
        mSliderLayout.startAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-cycling stops while the fragment is not visible and restarts in onStart.
        mSliderLayout.stopAutoCycle();
    }




    /**
     * 配置主页头部滑动图片
     */
    private void initHeadImageSliderOrImageView() {

      //判断 single 和 plural
        if(mHeaderImageBeans.size() > 1)
        {
            //多张
            isSingleHeadImage = false;
        }
        else
        {
            isSingleHeadImage = true;
        }
        LogUtil.i(TAG, "dev==index==initHeadImageSliderOrImageView==isSingleHeadImage==" + isSingleHeadImage);


        if(isSingleHeadImage)
        {
            //单张
            configHeadImageView();

        }
        else
        {
            configHeadImageSlider();
        }


    }

    /**
     * Target URL read by the single-image click listener; it is reset on each configHeadImageView
     * call so a stale URL is not reused.
     */
    String newsUrl4Click = "";

    /**
     * 配置头部单张图片
     */
    private void configHeadImageView() {
        // Inflates a new header view each time, which replaces the view that
        // removeHeaderView4ListView can later detach.
        mSliderLayout_View_ImageView= LayoutInflater.from(mContext).inflate(R.layout.head_image_view, null);

        RelativeLayout louis_rl_tu_wen = (RelativeLayout)mSliderLayout_View_ImageView.findViewById(R.id.louis_rl_tu_wen) ;

        mHeadImageView = (ImageView)mSliderLayout_View_ImageView.findViewById(R.id.daimajia_slider_image);
        mHeadImageTitle = (TextView)mSliderLayout_View_ImageView.findViewById(R.id.description);

        int width= ScreenUtil.getScreenWidth(getActivity());
        int height= width*220/440;
        // Same 2:1 sizing as the slider, applied to the image view's existing layout params.
        mHeadImageView.getLayoutParams().width = width;
        mHeadImageView.getLayoutParams().height = height;

        String imgUrl = "";
        String imageTitle = "";
        newsUrl4Click = "";

        //获取第一张图片的链接地址、标题和跳转链接
        if( mHeaderImageBeans.size() > 0 )
        {
            imgUrl = mHeaderImageBeans.get(0).getImgUrl();
            imageTitle = mHeaderImageBeans.get(0).getImageTitle();

            newsUrl4Click = mHeaderImageBeans.get(0).getNewsUrl();

        }

        mHeadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Uses the same default drawable as the slider pages.
        UniversalImageloaderTool.doSimpleImageLoadWithOptions4PersonalDefaultImgResID(imgUrl, R.drawable.default_news_img_flash, mHeadImageView);

        mHeadImageTitle.setText(imageTitle);

        // The click listener is attached only when the header bean gave a non-empty URL.
        if(!newsUrl4Click.equals("") && newsUrl4Click != "")
        {
            louis_rl_tu_wen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //跳转URL页面
                    OpenUrl(newsUrl4Click);
                }
            });
        }


        //设置搜索框
        configSearchView(mSliderLayout_View_ImageView);


    }

    //设置搜索框
    private void configSearchView(View parent)
    {
        // The parent must contain R.id.layout_search; both header layouts passed here are expected
        // to hold it.
        View searchView = parent.findViewById(R.id.layout_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.goToWebBrowse(MainActivity.webAppUrl_search);
            }
        });
    }

    /**
     * Position indexes mNewsContentBeans directly, so the adapter must report positions in that
     * list.
     */
    @Override
    public void OnItemClick(View view, int position) {

        L.i("独家点击：" + position);

        // Marks this news id as read in the "App_News_Photo" preferences with a "true" value,
        // under saveNewsid_Key + the news id.
        SharedPreferUtil.put(mContext, "App_News_Photo", MainActivity.saveNewsid_Key + mNewsContentBeans.get(position).getNewsId(), "true");

        //先把标题颜色改变
        TextView GroupName=  (TextView) view.findViewById(R.id.GroupName);

        // Recolors the tapped row right away; the summary is recolored too unless isFigure is "1".
        GroupName.setTextColor(getResources().getColor(R.color.readed_news_two));
        //然后把摘要的颜色改变

        if(mNewsContentBeans.get(position).getIsFigure().equals("1") == false)
        {
            // The summary view may be missing from this row layout, so it is looked up and
            // null-checked.
            TextView GroupZaiYao=  (TextView) view.findViewById(R.id.GroupZaiYao);
            if(GroupZaiYao != null)
            {
                GroupZaiYao.setTextColor(getResources().getColor(R.color.readed_news_two));
            }

        }

        //跳转URL
        String newsUrl = mNewsContentBeans.get(position).getNewsUrl();
        //内容页类型：
        String contentPageType = mNewsContentBeans.get(position).getContentPageType();

        //根据内容页类型做不同的页面跳转处理
        if(newsUrl != null&& newsUrl.equals("") == false)
        {
            // "0" opens the URL in the in-app browser, "-1" and unlisted values do nothing, and
            // "1" opens a nested news list.
            switch (contentPageType)
            {
                case "0":
                    //跳转URL页面
                    OpenUrl(newsUrl);
                    break;
                case "-1":
                    //不处理
                    break;
                //新闻列表页面
                case "1":
                    Intent intent = new Intent(mContext,NewsListActivity.class);
                    //传递新闻标题 newsListTitle
                    intent.putExtra("newsListTitle",mNewsContentBeans.get(position).getNewsTitle());
                    //传递新闻列表接口URL和接口的类型
                    intent.putExtra("getNewsListData",newsUrl);
                    // Type 1 tells NewsListActivity how to treat the getNewsListData URL.
                    intent.putExtra("newsListDataApiUrlType",1);

                    startActivity(intent);
                    break;
            }
        }
    }

    //相对链接补全为完整地址后打开网页
    private  void OpenUrl(String newsUrl)
    {
        // Fast repeated taps are ignored, so one tap cannot open the page twice.
        if(ViewUtil.isFastDoubleClick() == false)
        {
            // The check uses contains, not startsWith; only URLs with neither scheme anywhere in
            // them get the fixed site prefix.
            if(newsUrl.toLowerCase().contains("http://") == false
                    && newsUrl.toLowerCase().contains("https://") == false)
            {
                newsUrl = "http://app.newsportal.example" + newsUrl;
            }
            MainActivity.instance.goToWebBrowse(newsUrl);
        }
    }
    /**
     * Loads the first page only once the view exists, isVisible is true and no data has loaded
     * yet, so repeated calls after success do nothing.
     */
    @Override
    protected void onDataLoad() {
        if(isViewCreated && isVisible && !isDataInited){
            initNewsListJsonData();
        }
    }

    @Override
    public void OnClassifyItemClick(View view, int position) {

        // Same double-tap guard as OpenUrl; the position indexes mClassifyBeans.
        if(ViewUtil.isFastDoubleClick() == false) {
            ClassifyBean classifyBean = mClassifyBeans.get(position);
            GoToNext(classifyBean);
        }
    }
    /**
     * Passes the category's name and URL to NextActivity as extras.
     */
    private void GoToNext(ClassifyBean classifyBean)
    {
        Intent intent = new Intent(mContext,NextActivity.class);
        intent.putExtra("CateName", classifyBean.getCateName());
        intent.putExtra("CateUrl", classifyBean.getCateUrl());
        mContext.startActivity(intent);
    }
}
