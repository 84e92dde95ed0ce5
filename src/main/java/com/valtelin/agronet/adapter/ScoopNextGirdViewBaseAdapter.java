/*
 * Shows a grid of column names and can end it with a "更多" (more) cell placed after the first
 * maxCountTemp names. While isMoreOrLessTemp is true, getCount reports one extra cell and getView
 * draws that last position as the more cell. Tapping the more cell sets maxCountTemp to the full
 * array length, clears the flag and refreshes, so the grid then lists every name with no extra
 * cell. Taps on name cells go to the listener set through setmGridViewOnItemClickListener,
 * together with the tapped position.
 */
package com.valtelin.agronet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.utils.DensityUtil;

/**
 * 栏目gridview adapter，超出数量时显示"更多"
 */
public class ScoopNextGirdViewBaseAdapter extends BaseAdapter {

	Context context;
	String[] names;
	/**
	 * Flipped to false by the more cell's click, after which getCount stops adding the extra cell.
	 */
	boolean isMoreOrLessTemp ; // 是否显示"更多" item
	int maxCountTemp ; // 显示到gridview的items数量，超出正常数量，显示"更多"

	/**
	 * @param context
	 * @param data 栏目列表
	 * @param numColums 每行显示的个数
	 * @param maxCountTemp  定义一个变量，是gridview显示到整数行数的最大数量（超出这个数量，显示“更多”）
	 * @param isMoreOrLessTemp 控制是否显示"更多" item
	 */
	public ScoopNextGirdViewBaseAdapter(Context context, String[] data, int numColums, int maxCountTemp, boolean isMoreOrLessTemp) {
		this.context = context;
		this.names = data;

		this.maxCountTemp = maxCountTemp;

		this.numColums = numColums;
		this.isMoreOrLessTemp = isMoreOrLessTemp;
	}

	int numColums;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;

		LayoutInflater inflater = LayoutInflater.from(context);

		// Positions below maxCountTemp are name cells, and anything at or past it is the more
		// cell; every call inflates a fresh view because convertView is never reused.
		if(position < maxCountTemp) {
			view = inflater.inflate(R.layout.gridview_item, parent,false);

			TextView tv = (TextView) view.findViewById(R.id.text);
			String str = names[position];
			// Names longer than four characters are cut to four and get an ellipsis, e.g. "abcdef"
			// becomes "abcd..."; names of four or fewer are shown unchanged.
			if(str.length() > 4) {
				str =str.substring(0,4);
				str = str +"...";
			}
			tv.setText(str);
			tv.setTextSize(DensityUtil.dip2sp(context, 12.0F));

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read when the tap happens, so it can be set after the
					// cells are built; position is the final parameter captured by this handler.
					mGridViewOnItemClickListener.setGridViewOnItemClick(v,position);

				}
			});
		}else { // 显示"更多"
			view = inflater.inflate(R.layout.gridview_item_more, parent,false);

			TextView tv = (TextView) view.findViewById(R.id.text);

			if(isMoreOrLessTemp) {
				tv.setText("更多");
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Expanding makes getCount return names.length, and notifyDataSetChanged
						// makes the grid re-query the count and views.
						maxCountTemp = names.length;
						isMoreOrLessTemp = false;
						notifyDataSetChanged();
					}
				});
			}

		}
		return view;
	}
	public interface GridViewOnItemClickListener {
		void setGridViewOnItemClick(View view, int position);
	}

	private GridViewOnItemClickListener mGridViewOnItemClickListener;
	public void setmGridViewOnItemClickListener(GridViewOnItemClickListener mGridViewOnItemClickListener) {
		this.mGridViewOnItemClickListener = mGridViewOnItemClickListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public int getCount() {
		// Example: 10 names, maxCountTemp 7 and the flag set give 8 cells (positions 0–6 are names
		// and 7 is "更多"); after the tap the count is 10.
		return isMoreOrLessTemp ? maxCountTemp + 1 : maxCountTemp;
	}
}
