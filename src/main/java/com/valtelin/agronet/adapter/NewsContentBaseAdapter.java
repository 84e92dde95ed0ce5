/*
 * Builds one news row per NewsContentBean, choosing a three-photo, big-photo or single-photo
 * layout from the string value of getIsFigure. A fresh row is inflated on every call, and its
 * images are handed to the manager from ImageLoaderFactory. Titles and, in the single-photo
 * layout, introductions take a different colour once the news id is stored as "true" under the
 * "App_News_Photo" preferences. Tag labels come from comma-separated fields of the first type bean
 * and are capped at three, and none are shown for the 农博会 channel. Taps go to a
 * LouisOnItemClickListener that must be set before the first tap.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新闻列表的适配器
 */

public class NewsContentBaseAdapter extends BaseAdapter {

    private List<NewsContentBean> newsContentBeans;
    private Activity activity;
    /**
     * Compared against 农博会 to decide whether tag labels are shown; it must not be null, since
     * getView calls equals on it.
     */
    private String channelName;
    private LouisOnItemClickListener mLouisOnItemClickListener;
    private int mSelect = 0;

    /**
     * Keeps the caller's list itself, so items the caller adds appear after notifyDataSetChanged.
     */
    public NewsContentBaseAdapter(Activity activity, List<NewsContentBean> newsContentBeans, String channelName) {
        this.newsContentBeans = newsContentBeans;
        this.activity = activity;
        this.channelName = channelName;
    }

    public LouisOnItemClickListener getmLouisOnItemClickListener() {
        return mLouisOnItemClickListener;
    }

    public void setmLouisOnItemClickListener(LouisOnItemClickListener mLouisOnItemClickListener) {
        this.mLouisOnItemClickListener = mLouisOnItemClickListener;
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


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call inflates and fills a new row.
        View view = null;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // getIsFigure is a string here: "1" picks the three-photo layout, "2" the big-photo
        // layout, and any other value, including null, the single-photo layout.
        if ("1".equals(newsContentBeans.get(position).getIsFigure())) {
            view = layoutInflater.inflate(R.layout.list_in_viewpager_with_every_header_item_has_three_photo, parent, false);
            //点击事件监听
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Calls the listener without a null check, so setmLouisOnItemClickListener
                    // must be called before any tap.
                    mLouisOnItemClickListener.OnItemClick(v, position);

                }
            });

        } else if ("2".equals(newsContentBeans.get(position).getIsFigure())) {
            view = layoutInflater.inflate(R.layout.list_in_viewpager_with_every_header_item_has_big_photo, parent, false);
            //点击事件监听
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mLouisOnItemClickListener.OnItemClick(v, position);

                }
            });
        } else {
            view = layoutInflater.inflate(R.layout.list_in_viewpager_with_every_header_item, parent, false);
            //点击事件监听
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mLouisOnItemClickListener.OnItemClick(v, position);

                }
            });
        }

        if ("1".equals(newsContentBeans.get(position).getIsFigure())) {
            ImageView GroupImage1 = (ImageView) view.findViewById(R.id.GroupImg1);
            ImageView GroupImage2 = (ImageView) view.findViewById(R.id.GroupImg2);
            ImageView GroupImage3 = (ImageView) view.findViewById(R.id.GroupImg3);
            GroupImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GroupImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GroupImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Reads image beans 0, 1 and 2 without a size check, so three-photo items must carry
            // at least three images.
            ImageLoaderFactory.getManager()
                    .displayImage(GroupImage1,
                            newsContentBeans.get(position).getImageBeans().get(0).getSmallImagePath());
            ImageLoaderFactory.getManager()
                    .displayImage(GroupImage2,
                            newsContentBeans.get(position).getImageBeans().get(1).getSmallImagePath());
            ImageLoaderFactory.getManager()
                    .displayImage(GroupImage3,
                            newsContentBeans.get(position).getImageBeans().get(2).getSmallImagePath());
        } else if ("2".equals(newsContentBeans.get(position).getIsFigure())) {
            ImageView GroupImage = (ImageView) view.findViewById(R.id.GroupImg);
            GroupImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderFactory.getManager()
                    .displayImage(GroupImage,
                            newsContentBeans.get(position).getImageBeans().get(0).getSmallImagePath());
        } else {
            ImageView GroupImage = (ImageView) view.findViewById(R.id.GroupImg);
            TextView GroupZaiYao = (TextView) view.findViewById(R.id.GroupZaiYao);
            // Only the single-photo layout shows an introduction, and its colour follows the same
            // read state as the title.
            GroupZaiYao.setText(newsContentBeans.get(position).getNewsIntroduction());

            /**********************zaiyao******************************/
            String isReaded = SharedPreferUtil.get(activity, "App_News_Photo", MainActivity.saveNewsid_Key + newsContentBeans.get(position).getNewsId(), "").toString();
            // The item counts as read only when the stored value equals "true"; the default of an
            // empty string leaves it unread.
            if (isReaded != "" && isReaded.equals("true")) {
                LogUtil.i("newsadapter==isReaded==getNewsId()" + newsContentBeans.get(position).getNewsId());
                GroupZaiYao.setTextColor(activity.getResources().getColor(R.color.readed_news_two));
            } else {
                GroupZaiYao.setTextColor(activity.getResources().getColor(R.color.news_zaiyao_color));
                LogUtil.i("newsadapter==isNotReaded==getNewsId()" + newsContentBeans.get(position).getNewsId());
            }


            ImageLoaderFactory.getManager()
                    .displayImage(GroupImage,
                            newsContentBeans.get(position).getImageBeans().get(0).getSmallImagePath());
        }

        // These views are looked up by the same ids in all three layouts.
        TextView GroupName = (TextView) view.findViewById(R.id.GroupName);
        TextView GroupNub = (TextView) view.findViewById(R.id.GroupNub);
        TextView itemNewTime = (TextView) view.findViewById(R.id.itemNewTime);
        LinearLayout layout_newsType = (LinearLayout) view.findViewById(R.id.layout_type);

        String title = "";
        // A null title is shown as an empty string rather than passed to setText.
        if (newsContentBeans.get(position).getNewsTitle() != null) {
            title = newsContentBeans.get(position).getNewsTitle();
        }

        GroupName.setText(title);
        // This NewDate constructor takes no context and formats the time with FLAG_ONE.
        new NewDate(itemNewTime, position, newsContentBeans, NewDate.FLAG_ONE).setNewsDate();

        // The preference key is MainActivity.saveNewsid_Key followed by the news id, so each news
        // item has its own read flag.
        String isReaded = SharedPreferUtil.get(activity, "App_News_Photo", MainActivity.saveNewsid_Key + newsContentBeans.get(position).getNewsId(), "").toString();
        if (isReaded != "" && isReaded.equals("true")) {
            LogUtil.i("newsadapter==isReaded==getNewsId()" + newsContentBeans.get(position).getNewsId());
            GroupName.setTextColor(activity.getResources().getColor(R.color.readed_news_two));
        } else {
            GroupName.setTextColor(activity.getResources().getColor(R.color.news_title_color));
            LogUtil.i("newsadapter==isNotReaded==getNewsId()" + newsContentBeans.get(position).getNewsId());
        }

        // The read count is written only when the inflated layout contains a GroupNub view.
        if (GroupNub != null) {
            GroupNub.setText("阅读数：" + newsContentBeans.get(position).getReadCount());
        }

        // Tags need at least one type bean and are left out for the 农博会 channel.
        if (newsContentBeans.get(position).getNewsTypesBeans() != null && newsContentBeans.get(position).getNewsTypesBeans().size() > 0 && !channelName.equals("农博会")) {

            layout_newsType.removeAllViews();

            // Only the first type bean is read; its text and three colour fields each hold a
            // comma-separated list.
            String newsType = newsContentBeans.get(position).getNewsTypesBeans().get(0).getNewsTypeText();
            String newsTypeTextColor = newsContentBeans.get(position).getNewsTypesBeans().get(0).getNewsTypeTextColor();
            String newsTypeBackgroundColor = newsContentBeans.get(position).getNewsTypesBeans().get(0).getNewsTypeBackgroundColor();
            String newsTypeBorderColor = newsContentBeans.get(position).getNewsTypesBeans().get(0).getNewsTypeBorderColor();

            if (!newsType.equals("")) {

                // Text "A,B" with text colours "x,y" gives two labels, the first with colour x and
                // the second with colour y.
                String[] newsTypes = newsType.split(",");
                String[] newsTypeTextColors = newsTypeTextColor.split(",");
                String[] newsTypeBackgroundColors = newsTypeBackgroundColor.split(",");
                String[] newsTypeBorderColors = newsTypeBorderColor.split(",");

                if (newsTypes != null) {

                    int newsTagCount = newsTypes.length;

                    // At most three labels: text "A,B,C,D" shows A, B and C.
                    if (newsTagCount > 3) {
                        newsTagCount = 3;
                    }


                    for (int k = 0; k < newsTagCount; k++) {

                        // Each colour array must have at least as many entries as the labels
                        // drawn, since index k is read from all four arrays.
                        View view1 = NewsTagTool.getNewsLabel(newsTypes[k], view.getContext(), newsTypeTextColors[k], newsTypeBackgroundColors[k], newsTypeBorderColors[k]);
                        layout_newsType.addView(view1);

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view1.getLayoutParams();
                        lp.leftMargin = DensityUtil.dip2px(view.getContext(), 3);
                        view1.setLayoutParams(lp);

                    }

                }

            }

        }

        return view;
    }

    public interface LouisOnItemClickListener {

        public void OnItemClick(View v, int position);

    }

    /**
     * Formats the current time as year/month/day hour:minute in the device's default time zone.
     */
    private String getCurrentTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }

}
