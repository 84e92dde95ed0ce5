/*
 * Backs a list or grid view with SubInfo entries and shows only each menu name. Tapping a name
 * sends that entry to the DragListener with type 2 and then removes it from this adapter, so the
 * item leaves the list at once. addData appends one entry or a whole list and refreshes the view.
 */
package com.valtelin.agronet.activity.subscribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.OnceClickListener;

import java.util.ArrayList;

public class OtherAdapter extends BaseAdapter {
    /**
     * The only data store; positions in getView index straight into this list.
     */
    private ArrayList<SubInfo> dataList = new ArrayList<>();
    private DragListener mDragListener;

    OtherAdapter(DragListener dragListener) {
        this.mDragListener = dragListener;
    }

    /**
     * 添加进去
     */
    void addData(ArrayList<SubInfo> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加进去
     */
    void addData(SubInfo model) {
        dataList.add(model);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever an earlier item is removed.
        return position;
    }

    /**
     * Reuses the holder kept in the view tag for recycled views, and inflates and hides the unused
     * image only for new views.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sa_area, parent, false);
            holder = new OHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_sa_tv);
            //这个图片没用，隐藏
            holder.iv = (ImageView) convertView.findViewById(R.id.item_sa_iv);
            holder.iv.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (OHolder) convertView.getTag();
        }
        //设置名字并监听点击
        holder.name.setText(dataList.get(position).getMenuName());
        // The click listener is set again on every bind because a recycled view would otherwise
        // keep the position of its earlier item.
        holder.name.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The listener gets the item before it is removed; the reverse order would pass
                // the next item, or go out of range at the end.
                mDragListener.onDragItemClick(dataList.get(position), 2);
                disMissItem(position);
            }
        });
        return convertView;
    }

    private void disMissItem(int position) {
        // Removal shifts later entries down: removing index 1 from [A, B, C] leaves C at index 1,
        // and the refresh rebinds listeners with the new positions.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    class OHolder {
        TextView name;
        ImageView iv;
    }
}
