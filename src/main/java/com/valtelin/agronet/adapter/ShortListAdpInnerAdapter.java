/*
 * Backs a grid of news items, each with a thumbnail sized to just under half the screen width, a
 * title and an optional colored type label. addData appends items and clearData empties the list,
 * and both notify the grid. getView reuses cached holder views, resizes and loads the first
 * image's small path through the image loader, sets the title, and shows a label from the first
 * news type only when its text is non-empty after splitting.
 */
package com.valtelin.agronet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.append.factory.imageloader.ImageLoaderFactory;
import com.valtelin.agronet.bean.NewsContentBean;
import com.valtelin.agronet.custom.TextViewBorder;

import java.util.ArrayList;
import java.util.List;

public class ShortListAdpInnerAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; addData appends with addAll, so repeated calls accumulate items until
     * clearData.
     */
    private List<NewsContentBean> dataList = new ArrayList<>();

    private int mHeight;
    private int mWidth;

    public ShortListAdpInnerAdapter(Context context) {
        // Example: a screen 1080 px wide gives 1080/2 - 50 = 490 px width and 490*3/4 = 367 px
        // height, since integer division drops the .5.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mWidth = mWidth / 2 - 50;
        mHeight = mWidth * 3 / 4;

    }
    public void addData(List<NewsContentBean> data) {
        dataList.addAll(data);
        notifyDataSetChanged();

    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public NewsContentBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GItemHolder holder;
        // Inflates and looks up the child views only for a new row, then caches them in the tag so
        // recycled rows skip findViewById.
        if (null == convertView) {
            holder = new GItemHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.short_grid_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.short_gv_item_iv);
            holder.textView = (TextView) convertView.findViewById(R.id.short_gv_item_tv);
            holder.label = (TextViewBorder) convertView.findViewById(R.id.short_gv_item_label);
            convertView.setTag(holder);
        } else {
            holder = (GItemHolder) convertView.getTag();
        }
        // Applied on every bind so each thumbnail gets the computed size whatever the layout file
        // sets.
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        holder.imageView.setLayoutParams(layoutParams);
        // Each item must have at least one image, because only element 0's small path is loaded.
        ImageLoaderFactory.getManager().displayImage(holder.imageView, ((NewsContentBean.ImageBeans) dataList.get(position).getImageBeans().get(0)).getSmallImagePath());
        holder.textView.setText(dataList.get(position).getNewsTitle());

            // Hidden first so a recycled row does not keep the previous item's label; it becomes
            // visible again only if the checks below pass.
            holder.label.setVisibility(View.GONE);
            if (dataList.get(position).getNewsTypesBeans().size() > 0) {
                NewsContentBean.NewsTypesBean newsTypeBean = (NewsContentBean.NewsTypesBean) dataList.get(position).getNewsTypesBeans().get(0);
                String newsType = newsTypeBean.getNewsTypeText();
                String newsTypeTextColor = newsTypeBean.getNewsTypeTextColor();
                String newsTypeBackgroundColor = newsTypeBean.getNewsTypeBackgroundColor();
                String newsTypeBorderColor = newsTypeBean.getNewsTypeBorderColor();

                if (!TextUtils.isEmpty(newsType)) {
                    // Each field may hold comma-separated values and only the first segment is
                    // kept, e.g. "Hot,New" becomes "Hot". The colors are split the same way so
                    // they match that first type.
                    newsType = newsType.split(",")[0];
                    newsTypeTextColor = newsTypeTextColor.split(",")[0];
                    newsTypeBackgroundColor = newsTypeBackgroundColor.split(",")[0];
                    newsTypeBorderColor = newsTypeBorderColor.split(",")[0];

                    // A value such as ",New" splits to an empty first segment, which this check
                    // catches even though the raw text was non-empty.
                    if (newsType.length() > 0) {
                        holder.label.setText(newsType);
                        holder.label.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(newsTypeTextColor)) {
                            // A color without '#' gets one prefixed, e.g. "FF0000" becomes
                            // "#FF0000"; Color.parseColor throws IllegalArgumentException for any
                            // string it cannot parse.
                            if (!newsTypeTextColor.contains("#")) {
                                newsTypeTextColor = "#" + newsTypeTextColor;
                            }
                            holder.label.setTextColor(Color.parseColor(newsTypeTextColor));
                        }
                        if (!TextUtils.isEmpty(newsTypeBackgroundColor)) {
                            if (!newsTypeBackgroundColor.contains("#")) {
                                newsTypeBackgroundColor = "#" + newsTypeBackgroundColor;
                            }
                            holder.label.setBackgroundColor(Color.parseColor(newsTypeBackgroundColor));
                        }
                        if (!TextUtils.isEmpty(newsTypeBorderColor)) {
                            if (!newsTypeBorderColor.contains("#")) {
                                newsTypeBorderColor = "#" + newsTypeBorderColor;
                            }
                            holder.label.setBorderColor(Color.parseColor(newsTypeBorderColor));
                        }
                    }
                }
            }

        return convertView;

    }

    /**
     * Cached in each row's tag by getView.
     */
    private static class GItemHolder {

        TextViewBorder label;
        ImageView imageView;
        TextView textView;
    }
}
