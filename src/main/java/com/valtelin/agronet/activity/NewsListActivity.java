/*
 * Shows a pull-to-refresh list of news items fetched as JSON from a list URL that arrives in the
 * launching Intent. onCreate finds the views, reads the extras, normalizes the URL, starts the
 * first request and sets up the pull labels. Each HttpReqDataImpl callback parses the JSON with
 * NewsListManageService and hands the resulting list to the UI thread through ThreadTool. Pulling
 * down re-requests the base URL and replaces the items, while pulling up requests "&page=N" and
 * appends them; both paths share mNewsContentBeans with the adapter. Tapping an item stores a read
 * flag, recolors the row and opens the item's URL through MainActivity.instance.
 */
package com.valtelin.agronet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.adapter.NewsListBaseAdapter;
import com.valtelin.agronet.append.model.BaseCallback;
import com.valtelin.agronet.append.model.HttpReqDataImpl;
import com.valtelin.agronet.append.model.IHttpReqData;
import com.valtelin.agronet.append.tool.ThreadTool;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.custom.LouisActivityBase;
import com.valtelin.agronet.service.NewsListManageService;
import com.valtelin.agronet.tools.ActivityAnimTool;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.valtelin.agronet.utils.UrlUtil;
import com.valtelin.agronet.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lives for one news category: the title, URL and source type all come from the Intent extras read
 * in init().
 */
public class NewsListActivity extends LouisActivityBase {
	
	//一些公用static常量
	public static final int SERVICE_NEWS_LIST_TWO_JSON_INIT_FINISH = 9968801;
	/**
	 * Message codes for generalHandler: this one replaces the list, as a pull-down does, while the
	 * next one appends, as a pull-up does.
	 */
	public static final int SERVICE_NEWS_LIST_TWO_JSON_RELOAD_FINISH_UPDATEDATA = 9968802;
	public static final int SERVICE_NEWS_LIST_TWO_JSON_RELOAD_FINISH = 9968803;
	public static final int OUT_OF_TIME = 9968804;
	public static final int RELOAD_SELF_VIEW_LIST = 9968805;
	
	
    /**
     * Static handle to the live screen; onDestroy clears it only if it still points at this
     * object, so a newer instance is not wiped by an older one being destroyed.
     */
    public static NewsListActivity instance = null;
    private Context mContext;
    private Activity mActivity;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Backing list for the adapter; reloads mutate it in place so notifyDataSetChanged sees the
     * change, while the first load swaps in a new list and builds a new adapter around it.
     */
    private List<NewsContentBean> mNewsContentBeans = new ArrayList<NewsContentBean>();
    private NewsListBaseAdapter mNewsListBaseAdapter;
    private String mPCID;
    private String saveKey;
    public TextView tv_webview_title;
    public String newsListTitle = "新闻列表";
    /**
     * Base list URL after init() strips "&page=1" and adds the host; page numbers are appended to
     * it for pull-up loads.
     */
    public String getNewsListData = "";
    /**
     * Starts at 2 because the first request already returned page one, so the first pull-up asks
     * for page 2.
     */
    public int nowDataPage = 2;
    public ProgressBar progressBarNewsList;
    private long timeout = 30000;//30*1000 = 30s超时
    int newsListDataApiUrlType = 0;// 新闻列表数据的来源类型：1时不显示右上角的搜索按钮，3时搜索url带areaID
	GifImageView gifImageView;
	RelativeLayout id_rl_back_on_gif_layout;

	String allQueryUrl = "";
 
	private ImageButton ibtn_right_two;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.activity_news_list);
        instance = this;
        mContext = this;
        mActivity = this;
 
        // initView must come first: init() and initConfig() use tv_webview_title and
        // mPullRefreshListView, which are only assigned there.
        initView();
        init();
        initConfig();//配置一些ui效果
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    
    private void init() {
        //1.获取Intent数据
        Intent intent = getIntent();
        String tempNewsListTitle = intent.getStringExtra("newsListTitle");
        // The title from the extra replaces the default only when it is non-empty.
        if (tempNewsListTitle != null && tempNewsListTitle != "" && !tempNewsListTitle.equals("")) {
            newsListTitle = tempNewsListTitle;
        }
        getNewsListData = intent.getStringExtra("getNewsListData");
        // 新闻列表的来源类型
        newsListDataApiUrlType = intent.getIntExtra("newsListDataApiUrlType", 0);
        
        //判断url是否有误
        if (getNewsListData.equals("http://")) {
            ToastTool.showShort(mContext, "获取数据失败");
            Log.d("xx", "接口url有误：http://");
            return;//不再向下执行
        }
        //2.获取pcid
        String pcidStr = UrlUtil.GetQueryStr(getNewsListData, "pcid");
        // Whatever GetQueryStr returns for pcid is lower-cased and stripped of "pcid="; for
        // example a result of "PCID=12" gives "12".
        mPCID = pcidStr.toLowerCase().replace("pcid=", "");
        //3.业务处理：去掉第一页的页码，相对地址补全为完整地址
        if (getNewsListData != null) {
            // Removing the first-page parameter lets pull-up append "&page=N" without a duplicate,
            // e.g. "/List?pcid=5&page=1" becomes "/List?pcid=5".
            getNewsListData = getNewsListData.replace("&page=1", "");
            if (!getNewsListData.toLowerCase().contains("http://")&&!getNewsListData.toLowerCase().contains("https://")) {
                // The check ignores case, so only URLs with no scheme at all get
                // MainActivity.webAppBaseUrl prepended.
                getNewsListData = MainActivity.webAppBaseUrl + getNewsListData;
            }
        } else {
            getNewsListData = "";
        }
        initNewsListTwoJsonData(getNewsListData);
		// Built after the URL is normalized and the title is set, since getAllQueryUrl reads both
		// fields.
		allQueryUrl = getAllQueryUrl();
	
		// 右上角的搜索按钮
		ibtn_right_two = (ImageButton) findViewById(R.id.ibtn_right_two);
		ibtn_right_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (allQueryUrl!="") {
					MainActivity.instance.goToWebBrowse(allQueryUrl);
				}
			}

		});
        // type==1时不显示右上角的搜索功能
		if (newsListDataApiUrlType==1) {
			ibtn_right_two.setVisibility(View.GONE);
		}else{
			ibtn_right_two.setVisibility(View.VISIBLE);
		}
        tv_webview_title.setText(newsListTitle);
    }




	private  String getAllQueryUrl() {
    	// Copies the list URL's query values into a search URL; for example, with GetQueryStr
    	// yielding "pcid=5" and "areaID=7", title "X" and type 3, the result is webAppBaseUrl +
    	// "/Search?pcid=5&catename=X&areaID=7".
    	String  resultStrUrl = "";//将列表接口的参数拿出来拼成搜索页的url
    	String urlStr = "";
		if (getNewsListData!="") {
    		urlStr+=UrlUtil.GetQueryStr(getNewsListData, "pcid");
        	String catename = newsListTitle;
    		urlStr+= "&catename=" + catename;
        	// Only source type 3 carries the area parameter into the search URL; other types send
        	// just pcid and catename.
        	if (newsListDataApiUrlType == 3) {
        		String areaid = UrlUtil.GetQueryStr(getNewsListData, "areaID");
        		if (areaid!="") {
        			urlStr+="&"+areaid;
            	}
            }
		}
		resultStrUrl =  MainActivity.webAppBaseUrl + "/Search?"+urlStr;
		LogUtil.i("tomas==resultStrUrl=="+resultStrUrl);
		 return resultStrUrl;
	}

//==========================================重头戏【1】==================================================================
    private void initNewsListTwoJsonData(String Api_Url) {
		// There is no cache lookup: the first load always goes straight to the network.
		LogUtil.i(TAG, "tomas==index==initNewsListJsonData====开始");
        LogUtil.i(TAG, "tomas==index==initNewsListJsonData====无缓存");
        doLouisJsonObjectRequest4NewsListInitNew(Api_Url);// 无缓存，直接请求接口数据
    }

    /**
     * First-load request: a parsed, non-empty result becomes the whole list through
     * initNewsListTwoJsonDataBack.
     */
    public void doLouisJsonObjectRequest4NewsListInitNew(String Api_Url) {
		IHttpReqData<String> iHttpReqData = new HttpReqDataImpl();
		iHttpReqData.getHttpData(Api_Url, new BaseCallback<String>() {
			@Override
			public void onSuccess(String jsonStr) {
				// Parsing runs inside the callback, before the switch to the UI thread, so only
				// the finished list crosses over.
				final List<NewsContentBean> newsContentBeans = NewsListManageService.doLouisJsonObjectRequest4NewsListTwoInitInner(jsonStr,mContext);

				ThreadTool.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initNewsListTwoJsonDataBack(newsContentBeans);
					}
				});
			}
			@Override
			public void onError(String msg) {
				// A null message, or one containing "failed" in any case, is replaced with the
				// generic failure text; any other message is shown as is.
				final String finalMsg = (msg == null || msg.toLowerCase().contains("failed"))?"获取数据失败":msg;
				ThreadTool.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Stops a spinner that a pull gesture may have started while the first
						// load was still running.
						if (mPullRefreshListView != null) {
							mPullRefreshListView.onRefreshComplete();
						}
						ToastTool.showShort(NewsListActivity.this, finalMsg);
					}
				});
			}
		});
    }
    
    
    private void initNewsListTwoJsonDataBack(List<NewsContentBean> newsContentBeans) {
		if (newsContentBeans!=null&&newsContentBeans.size()>0) {
			// Copies the parsed list so later in-place clear and addAll calls act on this screen's
			// own list.
			mNewsContentBeans = new ArrayList<NewsContentBean>(newsContentBeans);
			initData();
		} else {
			// An empty or null result leaves the list untouched and only shows a toast.
			ToastUtil.showLong(mContext, "没有数据");
		}
		// The loading animation is hidden after every successful response, whether or not it held
		// items.
		gifImageView.setVisibility(View.GONE);
	}
//==========================================重头戏【2】==================================================================
//设置数据，并刷新UI
    private void initData() {
        // Each call builds a new adapter around the current list; reloads only call this while no
        // adapter exists yet.
        mNewsListBaseAdapter = new NewsListBaseAdapter(this,mNewsContentBeans);
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(mNewsListBaseAdapter);
        // The placeholder text and the list are shown in turn depending on whether there are
        // items.
        TextView tv_nodata_loading = (TextView) findViewById(R.id.tv_nodata_loading);
        if (mNewsContentBeans.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            tv_nodata_loading.setVisibility(View.GONE);
		} else {
			tv_nodata_loading.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
    }

    private void initView() {

		id_rl_back_on_gif_layout = (RelativeLayout) findViewById(R.id.id_rl_back_on_gif_layout);
        // The loading animation is created in code and inserted at index 0, so it sits behind any
        // other children of that layout.
        gifImageView = new GifImageView(this);
        // The animation's size is 100dp, converted to pixels for the current screen density.
        int dip2px = DensityUtil.dip2px(mContext, 100.0F);
        LogUtil.i(TAG, "tomas==uh==dip2px=" + dip2px);
        gifImageView.setImageResource(R.drawable.superman_big);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(dip2px, dip2px);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gifImageView.setLayoutParams(mLayoutParams);

        id_rl_back_on_gif_layout.addView(gifImageView, 0);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        tv_webview_title = (TextView) findViewById(R.id.tv_webview_title);
        ImageView iv_back_x_y_z = (ImageView) findViewById(R.id.iv_back_x_y_z);
        iv_back_x_y_z.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain();
            }
        });

        initEvent();
    }

    /**
     * finish() comes before setAnim so the transition applies to this screen's exit.
     */
    protected void gotoMain() {

        finish();
        ActivityAnimTool.setAnim(this, 23);

    }
    
    private void initEvent() {
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
        // Rapid repeat taps are ignored so one tap opens one page.
        if(!ViewUtil.isFastDoubleClick()){
                ListView listView = (ListView) parent;
                // The item is read through the ListView so the position is resolved by its own
                // adapter, which includes any header rows.
                NewsContentBean contentBean = (NewsContentBean) listView.getItemAtPosition(position);
                String newsUrl = contentBean.getNewsUrl();

				// Marks the news id as read under the MainActivity.saveNewsid_Key prefix in the
				// "App_News_Photo" preferences, storing the string "true".
				SharedPreferUtil.put(NewsListActivity.this, "App_News_Photo", MainActivity.saveNewsid_Key + contentBean.getNewsId(), "true");
				
                // 已读新闻的标题变色
				TextView GroupName = (TextView) view.findViewById(R.id.GroupName);
 
				// Recolors the tapped row at once, without waiting for the adapter to rebind it.
				GroupName.setTextColor(getResources().getColor(R.color.readed_news_two));

				// 非图片样式时把摘要的文字颜色也置为已读颜色
				if (!(contentBean.getIsFigure().equals("1"))) {
					TextView GroupZaiYao = (TextView) view.findViewById(R.id.GroupZaiYao);
					if (GroupZaiYao != null) {
						GroupZaiYao.setTextColor(getResources().getColor(R.color.readed_news_two));
					}
                }
				// Opening the page relies on MainActivity still being alive; otherwise only the
				// read marking happens.
				if (MainActivity.instance != null) {
					MainActivity.instance.goToWebBrowse(newsUrl);
				}
            }}
        });
        
 //下拉刷新，上拉加载事件处理
        mPullRefreshListView.setOnRefreshListener(new  PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    String label = DateUtil.getZhongGuoTime();
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + label);
                    // 更新数据
                    reloadNewsListTwoJsonData("", true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更新数据
                    reloadNewsListTwoJsonData((getNewsListData + "&page=" + nowDataPage), false);
            }
        });
    }
    



//==========================================重头戏【3】==================================================================
 //刷新数据方法（包括上拉加载下一页和下拉刷新）
    protected void reloadNewsListTwoJsonData(String mUrl, final boolean isReload) {
        // The empty string is the sentinel for the base URL, which is page one.
        if (mUrl == "") {
            mUrl = getNewsListData;
        }
        LogUtil.i("tomas=reload=reloadNewsListTwoJsonData=mUrl" + mUrl);
        doLouisJsonObjectRequest4NewsListUpdateNew(mUrl, isReload);
    }
    

    /**
     * Same request and parse as the first load, but the result goes to reloadNewsListJsonDataBack
     * along with isReload, which decides replace or append.
     */
    public void doLouisJsonObjectRequest4NewsListUpdateNew(String url,final boolean isReload) {
		IHttpReqData<String> iHttpReqData = new HttpReqDataImpl();
		iHttpReqData.getHttpData(url, new BaseCallback<String>() {
			@Override
			public void onSuccess(String jsonStr) {
				final List<NewsContentBean> newsContentBeans = NewsListManageService.doLouisJsonObjectRequest4NewsListTwoInitInner(jsonStr, mContext);
				ThreadTool.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						reloadNewsListJsonDataBack(newsContentBeans, isReload);
					}
				});
			}

			@Override
			public void onError(String msg) {
				final String finalMsg = (msg == null || msg.toLowerCase().contains("failed"))?"获取数据失败":msg;
				ThreadTool.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mPullRefreshListView != null) {
							mPullRefreshListView.onRefreshComplete();
						}
						ToastTool.showShort(NewsListActivity.this, finalMsg);
					}
				});
			}
		});

    }

    /**
     * Mode BOTH turns on pull-down and pull-up; the proxy arguments (true, false) pick the header
     * labels and (false, true) the footer labels.
     */
    private void initConfig() {
        // Set the Refreshing Listener 设置两头刷新模式，下拉刷新+上拉加载
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 顶部
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        // 本质是释放刷新
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        // 本质是正在刷新
        mPullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");

        //底部
        // false表示设置的是上拉加载，true表示设置的下拉刷新
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载...");
    }

    
//==========================================重头戏【4】==================================================================
    protected void reloadNewsListJsonDataBack(List<NewsContentBean> newsContentBeans, boolean isReload) {
        // On pull-down, a non-empty result replaces the items and resets paging to 2; an empty one
        // keeps the old items.
        if (isReload) {// 下拉刷新
            if (newsContentBeans!=null&&newsContentBeans.size()>0) {
        		mNewsContentBeans.clear();
            	mNewsContentBeans.addAll(newsContentBeans);
            	nowDataPage = 2;
        	} else {
        		ToastUtil.showShort(this, "数据获取失败...");
        		mPullRefreshListView.onRefreshComplete();
              return;
			}
        } else { // 上拉加载
            // 当有数据的时候才让page++：未加载成功的页码就仍旧可以再次访问到相应的数据
            if (newsContentBeans!=null&&newsContentBeans.size()>0) {
				// The page counter only moves after a non-empty page: if page 2 returns 10 items
				// it becomes 3, but an empty page 2 keeps it at 2 so the next pull retries that
				// page.
				nowDataPage++;
				mNewsContentBeans.addAll(newsContentBeans);
            } else {
                ToastUtil.showShort(this, "没有更多数据了...");
                mPullRefreshListView.onRefreshComplete();
                return;
            }
        }
        //   更新适配器
        if (mNewsListBaseAdapter == null) {
            initData();
        } else {
            mNewsListBaseAdapter.notifyDataSetChanged();
        }
        //  加载完了不要忘了再次将上拉dialog去掉
        mPullRefreshListView.onRefreshComplete();

    }
    
    /**
     * Created during construction on the main thread, so it handles messages there; msg.obj must
     * hold a List of NewsContentBean, because the casts are unchecked.
     */
    public Handler generalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SERVICE_NEWS_LIST_TWO_JSON_INIT_FINISH:// 9968801
                    // A null list is passed through here; initNewsListTwoJsonDataBack treats it as
                    // no data and shows a toast.
                    initNewsListTwoJsonDataBack((List<NewsContentBean>)msg.obj);
                    break;
                case SERVICE_NEWS_LIST_TWO_JSON_RELOAD_FINISH_UPDATEDATA:// 9968802
                    // Messages without a list are ignored, so nothing changes and no toast is
                    // shown.
                    if (msg.obj != null)
                    {
                    	 List<NewsContentBean> NewsContentBeanJsonList = (List<NewsContentBean>)msg.obj;
                        reloadNewsListJsonDataBack(NewsContentBeanJsonList, true);
                    }
                    break;

                case SERVICE_NEWS_LIST_TWO_JSON_RELOAD_FINISH://9968803
                    if (msg.obj != null) {
                        List<NewsContentBean> NewsContentBeanJsonList = (List<NewsContentBean>)msg.obj;
                        reloadNewsListJsonDataBack(NewsContentBeanJsonList, false);
                    }
                    break;
            }
        }
    };

}
