/*
 * Binds a list of MainArea news items to three row layouts and reports taps to one listener. Each
 * item's getIsFigure value doubles as its ListView view type and as the index into LAYOUT, so a
 * single value picks both the inflated layout and the view holder kept in the row's tag. getView
 * fills the images through Glide, the Base64Util-decoded title, the read count, the publish time
 * through NewDate and up to three tag labels. The adapter owns its own copy of the list, and
 * addData appends to that copy and refreshes the list.
 */
package com.valtelin.agronet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtelin.agronet.R;
import com.valtelin.agronet.bean.MainArea;
import com.valtelin.agronet.tools.NewsTagTool;
import com.valtelin.agronet.utils.Base64Util;
import com.valtelin.agronet.utils.DensityUtil;
import com.valtelin.agronet.utils.NewDate;

import java.util.ArrayList;
import java.util.List;

public class MainAreaListAdapter extends BaseAdapter {


    /**
     * The adapter's own list, created in the constructor and only ever appended to, so it is never
     * null.
     */
    private List<MainArea.InfoBean.NewsListBean.NewsInfoBean> Data;
    /**
     * These values are both the view types returned by getItemViewType and indexes into LAYOUT;
     * being final ints with literal values, they are constants that can serve as case labels in
     * getView.
     */
    private final int LAYOUT_CONTENT_THIRD = 2;
    private final int LAYOUT_CONTENT_FIRST = 0;
    private final int LAYOUT_CONTENT_SECOND = 1;


    /**
     * Order matters: index 0 is the single-image row, 1 the three-image row and 2 the special
     * advert row, matching the constants above.
     */
    private final int[] LAYOUT = {

            R.layout.list_with_every_header_item,
            R.layout.list_with_every_header_item_three_photo,
            R.layout.layout_f_main_area_item_special

    };
    /**
     * Must be set through setOnCheckedChangeListener before any row is tapped, since every click
     * handler calls it without a null check.
     */
    private OnAreaListClickListener mOnAreaListClickListener;

    /**
     * Copies the given items into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter.
     */
    public MainAreaListAdapter(List<MainArea.InfoBean.NewsListBean.NewsInfoBean> data) {

        Data = new ArrayList<>();
        Data.addAll(data);

    }


    /**
     * Returns the live internal list, not a copy; changing it also changes what the adapter shows.
     */
    public List<MainArea.InfoBean.NewsListBean.NewsInfoBean> getListData() {
        return Data;
    }

    @Override
    public int getCount() {
        return Data.size();
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts, so ListView keeps three separate pools of recycled rows.
        return LAYOUT.length;
    }

    @Override
    public int getItemViewType(int position) {

        // The item's getIsFigure value is used directly, so it must be 0, 1 or 2; ListView needs
        // view types in the range 0 to getViewTypeCount() minus 1.
        int LayoutType = Data.get(position).getIsFigure();
        return LayoutType;

    }

    @Override
    public Object getItem(int position) {
        return Data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions stand in as ids, so ids are not stable across addData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView always comes from the same view type, so the tag cast in each
        // case matches the holder created for that layout.
        switch (getItemViewType(position)) {


            case LAYOUT_CONTENT_FIRST: {
                ContentFirstViewHolder contentFirstViewHolder;
                // A recycled row already carries its holder in the tag, which saves repeating the
                // findViewById lookups.
                if (convertView != null) {
                    contentFirstViewHolder = (ContentFirstViewHolder) convertView.getTag();
                } else {

                    contentFirstViewHolder = new ContentFirstViewHolder();
                    // Passing false inflates with the parent's layout params but leaves attaching
                    // the row to the ListView.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(LAYOUT[0], parent, false);
                    contentFirstViewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.GroupImg);
                    contentFirstViewHolder.title = (TextView) convertView.findViewById(R.id.tv_Title);
                    contentFirstViewHolder.content = (TextView) convertView.findViewById(R.id.tv_Profile);
                    contentFirstViewHolder.itemNewTime = (TextView) convertView.findViewById(R.id.itemNewTime);
                    contentFirstViewHolder.ReadCount = (TextView) convertView.findViewById(R.id.GroupNub);
                    contentFirstViewHolder.layout_newsType = (LinearLayout) convertView.findViewById(R.id.layout_type);
                    convertView.setTag(contentFirstViewHolder);

                }

                List<MainArea.InfoBean.NewsListBean.NewsInfoBean> newsInfoBeanList = Data;

                if (newsInfoBeanList != null) {

                    // Only the first image is shown; with no images the view is cleared so a
                    // recycled row does not keep the previous item's picture.
                    if (newsInfoBeanList.get(position).getImages() != null && newsInfoBeanList.get(position).getImages().size() > 0) {
                        loadImage(newsInfoBeanList.get(position).getImages().get(0).getSmallImagePath(), contentFirstViewHolder.imageView1, convertView.getContext());
                    } else {
                        clearImage(contentFirstViewHolder.imageView1, convertView.getContext());
                    }

                    // Title and introduction go through Base64Util.decodeStringToString with flag
                    // 0 before being displayed.
                    contentFirstViewHolder.title.setText(Base64Util.decodeStringToString(newsInfoBeanList.get(position).getTitle(),0));
                    contentFirstViewHolder.content.setText(Base64Util.decodeStringToString(newsInfoBeanList.get(position).getIntroduction(),0));
                    contentFirstViewHolder.ReadCount.setText("阅读数:" + newsInfoBeanList.get(position).getReadCount());

                    // NewDate writes the item's time into the TextView using FLAG_TWO; the context
                    // argument is null here.
                    setNewTimeText(contentFirstViewHolder.itemNewTime, position, newsInfoBeanList, null, NewDate.FLAG_TWO);

                }

                // Tags from the row's earlier item must be removed first, or a recycled row would
                // pile old and new labels together.
                contentFirstViewHolder.layout_newsType.removeAllViews();
                List<MainArea.InfoBean.NewsListBean.NewsInfoBean.NewsTypeBean> newsTypes = newsInfoBeanList.get(position).getNewsType();
                if (newsTypes != null && newsTypes.size() > 0) {

                    int newsTagCount = newsTypes.size();

                    // At most three labels are shown; an item with five tags shows the first
                    // three.
                    if (newsTagCount > 3) {
                        newsTagCount = 3;
                    }

                    for (int k = 0; k < newsTagCount; k++) {

                        MainArea.InfoBean.NewsListBean.NewsInfoBean.NewsTypeBean newsTypeBean = newsTypes.get(k);

                        View view = NewsTagTool.getNewsLabel(newsTypeBean.getText(), convertView.getContext(), newsTypeBean.getTextColor(), newsTypeBean.getBackgroundColor(), newsTypeBean.getBorderColor());
                        contentFirstViewHolder.layout_newsType.addView(view);

                        // The cast holds because LinearLayout converts a child's params to its own
                        // type in addView; setLayoutParams is called again so the changed margin
                        // takes effect.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                        lp.leftMargin = DensityUtil.dip2px(convertView.getContext(), 3);
                        view.setLayoutParams(lp);

                    }

                }


                // The listener is replaced on every bind so that a recycled row reports the
                // position it now shows, not the one it was created for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAreaListClickListener.OnListItemClick(v, position);
                    }
                });

            }
            break;

            case LAYOUT_CONTENT_SECOND: {
                ContentSecondViewHolder contentSecondViewHolder;
                if (convertView != null) {
                    contentSecondViewHolder = (ContentSecondViewHolder) convertView.getTag();
                } else {
                    // This holder inherits imageView1, title, ReadCount and layout_newsType from
                    // ContentFirstViewHolder; content stays unset for this layout.
                    contentSecondViewHolder = new ContentSecondViewHolder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(LAYOUT[1], parent, false);
                    contentSecondViewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.GroupImg1);
                    contentSecondViewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.GroupImg2);
                    contentSecondViewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.GroupImg3);
                    contentSecondViewHolder.title = (TextView) convertView.findViewById(R.id.tv_Title);
                    contentSecondViewHolder.itemNewTime = (TextView) convertView.findViewById(R.id.itemNewTime);
                    contentSecondViewHolder.ReadCount = (TextView) convertView.findViewById(R.id.GroupNub);
                    contentSecondViewHolder.layout_newsType = (LinearLayout) convertView.findViewById(R.id.layout_type);
                    convertView.setTag(contentSecondViewHolder);


                }


                List<MainArea.InfoBean.NewsListBean.NewsInfoBean> newsInfoBeanList_THRE = Data;

                // All three pictures load only when there are at least three images; with two
                // images all three views are cleared instead.
                if (newsInfoBeanList_THRE.get(position).getImages().size() >= 3) {
                    //判断数组越界
                    MainArea.InfoBean.NewsListBean.NewsInfoBean.ImagesBean imagesBean = newsInfoBeanList_THRE.get(position).getImages().get(0);
                    loadImage(imagesBean.getSmallImagePath(), contentSecondViewHolder.imageView1, convertView.getContext());
                    MainArea.InfoBean.NewsListBean.NewsInfoBean.ImagesBean imagesBean1 = newsInfoBeanList_THRE.get(position).getImages().get(1);
                    loadImage(imagesBean1.getSmallImagePath(), contentSecondViewHolder.imageView2, convertView.getContext());
                    MainArea.InfoBean.NewsListBean.NewsInfoBean.ImagesBean imagesBean2 = newsInfoBeanList_THRE.get(position).getImages().get(2);
                    loadImage(imagesBean2.getSmallImagePath(), contentSecondViewHolder.imageView3, convertView.getContext());

                } else {
                    clearImage(contentSecondViewHolder.imageView1, convertView.getContext());
                    clearImage(contentSecondViewHolder.imageView2, convertView.getContext());
                    clearImage(contentSecondViewHolder.imageView3, convertView.getContext());
                }


                // The three-image row has no introduction, only title, read count, time and tags.
                contentSecondViewHolder.title.setText(Base64Util.decodeStringToString(newsInfoBeanList_THRE.get(position).getTitle(),0));
                contentSecondViewHolder.ReadCount.setText("阅读数:" + newsInfoBeanList_THRE.get(position).getReadCount());


                setNewTimeText(contentSecondViewHolder.itemNewTime, position, newsInfoBeanList_THRE, null, NewDate.FLAG_TWO);

                // Same tag handling as the single-image row: clear, then add at most three labels
                // with a 3 dp left margin.
                contentSecondViewHolder.layout_newsType.removeAllViews();
                List<MainArea.InfoBean.NewsListBean.NewsInfoBean.NewsTypeBean> newsTypes = newsInfoBeanList_THRE.get(position).getNewsType();
                if (newsTypes != null && newsTypes.size() > 0) {

                    int newsTagCount = newsTypes.size();

                    if (newsTagCount > 3) {
                        newsTagCount = 3;
                    }

                    for (int k = 0; k < newsTagCount; k++) {

                        MainArea.InfoBean.NewsListBean.NewsInfoBean.NewsTypeBean newsTypeBean = newsTypes.get(k);

                        View view = NewsTagTool.getNewsLabel(newsTypeBean.getText(), convertView.getContext(), newsTypeBean.getTextColor(), newsTypeBean.getBackgroundColor(), newsTypeBean.getBorderColor());
                        contentSecondViewHolder.layout_newsType.addView(view);

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                        lp.leftMargin = DensityUtil.dip2px(convertView.getContext(), 3);
                        view.setLayoutParams(lp);

                    }

                }


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAreaListClickListener.OnListItemClick(v, position);
                    }
                });

            }

            break;

//            特殊广告显示
            case LAYOUT_CONTENT_THIRD: {

                // The advert row has no read count or tags, and its tap goes to onADClick rather
                // than OnListItemClick.
                ContentThirdViewHolder contentThirdViewHolder;

                if (convertView != null) {
                    contentThirdViewHolder = (ContentThirdViewHolder) convertView.getTag();
                } else {

                    contentThirdViewHolder = new ContentThirdViewHolder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(LAYOUT[2], parent, false);
                    contentThirdViewHolder.imageView = (ImageView) convertView.findViewById(R.id.GroupImg);
                    contentThirdViewHolder.title = (TextView) convertView.findViewById(R.id.tv_Title);
                    contentThirdViewHolder.itemNewTime = (TextView) convertView.findViewById(R.id.itemNewTime);
                    convertView.setTag(contentThirdViewHolder);

                }

                List<MainArea.InfoBean.NewsListBean.NewsInfoBean> newsInfoBeanList_special = Data;

                // Reads the first image without a size check, so items of this type are expected
                // to carry at least one image.
                MainArea.InfoBean.NewsListBean.NewsInfoBean.ImagesBean imagesBean = newsInfoBeanList_special.get(position).getImages().get(0);
                loadImage(imagesBean.getSmallImagePath(), contentThirdViewHolder.imageView, convertView.getContext());
                contentThirdViewHolder.title.setText(Base64Util.decodeStringToString(newsInfoBeanList_special.get(position).getTitle(),0));
                setNewTimeText(contentThirdViewHolder.itemNewTime, position, newsInfoBeanList_special, null, NewDate.FLAG_TWO);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAreaListClickListener.onADClick(v, position);
                    }
                });

            }
            break;

        }


        // Returns the recycled or newly inflated row; a view type other than 0, 1 or 2 falls
        // through the switch and returns convertView unchanged.
        return convertView;
    }

    /**
     * Thin wrapper around NewDate, which takes the whole list plus a position and fills the
     * TextView itself.
     */
    private void setNewTimeText(TextView itemNewTime, int position, List<MainArea.InfoBean.NewsListBean.NewsInfoBean> newsInfoBeanList, Context context, int FLAG) {

        NewDate newDate = new NewDate(itemNewTime, position, newsInfoBeanList, context, FLAG);
        newDate.setNewsDate();

    }

    /**
     * A null or empty path requests nothing, so the view keeps whatever Glide last put there.
     */
    private void loadImage(String imagePath, ImageView imageView1, Context context) {

        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(context)
                    .load(imagePath)
                    .into(imageView1);
        }

    }

    /**
     * Drops any earlier request on the view and leaves it without a picture.
     */
    private void clearImage(ImageView imageView, Context context) {
        Glide.with(context)
                .load((String) null)
                .into(imageView);
    }

    /**
     * Appends to the internal copy and calls notifyDataSetChanged so the ListView rebinds with the
     * new count.
     */
    public void addData(List<MainArea.InfoBean.NewsListBean.NewsInfoBean> newsList) {

        Data.addAll(newsList);
        notifyDataSetChanged();
    }


    //特殊广告item的holder
    class ContentThirdViewHolder {
        ImageView imageView;
        TextView title;
        TextView itemNewTime;

    }

    //三图item布局样式的holder
    class ContentSecondViewHolder extends ContentFirstViewHolder {

        /**
         * The three-image holder's two extra picture views; the first one comes from the parent
         * holder.
         */
        ImageView imageView2;
        ImageView imageView3;
        /**
         * This field hides the inherited itemNewTime, so the three-image branch fills and reads
         * this one, not the parent's.
         */
        TextView itemNewTime;
    }

    //单图item布局样式的holder
    class ContentFirstViewHolder {
        ImageView imageView1;
        TextView title;
        TextView content;
        TextView ReadCount;
        TextView itemNewTime;
        LinearLayout layout_newsType;
    }

    //暴露接口
    public interface OnAreaListClickListener {
        /**
         * Called with the tapped row and its position for single-image and three-image rows.
         */
        void OnListItemClick(View v, int position);

        /**
         * Called only for the special advert layout.
         */
        void onADClick(View v, int position);
    }

    /**
     * Despite its name, this stores the row-tap listener used by all three layouts.
     */
    public void setOnCheckedChangeListener(OnAreaListClickListener listener) {
        this.mOnAreaListClickListener = listener;
    }

}
