/*
 * Lists video news items under a header player inside VODPlayerActivity. addData flattens each
 * group's NewsInfo list into one flat list, which getCount, getItem and getView read, and
 * clearData empties it. getView decodes the title and video fields through Base64Util and shows
 * the first image, release time and read count. It wires both the row and its play button to
 * flushVodData, which casts the context to VODPlayerActivity and asks it to play the video and
 * refill the header. The adapter therefore has to be built with that activity as its context.
 */
package com.valtelin.agronet.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.VODPlayerActivity;
import com.valtelin.agronet.append.factory.imageloader.ImageLoaderFactory;
import com.valtelin.agronet.bean.FlashNewsInfoAndNewsInfoBean;
import lib.tecentx5.X5WebView;
import com.valtelin.agronet.utils.Base64Util;

import java.util.ArrayList;
import java.util.List;

public class VodPlayerAdapter extends BaseAdapter {

	private String newUrl = "http://android.farmnews.example/ajax/Video/GetVideo?version=NC4y&newsID=";
	private Context context;
	private X5WebView webView;
	private VODPlayerActivity.CustomWebViewChromeClient customWebViewChromeClient;
	/**
	 * The flat list of rows; it grows only through addData and is emptied by clearData.
	 */
	private List<FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo> iDataList = new ArrayList<>();
	private ListView vod_listView;
	private View headView;
	private VodHolder vodHolder;
	/**
	 * Passed unchanged to setViews on every click.
	 */
	private int flag = 1048585;
	private List<FlashNewsInfoAndNewsInfoBean.info.newsList> dataList = new ArrayList<>();
	private PullToRefreshListView refreshableView;
	private List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo> flashNewsInfo;

	/**
	 * Returns the adapter's own list rather than a copy, so changes made by a caller appear after
	 * the next notifyDataSetChanged.
	 */
	public List<FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo> getVodAdapter() {
		return iDataList;
	}

	public VodPlayerAdapter(Context context, X5WebView webView, VODPlayerActivity.CustomWebViewChromeClient customWebViewChromeClient, ListView vod_listView, View headView, PullToRefreshListView refreshableView) {

		this.webView = webView;
		this.context = context;
		this.customWebViewChromeClient = customWebViewChromeClient;
		this.vod_listView = vod_listView;
		this.headView = headView;
		this.refreshableView = refreshableView;
	}

	/**
	 * Detaches both the loading text found by id in the header and the one passed in from the
	 * header's webView_parent.
	 */
	public void goneView(View headView, TextView vod_loading_tv) {
		TextView vod_loading_tv1 = (TextView) headView.findViewById(R.id.vod_loading_tv);
		FrameLayout webView_parent = (FrameLayout) headView.findViewById(R.id.webView_parent);

		webView_parent.removeView(vod_loading_tv1);
		webView_parent.removeView(vod_loading_tv);

	}

	/**
	 * A null argument is ignored. Groups are flattened in order, e.g. groups of 3 and 2 items
	 * append 5 rows after the existing ones, followed by a single refresh.
	 */
	public void addData(List<FlashNewsInfoAndNewsInfoBean.info.newsList> data) {
		if (null != data) {

			for (int i = 0; i < data.size(); i++) {
				List<FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo> newsInfo = data.get(i).getNewsInfo();
				for (FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo info : newsInfo) {
					iDataList.add(info);
				}

				newsInfo.size();

			}
			notifyDataSetChanged();

		}
	}

	public void clearData() {
		iDataList.clear();
		notifyDataSetChanged();
	}

	public void flashData(List<FlashNewsInfoAndNewsInfoBean.info.newsList> data) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return iDataList != null ? iDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return iDataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The vodHolder field is reassigned on every call, so the click handlers below capture
		// final locals rather than the field.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vod_player_item, parent, false);
			vodHolder = new VodHolder(convertView);
			convertView.setTag(vodHolder);
		} else {
			vodHolder = (VodHolder) convertView.getTag();
		}
		final FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo newsInfo = iDataList.get(position);

		final String newsVideo = newsInfo.getNewsVideo();
		// Decoded once per bind, and the decoded value is captured by both click handlers.
		final String newsVideo1 = Base64Util.decodeStringToString(newsVideo, 1);

		int newsId = newsInfo.getNewsId();
		String title = newsInfo.getTitle();
		// Titles arrive encoded and are decoded through Base64Util before display.
		String title1 = Base64Util.decodeStringToString(title, 0);
		vodHolder.vod_title_item.setText(title1);

		// Each item must have at least one image, because only element 0 is shown.
		FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.images images = (FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo.images) newsInfo.getImages().get(0);
		ImageLoaderFactory.getManager().displayImage(vodHolder.vod_image_item, images.getSmallImagePath());

		vodHolder.vod_time_item.setText(newsInfo.getReleaseTime());
		vodHolder.vod_watch_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.eyes));
		vodHolder.vod_wtachCount.setText(newsInfo.getReadCount() + "");

		// Built from the activity's read-count path and this item's news id, then handed to the
		// player when the row is tapped.
		final String readUrl = "http://android.farmnews.example" + VODPlayerActivity.addReadCountUrl + "newsID=" + newsId;


		// The whole row and the play button trigger the same playback.
		vodHolder.vod_item_view.setOnClickListener(new View.OnClickListener() {
			@TargetApi(21)
			@Override
			public void onClick(View v) {

				flushVodData(newsVideo1, readUrl, newsInfo);
			}
		});

		vodHolder.vod_playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flushVodData(newsVideo1, readUrl, newsInfo);
			}
		});
		return convertView;
	}

	/**
	 * Scrolls the list to the top first so the header player is in view, then starts playback and
	 * fills the header with this item's details, through the player screen that holds this list.
	 */
	private void flushVodData(String newsVideo1, String readUrl, FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo newsInfo) {
		// The context must be a VODPlayerActivity, or this cast throws ClassCastException on the
		// first tap.
		VODPlayerActivity vodPlayerActivity = (VODPlayerActivity) context;

		String vedioUrlAll = newsVideo1;
		String webVodUrl = vodPlayerActivity.subvedioUrl(vedioUrlAll);

		vod_listView.setSelection(0);

		vodPlayerActivity.x5WebViewPlayer(webView, webVodUrl, readUrl);

		vodPlayerActivity.setViews(newsInfo, headView, refreshableView, context, flag);

		Log.i("VodPlayerAdapter", "-------------视频列表的item点击播放了");


	}

	public void setInfo(List<FlashNewsInfoAndNewsInfoBean.info.FlashNewsInfo> flashNewsInfo) {
		this.flashNewsInfo = flashNewsInfo;
	}

	/**
	 * Holds a row's looked-up views; it is kept in the row's tag, and no RecyclerView uses it.
	 */
	class VodHolder extends RecyclerView.ViewHolder {


		private LinearLayout vod_item_view;
		private final ImageView vod_image_item;
		private final Button vod_playBtn;
		private final ImageView vod_watch_icon;
		private final TextView vod_wtachCount;
		private final TextView vod_time_item;
		private final TextView vod_title_item;

		public VodHolder(View itemView) {
			super(itemView);

			vod_image_item = (ImageView) itemView.findViewById(R.id.vod_image_item);
			vod_playBtn = (Button) itemView.findViewById(R.id.vod_playBtn);
			vod_watch_icon = (ImageView) itemView.findViewById(R.id.vod_watch_icon);
			vod_wtachCount = (TextView) itemView.findViewById(R.id.vod_wtachCount);
			vod_time_item = (TextView) itemView.findViewById(R.id.vod_time_item);
			vod_title_item = (TextView) itemView.findViewById(R.id.vod_title_item);
			vod_item_view = (LinearLayout) itemView.findViewById(R.id.vod_item_view);
		}
	}
}
