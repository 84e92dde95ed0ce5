/*
 * Keeps its own copy of the items, which setData replaces as a whole. The closed spinner and its
 * drop-down are both drawn by one row helper and differ only in the layout. Each row shows
 * String.valueOf of its item, so a null item appears as "null".
 */
package com.valtelin.agronet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner adapter over a list of items, each shown as its text (toString) in the platform's
 * spinner rows.
 */
public abstract class AbstractSpinnerAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> items = new ArrayList<>();

    public AbstractSpinnerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null data empties the spinner. Because the items are copied, later changes to the caller's
     * list do not show until setData is called again.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The cast on the next line depends on both platform
        // layouts having a TextView with the id text1.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
        return view;
    }
}
