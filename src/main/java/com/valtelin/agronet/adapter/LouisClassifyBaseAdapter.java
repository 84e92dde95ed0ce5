/*
 * Backs a list view whose first row is a fixed header of three category cells and whose other rows
 * show news items, one row per item. getItemViewType picks one of four layouts per row from the
 * item's isFigure value. getView inflates that layout once, keeps its views in a matching holder
 * stored as the tag, then on each call fills the holder from the news item at position minus one.
 * Taps on header cells and news rows go to the listener set through setmLouisOnItemClickListener.
 */
package com.valtelin.agronet.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.append.factory.imageloader.ImageLoaderFactory;
import com.valtelin.agronet.bean.ClassifyBean;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.tools.NewsTagTool;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.NewDate;
import com.valtelin.agronet.utils.SharedPreferUtil;

import java.util.List;

/*@description 添加了分类模块后的多样化布局的适配器
 */

public class LouisClassifyBaseAdapter extends BaseAdapter {
	/**
	 * The click handlers call this listener directly, so it has to be set before any header cell
	 * or news row is tapped.
	 */
	LouisOnItemClickListener mLouisOnItemClickListener;
	LinearLayout linearLayout = null;
	TextView tex;
	List<NewsContentBean> mNewsContentBeans;
	/**
	 * The header binding reads categories 0, 1 and 2, so this list needs at least three entries
	 * whenever the news list is not empty.
	 */
	List<ClassifyBean> mClassifyBeans;
	Context mContext;
	/**
	 * Set from mContext inside getView each time a new row layout is inflated.
	 */
	LayoutInflater inflater;
	FragmentManager fragmentManager;

	final int VIEW_TYPE = 3;
	/**
	 * TYPE_1 to TYPE_4 are the values 0 to 3 returned by getItemViewType: header, single-image
	 * news row, three-photo row and big-photo row.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;

	public LouisClassifyBaseAdapter(Context context,
			List<ClassifyBean> classifyBeans,
			List<NewsContentBean> newsContentBeans, FragmentManager manager) {
		mNewsContentBeans = newsContentBeans;
		mClassifyBeans = classifyBeans;
		mContext = context;
		fragmentManager = manager;
	}

	public LouisOnItemClickListener getmLouisOnItemClickListener() {
		return mLouisOnItemClickListener;
	}

	public void setmLouisOnItemClickListener(
			LouisOnItemClickListener mLouisOnItemClickListener) {
		this.mLouisOnItemClickListener = mLouisOnItemClickListener;
	}

	/**
	 * The header adds one row only when there is news: 10 news items give 11 rows, while an empty
	 * news list gives 0 rows and no header at all.
	 */
	@Override
	public int getCount() {
		// 第0项为分类模块
		return mNewsContentBeans.size() > 0 ? mNewsContentBeans.size() + 1
				: mNewsContentBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Row 0 is the header and has no news item; row n maps to news index n - 1, so row 3
		// returns item 2.
		if (position > 0) {
			position = position - 1;
			return mNewsContentBeans.get(position);
		} else
			return null;
	}

	/**
	 * News rows return their news index (row 3 gives 2) and the header row returns 0.
	 */
	public long getItemId(int position) {
		if (position > 0) {
			position = position - 1;
			return position;
		}
		return position;
	}

	/**
	 * Row 0 is always type 0. For other rows the item's isFigure string decides: "1" gives 2
	 * (three-photo layout), "2" gives 3 (big-photo layout), and null or any other value gives 1
	 * (single-image layout). For example, row 5 reads item 4, and if its isFigure is "2" the row
	 * gets type 3.
	 */
	public int getItemViewType(int position) {
		int type = 0;
		if (position == 0) {
			type = 0;
		} else {
			position = position - 1;
			type = (mNewsContentBeans.get(position).getIsFigure() != null && mNewsContentBeans
					.get(position).getIsFigure().equals("1")) ? 2
					: (mNewsContentBeans.get(position).getIsFigure() != null && mNewsContentBeans
							.get(position).getIsFigure().equals("2")) ? 3 : 1;// 在这里选择所使用的view类型
		}
		return type;
	}

	/**
	 * Must cover all four values getItemViewType returns; the ListView then only hands back a
	 * convertView inflated for the same type, which lets getView cast the stored tag to that
	 * type's holder.
	 */
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Works in two stages: first get a holder, by inflating the layout and finding its views when
	 * convertView is null or by reading the stored tag otherwise, then bind the row's data into
	 * it. Because rows are reused, the binding stage resets every view it sets, including click
	 * listeners, tag layouts and text colors.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			switch (type) {
			case TYPE_1:
				// Type_1的布局 item_up_classify
				convertView = inflater.inflate(R.layout.item_up_classify,
						parent, false);
				holder1 = new ViewHolder1();
				holder1.ClassName1 = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder1.ClassName2 = (TextView) convertView
						.findViewById(R.id.tv_title_two);
				holder1.ClassName3 = (TextView) convertView
						.findViewById(R.id.tv_title_three);
				holder1.imageViewA = (ImageView) convertView
						.findViewById(R.id.image_a);
				holder1.imageViewB = (ImageView) convertView
						.findViewById(R.id.image_b);
				holder1.imageViewC = (ImageView) convertView
						.findViewById(R.id.image_c);
				holder1.itemA = (View) convertView
						.findViewById(R.id.layout_item_a);
				holder1.itemB = (View) convertView
						.findViewById(R.id.layout_item_b);
				holder1.itemC = (View) convertView
						.findViewById(R.id.layout_item_c);
				// These listeners are attached only when the header is inflated; they pass the
				// fixed cell indexes 0, 1 and 2, which stay correct when the view is reused.
				holder1.itemA.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mLouisOnItemClickListener.OnClassifyItemClick(v, 0);
					}
				});
				holder1.itemB.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mLouisOnItemClickListener.OnClassifyItemClick(v, 1);
					}
				});
				holder1.itemC.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mLouisOnItemClickListener.OnClassifyItemClick(v, 2);
					}
				});
				// The holder stored here is what the else branch below reads back when this view
				// is passed in again.
				convertView.setTag(holder1);
				break;

			case TYPE_2:
				// Type_2的布局 list_in_viewpager_with_every_header_item
				convertView = inflater
						.inflate(
								R.layout.list_in_viewpager_with_every_header_item,
								parent, false);
				holder2 = new ViewHolder2();
				holder2.GroupName2 = (TextView) convertView
						.findViewById(R.id.GroupName);
				holder2.GroupZaiYao2 = (TextView) convertView
						.findViewById(R.id.GroupZaiYao);
				holder2.itemNewTime = (TextView) convertView
						.findViewById(R.id.itemNewTime);
				holder2.GroupNub2 = (TextView) convertView
						.findViewById(R.id.GroupNub);
				holder2.GroupImage = (ImageView) convertView
						.findViewById(R.id.GroupImg);
				// 新闻标签
				holder2.layout_newsType2 = (LinearLayout) convertView
						.findViewById(R.id.layout_type);

				convertView.setTag(holder2);
				break;

			case TYPE_3:
				// Type_3的布局
				// list_in_viewpager_with_every_header_item_has_three_photo
				convertView = inflater
						.inflate(
								R.layout.list_in_viewpager_with_every_header_item_has_three_photo,
								parent, false);
				holder3 = new ViewHolder3();
				holder3.GroupName3 = (TextView) convertView
						.findViewById(R.id.GroupName);
				holder3.GroupNub3 = (TextView) convertView
						.findViewById(R.id.GroupNub);
				holder3.itemNewTime = (TextView) convertView
						.findViewById(R.id.itemNewTime);
				holder3.GroupImage1 = (ImageView) convertView
						.findViewById(R.id.GroupImg1);
				holder3.GroupImage2 = (ImageView) convertView
						.findViewById(R.id.GroupImg2);
				holder3.GroupImage3 = (ImageView) convertView
						.findViewById(R.id.GroupImg3);
				// 新闻标签
				holder3.layout_newsType3 = (LinearLayout) convertView
						.findViewById(R.id.layout_type);

				convertView.setTag(holder3);
				break;
			case TYPE_4:
				// Type_4的布局
				// list_in_viewpager_with_every_header_item_has_big_photo
				convertView = inflater
						.inflate(
								R.layout.list_in_viewpager_with_every_header_item_has_big_photo,
								parent, false);
				holder4 = new ViewHolder4();
				holder4.GroupName = (TextView) convertView
						.findViewById(R.id.GroupName);
				holder4.itemNewTime = (TextView) convertView
						.findViewById(R.id.itemNewTime);
				holder4.GroupImage = (ImageView) convertView
						.findViewById(R.id.GroupImg);
				// 新闻标签
				holder4.layout_newsType = (LinearLayout) convertView
						.findViewById(R.id.layout_type);

				convertView.setTag(holder4);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				// The cast matches because a reused view was inflated for this same type.
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			case TYPE_4:
				holder4 = (ViewHolder4) convertView.getTag();
				break;
			default:
				break;
			}
		}

		// Binding stage: the header reads mClassifyBeans, news rows read the item at position - 1.
		switch (type) {
		case TYPE_1:
			// Category names and images are rebound on every call, with Glide loading each
			// category image into its cell.
			holder1.ClassName1.setText(mClassifyBeans.get(0)
					.getCateName());
			Glide.with(mContext).load(mClassifyBeans.get(0).getCateImage())
					.into(holder1.imageViewA);
			holder1.ClassName2.setText(mClassifyBeans.get(1).getCateName());
			Glide.with(mContext).load(mClassifyBeans.get(1).getCateImage())
					.into(holder1.imageViewB);
			holder1.ClassName3.setText(mClassifyBeans.get(2).getCateName());
			Glide.with(mContext).load(mClassifyBeans.get(2).getCateImage())
					.into(holder1.imageViewC);

			break;
		case TYPE_2:
			// The listener is replaced on every bind so a reused view reports the index of the
			// item it now shows, not the one it was inflated for.
			final int realPos = position - 1;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLouisOnItemClickListener.OnItemClick(v, realPos);
				}
			});

			holder2.GroupName2.setText(mNewsContentBeans.get(realPos)
					.getNewsTitle());
			holder2.GroupZaiYao2.setText(mNewsContentBeans.get(realPos)
					.getNewsIntroduction());

			// The time text is handed to NewDate with the item index, the whole list and
			// NewDate.FLAG_ONE.
			setNewTimeText(holder2.itemNewTime, realPos, mNewsContentBeans,
					NewDate.FLAG_ONE);

			holder2.GroupNub2.setText("阅读数：" + mNewsContentBeans.get(realPos).getReadCount());

			String smallImageStr1 = "";
			// Only the first image's small path is shown. A null or empty image list leaves the path empty.
			if (mNewsContentBeans.get(realPos).getImageBeans() != null && !mNewsContentBeans.get(realPos).getImageBeans().isEmpty()) {
				smallImageStr1 = mNewsContentBeans.get(realPos).getImageBeans()
						.get(0).getSmallImagePath();
			}
			holder2.GroupImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderFactory.getManager().displayImage(holder2.GroupImage,
					smallImageStr1);
			// 增加新闻标签
			holder2.layout_newsType2.removeAllViews();
			// Tags from a previous item are cleared before this check, so items without tag beans
			// show none. Only the first tag bean is read; its text and three color fields are
			// comma-separated lists matched by index.
			if (mNewsContentBeans.get(realPos).getNewsTypesBeans() != null
					&& mNewsContentBeans.get(realPos).getNewsTypesBeans()
							.size() > 0) {
				// 先清空LinearLayout布局
				holder2.layout_newsType2.removeAllViews();

				String newsType = mNewsContentBeans.get(realPos)
						.getNewsTypesBeans().get(0).getNewsTypeText();
				String newsTypeTextColor = mNewsContentBeans.get(realPos)
						.getNewsTypesBeans().get(0).getNewsTypeTextColor();
				String newsTypeBackgroundColor = mNewsContentBeans.get(realPos)
						.getNewsTypesBeans().get(0)
						.getNewsTypeBackgroundColor();
				String newsTypeBorderColor = mNewsContentBeans.get(realPos)
						.getNewsTypesBeans().get(0).getNewsTypeBorderColor();

				// The four strings are split on commas and entry k of each is used for tag k, so
				// every color list needs at least as many entries as tags shown. For example, text
				// "a,b,c,d" gives four entries, of which only a, b and c are built, using color
				// entries 0 to 2.
				if (!newsType.equals("")) {
					String newsTypes[] = newsType.split(",");
					String newsTypeTextColors[] = newsTypeTextColor.split(",");
					String newsTypeBackgroundColors[] = newsTypeBackgroundColor
							.split(",");
					String newsTypeBorderColors[] = newsTypeBorderColor
							.split(",");

					if (newsTypes != null) {
						// 最多显示3个标签
						int newsTagCount = newsTypes.length;
						if (newsTagCount > 3) {
							newsTagCount = 3;
						}
						for (int k = 0; k < newsTagCount; k++) {
							// The label is added to the layout before its params are read and cast
							// to LinearLayout.LayoutParams; the left margin comes from
							// DensityUtil.dip2px with 3.
							View view = NewsTagTool.getNewsLabel(newsTypes[k],
									convertView.getContext(),
									newsTypeTextColors[k],
									newsTypeBackgroundColors[k],
									newsTypeBorderColors[k]);
							holder2.layout_newsType2.addView(view);
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
									.getLayoutParams();
							lp.leftMargin = DensityUtil.dip2px(convertView
									.getContext(), 3);
							view.setLayoutParams(lp);
						}
					}
				}
			}

			// 根据保存的文章id判断当前文章是否阅读过
			String isReaded = SharedPreferUtil.get(mContext, "App_News_Photo",
					MainActivity.saveNewsid_Key
							+ mNewsContentBeans.get(realPos).getNewsId(), "").toString();
			// The read flag is looked up in the App_News_Photo store under
			// MainActivity.saveNewsid_Key followed by the news id; only the string "true" counts
			// as read.
			if (isReaded != "" && isReaded.equals("true")) {
				// 阅读过就改变字的颜色,否则恢复原始颜色
				// 因为item可复用,故有判断阅读过没有的必要
				LogUtil.i("newsreader==isReaded==getNewsId()"
						+ mNewsContentBeans.get(realPos).getNewsId());
				holder2.GroupName2.setTextColor(
						mContext.getResources().getColor(R.color.readed_news_two));
				holder2.GroupZaiYao2.setTextColor(
						mContext.getResources().getColor(R.color.readed_news_two));
			} else {
				// Title and summary get separate default colors back here.
				holder2.GroupName2.setTextColor(
						mContext.getResources().getColor(R.color.news_title_color));
				holder2.GroupZaiYao2.setTextColor(
						mContext.getResources().getColor(R.color.news_zaiyao_color));
				LogUtil.i("newsreader==isNotReaded==getNewsId()"
						+ mNewsContentBeans.get(realPos).getNewsId());
			}

			break;
		case TYPE_3:
			// Three-photo rows use the same index shift and per-bind click listener as
			// single-image rows, but bind no summary, time or read color.
			final int realPos3 = position - 1;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLouisOnItemClickListener.OnItemClick(v, realPos3);
				}
			});

			holder3.GroupName3.setText(mNewsContentBeans.get(realPos3)
					.getNewsTitle());
			holder3.GroupNub3.setText("阅读数：" + mNewsContentBeans.get(realPos3).getReadCount());

			String smallImageStr01 = "";
			// The three photos come from image entries 0, 1 and 2; a null image list leaves all
			// three paths empty.
			if (mNewsContentBeans.get(realPos3).getImageBeans() != null) {
				smallImageStr01 = mNewsContentBeans.get(realPos3)
						.getImageBeans().get(0).getSmallImagePath();
			}
			String smallImageStr02 = "";
			if (mNewsContentBeans.get(realPos3).getImageBeans() != null) {
				smallImageStr02 = mNewsContentBeans.get(realPos3)
						.getImageBeans().get(1).getSmallImagePath();
			}
			String smallImageStr03 = "";
			if (mNewsContentBeans.get(realPos3).getImageBeans() != null) {
				smallImageStr03 = mNewsContentBeans.get(realPos3)
						.getImageBeans().get(2).getSmallImagePath();
			}
			holder3.GroupImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder3.GroupImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder3.GroupImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderFactory.getManager().displayImage(holder3.GroupImage1,
					smallImageStr01);
			ImageLoaderFactory.getManager().displayImage(holder3.GroupImage2,
					smallImageStr02);
			ImageLoaderFactory.getManager().displayImage(holder3.GroupImage3,
					smallImageStr03);
			// 增加新闻标签
			holder3.layout_newsType3.removeAllViews();
			// Tag handling matches the single-image rows: clear the layout, read the first tag
			// bean, show at most three comma-separated tags.
			if (mNewsContentBeans.get(realPos3).getNewsTypesBeans() != null
					&& mNewsContentBeans.get(realPos3).getNewsTypesBeans()
							.size() > 0) {
				// 先清空LinearLayout布局
				holder3.layout_newsType3.removeAllViews();

				String newsType = mNewsContentBeans.get(realPos3)
						.getNewsTypesBeans().get(0).getNewsTypeText();
				String newsTypeTextColor = mNewsContentBeans.get(realPos3)
						.getNewsTypesBeans().get(0).getNewsTypeTextColor();
				String newsTypeBackgroundColor = mNewsContentBeans
						.get(realPos3).getNewsTypesBeans().get(0)
						.getNewsTypeBackgroundColor();
				String newsTypeBorderColor = mNewsContentBeans.get(realPos3)
						.getNewsTypesBeans().get(0).getNewsTypeBorderColor();

				if (!newsType.equals("")) {
					String newsTypes[] = newsType.split(",");
					String newsTypeTextColors[] = newsTypeTextColor.split(",");
					String newsTypeBackgroundColors[] = newsTypeBackgroundColor
							.split(",");
					String newsTypeBorderColors[] = newsTypeBorderColor
							.split(",");

					if (newsTypes != null) {
						int newsTagCount = newsTypes.length;
						if (newsTagCount > 3) {
							newsTagCount = 3;
						}
						for (int k = 0; k < newsTagCount; k++) {
							View view = NewsTagTool.getNewsLabel(newsTypes[k],
									convertView.getContext(),
									newsTypeTextColors[k],
									newsTypeBackgroundColors[k],
									newsTypeBorderColors[k]);
							holder3.layout_newsType3.addView(view);
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
									.getLayoutParams();
							lp.leftMargin = DensityUtil.dip2px(convertView
									.getContext(), 3);
							view.setLayoutParams(lp);
						}
					}
				}
			}
			break;
		case TYPE_4:
			// Big-photo rows bind only the title, the first image and the tags, with no read
			// count, time or read color.
			final int realPos4 = position - 1;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLouisOnItemClickListener.OnItemClick(v, realPos4);
				}
			});

			holder4.GroupName.setText(mNewsContentBeans.get(realPos4)
					.getNewsTitle());

			String smallImageStr = "";
			// A null or empty image list leaves the path empty, and displayImage is still called
			// with it.
			if (mNewsContentBeans.get(realPos4).getImageBeans() != null && !mNewsContentBeans.get(realPos4).getImageBeans().isEmpty()) {
				smallImageStr = mNewsContentBeans.get(realPos4).getImageBeans()
						.get(0).getSmallImagePath();
			}
			holder4.GroupImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderFactory.getManager().displayImage(holder4.GroupImage,
					smallImageStr);

			// 增加新闻标签
			holder4.layout_newsType.removeAllViews();
			if (mNewsContentBeans.get(realPos4).getNewsTypesBeans() != null
					&& mNewsContentBeans.get(realPos4).getNewsTypesBeans()
							.size() > 0) {
				// 先清空LinearLayout布局
				holder4.layout_newsType.removeAllViews();

				String newsType = mNewsContentBeans.get(realPos4)
						.getNewsTypesBeans().get(0).getNewsTypeText();
				String newsTypeTextColor = mNewsContentBeans.get(realPos4)
						.getNewsTypesBeans().get(0).getNewsTypeTextColor();
				String newsTypeBackgroundColor = mNewsContentBeans
						.get(realPos4).getNewsTypesBeans().get(0)
						.getNewsTypeBackgroundColor();
				String newsTypeBorderColor = mNewsContentBeans.get(realPos4)
						.getNewsTypesBeans().get(0).getNewsTypeBorderColor();

				if (!newsType.equals("")) {
					String newsTypes[] = newsType.split(",");
					String newsTypeTextColors[] = newsTypeTextColor.split(",");
					String newsTypeBackgroundColors[] = newsTypeBackgroundColor
							.split(",");
					String newsTypeBorderColors[] = newsTypeBorderColor
							.split(",");

					if (newsTypes != null) {
						int newsTagCount = newsTypes.length;
						if (newsTagCount > 3) {
							newsTagCount = 3;
						}
						for (int k = 0; k < newsTagCount; k++) {
							View view = NewsTagTool.getNewsLabel(newsTypes[k],
									convertView.getContext(),
									newsTypeTextColors[k],
									newsTypeBackgroundColors[k],
									newsTypeBorderColors[k]);
							holder4.layout_newsType.addView(view);
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
									.getLayoutParams();
							lp.leftMargin = DensityUtil.dip2px(convertView
									.getContext(), 3);
							view.setLayoutParams(lp);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		// The returned view is either freshly inflated or reused, and is now bound to this row.
		return convertView;
	}

	/**
	 * 设置新闻时间
	 * 
	 * @param textView
	 *            , position, newsContentBeans, flag
	 */

	private void setNewTimeText(TextView textView, int position,
			List<NewsContentBean> newsContentBeans, int flag) {
		// A new NewDate is built on each call with the target view, item index, list and flag, and
		// setNewsDate is then called on it.
		NewDate mNewDate = new NewDate(textView, position, newsContentBeans,
				flag);
		mNewDate.setNewsDate();
	}

	/**
	 * OnItemClick gets the news-list index (row position minus one), not the ListView position;
	 * OnClassifyItemClick gets 0, 1 or 2 for the header cell tapped.
	 */
	public interface LouisOnItemClickListener {
		public void OnItemClick(View view, int ClassifyPos);

		public void OnClassifyItemClick(View view, int ClassifyItemPos);
	}

	/**
	 * Holds the header row's views: three name labels, three images and the three clickable cell
	 * containers.
	 */
	public class ViewHolder1 {
		TextView ClassName1;
		TextView ClassName2;
		TextView ClassName3;
		ImageView imageViewA;
		ImageView imageViewB;
		ImageView imageViewC;
		View itemA;
		View itemB;
		View itemC;
	}

	/**
	 * Holds the big-photo row's views, found once when the row is inflated.
	 */
	public class ViewHolder4 {
		TextView itemNewTime;
		TextView GroupName;
		ImageView GroupImage;
		// 新闻标签
		LinearLayout layout_newsType;
	}

	/**
	 * Holds the single-image row's views; the title and summary labels are the ones recolored by
	 * read state.
	 */
	public class ViewHolder2 {
		TextView itemNewTime;
		TextView GroupName2;
		TextView GroupZaiYao2;
		TextView GroupNub2;

		ImageView GroupImage;
		// 新闻标签
		LinearLayout layout_newsType2;

	}

	/**
	 * Holds the three-photo row's views, one ImageView for each of image entries 0 to 2.
	 */
	public class ViewHolder3 {
		TextView GroupNub3;
		TextView itemNewTime;
		TextView GroupName3;

		ImageView GroupImage1;
		ImageView GroupImage2;
		ImageView GroupImage3;
		// 新闻标签
		LinearLayout layout_newsType3;

	}

}
