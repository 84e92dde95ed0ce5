/*
 * Backs a list whose first row is a grid of keyword cells and whose other rows are news items,
 * each drawn in a one-image or a three-image layout. The constructor copies keyword strings into
 * names, which only the header grid reads. Every other row reads mNewsContentBeans at index
 * position minus one. getItemViewType picks the layout for a position, and getView either inflates
 * a view and holder for that type or reuses a recycled one before binding data. Taps on grid cells
 * and news rows go to LouisOnItemClickListener, which must be set before the user can tap.
 */
package com.valtelin.agronet.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.append.factory.imageloader.ImageLoaderFactory;
import com.valtelin.agronet.bean.KeyWordBean;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.tools.NewsTagTool;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.LogUtil;
import com.valtelin.agronet.utils.SharedPreferUtil;
import com.valtelin.agronet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LouisClassifyNextBaseAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    FragmentManager fragmentManager;
    LouisOnItemClickListener mLouisOnItemClickListener;
    /**
     * Recomputed on every bind of the header row: true when there are more keywords than maxCount.
     * It is passed to the grid adapter along with the count to show.
     */
    boolean isMoreOrLessTemp;
    /**
     * Upper limit of keyword cells the header grid is told to show; with 12 keywords only 7 are
     * passed as the count.
     */
    final int maxCount = 7;//gridview显示数量
    int numColums = 4;//设置GridView的列数
    TextView tex;
    private String[] names = new String[]{"通讯录日1", "日历2", "照相机3", "时钟4", "游戏5",
            "短信6", "铃声7", "设置8", "语音9", "天气10", "浏览器11", "视频12"};
    LinearLayout linearLayout = null;
    List<KeyWordBean> mKeyWordBeans;
    List<NewsContentBean> mNewsContentBeans;
    /**
     * Must equal the number of distinct values getItemViewType returns (TYPE_1, TYPE_2 and TYPE_3
     * are 0 to 2), because the list view keeps one recycle pool per type.
     */
    final int VIEW_TYPE = 3;
    final int TYPE_1 = 0; // keyword grid header
    /**
     * One-image news row, also used when isFigure is null or anything other than "1".
     */
    final int TYPE_2 = 1;
    /**
     * Three-image news row, chosen when isFigure equals "1".
     */
    final int TYPE_3 = 2;

    /**
     * Only the keyword text is kept from mKeyWordBeans. The news list is held by reference, so
     * changes to the caller's list appear on the next getCount and getView after the adapter is
     * notified.
     */
    public LouisClassifyNextBaseAdapter(Context context, List<KeyWordBean> mKeyWordBeans, List<NewsContentBean> mNewsContentBeans, FragmentManager mFragmentManager) {
        this.mKeyWordBeans = new ArrayList<>();
        this.mNewsContentBeans = new ArrayList<>();

        this.mNewsContentBeans = mNewsContentBeans;
        this.names = new String[mKeyWordBeans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mKeyWordBeans.get(i).getKeyWord();
        }
        // The returned array replaces names, and its length is what getView compares with
        // maxCount.
        names = StringUtil.removeBlankStrInStrs(names);
        this.mContext = context;
        this.fragmentManager = mFragmentManager;

    }

    public LouisOnItemClickListener getmLouisOnItemClickListener() {
        return mLouisOnItemClickListener;
    }

    /**
     * Must be called before any row is tapped, since both click paths call this listener directly.
     */
    public void setmLouisOnItemClickListener(LouisOnItemClickListener mLouisOnItemClickListener) {
        this.mLouisOnItemClickListener = mLouisOnItemClickListener;
    }

    @Override
    public int getCount() {
        // Adds one row for the keyword header, but only when there is news: 5 news items give 6
        // rows, while an empty list gives 0 rows and hides the header as well.
        return mNewsContentBeans.size() > 0 ? mNewsContentBeans.size() + 1 : mNewsContentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Position 0 is the header and has no bean, so it returns null; position 3 returns the
        // bean at index 2.
        if (position > 0) {
            int realpos = position - 1;
            obj = mNewsContentBeans.get(realpos);
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        // Shifted the same way as getItem: position 3 gives id 2, while position 0 and position 1
        // both give id 0.
        if (position > 0) {
            int realpos = position - 1;
            itemId = realpos;
        } else {
            itemId = position;
        }
        return itemId;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        int realpos = position - 1;
        int type;

        // The header is chosen by position alone. For other rows the bean at position minus one is
        // read, so position must be below getCount.
        if (position == 0) {
            type = TYPE_1;
        } else {
            if (mNewsContentBeans.get(realpos).getIsFigure() != null && mNewsContentBeans.get(realpos).getIsFigure().equals("1")) {     //是否为三张图新闻
                type = TYPE_3;
            } else {
                type = TYPE_2;
            }
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        int type = getItemViewType(position);

        // A null convertView means inflating the layout for this type and storing its child views
        // in a holder set as the tag. Otherwise the list passes a view from the same type's pool,
        // so casting the tag to that type's holder works.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.item_up_next_girdview, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.gridView = (GridView) convertView.findViewById(R.id.id_gv);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.list_in_viewpager_with_every_header_item, parent, false);
                    holder2 = new ViewHolder2();

                    holder2.GroupImg = (ImageView) convertView.findViewById(R.id.GroupImg);
                    holder2.GroupName2 = (TextView) convertView.findViewById(R.id.GroupName);
                    holder2.GroupNub2 = (TextView) convertView.findViewById(R.id.GroupNub);
                    holder2.layout_newsType2 = (LinearLayout) convertView.findViewById(R.id.layout_type);
                    holder2.GroupZaiYao2 = (TextView) convertView.findViewById(R.id.GroupZaiYao);
                    convertView.setTag(holder2);
                    break;
                case TYPE_3:
                    convertView = inflater.inflate(R.layout.list_in_viewpager_with_every_header_item_has_three_photo, parent, false);
                    holder3 = new ViewHolder3();

                    holder3.GroupImg1 = (ImageView) convertView.findViewById(R.id.GroupImg1);
                    holder3.GroupImg2 = (ImageView) convertView.findViewById(R.id.GroupImg2);
                    holder3.GroupImg3 = (ImageView) convertView.findViewById(R.id.GroupImg3);
                    holder3.GroupName3 = (TextView) convertView.findViewById(R.id.GroupName);
                    holder3.GroupNub3 = (TextView) convertView.findViewById(R.id.GroupNub);
                    holder3.layout_newsType3 = (LinearLayout) convertView.findViewById(R.id.layout_type);
                    convertView.setTag(holder3);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_1:
                int maxCountTemp;
                // Example: 12 names give maxCountTemp 7 with the flag true; 5 names give 5 with
                // the flag false.
                if (names.length > maxCount) {
                    isMoreOrLessTemp = true;
                    maxCountTemp = maxCount;
                } else {
                    maxCountTemp = names.length;
                    isMoreOrLessTemp = false;
                }

                holder1.gridView.setNumColumns(numColums);
                // A new grid adapter is built every time the header is bound, so it always uses
                // the current names and limit.
                ScoopNextGirdViewBaseAdapter scoopNextGirdViewBaseAdapter = new ScoopNextGirdViewBaseAdapter(mContext, names, numColums, maxCountTemp, isMoreOrLessTemp);
                scoopNextGirdViewBaseAdapter.setmGridViewOnItemClickListener(new ScoopNextGirdViewBaseAdapter.GridViewOnItemClickListener() {
                    @Override
                    public void setGridViewOnItemClick(View view, int pos) {
                        // pos comes from the grid adapter and refers to a grid cell, not to a list
                        // row.
                        mLouisOnItemClickListener.MyGridViewOnItemClick(view, pos);
                    }
                });

                holder1.gridView.setAdapter(scoopNextGirdViewBaseAdapter);

                break;

            case TYPE_2:
                // Index into mNewsContentBeans, one less than the list position because row 0 is
                // the header.
                final int realPos2 = position - 1;

                holder2.GroupName2.setText(mNewsContentBeans.get(realPos2).getNewsTitle());
                holder2.GroupNub2.setText("阅读数：" + mNewsContentBeans.get(realPos2).getReadCount() + "");
                holder2.GroupZaiYao2.setText(mNewsContentBeans.get(realPos2).getNewsIntroduction());

                String smallImageStr1 = "";
                // With no image list the loader gets an empty path; otherwise it gets the first
                // image's small path.
                if (mNewsContentBeans.get(realPos2).getImageBeans() != null)
                    smallImageStr1 = mNewsContentBeans.get(realPos2).getImageBeans().get(0).getSmallImagePath();
                holder2.GroupImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderFactory.getManager().displayImage(holder2.GroupImg, smallImageStr1);

                // The listener is replaced on every bind, so a recycled row reports the index of
                // the item it now shows, not the one it was created for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLouisOnItemClickListener.OnItemClick(v, realPos2);
                    }
                });

                // Clearing first stops tags left from the item this recycled row showed before
                // from piling up with the new ones.
                holder2.layout_newsType2.removeAllViews();
                // Tag text and its three colour strings come from the first news-type bean only.
                // Each is a comma-separated list whose parts line up by index.
                String newsType2 = mNewsContentBeans.get(realPos2).getNewsTypesBeans().get(0).getNewsTypeText();
                String newsTypeTextColor2 = mNewsContentBeans.get(realPos2).getNewsTypesBeans().get(0).getNewsTypeTextColor();
                String newsTypeBackgroundColor2 = mNewsContentBeans.get(realPos2).getNewsTypesBeans().get(0).getNewsTypeBackgroundColor();
                String newsTypeBorderColor2 = mNewsContentBeans.get(realPos2).getNewsTypesBeans().get(0).getNewsTypeBorderColor();
                if (!newsType2.equals("")) {  // 新闻 标签
                    String[] newsTypes = newsType2.split(",");
                    String[] newsTypeTextColors = newsTypeTextColor2.split(",");
                    String[] newsTypeBackgroundColors = newsTypeBackgroundColor2.split(",");
                    String[] newsTypeBorderColors = newsTypeBorderColor2.split(",");
                    if (newsTypes != null) {
                        // At most three tags are shown: "a,b,c,d" yields three labels and "a"
                        // yields one. The colour lists are read at the same index k, so each needs
                        // at least as many parts as tags shown.
                        int newsTagCount = newsTypes.length > 3 ? 3 : newsTypes.length;
                        for (int k = 0; k < newsTagCount; k++) {
                            View view = NewsTagTool.getNewsLabel(newsTypes[k], convertView.getContext(), newsTypeTextColors[k], newsTypeBackgroundColors[k], newsTypeBorderColors[k]);
                            holder2.layout_newsType2.addView(view);

                            // Read after addView, because adding the label to the LinearLayout is
                            // what gives it LinearLayout layout params to cast to.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                            // Adds a 3 dp gap to the left of each tag, converted to pixels for the
                            // current screen density.
                            lp.leftMargin = (DensityUtil.dip2px(convertView.getContext(), 3));
                            view.setLayoutParams(lp);
                        }
                    }
                }

                // Read state is stored per news id in the App_News_Photo preferences, under
                // MainActivity.saveNewsid_Key plus the id. The default is an empty string when the
                // item was never marked.
                final String isReaded = SharedPreferUtil.get(mContext, "App_News_Photo", MainActivity.saveNewsid_Key + mNewsContentBeans.get(realPos2).getNewsId(), "").toString();
                // Both branches set colours, because a recycled row would otherwise keep the
                // colours of the item it showed before.
                if (isReaded != "" && isReaded.equals("true")) {
                    LogUtil.i("devy==isReaded==getNewsId()" + mNewsContentBeans.get(realPos2).getNewsId());
                    holder2.GroupName2.setTextColor(mContext.getResources().getColor(R.color.readed_news_two));
                    holder2.GroupZaiYao2.setTextColor(mContext.getResources().getColor(R.color.readed_news_two));
                } else {
                    holder2.GroupName2.setTextColor(mContext.getResources().getColor(R.color.news_title_color));
                    holder2.GroupZaiYao2.setTextColor(mContext.getResources().getColor(R.color.news_zaiyao_color));
                    LogUtil.i("devy==isNotReaded==getNewsId()" + mNewsContentBeans.get(realPos2).getNewsId());
                }
                break;
            case TYPE_3:
                // Same header offset as the one-image row.
                final int realPos3 = position - 1;

                holder3.GroupName3.setText(mNewsContentBeans.get(realPos3).getNewsTitle());
                holder3.GroupNub3.setText("阅读数：" + mNewsContentBeans.get(realPos3).getReadCount());

                String smallImageStr01 = "";
                // Indexes 0, 1 and 2 are read, so a three-image item needs at least three image
                // beans whenever its image list is non-null.
                if (mNewsContentBeans.get(realPos3).getImageBeans() != null)
                    smallImageStr01 = mNewsContentBeans.get(realPos3).getImageBeans().get(0).getSmallImagePath();
                String smallImageStr02 = "";
                if (mNewsContentBeans.get(realPos3).getImageBeans() != null)
                    smallImageStr02 = mNewsContentBeans.get(realPos3).getImageBeans().get(1).getSmallImagePath();
                String smallImageStr03 = "";
                if (mNewsContentBeans.get(realPos3).getImageBeans() != null)
                    smallImageStr03 = mNewsContentBeans.get(realPos3).getImageBeans().get(2).getSmallImagePath();
                holder3.GroupImg1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder3.GroupImg2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder3.GroupImg3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderFactory.getManager().displayImage(holder3.GroupImg1, smallImageStr01);
                ImageLoaderFactory.getManager().displayImage(holder3.GroupImg2, smallImageStr02);
                ImageLoaderFactory.getManager().displayImage(holder3.GroupImg3, smallImageStr03);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLouisOnItemClickListener.OnItemClick(v, realPos3);
                    }
                });

                // Tags are handled as in the one-image row: cleared, split on commas, capped at
                // three, and given a 3 dp left margin.
                holder3.layout_newsType3.removeAllViews();
                String newsType3 = mNewsContentBeans.get(realPos3).getNewsTypesBeans().get(0).getNewsTypeText();
                String newsTypeTextColor3 = mNewsContentBeans.get(realPos3).getNewsTypesBeans().get(0).getNewsTypeTextColor();
                String newsTypeBackgroundColor3 = mNewsContentBeans.get(realPos3).getNewsTypesBeans().get(0).getNewsTypeBackgroundColor();
                String newsTypeBorderColor3 = mNewsContentBeans.get(realPos3).getNewsTypesBeans().get(0).getNewsTypeBorderColor();
                if (!newsType3.equals("")) {  // 新闻 标签
                    String[] newsTypes = newsType3.split(",");
                    String[] newsTypeTextColors = newsTypeTextColor3.split(",");
                    String[] newsTypeBackgroundColors = newsTypeBackgroundColor3.split(",");
                    String[] newsTypeBorderColors = newsTypeBorderColor3.split(",");
                    if (newsTypes != null) {
                        int newsTagCount = newsTypes.length > 3 ? 3 : newsTypes.length;
                        for (int k = 0; k < newsTagCount; k++) {
                            View view = NewsTagTool.getNewsLabel(newsTypes[k], convertView.getContext(), newsTypeTextColors[k], newsTypeBackgroundColors[k], newsTypeBorderColors[k]);
                            holder3.layout_newsType3.addView(view);

                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                            lp.leftMargin = (DensityUtil.dip2px(convertView.getContext(), 3));
                            view.setLayoutParams(lp);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Holds the header's grid so a recycled header row skips findViewById.
     */
    public class ViewHolder1 {
        GridView gridView;
    }

    public class ViewHolder2 {
        ImageView GroupImg;
        TextView GroupName2;
        TextView GroupNub2;
        LinearLayout layout_newsType2;
        TextView GroupZaiYao2;
    }

    public class ViewHolder3 {
        ImageView GroupImg1;
        ImageView GroupImg2;
        ImageView GroupImg3;
        TextView GroupName3;
        TextView GroupNub3;
        LinearLayout layout_newsType3;
    }

    public class ViewHolder4 {
        TextView tv_nodata_loading;
    }

    /**
     * MyGridViewOnItemClick gets the tapped keyword cell's position. OnItemClick gets the news
     * index, already reduced by one for the header row.
     */
    public interface LouisOnItemClickListener {
        void MyGridViewOnItemClick(View v, int position);

        void OnItemClick(View v, int position);
    }
}
