/*
 * A generic list-view adapter base: rows come from the given list by position, and each row gets a
 * GeneralViewHolder for the single item layout, which the subclass's convert fills with that row's
 * item before the holder's root view is returned.
 */
package com.valtelin.agronet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valtelin.agronet.custom.GeneralViewHolder;

import java.util.List;

/**
 * 功能：自定义ListView公共Adapter
 */

public abstract class GeneralAdapter<T> extends BaseAdapter {
    protected List<T> mDatas;//数据
    protected final int mItemLayoutId;
    protected Context mContext;

    protected LayoutInflater mInflater;

    public GeneralAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // mDatas is read on every call, so changing that list and then calling
        // notifyDataSetChanged updates the rows.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GeneralViewHolder viewHolder = getViewHolder(position, convertView, parent);
        // convert runs on every call, so subclasses should set each view they use rather than rely
        // on what a reused row held.
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    //由子类实现，填充每一项的内容
    public abstract void convert(GeneralViewHolder viewHolder, T item);


    //获取ViewHolder对象
    private GeneralViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return GeneralViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }
}
