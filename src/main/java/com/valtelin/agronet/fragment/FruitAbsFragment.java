/*
 * Shows one category's news list behind pull-to-refresh. onAttach builds the base list URL from
 * the pcid and cateid arguments, and onCreateView builds the list and, through onDataLoad, fetches
 * page one once the view exists and the fragment is visible. The first response fills
 * mHeaderImageBeans and mNewsContentCategoryBeans, picks a single header image or a SliderLayout
 * carousel as the list header, and binds a NewsContentWithCategoryBaseAdapter. From then on,
 * isDataInited stops refetching and lets a recreated view be rebuilt from the stored lists.
 * Pulling down reloads page one and rebuilds header and adapter, while the pull-up handler appends
 * the next page; each HTTP callback parses the response and posts the result to the UI thread
 * through ThreadTool.
 */
package com.valtelin.agronet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valtelin.agronet.adapter.NewsContentWithCategoryBaseAdapter;
import com.valtelin.agronet.append.model.BaseCallback;
import com.valtelin.agronet.append.model.HttpReqDataImpl;
import com.valtelin.agronet.append.model.IHttpReqData;
import com.valtelin.agronet.append.tool.ThreadTool;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.HeaderImageBean;
import com.valtelin.agronet.bean.NewsCategoryAndImagesBean;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.bean.NewsContentCategoryBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.info.InnerUri;
import com.valtelin.agronet.service.NewsListManageService;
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
import java.util.Map;

/**
 * @ClassName: FruitAbsFragment
 * @Description: 瓜果 的Fragment
 */
public class FruitAbsFragment extends AbsFragment implements
        BaseSliderView.OnSliderClickListener,
        NewsContentWithCategoryBaseAdapter.LouisOnItemClickListener {

    /**
     * Both start from the positionNum argument in onAttach; indexNum is only logged here.
     */
    private int indexNum, positionNum;
    /**
     * The attaching activity, used for inflation, preferences, toasts and starting activities.
     */
    private Context mContext;
    private Activity mActivity;
    private PullToRefreshListView mPullRefreshListView;// 下拉刷新
    private NewsContentWithCategoryBaseAdapter newsContentWithCategoryBaseAdapter;//新闻adapter
    /**
     * Header root for the multi-image case; inflated anew in every onCreateView and attached to
     * the list as a header.
     */
    private View mSliderLayout_View;//轮播图的根布局
    /**
     * Header root for the single-image case; configHeadImageView inflates a new one on every call,
     * so the old one must be detached before it is replaced.
     */
    private View mSliderLayout_View_ImageView;
    private SliderLayout mSliderLayout;//轮播图
    /**
     * Set only after initNewsListJsonDataBack receives both lists; onDataLoad then stops fetching
     * and onCreateView rebuilds from memory.
     */
    private boolean isDataInited; // 保证Fragment只初始化一次
    /**
     * Set at the end of onCreateView; onDataLoad checks it so nothing loads before the list view
     * exists.
     */
    private boolean isViewCreated; // 保证View只初始化一次
    /**
     * Item list handed to the adapter; replaced by a fresh copy on the initial load, then cleared,
     * refilled or appended in place by updates.
     */
    private List<NewsContentCategoryBean> mNewsContentCategoryBeans = new ArrayList<>();
    /**
     * Header images for the top of the list; two or more select the slider, one or none select the
     * single image view.
     */
    private List<HeaderImageBean> mHeaderImageBeans = new ArrayList<>();
    /**
     * Last page merged into the list; a reload resets it to 1 and a load-more increments it only
     * after a non-empty page arrives.
     */
    private int nowDataPage = 1;//当前页
    /**
     * nowUrl is the base list URL without a page parameter; saveKey joins pcid, a MainActivity key
     * and the login id.
     */
    private String nowUrl, saveKey;
    private String TAG = "FruitAbsFragment";
    private String mPCID;//pcid
    private int mCateID;//cateid
    private ImageView mHeadImageView;
    private TextView mHeadImageTitle;
    private int isFirst = 0;
    /**
     * True from sending the initial request until its callback runs on the UI thread, so a
     * pull-down in that window does not send a second one.
     */
    private boolean isInitLoading; // 初始列表请求进行中

    @Override
    protected void onClickListener(View v) {
    }

    /**
     * Requires arguments holding positionNum, a non-null pcid and cateid. Example: pcid " 12 " and
     * cateid 3 give the query pcid=12&cateID=3 added to the default list URL.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        mActivity = activity;
        indexNum = positionNum = getArguments().getInt("positionNum");

        mPCID = getArguments().getString("pcid").trim();
        mCateID = getArguments().getInt("cateid");
        String queryString = "pcid=" + mPCID + "&cateID=" + mCateID;
        nowUrl = UrlUtil.addQueryString(InnerUri.DEFAULT_LIST_INFO_GS, queryString);
    }

    /**
     * Falls back to position 1 when there are no arguments; the header flag starts cleared because
     * no list view has a header yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        positionNum = getArguments() != null ? getArguments().getInt("positionNum") : 1;
        isHasAddHeadImage = false;
    }

    /**
     * Row taps do nothing here; item navigation is wired through
     * setmLouisOnItemClickListener(this) on the adapter.
     */
    private void initEvent() {
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the first successful load a pull sends the initial request unless one is
                // already running, so the spinner started by initAutoRefresh waits for the initial
                // request's callback to call onRefreshComplete.
                if (isDataInited) {
                    // The refresh time is shown and saved under a key per pcid and login id, the
                    // same key initConfig reads when the view is rebuilt.
                    String label = DateUtil.getZhongGuoTime();
                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + label);
                    SharedPreferUtil.put(mContext, "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + mPCID + "_" + LouisApplication.loginid, label);
                    // true resets to page 1 and rebuilds header and adapter from the response.
                    reloadNewsListJsonData(true);//刷新数据
                } else if (isVisible && !isInitLoading) {
                    initNewsListJsonData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Appends the next page; initConfig sets PULL_FROM_START, so this handler runs
                // only if the mode allows pulling from the end.
                reloadNewsListJsonData(false);
            }
        });
    }

    /**
     * 初始化后的列表返回
     */
    public void initNewsListJsonDataBackInner(){
        LogUtil.i(TAG, "dev==index==initNewsListJsonDataBackInner====数据返回====");
        // The header must be built first, because bindListAndAdapter attaches whichever header
        // view this step created and selected.
        initHeadImageSliderOrImageView();
        bindListAndAdapter();
    }

    /**
     * Restores the saved last-refresh label for this pcid and login id, blank when none was
     * stored, and sets the labels for both pull directions.
     */
    private void initConfig() {
        String OldLabel = SharedPreferUtil.get(mContext, "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key + mPCID + "_" + LouisApplication.loginid, "").toString();
        if (OldLabel != "") {
            mPullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + OldLabel);
        } else {
            mPullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
        }

        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//可下拉刷新
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");

        // The end labels are set even though only pulling from the start is enabled above.
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 头图的判断
     */
    boolean isHasAddHeadImage, isSingleHeadImage;

    /**
     * One or zero images use the plain image view, two or more the carousel; e.g. size 1 gives
     * isSingleHeadImage true, size 3 gives false.
     */
    private void initHeadImageSliderOrImageView() {
        if (mHeaderImageBeans.size() > 1) {
            isSingleHeadImage = false;
        } else {
            isSingleHeadImage = true;
        }
        LogUtil.i(TAG, "dev==index==initHeadImageSliderOrImageView==isSingleHeadImage==" + isSingleHeadImage);
        if (isSingleHeadImage) {
            configHeadImageView();
        } else {
            configHeadImageSlider();
        }
    }

    //只有一个头图的时候图片展示设定
    private void configHeadImageView() {
        // A new view is inflated on each call, so callers must detach the previous header first,
        // as updateNewsListJsonDataBack does.
        mSliderLayout_View_ImageView = LayoutInflater.from(mContext).inflate(R.layout.head_image_view, null);
        RelativeLayout louis_rl_tu_wen = (RelativeLayout) mSliderLayout_View_ImageView.findViewById(R.id.louis_rl_tu_wen);
        mHeadImageView = (ImageView) mSliderLayout_View_ImageView.findViewById(R.id.daimajia_slider_image);
        mHeadImageTitle = (TextView) mSliderLayout_View_ImageView.findViewById(R.id.description);
        int width = ScreenUtil.getScreenWidth(getActivity());
        // Half the screen width, matching the slider; e.g. width 1080 gives 540, and integer
        // division turns 1081 into 540 as well.
        int height = width * 220 / 440;
        mHeadImageView.getLayoutParams().width = width;
        mHeadImageView.getLayoutParams().height = height;

        String imgUrl = "";
        String imageTitle = "";
        // Read by the check below to decide whether the header gets a click listener.
        newsUrl4Click = "";
        if (mHeaderImageBeans.size() > 0) {
            imgUrl = mHeaderImageBeans.get(0).getImgUrl();
            imageTitle = mHeaderImageBeans.get(0).getImageTitle();
            // Only set when there is an image, so an empty list leaves it empty.
            newsUrl4Click = mHeaderImageBeans.get(0).getNewsUrl();
        }
        mHeadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no image the empty URL is passed, with the default flash image resource given as
        // the fallback.
        UniversalImageloaderTool.doSimpleImageLoadWithOptions4PersonalDefaultImgResID(imgUrl, R.drawable.default_news_img_flash, mHeadImageView);
        mHeadImageTitle.setText(imageTitle);
        // Without a link no listener is attached, so tapping the header does nothing. The click
        // reads the first bean again at tap time rather than using newsUrl4Click.
        if (!newsUrl4Click.equals("") && newsUrl4Click != "") {
            louis_rl_tu_wen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newsUrl = mHeaderImageBeans.get(0).getNewsUrl();
                    OpenUrl(newsUrl);
                }
            });
        }

        // Each header variant carries its own search box, so it is wired for the view just built.
        configSearchView(mSliderLayout_View_ImageView);
    }

    /**
     * Link of the single header image, or empty when there is none.
     */
    String newsUrl4Click = "";

    //搜索
    private void configSearchView(View parent) {
        // Both header layouts must contain layout_search; the click hands MainActivity's search
        // URL to the browser of its static instance.
        final View searchView = parent.findViewById(R.id.layout_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 联动MainActiviy里面的webView控件
                MainActivity.instance.goToWebBrowse(MainActivity.webAppUrl_search);
            }
        });
    }

    /**
     * 最新获取新闻列表
     */
    private void initNewsListJsonData() {
        LogUtil.i(TAG, "devx==index==initNewsListJsonData====开始");
        saveKey = mPCID + MainActivity.key_menu_saveGetAppNewsList_loginid_Key + LouisApplication.loginid;
        SharedPreferUtil.get(mContext, "App_News_Photo_Cache4.0", saveKey, "").toString();
        LogUtil.i(TAG, "devx==index==initNewsListJsonData====无缓存");
        // Results arrive in initNewsListJsonDataBack on the UI thread.
        doLouisJsonObjectRequest4NewsListInitNew();
    }

    /**
     * 最新更新新闻列表
     */
    private void reloadNewsListJsonData(final boolean isReload) {
        LogUtil.i(TAG, "devx==index==reloadNewsListJsonData====开始");
        String url = nowUrl;
        // Load-more requests the page after the last merged one; e.g. with nowDataPage 1 the URL
        // ends &page=2, and nowDataPage becomes 2 only once that page returns items.
        if (isReload == false) {
            url = nowUrl + "&page=" + (nowDataPage + 1);
            LogUtil.i(TAG, "devx==index==url==nowDataPage" + nowDataPage);
        } else {
            // A reload uses the base URL without a page parameter and restarts counting from page
            // 1 before the request.
            nowDataPage = 1;
        }
        doLouisJsonObjectRequest4NewsListUpdateNew(url, isReload);
    }

    /**
     * 更新http获取新闻列表
     */
    public void doLouisJsonObjectRequest4NewsListUpdateNew(String url, final boolean isReload) {
        // A new request object per call; onSuccess parses in the callback and posts the result,
        // and a parse exception leaves the bean null, which updateNewsListJsonDataBack reports
        // through backDeal.
        IHttpReqData<String> iHttpReqData = new HttpReqDataImpl();
        iHttpReqData.getHttpData(url, new BaseCallback<String>() {
            @Override
            public void onSuccess(final String jsonStr) {
                NewsCategoryAndImagesBean newsCategoryAndImagesBean = null;
                try {
                    newsCategoryAndImagesBean = NewsListManageService.doLouisJsonObjectRequest4_GS_InitInner(jsonStr, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final NewsCategoryAndImagesBean finalNewsCategoryAndImagesBean = newsCategoryAndImagesBean;
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateNewsListJsonDataBack(finalNewsCategoryAndImagesBean, isReload);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                // Null messages and any containing failed in any case, such as Connection failed,
                // become the generic failure text; others are shown as received.
                final String finalMsg = (null == msg || msg.toLowerCase().contains("failed")) ? "获取数据失败" : msg;
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers a callback arriving before onCreateView has
                        // created the list.
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                        ToastTool.showShort(FruitAbsFragment.this.getActivity(), finalMsg);
                    }
                });
            }
        });
    }

    /**
     * http获取新闻列表
     */
    public void doLouisJsonObjectRequest4NewsListInitNew() {
        IHttpReqData<String> iHttpReqData = new HttpReqDataImpl();
        // Set before the request leaves so a pull-down seen before the callback is ignored.
        isInitLoading = true;
        iHttpReqData.getHttpData(nowUrl, new BaseCallback<String>() {
            @Override
            public void onSuccess(final String jsonStr) {
                NewsCategoryAndImagesBean newsCategoryAndImagesBean = null;

                try {
                    newsCategoryAndImagesBean = NewsListManageService.doLouisJsonObjectRequest4_GS_InitInner(jsonStr, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is shown through the same onError path as a request failure.
                    onError(e.getMessage());
                }
                // Null when parsing failed; initNewsListJsonDataBack handles null with its own
                // toast.
                final NewsCategoryAndImagesBean finalNewsCategoryAndImagesBean1 = newsCategoryAndImagesBean;
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the UI thread, where onPullDownToRefresh reads it.
                        isInitLoading = false;
                        initNewsListJsonDataBack(finalNewsCategoryAndImagesBean1);
                    }
                });

            }

            @Override
            public void onError(final String msg) {
                final String finalMsg = (null == msg || msg.toLowerCase().contains("failed")) ? "获取数据失败" : msg;
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isInitLoading = false;
                        if (mPullRefreshListView != null) {
                            mPullRefreshListView.onRefreshComplete();
                        }
                        ToastTool.showShort(FruitAbsFragment.this.getActivity(), finalMsg);
                    }
                });
            }
        });

    }

    /**
     * Stores copies of both lists and builds header and adapter only when the bean and both lists
     * are non-null; otherwise isDataInited stays false, so a later pull-down or onDataLoad can try
     * again. The spinner is stopped in every case.
     */
    public void initNewsListJsonDataBack(NewsCategoryAndImagesBean bean) {
        if (bean != null) {
            List<HeaderImageBean> headerImageBeans = bean.getHeaderImageBeans();
            List<NewsContentCategoryBean> newsContentCategoryBeans = bean.getNewsContentCategoryBeans();
            LogUtil.i(TAG, "devx==02==initNewsListJsonDataBack====");
            if (headerImageBeans != null && newsContentCategoryBeans != null) {
                // With copies, later in-place updates change these lists without touching the
                // parsed bean.
                mHeaderImageBeans = new ArrayList<>(headerImageBeans);
                mNewsContentCategoryBeans = new ArrayList<>(newsContentCategoryBeans);
                initNewsListJsonDataBackInner();
                isDataInited = true;
            } else {
                ToastUtil.showLong(mContext, "数据异常，请稍后重试");
            }
        } else {
            ToastUtil.showLong(mContext, "数据异常，请稍后重试");
        }
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * 列表在下拉刷新中更新显示list_Slider_Layout
     */
    public void updateNewsListJsonDataBack(final NewsCategoryAndImagesBean bean,
                                            final boolean isReload
    ) {
        LogUtil.i(TAG, "devx==index==updateNewsListJsonDataBack====");
        // A null bean means parsing failed.
        if (bean == null) {
            backDeal(isReload);
        } else {
            List<HeaderImageBean> headerImageBeans = bean.getHeaderImageBeans();
            List<NewsContentCategoryBean> newsContentCategoryBeans = bean.getNewsContentCategoryBeans();
            // An empty or missing item list counts as a failure on reload and as the last page on
            // load-more, leaving the current data untouched.
            if (newsContentCategoryBeans != null && newsContentCategoryBeans.size() > 0) {
                if (isReload) {
                    mHeaderImageBeans.clear();
                    // Both branches replace the header images with the response's; only the item
                    // handling differs.
                    mHeaderImageBeans.addAll(headerImageBeans);
                    mNewsContentCategoryBeans.clear();
                    mNewsContentCategoryBeans.addAll(newsContentCategoryBeans);
                } else {
                    ++nowDataPage;
                    mHeaderImageBeans.clear();
                    mHeaderImageBeans.addAll(headerImageBeans);
                    // Load-more appends after the existing items; e.g. 20 rows shown plus 20
                    // returned gives 40.
                    mNewsContentCategoryBeans.addAll(newsContentCategoryBeans);
                }
                if (newsContentWithCategoryBaseAdapter != null) {
                    // For load-more this is the only view update, while a reload also swaps in a
                    // new adapter below.
                    newsContentWithCategoryBaseAdapter.notifyDataSetChanged();
                }
                ListView listView = mPullRefreshListView.getRefreshableView();
                // Removal must come before the rebuild: removeHeaderView4ListView picks the view
                // by isSingleHeadImage, and configHeadImageView replaces
                // mSliderLayout_View_ImageView, so the reverse order would leave the old header
                // attached.
                if (isReload) {
                    // 初始化头部
                    removeHeaderView4ListView(listView);
                    initHeadImageSliderOrImageView();
                }
                if (isReload) {
                    newsContentWithCategoryBaseAdapter = new NewsContentWithCategoryBaseAdapter(mContext, mNewsContentCategoryBeans);// 初始化adapter
                    newsContentWithCategoryBaseAdapter.setmLouisOnItemClickListener(this);//分类点击全部显示的点击监听
                    // The header is attached before setAdapter, the order ListView requires on
                    // older Android versions.
                    addHeaderView4ListView(listView);
                    listView.setAdapter(newsContentWithCategoryBaseAdapter);
                }
                mPullRefreshListView.onRefreshComplete();
            } else {
                backDeal(isReload);
            }
        }
    }

    /**
     * 绑定adapter
     */
    private void bindListAndAdapter() {
        // The adapter receives mNewsContentCategoryBeans; updates then change that list and call
        // notifyDataSetChanged.
        newsContentWithCategoryBaseAdapter = new NewsContentWithCategoryBaseAdapter(mContext, mNewsContentCategoryBeans);

        newsContentWithCategoryBaseAdapter.setmLouisOnItemClickListener(this);//分类点击全部显示的点击监听

        ListView listView = mPullRefreshListView.getRefreshableView();
        addHeaderView4ListView(listView);
        listView.setAdapter(newsContentWithCategoryBaseAdapter);

        mPullRefreshListView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Removes the attached header, chosen by isSingleHeadImage, and clears the flag; does nothing
     * when none is attached.
     */
    void removeHeaderView4ListView(ListView listView) {
        if (isHasAddHeadImage) {
            if (isSingleHeadImage) {
                listView.removeHeaderView(mSliderLayout_View_ImageView);
            } else {
                listView.removeHeaderView(mSliderLayout_View);
            }
            isHasAddHeadImage = false;
        }
    }

    /**
     * The flag keeps at most one header on the list, even when this is called twice without a
     * removal.
     */
    void addHeaderView4ListView(ListView listView) {
        if (!isHasAddHeadImage) {
            if (isSingleHeadImage) {
                listView.addHeaderView(mSliderLayout_View_ImageView);
            } else {
                listView.addHeaderView(mSliderLayout_View);
            }
            isHasAddHeadImage = true;
        }
    }

    /**
     * Shared end of an unusable update: a reload reports a fetch failure, a load-more reports no
     * more data, and both stop the spinner.
     */
    private void backDeal(boolean isReload) {
        if (isReload) {
            ToastUtil.showShort(mContext, "数据获取失败...");
        } else {
            ToastUtil.showShort(mContext, "没有更多的数据了...");
        }
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "dev==fruit==onCreateView==indexNum=" + indexNum);
        mView = inflater.inflate(R.layout.fragment_fruit, container, false);
        // A new list view has no header attached yet.
        isHasAddHeadImage = false;
        // Inflated per view, so configHeadImageSlider always fills the slider of the current view.
        mSliderLayout_View = inflater.inflate(R.layout.head_image_slider, null);//轮播图的根布局
        mSliderLayout = (SliderLayout) mSliderLayout_View.findViewById(R.id.id_slider_layout);//轮播
        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);// 列表
        initPullRefreshListViewConfig();
        // On a recreated view with data already loaded, header and adapter are rebuilt from the
        // stored lists without a request; otherwise the spinner shows until the first load ends.
        if (isDataInited) {
            initNewsListJsonDataBackInner();
        } else {
            initAutoRefresh();
        }
        // Set before onDataLoad, whose check requires it.
        isViewCreated = true;
        onDataLoad();
        return mView;
    }

    /**
     * 初始化自动刷新
     */
    private void initAutoRefresh() {
        // Enters the refreshing state; onRefreshComplete in the initial callbacks ends it.
        mPullRefreshListView.setRefreshing();
        LogUtil.i(TAG, "dev==fruit==initAutoRefresh==isDataInited" + isDataInited);
        LogUtil.i(TAG, "dev==fruit==initAutoRefresh==" + isViewCreated);
    }

    private void initPullRefreshListViewConfig() {
        initEvent();//初始化监听器
        initConfig();//初始化下拉刷新标签
    }

    /**
     * 轮播图的动画和设定
     */
    private void configHeadImageSlider() {
        // Clears slides from an earlier response so a reload does not add duplicates.
        mSliderLayout.removeAllSliders();

        for (int i = 0; i < mHeaderImageBeans.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(mContext);
            String title = mHeaderImageBeans.get(i).getImageTitle();
            String imgUrl = mHeaderImageBeans.get(i).getImgUrl();
            String newUrl = mHeaderImageBeans.get(i).getNewsUrl();

            // initialize SliderLayout
            textSliderView.description(title).error(R.drawable.default_news_img_flash).empty(R.drawable.default_news_img_flash).image(imgUrl).setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            // The link travels in the slide's bundle under newUrl, which onSliderClick reads back.
            textSliderView.getBundle().putString("newUrl", newUrl);

            mSliderLayout.addSlider(textSliderView);
        }
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        int width = ScreenUtil.getScreenWidth(getActivity());
        int height = width * 220 / 440;
        // Same half-width height as the single image; e.g. 720 wide gives 360 high.
        mSliderLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        configSearchView(mSliderLayout_View);
    }


    /**
     * Every slide is registered with this listener and carries newUrl in its bundle.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        //点击头图后文章链接跳转
        String newsUrl = slider.getBundle().get("newUrl").toString();
        OpenUrl(newsUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null until onCreateView has run.
        if (mSliderLayout != null) {
            mSliderLayout.startAutoCycle();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mSliderLayout.stopAutoCycle();
    }

    /*==========================================摘要及下部新闻相关跳转========================================================*/
    @Override
    public void OnItemClick(View v, int position) {
        // position goes to the adapter's getItem, which must return a NewsContentBean for rows
        // that raise this callback.
        NewsContentBean newsContentBean = (NewsContentBean) newsContentWithCategoryBaseAdapter.getItem(position);
        // Marks the news id as read in preferences, under MainActivity.saveNewsid_Key plus the id.
        SharedPreferUtil.put(mContext, "App_News_Photo", MainActivity.saveNewsid_Key + newsContentBean.getNewsId(), "true");
        TextView GroupName = (TextView) v.findViewById(R.id.GroupName);
        // Greys the tapped row's title at once, without waiting for the adapter to redraw.
        GroupName.setTextColor(getResources().getColor(R.color.readed_news_two));
        // Rows with isFigure 1 leave the summary alone; for the rest the summary view may still be
        // absent, hence the null check.
        if (!newsContentBean.getIsFigure().equals("1")) {
            TextView GroupZaiYao = (TextView) v.findViewById(R.id.GroupZaiYao);
            if (GroupZaiYao != null) {
                GroupZaiYao.setTextColor(getResources().getColor(R.color.readed_news_two));
            }
        }

        String newsUrl = newsContentBean.getNewsUrl();
        String contentPageType = newsContentBean.getContentPageType();
        // Null or empty links do nothing. Type 0 opens in the browser, 1 opens NewsListActivity
        // with list type 1, and -1 or any other value does nothing.
        if (newsUrl != null && !newsUrl.equals("")) {
            switch (contentPageType) {
                case "0": //文字访问url
                    OpenUrl(newsUrl);
                    break;
                case "1"://图片问组的访问方式
                    Intent intent = new Intent(mContext, NewsListActivity.class);
                    intent.putExtra("newsListTitle", newsContentBean.getNewsTitle());
                    intent.putExtra("getNewsListData", newsUrl);
                    intent.putExtra("newsListDataApiUrlType", 1);
                    startActivity(intent);
                    break;
                case "-1"://代表不知道的url   暂时不做操作
                    break;
            }
        }
    }

    private void OpenUrl(String newsUrl) {
        if (!ViewUtil.isFastDoubleClick()) {
            // 相对地址补全站点前缀
            newsUrl = newsUrl.toLowerCase().contains("http://") || newsUrl.toLowerCase().contains("https://") ? newsUrl : "http://news.example" + newsUrl;
            MainActivity.instance.goToWebBrowse(newsUrl);
        }
    }

    /**
     * 进入新闻列表
     *
     * @param map
     */
    private void goToNext(Map<String, String> map) {
        // The map's first key becomes the list title and its value the data URL; the map must hold
        // at least one entry, and with several the choice follows the map's iteration order.
        Map<String, String> mapMore = map;
        String keyMore = mapMore.keySet().toArray()[0].toString();
        String valueMore = mapMore.get(keyMore).toString();
        goToNewsList(keyMore, valueMore);
    }

    private void goToNewsList(String newsListTitle, String getNewsListData) {
        // Unlike the type 1 path in OnItemClick, no list type extra is set here.
        Intent intent = new Intent(mContext, NewsListActivity.class);
        intent.putExtra("newsListTitle", newsListTitle);
        intent.putExtra("getNewsListData", getNewsListData);
        mContext.startActivity(intent);
    }

    @Override//分类点击全部显示的点击监听
    public void OnItemMoreClick(View v, Map<String, String> map) {
        if (!ViewUtil.isFastDoubleClick()) {
            goToNext(map);
        }
    }

    @Override
    protected void onDataLoad() {
        // Runs from onCreateView and as the base class hook; loads only once the view exists, the
        // fragment is visible and no data has been loaded.
        if (isViewCreated && isVisible && !isDataInited) {
            initNewsListJsonData(); // 当isViewCreated 和 isVisible都为true且数据未初始化时加载
        }
    }

}
