/*
 * Shows one news category as a pull-to-refresh list, with a header image area and a keyword grid,
 * loaded as JSON over Volley from a URL built from intent extras. onCreate reads the extras,
 * builds nowUrl, wires the views and starts the first request. That response goes through
 * initNewsListJsonDataBack, which fills the three shared lists (header images, keywords, news) and
 * binds a LouisClassifyNextBaseAdapter. Pulling down or up goes through reloadNewsListJsonData
 * into updateNewsListJsonDataBack, which either replaces the lists or appends a page, tracking the
 * page number in nowDataPage. isHasAddHeadImage and isSingleHeadImage record which header view is
 * in the list, so it is added at most once and removed correctly. Taps on slides, rows and
 * keywords open WebBrowseActivity or NewsListActivity.
 */
package com.valtelin.agronet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.adapter.LouisClassifyNextBaseAdapter;
import com.valtelin.agronet.bean.HeaderImageBean;
import com.valtelin.agronet.bean.KeyWordAndNewsAndImagesBean;
import com.valtelin.agronet.bean.KeyWordBean;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.service.NewsListManageService;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.lib.common.utils.L;
import com.valtelin.agronet.tools.UniversalImageloaderTool;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.NetWorkUtil;
import com.valtelin.agronet.utils.ScreenUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.valtelin.agronet.utils.UrlUtil;
import com.valtelin.agronet.utils.ViewUtil;
import com.valtelin.agronet.volley.LouisJsonObjectRequest;
import com.valtelin.agronet.volley.LouisVolley;
import com.valtelin.agronet.volley.LouisVolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as its own click listener for slider slides and for the adapter's row and keyword-grid
 * callbacks.
 */
public class NextActivity extends FragmentActivity implements
		BaseSliderView.OnSliderClickListener, LouisClassifyNextBaseAdapter.LouisOnItemClickListener {
	/**
	 * Category path from the "CateUrl" extra; null becomes "" and any "&page=1" is removed before
	 * it is appended to the host.
	 */
	private String mCateUrl;
	private String mCateName;
	/**
	 * The adapter is given this same list object, so updates clear and refill it in place and then
	 * call notifyDataSetChanged instead of reassigning it.
	 */
	private List<NewsContentBean> mNewsContentBeans = new ArrayList<NewsContentBean>();
	/**
	 * Its size picks the header form: one bean gives a single image view, two or more give the
	 * slider.
	 */
	private List<HeaderImageBean> mHeaderImageBeans = new ArrayList<HeaderImageBean>();
	private Context mContext;
	private Activity mActivity;
	private PullToRefreshListView mPullRefreshListView;
	private LouisClassifyNextBaseAdapter mLouisClassifyNextBaseAdapter;
	private int mNum;
	private List<String> list;
	private SliderLayout mSliderLayout;
	/**
	 * Header view holding mSliderLayout, inflated once in onCreate and reused on every reload.
	 */
	private View mSliderLayout_View;
	private View ibtn_right_sao;
	private String TAG = "NextActivity";
	/**
	 * Loading animation added in onCreate and hidden in initNewsListJsonDataBack, which the error
	 * listeners do not call.
	 */
	GifImageView gifImageView;
	RelativeLayout id_rl_back_on_gif_layout;
	List<KeyWordBean> mKeyWordBeans = new ArrayList<KeyWordBean>();
	/**
	 * Last page merged into the list. The next pull-up asks for nowDataPage + 1. Example: after
	 * the first load it is 1, so a pull-up requests page=2 and becomes 2 only if that page returns
	 * news.
	 */
	int nowDataPage = 1;

	/**
	 * Entry point for the first load, called once at the end of onCreate.
	 */
	private void initNewsListJsonData() {
		LogUtil.i(TAG, "dev==next==initNewsListJsonData====开始");
		doLouisJsonObjectRequest4NewsListInit();
	}

	/**
	 * Full API URL set in onCreate. The first load and pull-down use it unchanged; pull-up adds a
	 * page parameter to it.
	 */
	String nowUrl;

	/**
	 * First load: GETs nowUrl with a 30-second timeout and one retry, then hands the parsed bean
	 * to initNewsListJsonDataBack on the main thread.
	 */
	public void doLouisJsonObjectRequest4NewsListInit() {
		// 创建出请求并对json数据进行处理
		LouisJsonObjectRequest mJsonObjectRequest4Params = null;
		mJsonObjectRequest4Params = new LouisJsonObjectRequest(Request.Method.GET,
				nowUrl, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());

						String jsonStr = response.toString();
						KeyWordAndNewsAndImagesBean keyWordAndNewsAndImagesBean = null;
						
						// Type 2 uses the LEFT parser. Any other value, including the default 0
						// when the extra is missing, uses the DJ_TWO parser.
						if (newsListDataApiUrlType == 2) {
							keyWordAndNewsAndImagesBean = NewsListManageService
									.doLouisJsonObjectRequest4_LEFT_InitInner(jsonStr,
											mContext);
						} else {
							keyWordAndNewsAndImagesBean = NewsListManageService
									.doLouisJsonObjectRequest4_DJ_TWO_InitInner(jsonStr,
											mContext);
						}
						initNewsListJsonDataBack(keyWordAndNewsAndImagesBean);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// Ends the refresh indicator so the list is not left spinning after a
						// failed request.
						if (mPullRefreshListView != null) {
							mPullRefreshListView.onRefreshComplete();
						}
						// The error dialog or toast is shown only while the activity is still
						// alive, since the callback can arrive after finish().
						if(mActivity!=null&&!mActivity.isFinishing()){
							LouisVolleyErrorHelper.doErrorShow(mActivity,error);
						}
					}
				});

		// 解决数据请求超时的问题的
		mJsonObjectRequest4Params.setRetryPolicy(new DefaultRetryPolicy(
				30 * 1000, 1, 1.0f));

		// 将请求添加到队列中
		LouisVolley.addToRequestQueue(mJsonObjectRequest4Params);
	}

	/**
	 * Refresh or load-more request for the URL built by reloadNewsListJsonData; isReload is final
	 * so the callback can pass it on.
	 */
	public void doLouisJsonObjectRequest4NewsListUpdate(String url, final boolean isReload) {
		// 创建出请求并对json数据进行处理
		LouisJsonObjectRequest mJsonObjectRequest4Params = null;
		mJsonObjectRequest4Params = new LouisJsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						String jsonStr = response.toString();
						KeyWordAndNewsAndImagesBean keyWordAndNewsAndImagesBean = null;
						// Always uses the DJ_TWO parser, whatever newsListDataApiUrlType the first
						// load used.
						keyWordAndNewsAndImagesBean = NewsListManageService
							.doLouisJsonObjectRequest4_DJ_TWO_InitInner(jsonStr,
									mContext);
						updateNewsListJsonDataBack(keyWordAndNewsAndImagesBean, isReload);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// On failure nowDataPage and the lists stay as they were, so the same page
						// is asked for again on the next pull-up.
						if (mPullRefreshListView != null) {
							mPullRefreshListView.onRefreshComplete();
						}
						if(mActivity!=null&&!mActivity.isFinishing()){
							LouisVolleyErrorHelper.doErrorShow(mActivity,error);
						}
					}
				});

		// 解决数据请求超时的问题的
		mJsonObjectRequest4Params.setRetryPolicy(new DefaultRetryPolicy(
				30 * 1000, 1, 1.0f));

		// 将请求添加到队列中
		LouisVolley.addToRequestQueue(mJsonObjectRequest4Params);
	}

	/**
	 * Accepts the first response only if all three lists are non-null; otherwise it shows a
	 * data-error toast and binds nothing. In both cases it ends the refresh indicator and hides
	 * the GIF.
	 */
	public void initNewsListJsonDataBack(
			KeyWordAndNewsAndImagesBean keyWordAndNewsAndImagesBean) {
		if (keyWordAndNewsAndImagesBean != null) {
			List<HeaderImageBean> headerImageBeans = keyWordAndNewsAndImagesBean
					.getHeaderImageBeans();
			List<NewsContentBean> newsContentBeans = keyWordAndNewsAndImagesBean
					.getNewsContentBeans();
			List<KeyWordBean> keyWordBeans = keyWordAndNewsAndImagesBean
					.getKeyWordBeans();
			LogUtil.i(TAG, "dev==next==initNewsListJsonDataBack====数据返回====");
			
			if (headerImageBeans != null && newsContentBeans != null && keyWordBeans != null) {
				
				mHeaderImageBeans = new ArrayList<HeaderImageBean>(headerImageBeans);
				// Must run before bindListAndAdapter: it sets isSingleHeadImage and creates the
				// single-image view that addHeaderView4ListView then adds.
				initHeadImageSliderOrImageView();
				
				// Copies, so later clear and addAll calls never change the lists the parser
				// returned.
				mNewsContentBeans = new ArrayList<NewsContentBean>(newsContentBeans);
				mKeyWordBeans = new ArrayList<KeyWordBean>(keyWordBeans);

				bindListAndAdapter();
			} else {
				ToastUtil.showLong(mContext, "数据异常");
			}
		} else {
			ToastUtil.showLong(mContext, "数据异常");
		}
		mPullRefreshListView.onRefreshComplete();

		gifImageView.setVisibility(View.GONE);
	}
	
	/**
	 * An empty or null result means failure on pull-down and the end of data on pull-up, so the
	 * toast differs by mode. It also ends the refresh indicator.
	 */
	private void backDeal(boolean isReload){
		if(isReload){
			ToastUtil.showShort(mContext, "数据获取失败...");
		}else {
			ToastUtil.showShort(mContext, "没有更多的数据了...");
		}
		mPullRefreshListView.onRefreshComplete();
	}


	/**
	 * Applies a refresh or load-more result. A null bean or no news leaves all state unchanged.
	 * Pull-down replaces all three lists and resets the page to 1. Pull-up appends news and
	 * increments the page.
	 */
	public void updateNewsListJsonDataBack(
			KeyWordAndNewsAndImagesBean keyWordAndNewsAndImagesBean, boolean isReload) {
		LogUtil.i(TAG, "dev==index==updateNewsListJsonDataBack====更新数据返回====");
		// 1.获取数据
		// 2.处理headerImage数据
		// 3.处理KeywordAndNewsUrl数据

		if (keyWordAndNewsAndImagesBean == null) {
			backDeal(isReload);
		} else {
			// 数据结果处理
			List<KeyWordBean> keyWordBeans = keyWordAndNewsAndImagesBean.getKeyWordBeans();
			List<HeaderImageBean> headerImageBeans = keyWordAndNewsAndImagesBean
					.getHeaderImageBeans();
			List<NewsContentBean> newsContentBeans = keyWordAndNewsAndImagesBean
					.getNewsContentBeans();
			if (newsContentBeans != null && newsContentBeans.size() > 0) {

				// 结果显示
				if (isReload) {

					// 刷新数据成功
					// 更新数据
					nowDataPage = 1;
					// clear and addAll keep the list objects the current adapter holds, unlike the
					// copies made on the first load.
					mHeaderImageBeans.clear();
					if (headerImageBeans != null) {
						mHeaderImageBeans.addAll(headerImageBeans);
					}
					
					mKeyWordBeans.clear();
					if (keyWordBeans != null) {
						mKeyWordBeans.addAll(keyWordBeans);
					}
					
					mNewsContentBeans.clear();
					mNewsContentBeans.addAll(newsContentBeans);
				} else {
					// 加载更多数据成功
					// 更新数据
					++nowDataPage;

					// On pull-up, headers and keywords are replaced only when the new page brings
					// some, so a page without them keeps the existing header and grid.
					if (headerImageBeans != null && headerImageBeans.size() > 0) {
						mHeaderImageBeans.clear();
						mHeaderImageBeans.addAll(headerImageBeans);
					}
					
					if (keyWordBeans != null && keyWordBeans.size() > 0) {
						mKeyWordBeans.clear();
						mKeyWordBeans.addAll(keyWordBeans);
					}
					
					mNewsContentBeans.addAll(newsContentBeans);
				}

				// For pull-up this is the only step that shows the appended rows; pull-down also
				// builds a new adapter below.
				if (mLouisClassifyNextBaseAdapter != null) {
					mLouisClassifyNextBaseAdapter.notifyDataSetChanged();
				}
				ListView listView = mPullRefreshListView.getRefreshableView();
				// The old header must be removed before initHeadImageSliderOrImageView, which
				// overwrites isSingleHeadImage and re-inflates the single-image view. Example: 3
				// images before and 1 now removes the slider header, then adds the new image view.
				if (isReload) {

					// 刷新加载数据
					removeHeaderView4ListView(listView);
					initHeadImageSliderOrImageView();
				}

				if (isReload) {

					// 刷新加载数据
					mLouisClassifyNextBaseAdapter = new LouisClassifyNextBaseAdapter(
							mContext, mKeyWordBeans, mNewsContentBeans, getSupportFragmentManager());
					mLouisClassifyNextBaseAdapter.setmLouisOnItemClickListener(this);
					addHeaderView4ListView(listView);
					listView.setAdapter(mLouisClassifyNextBaseAdapter);
				}

				mPullRefreshListView.onRefreshComplete();

			} else {
				backDeal(isReload);
			}
		}
	}

	/**
	 * 刷新和上拉加载数据
	 * 
	 * @param isReload
	 */
	private void reloadNewsListJsonData(boolean isReload) {
		LogUtil.i(TAG, "dev==index==reloadNewsListJsonData====刷新数据==isReload="
				+ isReload);
		// nowUrl has "&page=1" removed in onCreate, so pull-down asks for the server's first page
		// without a page parameter.
		String url = nowUrl;
		// Computed in both modes but used only for pull-up. Example: nowDataPage 2 appends
		// "&page=3".
		int nextDataPage = nowDataPage + 1;
		if (isReload == false) {
			// 上拉加载数据
			url += ("&page=" + nextDataPage);
			LogUtil.i(TAG, "dev==index==url=" + url);
		}

		doLouisJsonObjectRequest4NewsListUpdate(url, isReload);
	}

	/**
	 * Builds the adapter over the shared keyword and news lists, adds the header if there is one,
	 * and then sets the empty-state hint.
	 */
	private void bindListAndAdapter() {
		mLouisClassifyNextBaseAdapter = new LouisClassifyNextBaseAdapter(
				mContext, mKeyWordBeans, mNewsContentBeans, getSupportFragmentManager());
		mLouisClassifyNextBaseAdapter.setmLouisOnItemClickListener(this);
		ListView listView = mPullRefreshListView.getRefreshableView();
		addHeaderView4ListView(listView);
		listView.setAdapter(mLouisClassifyNextBaseAdapter);

		TextView tv_nodata_loading = (TextView) findViewById(R.id.tv_nodata_loading);
		if (mNewsContentBeans.size() <= 0) {
			// 没有新闻数据时显示提示，仅在关键词和头图也都为空时隐藏列表
			tv_nodata_loading.setVisibility(View.VISIBLE);
			// The header and keyword grid are drawn inside the list, so the list is kept visible
			// when either exists even without news.
			if (mKeyWordBeans.size() <= 0 && mHeaderImageBeans.size() <= 0) {
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			tv_nodata_loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: the views and nowUrl are ready before the pull-to-refresh setup and the first
	 * request, which both use them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_next);
		mContext = this;
		mActivity = this;

		id_rl_back_on_gif_layout = (RelativeLayout) findViewById(R.id.id_rl_back_on_gif_layout);
		// Added at index 0, so the RelativeLayout draws it beneath the other children; it is a
		// square of 100 dp converted to pixels.
		gifImageView = new GifImageView(this);
		int dip2px = DensityUtil.dip2px(mContext, 100);
		LogUtil.i(TAG, "dev==uh==dip2px=" + dip2px);
		gifImageView.setImageResource(R.drawable.superman_big);// 设置图片
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				dip2px, dip2px);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		gifImageView.setLayoutParams(layoutParams);
		id_rl_back_on_gif_layout.addView(gifImageView, 0);
		
		ImageView iv_back_x_y_z = (ImageView) findViewById(R.id.iv_back_x_y_z);
		iv_back_x_y_z.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMain();
				
			}
		});
		TextView tv_webview_title = (TextView) findViewById(R.id.tv_webview_title);

		Intent intent = this.getIntent();
		mCateUrl = intent.getStringExtra("CateUrl");
		if (mCateUrl == null) {
			mCateUrl = "";
		}
		// Removing the first-page parameter lets reloadNewsListJsonData add its own "&page="
		// without a duplicate.
		mCateUrl = mCateUrl.replace("&page=1", "");

		mCateName = intent.getStringExtra("CateName");
		// The default 0 sends the first response to the DJ_TWO parser.
		newsListDataApiUrlType = intent.getIntExtra("newsListDataApiUrlType", 0);
		tv_webview_title.setText(mCateName);
		
		
		nowUrl = "http://android.farmnews.example" + mCateUrl;
		
		L.i("二级栏目接口地址： " + nowUrl);

		// Must come after nowUrl and mCateName are set, because getAllQueryUrl reads both.
		allQueryUrl = getAllQueryUrl();
		ibtn_right_two = (ImageButton) findViewById(R.id.ibtn_right_two);
		ibtn_right_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (allQueryUrl != "") {
					MainActivity.instance.goToWebBrowse(allQueryUrl);
				}
				
			}
		});
		
		

		ibtn_right_sao = (View) findViewById(R.id.ibtn_right_sao);
		ibtn_right_sao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.instance.goToCapture();
				
			}
		});

		// Inflated with no parent, so it can later be added as a list header.
		mSliderLayout_View = (View) getLayoutInflater().inflate(
				R.layout.head_image_slider, null);
		mSliderLayout = (SliderLayout) mSliderLayout_View
				.findViewById(R.id.id_slider_layout);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		// 种子追溯栏目：隐藏搜索按钮，显示扫码按钮
		if (mCateName.replaceAll(" ", "").equals("种子追溯")) {
			ibtn_right_two.setVisibility(View.GONE);
			ibtn_right_sao.setVisibility(View.VISIBLE);
		}
		
		
		L.i("二级栏目标题:" + mCateName);
		
		
		// Listeners and labels are set before the first request, so a pull during loading is
		// already handled.
		initPullRefreshListViewConfig();
		initNewsListJsonData();
	}

	String allQueryUrl = "";
	private ImageButton ibtn_right_two;
	
	
	/**
	 * Builds the search page URL from MainActivity.webAppBaseUrl, whatever UrlUtil.GetQueryStr
	 * returns for the "pcid" parameter of nowUrl, and the category name as "catename". If nowUrl
	 * is "", only the base and "/Search?" remain.
	 */
	private String getAllQueryUrl() {
		
		String urlStr = "";

		if (nowUrl != "") {
			urlStr += UrlUtil.GetQueryStr(nowUrl, "pcid");
			
			String catename = mCateName;
			urlStr += ("&catename=" + catename);
		}

		String resultStrUrl = MainActivity.webAppBaseUrl + "/Search?" + urlStr;

		LogUtil.i("dev==resultStrUrl==" + resultStrUrl);

		return resultStrUrl;
	}

	protected void gotoMain() {
		this.finish();
		ActivityAnimTool.setAnim(this, 23);
	}
	
	private void initPullRefreshListViewConfig() {
		initEvent();
		initConfig();
	}
	
	/**
	 * Removes whichever header view was added, chosen by isSingleHeadImage. It does nothing when
	 * no header is attached.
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
	 * Adds a header only when images exist and none is attached yet, which keeps repeated binds
	 * from stacking headers.
	 */
	void addHeaderView4ListView(ListView listView) {
		if (mHeaderImageBeans != null && mHeaderImageBeans.size() > 0) {
			if (!isHasAddHeadImage) {
				if (isSingleHeadImage) {
					listView.addHeaderView(mSliderLayout_View_ImageView);
				} else {
					listView.addHeaderView(mSliderLayout_View);
				}
				isHasAddHeadImage = true;
			}
		}
	}

	private void initEvent() {
		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});

		// OnRefreshListener2 keeps the two gestures apart: pull-down reloads and pull-up loads the
		// next page.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Puts the refresh time on the top loading layout only, hence the (true,
						// false) proxy.
						String label = DateUtil.getZhongGuoTime();
						// 显示最后的更新时间
						refreshView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel("上次刷新:" + label);
						reloadNewsListJsonData(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reloadNewsListJsonData(false);

					}
				});
	}

	private void initConfig() {
		// BOTH enables pull-down and pull-up. The (true, false) proxies below label the top layout
		// and the (false, true) proxies label the bottom one.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开加载...");

	}

	/**
	 * Whether a header view is currently attached to the list; addHeaderView4ListView and
	 * removeHeaderView4ListView keep it in step.
	 */
	boolean isHasAddHeadImage;
	/**
	 * Which header view is in use. It is set only when images exist, so an empty result keeps the
	 * previous value.
	 */
	boolean isSingleHeadImage;

	/**
	 * With no header beans nothing is rebuilt and no header is later added. Example: 1 bean builds
	 * the single image view; 3 beans rebuild the slider.
	 */
	private void initHeadImageSliderOrImageView() {
		if(mHeaderImageBeans.size() > 0){
			if (mHeaderImageBeans.size() > 1) {
				isSingleHeadImage = false;
			} else {
				isSingleHeadImage = true;
			}
			LogUtil.i(TAG, "dev==index==initHeadImageSliderOrImageView==isSingleHeadImage=="
					+ isSingleHeadImage);
			
			if (isSingleHeadImage) {
				configHeadImageView();
			} else {
				configHeadImageSlider();
			}
		}
	}
	
	/**
	 * Variant of configHeadImageSlider without placeholder images that sizes by window width and
	 * also starts or stops auto-cycling.
	 */
	private void initHeadImageSlider() {
		LogUtil.i(TAG, "dev==next==initHeadImageSlider====");
		mSliderLayout.removeAllSliders();

		for (int i = 0; i < mHeaderImageBeans.size(); i++) {
			TextSliderView textSliderView = new TextSliderView(mContext);
			String title = mHeaderImageBeans.get(i).getImageTitle();
			String imgUrl = mHeaderImageBeans.get(i).getImgUrl();
			String newUrl = mHeaderImageBeans.get(i).getNewsUrl();
			textSliderView.description(title).image(imgUrl)
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);
			textSliderView.bundle(new Bundle());
			// Each slide carries its own news URL under "newUrl", which onSliderClick reads back.
			textSliderView.getBundle().putString("newUrl", newUrl);
			mSliderLayout.addSlider(textSliderView);
		}

		if (mHeaderImageBeans.size() <= 1) {
			mSliderLayout.stopAutoCycle();
		} else {
			mSliderLayout.startAutoCycle();
		}

		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
		mSliderLayout.setCustomAnimation(new DescriptionAnimation());
		int width = ScreenUtil.getWindowsWidth(this);
		// The header keeps a 440:220 (2:1) ratio, so a width of 1080 gives a height of 540.
		int height = (width * 220 / 440);
		mSliderLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * Rebuilds every slide from mHeaderImageBeans with a placeholder for empty or failed images.
	 * It leaves auto-cycling to onStart and onStop.
	 */
	private void configHeadImageSlider() {
		LogUtil.i(TAG, "dev==index==configHeadImageSlider====");
		mSliderLayout.removeAllSliders();

		for (int i = 0; i < mHeaderImageBeans.size(); i++) {
			TextSliderView textSliderView = new TextSliderView(mContext);
			String title = mHeaderImageBeans.get(i).getImageTitle();
			String imgUrl = mHeaderImageBeans.get(i).getImgUrl();
			String newUrl = mHeaderImageBeans.get(i).getNewsUrl();
			textSliderView
					.description(title)
					.error(R.drawable.default_news_img_flash)
					.empty(R.drawable.default_news_img_flash)
					.image(imgUrl)
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putString("newUrl", newUrl);
			mSliderLayout.addSlider(textSliderView);
		}

		mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		mSliderLayout
				.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
		mSliderLayout.setCustomAnimation(new DescriptionAnimation());
		int width = ScreenUtil.getScreenWidth(this);
		int height = (width * 220 / 440);
		mSliderLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

	}

	/**
	 * Single-image header; configHeadImageView replaces it with a freshly inflated view on each
	 * call.
	 */
	private View mSliderLayout_View_ImageView;
	private ImageView mHeadImageView;
	private TextView mHeadImageTitle;

	/**
	 * Inflates a new view each time, so any previous one must already be removed from the list, as
	 * updateNewsListJsonDataBack does.
	 */
	private void configHeadImageView() {
		// 初始化ImageView
		// 配置部分数据
		mSliderLayout_View_ImageView = (View) LayoutInflater.from(mContext)
				.inflate(R.layout.head_image_view, null);

		RelativeLayout louis_rl_tu_wen = (RelativeLayout) mSliderLayout_View_ImageView.findViewById(R.id.louis_rl_tu_wen);

		mHeadImageView = (ImageView) mSliderLayout_View_ImageView
				.findViewById(R.id.daimajia_slider_image);
		mHeadImageTitle = (TextView) mSliderLayout_View_ImageView
				.findViewById(R.id.description);
		int width = ScreenUtil.getScreenWidth(this);
		int height = (width * 220 / 440);
		mHeadImageView.setLayoutParams(new RelativeLayout.LayoutParams(width,
				height));

		String imgUrl = "";
		String imageTitle = "";
		if (mHeaderImageBeans.size() > 0) {
			imgUrl = mHeaderImageBeans.get(0).getImgUrl();
			imageTitle = mHeaderImageBeans.get(0).getImageTitle();
			// The click target comes only from the first bean; if its URL is empty, no click
			// listener is set.
			newsUrl4Click = mHeaderImageBeans.get(0).getNewsUrl();
		}

		mHeadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		UniversalImageloaderTool
				.doSimpleImageLoadWithOptions4PersonalDefaultImgResID(imgUrl,
						R.drawable.default_news_img_flash,mHeadImageView);
		mHeadImageTitle.setText(imageTitle);
		
		
		if (newsUrl4Click.equals("") || newsUrl4Click == "") {
			
		} else {
			louis_rl_tu_wen.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the URL again at click time from the current first bean rather than
					// the value captured here.
					String newsUrl = mHeaderImageBeans.get(0).getNewsUrl();
					OpenUrl(newsUrl);
				}
			});
		}
		
	}

	String newsUrl4Click = "";

	/**
	 * 这个是轮播图的点击事件
	 */
	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Expects the "newUrl" entry every configured slide gets in its bundle.
		String newUrl = slider.getBundle().get("newUrl").toString();
		OpenUrl(newUrl);
	}

	private void OpenUrl(String newsUrl) {
		if ((!newsUrl.toLowerCase().contains("http://"))
				&& (!newsUrl.toLowerCase().contains("https://"))) {
			newsUrl = "http://android.farmnews.example" + newsUrl;
		}
		goToWebBrowse(newsUrl);

	}

	public void goToWebBrowse(String url) {
		// Without a network it only shows a toast. Otherwise the logged-in user's ID may be added
		// to the URL before WebBrowseActivity opens with an empty title.
		if (!NetWorkUtil.isNetworkAvailableNew(this)) {
			ToastUtil.showShort(mContext, "无网络，请先检查网络连接！");
		} else {
			String s = LouisApplication.addUserLoginIDIfLogined(url);
			Intent intent = new Intent(this, WebBrowseActivity.class);
			intent.putExtra(getString(R.string.http_title), "");
			intent.putExtra(getString(R.string.http_address), s);
			startActivity(intent);
			ActivityAnimTool.setAnim(this, 22);
		}
	}

	/**
	 * 栏目适配器点击后的跳转，并标记为已浏览。pageType：1-新闻列表; 0-新闻详情; -1 或其他 - 无法打开
	 */
	@Override
	public void OnItemClick(View view, int position) {
		// Marks the item as read under saveNewsid_Key plus the news ID, then greys the row right
		// away without waiting for the adapter to redraw.
		SharedPreferUtil.put(NextActivity.this, "App_News_Photo",
				MainActivity.saveNewsid_Key + mNewsContentBeans
				.get(position).getNewsId(), "true");

		TextView GroupName = (TextView) view.findViewById(R.id.GroupName);
		GroupName.setTextColor(this.getResources().getColor(R.color.readed_news_two));
		// Summary text is greyed only for items whose IsFigure is not "1", and only if the row has
		// that view.
		if (!mNewsContentBeans.get(position).getIsFigure().equals("1")) {
			TextView GroupZaiYao = (TextView) view
					.findViewById(R.id.GroupZaiYao);
			if (GroupZaiYao != null) {
				GroupZaiYao.setTextColor(this.getResources().getColor(R.color.readed_news_two));
			}
		}

		String newsUrl = mNewsContentBeans.get(position).getNewsUrl();
		String contentPageType = mNewsContentBeans.get(position).getContentPageType();
		if (newsUrl == null || newsUrl.equals("")) {

		} else {
			// Type "0" opens the URL in the in-app browser, "1" opens it as a nested news list,
			// and any other value does nothing.
			switch (contentPageType) {
			case "0":
				OpenUrl(newsUrl);
				break;
			case "1": {
				Intent intent = new Intent(mContext, NewsListActivity.class);
				intent.putExtra("newsListTitle", mNewsContentBeans.get(position).getNewsTitle());
				intent.putExtra("getNewsListData", newsUrl);
				intent.putExtra("newsListDataApiUrlType", 1);
				startActivity(intent);
			}
				break;
			case "-1":

			default:

				break;
			}

		}
	}

	int newsListDataApiUrlType;

	@Override
	public void MyGridViewOnItemClick(View view, int position) {
		// Ignores rapid repeat taps, so one tap does not open two NewsListActivity screens.
		if (!ViewUtil.isFastDoubleClick()) {
			Intent intent = new Intent(mContext, NewsListActivity.class);
			intent.putExtra("newsListTitle", mKeyWordBeans.get(position).getKeyWord());
			intent.putExtra("getNewsListData", mKeyWordBeans.get(position).getKeyWordUrl());
			intent.putExtra("newsListDataApiUrlType", 1);
			mContext.startActivity(intent);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Auto-cycling resumes when the activity becomes visible again and the slider is in use.
		if (mSliderLayout != null && mHeaderImageBeans.size() > 1) {
			mSliderLayout.startAutoCycle();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops slide cycling while the activity is hidden; onStart restarts it when there is more
		// than one header image.
		if (mSliderLayout != null) {
			mSliderLayout.stopAutoCycle();
		}
	}
	
	
}
