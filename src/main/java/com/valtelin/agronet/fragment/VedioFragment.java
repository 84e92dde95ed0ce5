/*
 * Shows the logged-in user's favorited videos in a pull-to-refresh list, loads them page by page
 * from a backend over POST, and lets the user search them, enter an edit mode, pick items and
 * remove them from favorites on the server. Every request is built by netMsg, which posts the
 * params with an encrypted keyid from getNowDesStr and hands the response to gsonToStr; the
 * request code passed along decides whether items are appended, replaced, or only a result toast
 * is shown. The inner MyVedioAdapter owns the displayed list and all edit-mode selection state,
 * and each getView call rebinds the header edit button, the select-all button and the delete
 * button. The header button, search button and search field are held in static fields set by
 * newInstance, so newInstance must run before the view is created, and onDestroy clears them.
 */
package com.valtelin.agronet.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.VODPlayerActivity;
import com.valtelin.agronet.append.tool.ThreadTool;
import com.valtelin.agronet.append.tool.ToastTool;
import com.valtelin.agronet.bean.CollectionVodBean;
import com.valtelin.agronet.bean.DeleteBufenCollectionNews;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.http.HttpCallBack;
import com.valtelin.agronet.http.HttpRequest;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.DateUtil;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.DesUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class VedioFragment extends Fragment {

	private PullToRefreshListView refreshableView;
	private MyVedioAdapter myVedioAdapter;
	public List<Integer> images = new ArrayList<>();
	/**
	 * True makes the next reloadData restart at page 1 with an emptied adapter; false makes it
	 * fetch the following page.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Starts true and is set false once initData has issued the first load; until then
	 * onPullDownToRefresh ignores pull-down events.
	 */
	private boolean isInitLoad = true;
	/**
	 * One-based page number sent with each list request: reset to 1 on a first load or pull-down,
	 * incremented by each pull-up.
	 */
	private int page = 1;
   private static TextView mbtn_right_two;
	private RelativeLayout btn_select_all;
	private RelativeLayout btn_delete;
	private TextView textView2;
	/**
	 * Combined with the login id to form the SharedPreferences key under which the last refresh
	 * time is stored and read.
	 */
	private static final String PCID = "25419";
	private LinearLayout msg_bottom_tab;
	/**
	 * Sent as favoritesType with every list, search and delete request this class builds.
	 */
	private int       favoritesType = 3;
    /**
     * Request codes: netMsg hands one back to gsonToStr, which compares it against these fields to
     * choose how to parse the response, so only their distinctness matters here.
     */
    private int init_vod_data = 0x00010001;//初始化视频数据
    private int d_a_news = 0x00010002;//单删
    private int d_more_news = 0x00010003;//部删
	private int dallnews = 0x00010004;//全选删除

	private static EditText mSouSuo_et;
	private static Button   mSouSuo;
	private int key_search_data = 0x00010005;//关键字搜索数据
	private ListView vedioRecyclerView;
	String     bUrl = "http://androidtest.farmportal.example/";
	String colletionUrl = bUrl + "/ajax/Favorite/FavoriteByJson?version=NC4y&keyid=";

	/**
	 * Stores the host's views in static fields shared by every instance, so a later call replaces
	 * them for all instances; souSuoData and getView dereference them, so this must run before
	 * onCreateView.
	 */
	public static Fragment newInstance(TextView ibtn_right_two, Button souSuo, EditText souSuo_et) {
		VedioFragment comingFragment = new VedioFragment();
		mbtn_right_two = ibtn_right_two;
		mSouSuo = souSuo;
		mSouSuo_et = souSuo_et;
		return comingFragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 静态字段持有宿主页面的控件，页面销毁时释放；新的页面经 newInstance 重新设置
		mbtn_right_two = null;
		mSouSuo = null;
		mSouSuo_et = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before initData, because initData uses refreshableView and reloadData
		// calls into the adapter that initView creates.
		View view = inflater.inflate(R.layout.fragment_vedio, container, false);
		configGif(view);
		initView(view);
		initData();
		return view;
	}

	/**
	 * 配置Gif图片
	 *
	 * @param view
	 */
	public void configGif(View view) {
		// Adds a 100dp square animated image centered in gif_parent at child index 0, so it is
		// drawn first, behind the container's other children.
		RelativeLayout gif_parent = (RelativeLayout) view.findViewById(R.id.gif_parent);
		GifImageView gifImageView = new GifImageView(getActivity());

		int dip2px = DensityUtil.dip2px(getActivity(), 100);

		gifImageView.setImageResource(R.drawable.superman_big);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px, dip2px);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		gifImageView.setLayoutParams(layoutParams);

		gif_parent.addView(gifImageView, 0);
	}

	/**
	 * On the first call it shows the refresh indicator and loads page 1 directly; if a pull-up has
	 * already set isFirstLoad false, only the indicator is shown and loading is left to the
	 * refresh listener.
	 */
	private void initData() {
		if (isFirstLoad) {
			//第一次加载手动刷新：
			refreshableView.setRefreshing();
			//加载数据
			reloadData(isFirstLoad);
			isInitLoad = false;
		} else {
			refreshableView.setRefreshing();
		}

	}

	/**
	 * Example: after the first load page is 1; a pull-up calls this with false and page becomes 2,
	 * while a pull-down resets page to 1 and empties the adapter so the new first page is not
	 * appended after old rows.
	 */
	private void reloadData(boolean isFirstLoad) {
		if (!isFirstLoad) {
			page++;
		} else {
			page = 1;
			myVedioAdapter.clearData();
		}
		// The encrypted string is computed fresh for each request and sent as the keyid query
		// parameter.
		String desCodeStr = getNowDesStr();
		Map<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("favoritesType", String.valueOf(favoritesType));//渲染视频数据
		netMsg("http://android.farmportal.example/ajax/Favorite/GetFavoriteJson?version=NC4y&keyid="+ desCodeStr, params, init_vod_data, null);
	}

	//网络请求,初始化组建信息
	private void netMsg(String url, Map<String, String> params, int what, List<CollectionVodBean.info.newsList.newsInfo> mNewsInfo) {
		HttpRequest.doPost(url).params(params)
				.enqueue(new HttpCallBack() {
					@Override
					public void onResponse(String result) {
						if (refreshableView != null) {
							refreshableView.onRefreshComplete();
						}
						gsonToStr(result, what);
						if (mNewsInfo != null) {
							mNewsInfo.clear();
						}
						myVedioAdapter.notifyMsgAdapter();
					}

					@Override
					public void onError(int errorCode, final String errorMsg) {
						// On failure the error is logged, then the indicator is stopped and the
						// error message is toasted on the UI thread.
						Log.i("xiaowawa", "--- re  " + errorCode + "  me " + errorMsg);
						ThreadTool.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (refreshableView != null) {
									refreshableView.onRefreshComplete();
								}
								ToastTool.showShort(getActivity(), errorMsg);
							}
						});

					}
				});
	}


	//解析数据
	private void gsonToStr(String result, int what) {
		Gson gson = new Gson();
		if (what == init_vod_data) {
			CollectionVodBean collectionVodBean = gson.fromJson(result, CollectionVodBean.class);
			List<CollectionVodBean.info> infoList = collectionVodBean.getInfo();
			// With no info entries the empty hint is shown and the adapter keeps whatever rows it
			// already had.
			if (infoList.size() == 0) {
				textView2.setVisibility(View.VISIBLE);
				return;
			}
			CollectionVodBean.info info = infoList.get(0);
			List<CollectionVodBean.info.newsList> newsLists = info.getNewsList();
			// Expects at least one newsList once info is non-empty; an empty list makes get(0)
			// throw IndexOutOfBoundsException.
			CollectionVodBean.info.newsList newsList = newsLists.get(0);
			List<CollectionVodBean.info.newsList.newsInfo> newsInfo = newsList.getNewsInfo();
			if (newsInfo.size() == 0) {
				textView2.setVisibility(View.VISIBLE);
			} else if (newsInfo.size() > 0) {
				textView2.setVisibility(View.GONE);
			}
			// addVodDataList copies the items and then empties the parsed list, so newsInfo must
			// not be read after this call.
			myVedioAdapter.addVodDataList(newsInfo);
			infoList.clear();
			// The adapter is attached on the first response that has info entries, not in
			// initView, so until then the list shows no rows.
			if (vedioRecyclerView.getAdapter() == null) {
				vedioRecyclerView.setAdapter(myVedioAdapter);
			}
		} else if (what == key_search_data) {//关键字搜索
			CollectionVodBean collectionVodBean = gson.fromJson(result, CollectionVodBean.class);
			List<CollectionVodBean.info> infoList = collectionVodBean.getInfo();
			// An empty search result empties the adapter and shows the hint, unlike the paging
			// branch, which keeps old rows.
			if (infoList.size() == 0) {
				myVedioAdapter.clearData();
				textView2.setVisibility(View.VISIBLE);
				return;
			}
			CollectionVodBean.info info = infoList.get(0);
			List<CollectionVodBean.info.newsList> newsLists = info.getNewsList();
			CollectionVodBean.info.newsList newsList = newsLists.get(0);
			List<CollectionVodBean.info.newsList.newsInfo> newsInfo = newsList.getNewsInfo();
			// Search results replace the displayed rows instead of being appended; a later pull-up
			// still goes through reloadData, which sends no keyword.
			myVedioAdapter.clearData();
			myVedioAdapter.addVodDataList(newsInfo);
			infoList.clear();
			vedioRecyclerView.setAdapter(myVedioAdapter);

		} else if (what == d_a_news) {
			cancleCollectionShow(gson, result, myVedioAdapter);
		} else if (what == d_more_news) {
			cancleCollectionShow(gson, result, myVedioAdapter);
		} else if (what == dallnews) {
			cancleCollectionShow(gson, result, myVedioAdapter);
		}
	}

	//取消收藏后的ui提示：
	private void cancleCollectionShow(Gson gson, String result, MyVedioAdapter myVedioAdapter) {
		List<CollectionVodBean.info.newsList.newsInfo> adapterData = myVedioAdapter.getAdapterData();
		if (adapterData.size() == 0) {
			textView2.setVisibility(View.VISIBLE);
		} else if (adapterData.size() > 0) {
			textView2.setVisibility(View.GONE);
		}
		DeleteBufenCollectionNews deleteBufenCollectionNews = gson.fromJson(result, DeleteBufenCollectionNews.class);
		DeleteBufenCollectionNews.info info = deleteBufenCollectionNews.getInfo();
		String resultMessage = info.getResultMessage();
		ToastUtil.show(getActivity(),resultMessage,Toast.LENGTH_SHORT);
	}

	private void initView(View view) {
		textView2 = (TextView) view.findViewById(R.id.textView2);
		refreshableView = (PullToRefreshListView) view.findViewById(R.id.messageRecyclerView);
		// The pull-to-refresh widget wraps a plain ListView; rows, item clicks and the adapter all
		// live on that inner view.
		vedioRecyclerView = refreshableView.getRefreshableView();
		msg_bottom_tab = (LinearLayout) view.findViewById(R.id.msg_bottom_tab);
		btn_select_all = (RelativeLayout) view.findViewById(R.id.btn_select_all);
		btn_delete = (RelativeLayout) view.findViewById(R.id.btn_delete);
		// A transparent drawable used as the list selector, so tapped rows show no press
		// highlight.
		Drawable d = ContextCompat.getDrawable(getActivity(),R.color.transparent);
		refreshableView.getRefreshableView().setSelector(d);
		// The adapter gets the fragment's root view so it can find the bottom edit bar itself.
		myVedioAdapter = new MyVedioAdapter(view);
		textView2.setVisibility(View.VISIBLE);
		initRefreshListView(refreshableView);
		setRefreshListener(refreshableView);
		doEvent(vedioRecyclerView);
	}

	//搜索数据
	private void souSuoData() {
		mSouSuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String souoSuoContent = mSouSuo_et.getText().toString().trim();
				if (!souoSuoContent.equals("")) {
					String desCodeStr = getNowDesStr();
					Map<String, String> params = new HashMap<String, String>();
					params.put("page", "1");
					params.put("favoritesType", String.valueOf(favoritesType));//渲染视频数据
					params.put("keyword",souoSuoContent);
					netMsg("http://android.farmportal.example/ajax/Favorite/GetFavoriteJson?version=NC4y&keyid=" + desCodeStr, params, key_search_data, null);
				}
			}
		});
	}

	private void doEvent(ListView vedioRecyclerView) {
		souSuoData();
		vedioRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<CollectionVodBean.info.newsList.newsInfo> adapterData = myVedioAdapter.getAdapterData();
				if (adapterData.size() > 0) {
					// The library's PullToRefreshListView puts its header row at position 0 of the
					// inner ListView, so position 1 maps to item 0.
					CollectionVodBean.info.newsList.newsInfo newsInfo = adapterData.get(position - 1);
					long newsId = newsInfo.getNewsId();
					String newsID = String.valueOf(newsId);
					// Opens the player screen, passing the tapped item's news id as a string extra
					// named newsId.
					Intent intent = new Intent(getActivity(),VODPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("newsId", newsID);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Log.i("---- farmportal", "   ------ adapterData  无数据");
				}
			}
		});
	}

	private void setRefreshListener(PullToRefreshListView refreshableView) {
		refreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stores the current time as the last refresh label, then restarts from page 1
				// with an emptied adapter.
				if (!isInitLoad) {
					String zhongGuoTime = DateUtil.getZhongGuoTime();
					refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + zhongGuoTime);
					SharedPreferUtil.put(getActivity(), "App_News_Photo_Cache4.0",
							MainActivity.saveOldTimeLabel_MainAty_Key + PCID+ "_" +LouisApplication.loginid, zhongGuoTime);
					isFirstLoad = true;
					myVedioAdapter.clearData();
					//加载数据
					reloadData(isFirstLoad);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next page and appends it to the current rows.
				isFirstLoad = false;
				//加载数据
				reloadData(isFirstLoad);
			}
		});
	}

	private void initRefreshListView(PullToRefreshListView refreshableView) {
		String OldLabel = (String) SharedPreferUtil.get(getActivity(), "App_News_Photo_Cache4.0",
				MainActivity.saveOldTimeLabel_MainAty_Key + PCID+ "_" +LouisApplication.loginid, "");
		// Shows the stored last refresh time in the header when one exists, otherwise leaves that
		// label blank.
		if (!TextUtils.isEmpty(OldLabel) && OldLabel != null) {
			refreshableView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新:" + OldLabel);
		} else {
			refreshableView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("");
		}
		//设置上拉下啦刷新都可以
		refreshableView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLayout = refreshableView.getLoadingLayoutProxy(true, false);
		startLayout.setPullLabel("下拉刷新...");
		startLayout.setReleaseLabel("放开刷新...");
		startLayout.setRefreshingLabel("正在加载...");
		ILoadingLayout endLayout = refreshableView.getLoadingLayoutProxy(false, true);
		endLayout.setPullLabel("上拉刷新...");
		endLayout.setReleaseLabel("放开刷新...");
		endLayout.setRefreshingLabel("正在加载...");
		// The footer shows the same stored time; when none is stored it shows the prefix with an
		// empty time.
		endLayout.setLastUpdatedLabel("上次刷新:" + OldLabel);//刷新时间提示
		refreshableView.setBackgroundColor(Color.WHITE);//设置刷新部分的背景色
	}
	/**
	 * 获取 后台 接口所需要的加密参数
	 */
	public String getNowDesStr() {
		String desCodeStr = "";
		try {
			String s1 = LouisApplication.loginid + "_true";
			desCodeStr = DesUtil.encryptDES(s1, "CHANGEME");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return desCodeStr;
	}

	//后台删除列表中的收藏项:
	private void msgHoutaiDeleteOne(List<CollectionVodBean.info.newsList.newsInfo> deleteList) {
		int size = deleteList.size();
		if (size == 0) {
			return;
		}
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer append = null;

		for (int i = 0; i < size; i++) {
			CollectionVodBean.info.newsList.newsInfo newsInfo = deleteList.get(i);
			long newsId = newsInfo.getNewsId();
			append = stringBuffer.append(newsId + ",");
		}
		//去掉字符串最后的逗号：
		String s = append.toString();
		// Drops the trailing comma, e.g. ids 11, 12 and 13 give "11,12,13," and then "11,12,13".
		String news_id = s.substring(0, s.length() - 1);
		String desCodeStr = getNowDesStr();
		Map<String, String> params = new HashMap<>();
		// isFavorite 0 together with the joined newsID value asks the server to remove these items
		// from favorites.
		params.put("isFavorite", "0");//不喜欢 状态
		params.put("favoritesType", String.valueOf(favoritesType));
		params.put("newsID", news_id);
		netMsg("http://android.farmportal.example/ajax/Favorite/DeleteFavoriteByNewsID?version=NC4y&keyid=" + desCodeStr, params, d_more_news, null);

	}

	/**
	 * 全选功能的 ，后台删除全部数据
	 */
	private void msgHouTaiDeleteAllSelect(List<CollectionVodBean.info.newsList.newsInfo> mNewsInfo) {
		if (mNewsInfo != null && mNewsInfo.size() > 0) {
			int size = mNewsInfo.size();
			StringBuffer stringBuffer = new StringBuffer();
			StringBuffer append =null;
			for (int i = 0; i < size; i++) {
				CollectionVodBean.info.newsList.newsInfo newsInfo = mNewsInfo.get(i);
				long newsId = newsInfo.getNewsId();
				append = stringBuffer.append(newsId + ",");
			}
			//去掉字符串最后的逗号：
			String s = append.toString();
			String news_id = s.substring(0, s.length() - 1);
			String desCodeStr = getNowDesStr();
			Map<String, String> params = new HashMap<>();
			params.put("isFavorite", "0");//不喜欢 状态
			params.put("favoritesType", String.valueOf(favoritesType));
			params.put("newsID", news_id);
			netMsg("http://android.farmportal.example/ajax/Favorite/DeleteFavoriteByNewsID?version=NC4y&keyid=" + desCodeStr, params, dallnews, mNewsInfo);
		}


	}

	/**
	 * Holds the displayed items and the edit-mode state: isShow turns edit mode on, isAllSelect
	 * marks every row, cunchu_select_index records rows tapped while all are selected (rows to
	 * keep), and shanchuList records rows tapped while not all are selected (rows to delete).
	 */
	public class MyVedioAdapter extends BaseAdapter {
		List<CollectionVodBean.info.newsList.newsInfo> mNewsInfo = new ArrayList<>();
		List<CollectionVodBean.info.newsList.newsInfo> mNewsInfo_beifen = new ArrayList<>();
		private List<Integer> countPosition = new ArrayList<>();
		private VedioHolder vedioHolder;
		boolean isShow = false;
		boolean isAllSelect = false;
		boolean isDanSelect_baoliu = false;
		boolean isDanSelect_shanchu = false;
		boolean isSelect =false;
		private boolean isHaveValue = false;
		List<Integer> cunchu_select_index = new ArrayList<>();
		List<Integer> shanchuList = new ArrayList<>(); //保存 要 删除的postion

		private View view;
		private final LinearLayout msg_bottom_tab;

		public MyVedioAdapter(View view) {
			this.view = view;
			msg_bottom_tab = (LinearLayout) view.findViewById(R.id.msg_bottom_tab);
		}

		public void notifyMsgAdapter() {
			notifyDataSetChanged();
		}
		/**
		 * Appends the given items and empties the caller's list; a null argument only triggers a
		 * redraw.
		 */
		public void addVodDataList(List<CollectionVodBean.info.newsList.newsInfo> newsInfo) {
			if (newsInfo != null) {
				mNewsInfo.addAll(newsInfo);
				newsInfo.clear();
			}

			if (mNewsInfo.size() == 0) {
				textView2.setVisibility(View.VISIBLE);
			}
			notifyDataSetChanged();
		}

		public void clearData() {
			if (mNewsInfo.size() != 0) {
				mNewsInfo.clear();
			}
			notifyDataSetChanged();
		}

		/**
		 * Returns the live list, so callers that change it change what the adapter shows.
		 */
		private List<CollectionVodBean.info.newsList.newsInfo> getAdapterData() {
			return mNewsInfo;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (mNewsInfo.size()>0){
				isHaveValue = true;
			}else {
				isHaveValue = false;
			}

			return mNewsInfo.size()==0?count:mNewsInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return mNewsInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				//加载ListView页面
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vedio_item, parent, false);
				vedioHolder = new VedioHolder(convertView);
				convertView.setTag(vedioHolder);
			} else {
				vedioHolder = (VedioHolder) convertView.getTag();
			}
			if (mNewsInfo.size() == 0) {
				textView2.setVisibility(View.VISIBLE);
			}
			CollectionVodBean.info.newsList.newsInfo newsInfo = mNewsInfo.get(position);
			//解码
			String title = newsInfo.getTitle();
			String introduction = newsInfo.getIntroduction();
			// Title and introduction arrive Base64-encoded and are decoded with flag 0 before
			// being shown.
			String decodeTitle = Base64Util.decodeStringToString(title, 0);
			String decodeIntroduction = Base64Util.decodeStringToString(introduction, 0);

			int readCount = newsInfo.getReadCount();
			String releaseTime = newsInfo.getReleaseTime();
			List<CollectionVodBean.info.newsList.newsInfo.newsType> newsType = newsInfo.getNewsType();
			if (newsType != null && newsType.size() > 0) {
				CollectionVodBean.info.newsList.newsInfo.newsType news_type = newsType.get(0);
				String text = news_type.getText();
				String backgroundColor = news_type.getBackgroundColor();
				String borderColor = news_type.getBorderColor();
				String textColor = news_type.getTextColor();
			}
			List<CollectionVodBean.info.newsList.newsInfo.images> images = newsInfo.getImages();

			// Only the first image's small path is loaded, with a placeholder shown while Glide
			// fetches it.
			if (images != null && images.size() > 0) {
				CollectionVodBean.info.newsList.newsInfo.images images1 = images.get(0);
				String smallImagePath = images1.getSmallImagePath();
				Glide.with(getActivity())
						.load(smallImagePath)
						.placeholder(R.drawable.zhanweitu) //占位图
						.into(vedioHolder.item_iv);
			} else {
				Log.i("----Farmportal", "---   images 无图片地址  ");
			}
			vedioHolder.item_msg_title.setText(decodeTitle);
			vedioHolder.frag_item_content.setText(decodeIntroduction);
			vedioHolder.item_after_time.setText(releaseTime);
			vedioHolder.voditem_read_count.setText(String.valueOf(readCount));
			//配置 “无此信息” 提示
			if (isHaveValue){
				textView2.setVisibility(View.GONE);
			}else {
				textView2.setVisibility(View.VISIBLE);
			}
			//配置是否 选择  一图标 状态：
			setBg(vedioHolder, position, countPosition);
			//配置 编辑 状态下 各个控件的状态：
			if (isShow) {
				mbtn_right_two.setTextSize(12.0f);
				mbtn_right_two.setText("取消编辑");
				msg_bottom_tab.setVisibility(View.VISIBLE);
				vedioHolder.item_checkBox.setVisibility(View.VISIBLE);
			} else {
				mbtn_right_two.setTextSize(16.0f);
				mbtn_right_two.setText("编辑");
				vedioHolder.item_checkBox.setVisibility(View.GONE);
				msg_bottom_tab.setVisibility(View.INVISIBLE);
			}
			//按全选状态设置勾选图标
			if (isAllSelect) {
				vedioHolder.item_checkBox.setImageResource(R.drawable.checkbox1);
			} else {
				vedioHolder.item_checkBox.setImageResource(R.drawable.checkbox);
			}
			//配置头部 编辑/取消编辑 点击事件：
			mbtn_right_two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("小孩1", "   编辑 点击了 " );
					if (!isShow) {
						isShow = true;
						notifyDataSetChanged();
					} else {
						isShow = false;
						notifyDataSetChanged();
					}
				}
			});
			//配置底部 全选按钮点击事件
			btn_select_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isShow) {
						if (!isAllSelect) {
							isAllSelect = true;
							if (isDanSelect_shanchu) {
								shanchuList.clear();
								isDanSelect_shanchu =false;
							}
						} else {
							isAllSelect = false;//全选功能
							if (isDanSelect_baoliu) {
								cunchu_select_index.clear();
								isDanSelect_baoliu = false;
							}
						}
					}
					notifyDataSetChanged();
				}
			});
			// 配置底部删除按钮
			btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("小孩", "-------删除点击了");
					//实现全选功能（不是单选）
					if (isAllSelect&&!isDanSelect_shanchu&&!isDanSelect_baoliu) {
						msgHouTaiDeleteAllSelect(mNewsInfo);
						isShow = false;
						isAllSelect = false;
						textView2.setVisibility(View.VISIBLE);
						notifyDataSetChanged();
					}

					//反选功能---保留选中项删除其他项  必须在全选状态下才能 有效
					if (isAllSelect&&isDanSelect_baoliu) {
						Log.i("小孩", "----- 1 --删除点击了");
						//判断 checkbox 装有几个position
						if (cunchu_select_index.size() != 0) {
							List<CollectionVodBean.info.newsList.newsInfo> baocunList = new ArrayList<>();
							List<CollectionVodBean.info.newsList.newsInfo> houtaiDeleteList = new ArrayList<>();
							mNewsInfo_beifen.addAll(mNewsInfo);
							//时实保存 选中项，添加到  baocunList 内，
							for (int j = 0; j < cunchu_select_index.size(); j++) {
								int index = cunchu_select_index.get(j);
								CollectionVodBean.info.newsList.newsInfo newsInfo = mNewsInfo.get(index);
								baocunList.add(newsInfo);
							}
							//将 备份 数据中已被选中的项目删除：
							for (int i = 0; i < cunchu_select_index.size(); i++) {
								//获取选中项的下标：
								int index = cunchu_select_index.get(i);
								CollectionVodBean.info.newsList.newsInfo newsInfo = mNewsInfo.get(index);
								// List.remove(Object) removes the first element equal to the kept
								// item from the backup copy.
								mNewsInfo_beifen.remove(newsInfo);
							}
							//被遗弃的数据（后台  删除使用）
							houtaiDeleteList.addAll(mNewsInfo_beifen);
							//后台删除：
							msgHoutaiDeleteOne(houtaiDeleteList);
							//拿到选中项的数据后从  mNewsInfo 内 清空所有数据，然后重新addall最开始选中的（即baocunlist）
							mNewsInfo.clear();
							mNewsInfo.addAll(baocunList);
							mNewsInfo_beifen.clear();
							baocunList.clear();
							houtaiDeleteList.clear();
							if (mNewsInfo.size() == 0) {
								textView2.setVisibility(View.VISIBLE);
							}
							isShow = false;
							isAllSelect = false;
							isDanSelect_baoliu = false;
							notifyDataSetChanged();
						}
					}
					//删除功能 ,必须在全选 取消状态下才能 有效。
					else if (!isAllSelect&&isDanSelect_shanchu) {
						Log.i("小孩", "----- 2 --删除点击了");
						int indexP;
						List<CollectionVodBean.info.newsList.newsInfo> deleteList = new ArrayList<>();
						int shanchuSize = shanchuList.size();
						for (int i = 0; i < shanchuSize; i++) {
							if (mNewsInfo.size()>0){
								//遍历 shanchuList 拿到选中的下标
								indexP = shanchuList.get(i);
								//拿到数据
								CollectionVodBean.info.newsList.newsInfo newsInfo = mNewsInfo.get(indexP);
								//保存到 deleteList
								deleteList.add(newsInfo);
							}
						}
						for (int i = 0; i < deleteList.size(); i++) {
							CollectionVodBean.info.newsList.newsInfo newsInfo = deleteList.get(i);
							long newsId = newsInfo.getNewsId();
							int size = mNewsInfo.size();
							// After a removal the bound is re-read so the loop follows the shorter
							// list.
							for (int j = 0; j < size; j++) {
								//判断 要删除的数据是否是当前遍历的那个数据  如果是删除，再遍历
								if (mNewsInfo.size() > 0) {
									CollectionVodBean.info.newsList.newsInfo init_init_newsInfo = mNewsInfo.get(j);
									long init_newsId = init_init_newsInfo.getNewsId();
									if (init_newsId == newsId) {
										mNewsInfo.remove(j);
										size = mNewsInfo.size();
									}
								}
							}
						}
						msgHoutaiDeleteOne(deleteList);

						//置shanchuList为空
						shanchuList.clear();
						int size = shanchuList.size();
						deleteList.clear();
						isShow = false;
						isAllSelect = false;
						isDanSelect_shanchu = false;
						notifyDataSetChanged();
					}
					//取消全选和 删除 同时使用：
					else if (isAllSelect&&isDanSelect_shanchu){
						Log.i("小孩", "----- 3 --删除点击了");
						mNewsInfo.clear();
						isShow = false;
						isAllSelect = false;
						isDanSelect_shanchu = false;
						notifyDataSetChanged();
					}
				}
			});

			//配置item点击事件（ 普通点击和展示状态点击）
			vedioHolder.item_checkBox_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("xiaohaha", " item_checkBox_parent 点击了  " );
					//展示状态下的单选,分为两种情况(下面又包含两种情况)：一是取消全选的  删除操作  二是全选的  删除操作
					if (isShow) {
						if (isAllSelect) {
							isDanSelect_baoliu = true;
							//用于记录  状态下 单选的index
							int size = cunchu_select_index.size();
							if (size > 0) {
								for (int j = 0; j < size; j++) {
									Integer index = cunchu_select_index.get(j);
									//判断 select集合内是否有 当前点击的项目，如果有则展示 灰色 选择框，并从集合内 删除记录
									if (position == index) {
										ImageView cb = (ImageView) v.findViewById(R.id.item_checkBox);
										cb.setImageResource(R.drawable.checkbox1);
										// index is an Integer, so List.remove(Object) removes that
										// value instead of the element at that position.
										cunchu_select_index.remove(index);
										size = cunchu_select_index.size();
										break;
									}else if (position != index && j == cunchu_select_index.size() - 1) {
										ImageView cb = (ImageView) v.findViewById(R.id.item_checkBox);
										cb.setImageResource(R.drawable.checkbox);
										//当前点击的与select内的记录都不同,添加当前点击的项目
										cunchu_select_index.add(position);
									}
								}
								cunchu_select_index.size();
							} else {
								ImageView cb = (ImageView) v.findViewById(R.id.item_checkBox);
								cb.setImageResource(R.drawable.checkbox);
								cunchu_select_index.add(position);
								cunchu_select_index.size();
							}
						} else {
							isDanSelect_shanchu = true;
							// In delete mode checkbox1 marks a row picked for deletion, the
							// reverse of keep mode, where the plain checkbox marks a kept row.
							if (shanchuList.size() == 0) {
								shanchuList.add(position);
								ImageView cb = (ImageView) v.findViewById(R.id.item_checkBox);
								cb.setImageResource(R.drawable.checkbox1);
							} else if (shanchuList.size() > 0) {
								int size = shanchuList.size();
								for (int j = 0; j < size; j++) {
									int index = shanchuList.get(j);
									//判断 select集合内是否有 当前点击的项目，如果有则展示 灰色 选择框，并从集合内 删除记录
									if (index == position) {
										// Integer.valueOf forces removal by value; an int argument
										// would remove by position.
										shanchuList.remove(Integer.valueOf(index));
										size = shanchuList.size();
										ImageView cb = (ImageView) v.findViewById(R.id.item_checkBox);
										cb.setImageResource(R.drawable.checkbox);
										break;
									}else if (index != position && j == shanchuList.size() - 1) {
										//当前点击的与select内的记录都不同,添加当前点击的项目
										shanchuList.add(position);
										ImageView cb = (ImageView) v.findViewById(R.id.item_checkBox);
										cb.setImageResource(R.drawable.checkbox1);
									}
								}
							}
						}
					}
				}
			});
			return convertView;
		}

		//是否勾选
		private void setBg(VedioHolder vedioHolder, int position, List<Integer> countPosition) {
			if (countPosition.size() != 0) {
				for (int i = 0; i < countPosition.size(); i++) {
					if (position == countPosition.get(i)) {
						vedioHolder.item_checkBox.setImageResource(R.drawable.checkbox1);
					}
				}
			}
		}

		/**
		 * Caches a row's child views once per inflated row; the ListView stores it as the row's
		 * tag.
		 */
		public class VedioHolder extends RecyclerView.ViewHolder {

			private ImageView item_iv;//图片
			private ImageView item_checkBox;
			private LinearLayout item_checkBox_parent;
			private TextView item_msg_title;//标题
			private TextView frag_item_content;//内容
			private TextView item_after_time;//时间
			private LinearLayout btn_play_parent;//播放 视频的按钮 父布局
			private TextView voditem_read_count;//阅读总数

			public VedioHolder(View itemView) {
				super(itemView);
				item_checkBox_parent = (LinearLayout) itemView.findViewById(R.id.item_checkBox_parent);
				btn_play_parent = (LinearLayout) itemView.findViewById(R.id.btn_play_parent);
				item_checkBox = (ImageView) itemView.findViewById(R.id.item_checkBox);
				item_iv = (ImageView) itemView.findViewById(R.id.item_iv);
				item_msg_title = (TextView) itemView.findViewById(R.id.item_msg_title);
				frag_item_content = (TextView) itemView.findViewById(R.id.frag_item_content);
				item_after_time = (TextView) itemView.findViewById(R.id.item_after_time);
				voditem_read_count = (TextView) itemView.findViewById(R.id.voditem_read_count);

			}
		}
	}

}
