/*
 * Shows one news channel as a pull-to-refresh list, with a header that is either a single image or
 * an auto-cycling slider. onAttach builds the list URL from the arguments. The first load starts
 * from onDataLoad, or from a pull-down before data is inited. After that, a pull-down reloads the
 * first page and a pull-up appends the next page. Each HTTP callback parses the JSON and posts the
 * result to initNewsListJsonDataBack or updateNewsListJsonDataBack through
 * ThreadTool.runOnUiThread. The two bean lists, nowDataPage, isDataInited, isSingleHeadImage and
 * isHasAddHeadImage are shared state, and they must stay in step so the header view that was added
 * is the one removed.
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
import com.valtelin.agronet.activity.DialogActivity;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.NewsListActivity;
import com.valtelin.agronet.adapter.NewsContentBaseAdapter;
import com.valtelin.agronet.append.model.BaseCallback;
import com.valtelin.agronet.append.model.HttpReqDataImpl;
import com.valtelin.agronet.append.model.IHttpReqData;
import com.valtelin.agronet.append.tool.ThreadTool;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.HeaderImageBean;
import com.valtelin.agronet.bean.NewsAndImagesBean;
import com.valtelin.agronet.bean.NewsContentBean;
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

/**
 * Acts as the click listener for both the slider's slides and the adapter's rows, so all taps end
 * in OpenUrl or a NewsListActivity launch.
 */
public class IndexAbsFragment extends AbsFragment implements BaseSliderView.OnSliderClickListener,
															 NewsContentBaseAdapter.LouisOnItemClickListener {

	private Context mContext;
	private Activity mActivity;
	private SliderLayout mSliderLayout;
	private View mSliderLayout_View;
	private View mSliderLayout_View_ImageView;
	private PullToRefreshListView mPullRefreshListView;//下拉刷新的
	private NewsContentBaseAdapter newsContentBaseAdapter;
	/**
	 * On the initial load this is replaced by a copy; on a reload it is cleared and refilled in
	 * place, and the adapter is built over this same list.
	 */
	private List<NewsContentBean> mNewsContentBeans = new ArrayList<NewsContentBean>();
	private List<HeaderImageBean> mHeaderImageBeans = new ArrayList<HeaderImageBean>();
	private String TAG = "IndexAbsFragment";//tag

	/**
	 * Base list URL with no page parameter; load-more appends "&page=" to it.
	 */
	String nowUrl;
	/**
	 * Raised only after a load-more returns items, so each pull-up asks for nowDataPage+1: after a
	 * reload it is 1, and the first pull-up requests page 2.
	 */
	int nowDataPage=1;//当前默认下拉刷新数据页
	/**
	 * News URL of the first header bean when the single-image header is used; left empty when
	 * there is no header bean, and then no click listener is set.
	 */
	String newsUrl4Click="";
	private boolean isViewCreated;//标识控件是否加出加载过了
	private ImageView mHeadImageView;
	private TextView mHeadImageTitle;
	private String channelName;
	private String mPCID;//栏目id
	private int mCateID;//大类id
	/**
	 * Set only when the initial response carries both lists; it decides whether a pull-down does
	 * the first load or a reload, and lets onCreateView rebuild from kept data.
	 */
	private boolean isDataInited;//是否初始化过
	/**
	 * Copy of positionNum that is only logged here.
	 */
	private int indexNum;

	@Override
	protected void onClickListener(View v) {

	}
	/**
	 * getArguments() must be non-null and hold "pcid" and "channelName", because trim() is called
	 * on both.
	 */
	@Override
	public void onAttach(Activity activity) {//先于onCreate
		super.onAttach(activity);
		Log.i("activity", "--------IndexAbsFragment   头条------onCreate--"+activity);
		mContext=activity;//上下文
		mActivity=activity;
		indexNum=positionNum=getArguments().getInt("positionNum");
		mPCID=getArguments().getString("pcid").trim();
		mCateID=getArguments().getInt("cateid");//大类id
		channelName=getArguments().getString("channelName").trim();//用于标记阅读数据
		// For example, pcid "12" and cateid 3 give "pcid=12&cateID=3", which
		// UrlUtil.addQueryString joins onto DEFAULT_LIST_INFO_TT.
		String queryString = "pcid="+mPCID+"&cateID="+mCateID;
		nowUrl= UrlUtil.addQueryString(InnerUri.DEFAULT_LIST_INFO_TT,queryString);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to 1 when there are no arguments; isHasAddHeadImage starts false because no
		// header has been added yet.
		positionNum=getArguments()!=null?getArguments().getInt("positionNum"):1;
		isHasAddHeadImage=false;
		LogUtil.i("kai==mtz==onCreate==startActivity");
	}

	private void initEvent() {
		// The listener is empty; row taps reach OnItemClick through the adapter's own callback
		// instead.
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtil.i(TAG, "kai==index==onPullDownToRefresh"+"====下拉刷新=isDataInited"+isDataInited);
				// Until the initial load has succeeded, a pull-down runs that load again rather
				// than a reload.
				if(isDataInited){
					String label = DateUtil.getZhongGuoTime();
					// Update the LastUpdatedLabel
					// 保存上次自(下拉)动刷新的时间
					refreshView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel("上次刷新:"+label);
					// The key joins the label key, the channel id and the login id, so each
					// channel and user keeps its own last-refresh time; initConfig reads the same
					// key back.
					SharedPreferUtil.put(mContext, "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key+mPCID+"_"+LouisApplication.loginid,label);
					LogUtil.i(TAG, "kai==index==reloadNewsListJsonData"+"====下拉刷新进入");
					reloadNewsListJsonData(true);
				}else{
					initNewsListJsonData();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				LogUtil.i(TAG, "kai==index==reloadNewsListJsonData"+"====上拉加载");
				// A pull-up always asks for the next page, whether or not the initial data is in.
				reloadNewsListJsonData(false);
			}
		});
	}

	/** 下拉刷新的上次刷新时间与各状态提示 */
	private void initConfig() {
		// Reads the label stored by the pull-down handler, using "" when none is saved.
		String OldLabel = SharedPreferUtil.get(mContext, "App_News_Photo_Cache4.0", MainActivity.saveOldTimeLabel_MainAty_Key+mPCID+"_"+LouisApplication.loginid, "").toString();
		if(OldLabel!=""){
			mPullRefreshListView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel("上次刷新:"+OldLabel);
		}else{
			mPullRefreshListView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel("");
		}
		// Set the Refreshing Mode to both.
		// 这个Mode设置为Both的话，就有两个刷新头。一个是从顶部下拉刷新，一个是从底部上拉加载更多。
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 这几个Label就是那两个刷新头在不同状态下的提示。比如下拉的时候，上拉的时候，提示是什么。不设置这几个Label也是会有默认值。
		mPullRefreshListView.getLoadingLayoutProxy(true,false).setPullLabel(
				"下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true,false).setReleaseLabel(
				"放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true,false).setRefreshingLabel(
				"正在刷新...");
		// The false/true proxy targets the bottom (load-more) header, while true/false targets the
		// top one.
		mPullRefreshListView.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false,true).setReleaseLabel("放开加载...");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/** 加载数据 */
	String saveKey;
	private void initNewsListJsonData() {
		LogUtil.i(TAG, "kai==index==initNewsListJsonData"+"====开始");
		// The cache key is built from the channel id and the login id; the request that follows
		// always fetches the first page from nowUrl.
		saveKey=mPCID+MainActivity.key_menu_saveGetAppNewsList_loginid_Key+LouisApplication.loginid;
		SharedPreferUtil.get(mContext,"App_News_Photo_Cache4.0",saveKey,"").toString();
		LogUtil.i(TAG, "kai==index==initNewsListJsonData"+"====无缓存");
		doLouisJsonObjectRequest4NewsListInitNew();
	}
	/** 下拉上拉刷新新闻接口 */
	private void reloadNewsListJsonData(boolean isReload) {
		//设置数据参数,请求服务器
		LogUtil.i(TAG, "kai==index==reloadNewsListJsonData"+"====刷新数据=="+"isReload="+isReload);
		// For example, with nowDataPage 2, a load-more requests nowUrl + "&page=3".
		String url=nowUrl;
		if(!isReload){
			url=nowUrl+"&page="+(nowDataPage+1);
			LogUtil.i(TAG, "kai==index==url="+url);
		}else{			
			// A reload starts paging again from page one once it succeeds. The reload URL itself
			// has no page parameter.
		}
		// url is null only when nowUrl was never built; the request is then skipped and only
		// logged.
		if(url!=null){
			doLouisJsonObjectRequest4NewsListUpdateNew(url,isReload);
		}else{
			Log.e(TAG, "doLouisJsonObjectRequest4NewsListUpdateNew异常，url为空");
		}
	}


	/** 刷新或加载更多的新闻列表请求 */
	public void doLouisJsonObjectRequest4NewsListUpdateNew(String url, final boolean isReload){
		// A new request object is made per call; isReload is final so that the callback can pass
		// it on.
		IHttpReqData<String> iHttpReqData =  new HttpReqDataImpl();
		iHttpReqData.getHttpData(url, new BaseCallback<String>() {
			@Override
			public void onSuccess(final String jsonStr) {
				NewsAndImagesBean newsAndImagesBean = null;
				try {
					// A parse exception is reported through onError and nothing is posted to
					// updateNewsListJsonDataBack.
					newsAndImagesBean = NewsListManageService.doLouisJsonObjectRequest4_TT_InitInner(jsonStr, mContext);
				} catch (Exception e) {
					e.printStackTrace();
					onError(e.getMessage());
					return;
				}
				final NewsAndImagesBean finalNewsAndImagesBean = newsAndImagesBean;
				// The list and the views are changed only inside the posted Runnable, on the UI
				// thread.
				ThreadTool.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateNewsListJsonDataBack(finalNewsAndImagesBean,isReload);
					}
				});
			}
			@Override
			public void onError(String msg) {
				// A null message, or one containing "failed" in any case, becomes the generic
				// text: "Connection failed" shows the generic text, while "timeout" is shown as it
				// is.
				final String finalMsg = msg == null || msg.toLowerCase().contains("failed")?"获取数据失败":msg;
				ThreadTool.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//结束刷新的动作
						if (mPullRefreshListView != null) {
							// The null check covers a callback that arrives before the list view
							// exists.
							mPullRefreshListView.onRefreshComplete();
						}
						ToastTool.showShort(getActivity(), finalMsg);
					}
				});

			}
		});
	}

	/** 初始化时获取新闻列表 */
	public void doLouisJsonObjectRequest4NewsListInitNew(){
		IHttpReqData<String> iHttpReqData =  new HttpReqDataImpl();
		// The initial request always uses nowUrl without a page parameter, which is the first
		// page.
		iHttpReqData.getHttpData(nowUrl, new BaseCallback<String>() {
			@Override
			public void onSuccess(final String jsonStr) {
				NewsAndImagesBean newsAndImagesBean = null;
				try {
					newsAndImagesBean = NewsListManageService.doLouisJsonObjectRequest4_TT_InitInner(jsonStr, mContext);
				} catch (Exception e) {
					e.printStackTrace();
					onError(e.getMessage());
				}
				final NewsAndImagesBean finalNewsAndImagesBean = newsAndImagesBean;
				ThreadTool.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initNewsListJsonDataBack(finalNewsAndImagesBean);
					}
				});
			}
			@Override
			public void onError(String msg) {
				// Same message rule as in the update path.
				final String finalMsg = msg == null || msg.toLowerCase().contains("failed")?"获取数据失败":msg;
				ThreadTool.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//结束刷新的动作
						if (mPullRefreshListView != null) {
							mPullRefreshListView.onRefreshComplete();
						}
						ToastTool.showShort(getActivity(), finalMsg);
					}
				});
			}
		});
	}


	/** 初始化返回 */
	public void initNewsListJsonDataBack(NewsAndImagesBean newsAndImagesBean){
		if(newsAndImagesBean!=null){
			List<HeaderImageBean> headerImageBeans=newsAndImagesBean.getHeaderImageBeans();
			List<NewsContentBean> newsContentBeans=newsAndImagesBean.getNewsContentBeans();
			LogUtil.i(TAG, "kai==index==initNewsListJsonDataBack====数据返回====");

			//空值过滤
			if(headerImageBeans!=null&&newsContentBeans!=null){
				mHeaderImageBeans=new ArrayList<HeaderImageBean>(headerImageBeans);
				mNewsContentBeans=new ArrayList<NewsContentBean>(newsContentBeans);
				initNewsListJsonDataBackInner();
				LogUtil.i("kai==mtz==initNewsListJsonDataBack==finish==DialogActivity.instance="+DialogActivity.instance);

				// Left false on any failure, so the next pull-down or onDataLoad tries the initial
				// load again.
				isDataInited=true;
			}
			else{
				ToastUtil.showLong(mContext, "数据异常，请稍后重试");
			}
		}
		else {
			ToastUtil.showLong(mContext, "数据异常，请稍后重试");
		}
		//结束刷新的动作
		mPullRefreshListView.onRefreshComplete();
	}

	/** 初始化头图与列表 */
	public void initNewsListJsonDataBackInner(){
		LogUtil.i(TAG, "kai==index==initNewsListJsonDataBackInner"+"====数据返回====");
		//初始化设置
		initHeadImageSliderOrImageView();
		// The header has to be built first, because addHeaderView4ListView picks the view to add
		// from isSingleHeadImage, which initHeadImageSliderOrImageView sets. onCreateView also
		// calls this method to rebuild from data it already holds.
		bindListAndAdapter();
	}

	/** 单张头条图,点击跳新闻 */
	private void configHeadImageView() {
		// A new header view is inflated on each call, so a rebuild replaces the old instance
		// rather than reusing it.
		mSliderLayout_View_ImageView = LayoutInflater.from(mContext).inflate(R.layout.head_image_view, null);
		RelativeLayout louis_rl_tu_wen=(RelativeLayout) mSliderLayout_View_ImageView.findViewById(R.id.louis_rl_tu_wen);//url跳转新闻
		mHeadImageView=(ImageView)mSliderLayout_View_ImageView.findViewById(R.id.daimajia_slider_image);
		mHeadImageTitle=(TextView) mSliderLayout_View_ImageView.findViewById(R.id.description);
		int width=ScreenUtil.getScreenWidth(mContext);
		// The header keeps a 220:440 ratio: a screen 1080 wide gives a height of 540.
		int height=width*220/440;//固定比例
		mHeadImageView.getLayoutParams().width=width;
		mHeadImageView.getLayoutParams().height=height;
		//加载参数
		String imgUrl="";String imageTitle="";
		newsUrl4Click="";
		// With no header bean, the image URL and the title stay "", and the loader is given the
		// default drawable.
		if(mHeaderImageBeans.size()>0){
			imgUrl=mHeaderImageBeans.get(0).getImgUrl();
			imageTitle=mHeaderImageBeans.get(0).getImageTitle();
			newsUrl4Click=mHeaderImageBeans.get(0).getNewsUrl();
		}
		mHeadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		UniversalImageloaderTool.doSimpleImageLoadWithOptions4PersonalDefaultImgResID(imgUrl,R.drawable.default_news_img_flash,mHeadImageView);
		mHeadImageTitle.setText(imageTitle);
		//有跳转地址时才响应点击
		if(!newsUrl4Click.equals("")&&newsUrl4Click!=""){
			louis_rl_tu_wen.setOnClickListener(new View.OnClickListener() {//url跳转新闻
				@Override
				public void onClick(View v) {
					// The URL is read from the current first bean when tapped, not from
					// newsUrl4Click.
					String newsUrl=mHeaderImageBeans.get(0).getNewsUrl();
					OpenUrl(newsUrl);
				}
			});
		}
		// Each header layout has its own search bar, so it is wired on whichever header was just
		// built.
		configSearchView(mSliderLayout_View_ImageView);
	}

	/** 处理搜索 */
	private void configSearchView(View parent) {
		// The parent layout must contain layout_search, or findViewById returns null here.
		View searchView=parent.findViewById(R.id.layout_search);
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String netUrl=MainActivity.webAppUrl_search;
				// Depends on MainActivity.instance being set.
				MainActivity.instance.goToWebBrowse(netUrl);
			}
		});
	}

	/** 刷新图文,列表 */
	public void updateNewsListJsonDataBack( NewsAndImagesBean newsAndImagesBean, boolean isReload) {
		LogUtil.i(TAG, "kai==index==updateNewsListJsonDataBack"+"====更新数据返回====");
		// A null result gets the same handling as an empty list.
		if(newsAndImagesBean==null){
			backDeal(isReload);
		}else {
			List<HeaderImageBean> headerImageBeans = newsAndImagesBean.getHeaderImageBeans();
			List<NewsContentBean> newsContentBeans = newsAndImagesBean.getNewsContentBeans();
			// Any existing data is kept when the list is empty; backDeal then reports a failed
			// reload or the end of the pages.
			if(newsContentBeans!=null&&newsContentBeans.size()>0) {
				//分析:只刷新(图文+内容列表) apter设置
				if (isReload) {
					mHeaderImageBeans.clear();mHeaderImageBeans.addAll(headerImageBeans);
					mNewsContentBeans.clear();mNewsContentBeans.addAll(newsContentBeans);
					// After a reload, paging starts again so that the next pull-up requests page
					// 2; a load-more instead raises the page by one and appends only content.
					nowDataPage=1;//数据重新加载
				} else {
					//分析:只刷新内容
					nowDataPage++;
					// Load-more keeps the header data; the header view is rebuilt only on reload.
					mNewsContentBeans.addAll(newsContentBeans);
				}
				//通知数据适配器更新数据
				if (newsContentBaseAdapter != null) newsContentBaseAdapter.notifyDataSetChanged();

				//此处因添加了HeaderView   需要去掉
				ListView listView = mPullRefreshListView.getRefreshableView();
				// The old header is removed while isSingleHeadImage still describes it; after
				// that, initHeadImageSliderOrImageView recomputes the flag for the new data. Doing
				// these the other way round could remove the wrong view.
				if (isReload)
				{//修改头视图
					//先失后得
					removeHeaderView4ListView(listView);
					initHeadImageSliderOrImageView();
				}
				if(isReload){
					// On a reload the adapter is rebuilt over the same list, and the header is
					// added before setAdapter, which older Android ListView versions require.
					newsContentBaseAdapter=new NewsContentBaseAdapter(mActivity,mNewsContentBeans,channelName);
					newsContentBaseAdapter.setmLouisOnItemClickListener(this);
					addHeaderView4ListView(listView);
					listView.setAdapter(newsContentBaseAdapter);
				}
				// Stops the spinner of whichever header (top or bottom) started the request.
				mPullRefreshListView.onRefreshComplete();//完成加载
			}else{
				backDeal(isReload);
			}
		}
	}

	/** 下拉上拉处理 */
	private void backDeal(boolean isReload) {
		//1 刷新失败 出现原因或者是已是最底,或者是网络错误等
		if(isReload){//刷新
			// A failed reload leaves the list and the header unchanged.
			ToastUtil.showShort(mContext, "数据获取失败...");
		}else{//2 加载完后已是最底
			ToastUtil.showShort(mContext, "没有更多的数据了...");
		}
		mPullRefreshListView.onRefreshComplete();//同样也是需要失败后完成加载
	}

	/**
	 * True for zero or one header beans and false for two or more; it also tells
	 * removeHeaderView4ListView which view is attached.
	 */
	boolean isSingleHeadImage;//单张头图
	private void initHeadImageSliderOrImageView() {
		//1 判别图片头模式轮播

		if(mHeaderImageBeans.size()>1){//轮播
			isSingleHeadImage=false;
		}else{
			isSingleHeadImage=true;
		}
		LogUtil.i(TAG, "kai==index==initHeadImageSliderOrImageView"+"==isSingleHeadImage=="+isSingleHeadImage);
		//2 固定模式
		if(isSingleHeadImage){
			configHeadImageView();
		}else{
			configHeadImageSlider();
		}
	}
	/**
	 * Used on the initial path; addHeaderView4ListView does nothing if a header is already
	 * attached.
	 */
	private void bindListAndAdapter() {
		//2 绑定
		newsContentBaseAdapter=new NewsContentBaseAdapter(mActivity,mNewsContentBeans,channelName);
		newsContentBaseAdapter.setmLouisOnItemClickListener(this);
		//加上头视图
		ListView listView = mPullRefreshListView.getRefreshableView();
		addHeaderView4ListView(listView);
		listView.setAdapter(newsContentBaseAdapter);
		mPullRefreshListView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
	}

	/**
	 * Tracks whether a header view is attached to the current ListView; it is reset in
	 * onCreateView because a newly inflated list has none, and it keeps a header from being added
	 * twice.
	 */
	boolean isHasAddHeadImage;
	void removeHeaderView4ListView(ListView listView) {

		if(isHasAddHeadImage){//已添加时才删除
			if(isSingleHeadImage){
				listView.removeHeaderView(mSliderLayout_View_ImageView);
			}else{
				listView.removeHeaderView(mSliderLayout_View);
			}
			//修改标记模式
			isHasAddHeadImage=false;
		}
	}
	void addHeaderView4ListView(ListView listView) {

		if(!isHasAddHeadImage){
			if(isSingleHeadImage){
				listView.addHeaderView(mSliderLayout_View_ImageView);	//固定图添加
			}else{
				listView.addHeaderView(mSliderLayout_View);		//轮播图添加
			}
			//修改标记模式
			isHasAddHeadImage=true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i(TAG, "kai==index==onCreateView"+"==indexNum="+indexNum);
		mView = inflater.inflate(R.layout.fragment_index, container, false);
		// The slider header is inflated once per view creation; the single-image header is
		// inflated in configHeadImageView.
		mSliderLayout_View= inflater.inflate(R.layout.head_image_slider, null);
		mSliderLayout=(SliderLayout)mSliderLayout_View.findViewById(R.id.id_slider_layout);
		mPullRefreshListView=(PullToRefreshListView)mView.findViewById(R.id.pull_refresh_list);
		isHasAddHeadImage=false;

		//下拉刷新通用配置
		initPullRefreshListViewConfig();

		LogUtil.i(TAG, "kai==index==onCreateView==isDataInited:"+isDataInited);
		LogUtil.i(TAG, "kai==index==onCreateView==isViewCreated:"+isViewCreated);
		//有数据就不加载了
		if(isDataInited){
			initNewsListJsonDataBackInner();
		}else{
			//自动刷新
			initAutoRefresh();
		}

		// Set before onDataLoad so that it can start the initial load if the fragment is visible.
		isViewCreated = true;
		onDataLoad();//加载数据

		return mView;
	}
	/** 当没有数据初始化时刷新 */
	private void initAutoRefresh() {
		// Puts the list into the refreshing state, so the spinner shows until onRefreshComplete.
		mPullRefreshListView.setRefreshing();
		LogUtil.i(TAG, "kai==index==initAutoRefresh=="+"isDataInited"+isDataInited);
		LogUtil.i(TAG, "kai==index==initAutoRefresh=="+isViewCreated);
	}
	/** 下拉刷新通用配置 */
	private void initPullRefreshListViewConfig() {
		initEvent();
		initConfig();
	}

	// 设置轮播图
	private void configHeadImageSlider() {
		LogUtil.i(TAG, "kai==index==configHeadImageSlider=="+"====");
		// Clears the old slides so that a rebuild on reload does not add them twice.
		mSliderLayout.removeAllSliders();
		for(int i=0;i<mHeaderImageBeans.size();i++){
			TextSliderView textSliderView = new TextSliderView(mContext);
			String title=mHeaderImageBeans.get(i).getImageTitle();
			String imgUrl=mHeaderImageBeans.get(i).getImgUrl();
			String newUrl=mHeaderImageBeans.get(i).getNewsUrl();
			textSliderView
					.description(title).error(R.drawable.default_news_img_flash).empty(R.drawable.default_news_img_flash)
					.image(imgUrl)
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);
			//点击时用到的新闻地址
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putString("newUrl", newUrl);
			mSliderLayout.addSlider(textSliderView);
		}
		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);	//设置图片集合方式
		mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
		mSliderLayout.setCustomAnimation(new DescriptionAnimation());//设置动画
		//初始化显示轮播
		int width=ScreenUtil.getScreenWidth(mContext);
		// Same 220:440 ratio as the single-image header.
		int height=width*220/440;//固定比例
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width, height);
		mSliderLayout.setLayoutParams(lp);
		configSearchView(mSliderLayout_View);
	}

	/** 图片点击监听事件 */
	@Override
	public void onSliderClick(BaseSliderView slider) {
		Object obj=(Object) slider.getBundle().get("newUrl");
		String newUrl=obj.toString();
		OpenUrl(newUrl);
	}

	/**
	 * Set in onAttach from the arguments, then set again in onCreate.
	 */
	private int positionNum;

	@Override
	public void onStart() {
		super.onStart();
		if (mSliderLayout != null) {
			// Auto-cycling follows onStart and onStop, so the slider cycles only while the
			// fragment is started.
			mSliderLayout.startAutoCycle();
		}
	}

	@Override
	public void onStop() {//点击home
		super.onStop();
		if (mSliderLayout != null) {
			mSliderLayout.stopAutoCycle();
		}
	}

	@Override
	public void OnItemClick(View view, int position) {
		// 记录为已读新闻
		SharedPreferUtil.put(mContext, "App_News_Photo", MainActivity.saveNewsid_Key+mNewsContentBeans.get(position).getNewsId(), "true");
		TextView GroupName=(TextView)view.findViewById(R.id.GroupName);
		// The title is recolored at once, so the row shows as read without waiting for a rebind.
		GroupName.setTextColor(getResources().getColor(R.color.readed_news_two));

		// Rows whose isFigure is "1" skip the summary; other rows also recolor GroupZaiYao when
		// the row has one.
		if (!mNewsContentBeans.get(position).getIsFigure().equals("1")) {//标题与一句话处理
			TextView GroupZaiYao=(TextView)view.findViewById(R.id.GroupZaiYao);
			if(GroupZaiYao!=null){
				GroupZaiYao.setTextColor(getResources().getColor(R.color.readed_news_two));
			}
		}
		String newsUrl=mNewsContentBeans.get(position).getNewsUrl();
		String ContentPageType=mNewsContentBeans.get(position).getContentPageType();
		if(null!=newsUrl&&!newsUrl.equals("")){
			// "1" opens NewsListActivity with the title and the URL, "0" opens the web view, and
			// any other value, "-1" included, does nothing.
			switch (ContentPageType){
			case "1"://url子列表
				Intent intent = new Intent(mContext, NewsListActivity.class);
				intent.putExtra("newsListTitle", mNewsContentBeans.get(position).getNewsTitle());//小标题
				intent.putExtra("getNewsListData", newsUrl);//url
				intent.putExtra("newsListDataApiUrlType", 1);
				startActivity(intent);
				break;
			case "0"://跳转webActivity
				OpenUrl(newsUrl);
				break;
			case "-1":
				break;
			default:
				break;
			}
		}
	}

	private void OpenUrl(String newsUrl) {
		// Taps that come too soon after a previous one are dropped.
		if(!ViewUtil.isFastDoubleClick()){
			String netUrl;
			//是否含有http判别头,相对地址补全站点
			if(newsUrl.toLowerCase().contains("http://")||newsUrl.toLowerCase().contains("https://")){
				netUrl=newsUrl;
			}else{
				netUrl="http://android.farmnews.example"+newsUrl;
			}
			MainActivity.instance.goToWebBrowse(netUrl);
		}
	}
	@Override
	protected void onDataLoad() {
		// 确保只有在已经出现了，且没有初始化过数据的情况下才加载数据
		if(isViewCreated && isVisible && !isDataInited){
			LogUtil.i(TAG, "kai==index==onDataLoad==false==isViewCreated:"+isViewCreated);
			initNewsListJsonData();
		}
		else{
			LogUtil.i(TAG, "kai==index==onDataLoad==true==isViewCreated:"+isViewCreated);
			LogUtil.i(TAG, "kai==index==onDataLoad==true==isVisible:"+isVisible);
			LogUtil.i(TAG, "kai==index==onDataLoad==true==isDataInited:"+isDataInited);
		}
	}
}
