/*
 * Shows news grouped by category in one ListView by flattening the category list. Each
 * NewsContentCategoryBean contributes getItemCount() rows, and the first row of each category is
 * drawn as a header while the rest are drawn as news items. getCount, getItem and getItemViewType
 * all walk the categories in order with a running start offset, so each method resolves a position
 * the same way. getView picks the layout from the view type and, for news rows, from the bean's
 * figure flag. It then fills in text, read-state colours, images and time. Clicks on rows and on a
 * header's More text go to the LouisOnItemClickListener set from outside.
 */
package com.valtelin.agronet.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.valtelin.agronet.bean.NewsContentCategoryBean;
import com.valtelin.agronet.bean.NewsContentCategoryInnerBean;
import com.valtelin.agronet.custom.LouisLineView;
import com.valtelin.agronet.info.InnerUri;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.NewDate;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * DESC:       带分类项基本适配器（相比NewsListBaseAdapter适配器而言，属于复杂一些的适配器）
 */
public class NewsContentWithCategoryBaseAdapter  extends BaseAdapter{

	
	/**
	 * 分类项
	 */
	private static final int TYPE_CATEGORY_ITEM = 0;

	/**
	 * 非分类项item
	 */
	private static final int TYPE_ITEM = TYPE_CATEGORY_ITEM + 1;
	 /**
	  * Callback for the two kinds of click. OnItemClick gets the clicked row view and its
	  * flattened position. OnItemMoreClick gets the More view and the one-entry map, stored in
	  * that view's tag, from category name to list API URL.
	  */
	 public interface LouisOnItemClickListener{
		 void OnItemClick(View v,int i);
		 void OnItemMoreClick(View v, Map<String,String> tagMap);
	 };
	/**
	 * Has no default value. It must be set before any row or More text is clicked, because the
	 * click handlers call it without a null check.
	 */
	LouisOnItemClickListener mLouisOnItemClickListener;
	public LouisOnItemClickListener getmLouisOnItemClickListener() {
		return mLouisOnItemClickListener;
	}
	public void setmLouisOnItemClickListener(
			LouisOnItemClickListener mLouisOnItemClickListener) {
		this.mLouisOnItemClickListener = mLouisOnItemClickListener;
	}
	 /**
	  * Categories in display order. A row's flattened position depends on the item counts of all
	  * earlier categories.
	  */
	 private  List<NewsContentCategoryBean> mListData;
	 private  LayoutInflater  mInflater;
	 private Activity context2Activity ;
	
	 
	 /**
	  * The context must be an Activity, since it is cast to one and later used for
	  * SharedPreferUtil lookups and colour resources. A null pData makes getCount return 0 and
	  * getItem return null.
	  */
	 public NewsContentWithCategoryBaseAdapter(Context context,List<NewsContentCategoryBean> pData) {
		mListData = pData;

		mInflater = LayoutInflater.from(context);
		context2Activity = (Activity) context;
	}
	@Override
	public int getCount() {
		// Sums each category's item count, and the header is one of those counted rows. For
		// categories of sizes 4 and 3 the list has 7 rows, with headers at positions 0 and 4.
		int count = 0;
        if (mListData !=null) {
            for (NewsContentCategoryBean category : mListData)
            {
               count += category.getItemCount();
            }
        }
        return count;
	}

	@Override
	public Object getItem(int position) {
		 Object o = null;

	        // Positions outside the checked range return null. Otherwise the loop skips each
	        // category while the position lies past its rows. With sizes 4 and 3, position 5 gives
	        // categoryIndex 5, which is not below 4, so the start moves to 4 and the second
	        // category yields getItem(1).
	        if (mListData !=null &&  position >= 0 && position <= this.getCount()) { 
	            int categroyFirstIndex = 0;

	            for (NewsContentCategoryBean category : mListData)
	            {
	               final int size = category.getItemCount();
	               final int categoryIndex = position - categroyFirstIndex;

	               if ((categoryIndex) < size)
	                  return category.getItem(categoryIndex);

	               categroyFirstIndex += size;
	            }
	        }

	        return o;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions outside the checked range default to TYPE_ITEM.
		int i = TYPE_ITEM;

        if (mListData !=null && position >= 0 && position <= this.getCount()) { 
            int categroyFirstIndex = 0;

            for (NewsContentCategoryBean category : mListData)
            {
               final int size = category.getItemCount();
               final int categoryIndex = position - categroyFirstIndex;

               // A position is a header only when it equals some category's start offset. Once the
               // offset passes the position, categoryIndex turns negative, so no later category
               // can match.
               if ((categoryIndex) == 0){
                  return TYPE_CATEGORY_ITEM;
               }
               categroyFirstIndex += size;
            }
        }

        return i;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of view type constants, 0 and 1, which ListView uses to sort rows
		// for recycling.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The incoming convertView is not reused. Each branch inflates a new row without a parent,
		// so a recycled view of either type is dropped.
		int type = getItemViewType(position);
		
		switch(type){
			case TYPE_CATEGORY_ITEM:
				{
					convertView = mInflater.inflate( R.layout.list_in_viewpager_with_every_header_item_title, null);

					TextView GroupName_title = (TextView) convertView
							.findViewById(R.id.GroupName_title);
					TextView GroupName_English_title = (TextView) convertView
							.findViewById(R.id.GroupName_English_title);

					ImageView groupImgTitle = (ImageView) convertView
							.findViewById(R.id.GroupImg_title);
					
					TextView tvCategoryItemDisplay = (TextView) convertView.findViewById(R.id.tv_category_item_display_id);

					//点击more
					TextView tv_more = (TextView) convertView.findViewById(R.id.tv_more);
					
					LouisLineView louisViewLine = (LouisLineView) convertView.findViewById(R.id.louis_view_line);
					
					
					// The tag is read at click time, so setting it further down, after the
					// listener, still works.
					tv_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Map<String,String> map = (Map<String,String>)v.getTag();
							mLouisOnItemClickListener.OnItemMoreClick(v,map);
								
						}
					});
					
					// Each category's first item must be a NewsContentCategoryInnerBean, since the
					// header row casts it to one.
					NewsContentCategoryInnerBean itemValue = (NewsContentCategoryInnerBean) getItem(position);
					GroupName_title.setText(itemValue.getmCategoryName());

					GroupName_English_title.setText(itemValue
							.getmEnCategoryName());
				
					//更多点击之后
					String nowName = itemValue.getmCategoryName();
					String nowDataUrl = itemValue.getmCategoryDataUrl();
					// The More target keeps only the pcid query value from the category's data URL
					// and adds it to the default more-list URL. The map then holds a single entry:
					// category name to that URL.
					String pcidStr = UrlUtil.GetQueryStr(nowDataUrl, "pcid");
					String nowApiUrl = UrlUtil.addQueryString(InnerUri.DEFAULT_LIST_INFO_GS_MORE, pcidStr); //拼接字符串
					Map<String, String> map = new HashMap<String, String>();
					map.put(nowName, nowApiUrl);
					tv_more.setTag(map);
				
				}
				break;
			case TYPE_ITEM:
				NewsContentBean newsContentBean = (NewsContentBean) getItem(position);

				// Only groups the views found during this call. It is never set as the row's tag,
				// because rows are rebuilt on every call.
				ViewHolder viewHolder = new ViewHolder();

				// Figure flag "1" selects the three-photo layout and "2" the big-photo layout. Any
				// other value, null included, selects the summary layout with one image.
				if (newsContentBean.getIsFigure()!=null && newsContentBean.getIsFigure().equals("1")) { // 有图片，但是图片个数为3
					convertView = mInflater.inflate(
							R.layout.list_in_viewpager_with_every_header_item_has_three_photo,
							null);
					viewHolder.GroupImage1 = (ImageView) convertView
							.findViewById(R.id.GroupImg1);
					viewHolder.GroupImage2 = (ImageView) convertView
							.findViewById(R.id.GroupImg2);
					viewHolder.GroupImage3 = (ImageView) convertView
							.findViewById(R.id.GroupImg3);
					viewHolder.itemNewTime = (TextView) convertView.findViewById(R.id.itemNewTime);
					
					convertView.setOnClickListener(new View.OnClickListener(){
						
						@Override
						public void onClick(View v) {
							mLouisOnItemClickListener.OnItemClick(v, position);
							
						}
					});
				}else if(newsContentBean.getIsFigure()!=null && newsContentBean.getIsFigure().equals("2")){ //大图
					
					convertView = mInflater.inflate(
							R.layout.list_in_viewpager_with_every_header_item_has_big_photo,
							null);
					viewHolder.GroupImage = (ImageView) convertView
							.findViewById(R.id.GroupImg);
					viewHolder.GroupName = (TextView) convertView
							.findViewById(R.id.GroupName);
					viewHolder.itemNewTime = (TextView) convertView.findViewById(R.id.itemNewTime);
					
					convertView.setOnClickListener(new View.OnClickListener(){
						
						@Override
						public void onClick(View v) {
							mLouisOnItemClickListener.OnItemClick(v, position);
							
						}
					});
				}else {
					
					convertView = mInflater.inflate(
							R.layout.list_in_viewpager_with_every_header_item, null);
					viewHolder.GroupZaiYao = (TextView) convertView
							.findViewById(R.id.GroupZaiYao);
					
					viewHolder.GroupZaiYao.setText(newsContentBean.getNewsIntroduction());
					
					viewHolder.GroupImage = (ImageView) convertView
							.findViewById(R.id.GroupImg);
					viewHolder.itemNewTime = (TextView) convertView.findViewById(R.id.itemNewTime);
					convertView.setOnClickListener(new View.OnClickListener(){
						
						@Override
						public void onClick(View v) {
							mLouisOnItemClickListener.OnItemClick(v, position);
							
						}
					});
					

					// A news item counts as read only when its stored value is exactly "true". The
					// "" default and any other value give the unread colour. This branch colours
					// the summary, and the title is coloured the same way below for every layout.
					String isReaded = SharedPreferUtil.get(context2Activity,"App_News_Photo" , MainActivity.saveNewsid_Key+newsContentBean.getNewsId(), "").toString();
					if(isReaded != null && (!isReaded.equals("")) && isReaded.equals("true")){
						LogUtil.i("louisu==isReaded==getNewsId()"+newsContentBean.getNewsId());
						viewHolder.GroupZaiYao.setTextColor(context2Activity.getResources().getColor(R.color.readed_news_two)); 
					}else{
						viewHolder.GroupZaiYao.setTextColor(context2Activity.getResources().getColor(R.color.news_zaiyao_color)); 
						LogUtil.i("louisu==isNotReaded==getNewsId()"+newsContentBean.getNewsId());
					}
					
				}
				
				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.layout_type);
			
				// Looked up after the layout switch so all three layouts share one title path,
				// which means each layout must contain GroupName.
				viewHolder.GroupName = (TextView) convertView
						.findViewById(R.id.GroupName);
				
				viewHolder.GroupName.setText(newsContentBean.getNewsTitle());

				String isReaded = SharedPreferUtil.get(context2Activity,"App_News_Photo" , MainActivity.saveNewsid_Key+newsContentBean.getNewsId(), "").toString();
				if(isReaded != null && (!isReaded.equals("")) && isReaded.equals("true")){
					LogUtil.i("louisu==isReaded==getNewsId()"+newsContentBean.getNewsId());
					viewHolder.GroupName.setTextColor(context2Activity.getResources().getColor(R.color.readed_news_two)); 
				}else{
					viewHolder.GroupName.setTextColor(context2Activity.getResources().getColor(R.color.news_title_color)); 
					LogUtil.i("louisu==isNotReaded==getNewsId()"+newsContentBean.getNewsId());
				}
				
				
				// When image beans are present, the three-photo row needs at least three entries
				// and the other rows at least one. When image beans are null, an empty path is
				// passed to the loader instead.
				if(newsContentBean.getIsFigure()!=null && newsContentBean.getIsFigure().equals("1")){
					String smallImageStr01 = "";
					if(newsContentBean.getImageBeans() != null){
						smallImageStr01 = newsContentBean.getImageBeans().get(0).getSmallImagePath();
					}
					
					String smallImageStr02 = "";
					if(newsContentBean.getImageBeans() != null){
						smallImageStr02  = newsContentBean.getImageBeans().get(1).getSmallImagePath();
					}
					
					String smallImageStr03 = "";
					if(newsContentBean.getImageBeans() != null){
						smallImageStr03 = newsContentBean.getImageBeans().get(2).getSmallImagePath();
					}
				
					
					viewHolder.GroupImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					viewHolder.GroupImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					viewHolder.GroupImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					
					// 用工程到方式
					ImageLoaderFactory.getManager().displayImage(viewHolder.GroupImage1,smallImageStr01);
					ImageLoaderFactory.getManager().displayImage(viewHolder.GroupImage2,smallImageStr02);
					ImageLoaderFactory.getManager().displayImage(viewHolder.GroupImage3,smallImageStr03);
					
				}else if(newsContentBean.getIsFigure()!=null && newsContentBean.getIsFigure().equals("2")){
					String smallImageStr = "";
					if(newsContentBean.getImageBeans() != null){
						smallImageStr = newsContentBean.getImageBeans().get(0).getSmallImagePath();
					}
					
					viewHolder.GroupImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

					// 用工程到方式
					ImageLoaderFactory.getManager().displayImage(viewHolder.GroupImage,smallImageStr);

					
				}
				else {
					
					String smallImageStr1 = "";
					if(newsContentBean.getImageBeans() != null){
						smallImageStr1 = newsContentBean.getImageBeans().get(0).getSmallImagePath();
					}

					// 用工程到方式
					ImageLoaderFactory.getManager().displayImage(viewHolder.GroupImage,smallImageStr1);

					
				}
				// 阅读数
				if(viewHolder.GroupNub != null){
					viewHolder.GroupNub.setText("\u9605\u8bfb\u6570\uff1a" + newsContentBean.getReadCount());
				}
				
				// 设置TIME显示
				if(viewHolder.itemNewTime != null){
					// Hands the time view, position and bean to NewDate with FLAG_THREE, which
					// sets the displayed time.
					setNewDateText(viewHolder.itemNewTime, position, newsContentBean, NewDate.FLAG_THREE);
				}
				
				break;
			default:
				break;
		}

		return convertView;

	}
	 
    /**
     * Builds a new NewDate for this one view and bean and lets it set the text. Nothing is kept
     * between calls.
     */
    private void setNewDateText(TextView itemNewTime,int position,NewsContentBean newsContentBean,int FLAG){
		
		NewDate newDate = new NewDate(itemNewTime,position,FLAG,newsContentBean);
		newDate .setNewsDate();
	}
    
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView check isEnabled per row. That disables headers, so only
		// news rows respond to clicks.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return (getItemViewType(position) != TYPE_CATEGORY_ITEM);
	}
	
	private class ViewHolder {
		ImageView GroupImage;

		TextView GroupNub;
		TextView GroupName;
		TextView GroupZaiYao;

		TextView itemNewTime;
		// 三张image
		ImageView GroupImage1;
		ImageView GroupImage2;
		ImageView GroupImage3;
	}
	
	
	// getters
	/**
	 * 这里是直接返回数据源
	 * 
	 * @return List<NewsContentCategoryBean>
	 */
	public List<NewsContentCategoryBean> getDataSouce4NewsContentCategoryBeans(){
		// Returns the adapter's own list, not a copy. Changes made through it show up after
		// notifyDataSetChanged.
		return mListData;
	}

}
