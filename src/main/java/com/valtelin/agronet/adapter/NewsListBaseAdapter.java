/*
 * Shows a flat list of NewsContentBean rows, each built fresh from one of two layouts chosen by
 * the bean's figure flag. getView first fills either a three-photo row or a summary row with one
 * image. It then fills the parts both layouts share: the title with its read-state colour, the
 * time via NewDate, the read count, and up to three type labels from NewsTagTool. The Activity
 * supplies the inflater, the colour resources and the read-state lookups.
 */
package com.valtelin.agronet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.append.factory.imageloader.ImageLoaderFactory;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.tools.NewsTagTool;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.NewDate;
import com.valtelin.agronet.utils.SharedPreferUtil;

import java.util.List;

public class NewsListBaseAdapter extends BaseAdapter {

	/**
	 * Must not be null, because getCount and getItem use it without a check. The list is held as
	 * passed, so the caller's later changes show up after notifyDataSetChanged.
	 */
	private List<NewsContentBean> newsContentBeans;
	private Activity activity;

	public NewsListBaseAdapter(Activity m_Context,
			List<NewsContentBean> newsContentBeans) {

		this.newsContentBeans = newsContentBeans;
		this.activity = m_Context;

	}

	@Override
	public int getCount() {
		return newsContentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return newsContentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 效率不足
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call. The parent is passed only for layout params, with
		// attach set to false, and convertView is ignored.
		View view = null;

		LayoutInflater mInflater = activity.getLayoutInflater();

		// Figure flag "1" selects the three-photo layout. Any other value, null included, selects
		// the summary layout.
		if (newsContentBeans.get(position).getIsFigure() != null
				&& newsContentBeans.get(position).getIsFigure()
						.equals("1")) { // when is image
			view = mInflater.inflate(
					R.layout.list_in_viewpager_with_every_header_item_has_three_photo,
					parent, false);
		} else {

			view = mInflater.inflate(
					R.layout.list_in_viewpager_with_every_header_item, parent,
					false);

		}

		TextView GroupNub;
		ImageView GroupImage1;
		ImageView GroupImage2;
		ImageView GroupImage3;
		ImageView GroupImage;

		TextView GroupZaiYao;
		TextView itemNewTime;
		if (newsContentBeans.get(position).getIsFigure() != null
				&& newsContentBeans.get(position).getIsFigure()
						.equals("1")) {

			GroupImage1 = (ImageView) view.findViewById(R.id.GroupImg1);
			GroupImage2 = (ImageView) view.findViewById(R.id.GroupImg2);
			GroupImage3 = (ImageView) view.findViewById(R.id.GroupImg3);

			// When image beans are present, the three-photo row needs at least three entries. When
			// they are null, each image gets an empty path.
			String smallImageStr01 = "";
			if(newsContentBeans.get(position).getImageBeans()!=null){
				smallImageStr01 = newsContentBeans.get(position)
						.getImageBeans().get(0).getSmallImagePath();
			}
			
			String smallImageStr02 = "";
			if(newsContentBeans.get(position).getImageBeans()!=null){
			   smallImageStr02 = newsContentBeans.get(position)
					.getImageBeans().get(1).getSmallImagePath();
			}
			
			String smallImageStr03 = "";
			if(newsContentBeans.get(position).getImageBeans()!=null){
			   smallImageStr03 = newsContentBeans.get(position)
					.getImageBeans().get(2).getSmallImagePath();
			}
			GroupImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			GroupImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			GroupImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderFactory.getManager().displayImage(GroupImage1,
					smallImageStr01);
			ImageLoaderFactory.getManager().displayImage(GroupImage2,
					smallImageStr02);
			ImageLoaderFactory.getManager().displayImage(GroupImage3,
					smallImageStr03);

		} else {

			GroupImage = (ImageView) view.findViewById(R.id.GroupImg);
			GroupZaiYao = (TextView) view.findViewById(R.id.GroupZaiYao);
			
			GroupZaiYao.setText(newsContentBeans.get(position).getNewsIntroduction());
			
			String isReaded = SharedPreferUtil.get(activity,"App_News_Photo" , MainActivity.saveNewsid_Key+newsContentBeans.get(position).getNewsId(), "").toString();
			if(isReaded != null && (!isReaded.equals("")) && isReaded.equals("true")){
				LogUtil.i("louisy==isReaded==getNewsId()"+newsContentBeans.get(position).getNewsId());
				
				GroupZaiYao.setTextColor(activity.getResources().getColor(R.color.readed_news_two)); 
				
			}else{
			
				GroupZaiYao.setTextColor(activity.getResources().getColor(R.color.news_zaiyao_color)); 
				LogUtil.i("louisy==isNotReaded==getNewsId()"+newsContentBeans.get(position).getNewsId());
				
			}
			
			
			// This reads the first image bean without a null check, so a summary row needs a
			// non-null image bean list with at least one entry.
			ImageLoaderFactory.getManager().displayImage(
					GroupImage,
					newsContentBeans.get(position).getImageBeans().get(0).getSmallImagePath());
		}

		TextView GroupName;
		
		GroupName = (TextView) view.findViewById(R.id.GroupName);
		
		itemNewTime = (TextView)view.findViewById(R.id.itemNewTime);
		// GroupNub and layout_type are used without checks, so both layouts must contain them.
		GroupNub = (TextView) view.findViewById(R.id.GroupNub);

		LinearLayout layout_newsType = (LinearLayout) view
				.findViewById(R.id.layout_type);
		GroupName.setText(newsContentBeans.get(position).getNewsTitle());
		
		setNewTime(itemNewTime,position,newsContentBeans,NewDate.FLAG_ONE);
		
		
		// Only the exact stored value "true" marks an item as read, and the "" default gives the
		// unread colour. The title is coloured here for both layouts, while the summary was
		// coloured above only for summary rows.
		String isReaded = SharedPreferUtil.get(activity,"App_News_Photo" , MainActivity.saveNewsid_Key+newsContentBeans.get(position).getNewsId(), "").toString();
		if(isReaded != null && (!isReaded.equals("")) && isReaded.equals("true")){
			LogUtil.i("louisy==isReaded==getNewsId()"+newsContentBeans.get(position).getNewsId());
			
			GroupName.setTextColor(activity.getResources().getColor(R.color.readed_news_two)); 
			
		}else{
		
			GroupName.setTextColor(activity.getResources().getColor(R.color.news_title_color)); 
			LogUtil.i("louisy==isNotReaded==getNewsId()"+newsContentBeans.get(position).getNewsId());
			
		}
		
		
		GroupNub.setText("\u9605\u8bfb\u6570\uff1a"+ newsContentBeans.get(position).getReadCount());

		// Clears the label container so it holds only the labels added below.
		layout_newsType.removeAllViews();
		
		// Labels come from the first type bean only, as parallel comma-separated strings of texts
		// and colours. The background colour argument is also read from getNewsTypeBorderColor.
		String newsType = newsContentBeans.get(position).getNewsTypesBeans().get(0).getNewsTypeText();
		String newsTypeTextColor = newsContentBeans.get(position).getNewsTypesBeans().get(0).getNewsTypeTextColor();
		String newsTypeBackgroundColor = newsContentBeans.get(position).getNewsTypesBeans().get(0).getNewsTypeBorderColor();
		String newsTypeBorderColor = newsContentBeans.get(position).getNewsTypesBeans().get(0).getNewsTypeBorderColor();
		// An empty type text adds no labels. Splitting "" would still yield one empty label.
		if(!newsType.equals("")){
			String[] newsTypes = newsType.split(",");
			String[] newsTypeTextColors = newsTypeTextColor.split(",");
			String[] newsTypeBackgroundColors = newsTypeBackgroundColor.split(",");
			String[] newsTypeBorderColors = newsTypeBorderColor.split(",");

			
			if(newsTypes != null){
				// At most three labels are shown: "a,b,c,d" splits into four texts, which are
				// capped to three. Each colour list must have at least as many entries as the
				// labels shown.
				int count = newsTypes.length;
				if(count > 3){
					count = 3;
				}
				for(int k = 0 ; k <count;k++){
					
					View view_newsType = NewsTagTool.getNewsLabel(newsTypes[k], view.getContext(),newsTypeTextColors[k],newsTypeBackgroundColors[k],newsTypeBorderColors[k]);
				
					layout_newsType.addView(view_newsType);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view_newsType.getLayoutParams();
					// After addView, the label's layout params are LinearLayout.LayoutParams, so
					// the cast holds. Each label gets a 3dp left margin, converted to pixels.
					lp.leftMargin =  DensityUtil.dip2px(view.getContext(), 3);
					view_newsType.setLayoutParams(lp);
				}
			}
		}
			

		return view;

	}
	
    /**
     * Hands the time view, the whole list and the position to NewDate with FLAG_ONE, which sets
     * the displayed time.
     */
    private void setNewTime(TextView itemNewTime,int position,List<NewsContentBean> newsContentBeans,int FLAG){
		
		NewDate newDate = new NewDate(itemNewTime,position,newsContentBeans,FLAG);
		newDate .setNewsDate();
	}

}
