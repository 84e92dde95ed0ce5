// Stand-in for WheelView (com.wx.wheelview.widget.WheelView): a ListView showing wheelSize rows of equal
// height with the selected item in the middle row, drawn in the selected style. Half a wheel of empty
// rows pads both ends, so data item i sits in the middle when list position i is at the top. Scrolling
// snaps to the nearest row; a click on a row selects it when the wheel is clickable.
// mSelection and refreshCurrentPosition(boolean) are read by the app through reflection: keep their
// names and types.
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    /** Colors and text effects of the rows; the selected row uses selectedTextColor and selectedTextZoom. */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /** Scale of the selected row's text. */
        public float selectedTextZoom = 1f;
        /** Alpha of the rows that are not selected. */
        public float textAlpha = 1f;
    }

    public interface OnWheelItemClickListener<T> {
        void onItemClick(int position, T t);
    }

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private final RowAdapter mRowAdapter = new RowAdapter();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mRowAdapter.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mRowAdapter.notifyDataSetInvalidated();
        }
    };
    private List<T> mList = new ArrayList<>();
    private BaseWheelAdapter<T> mWheelAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemClickListener<T> mOnWheelItemClickListener;
    private boolean mClickable;
    private int mWheelSize = 3;
    private int mItemHeight;
    private int mSelection;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        super.setAdapter(mRowAdapter);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Settles on the row nearest the middle.
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    refreshCurrentPosition(true);
                    setSelectionFromTop(mSelection, 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshCurrentPosition(true);
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            int index = position - mWheelSize / 2;
            if (!mClickable || index < 0 || index >= dataCount()) return;
            setSelection(index);
            if (mOnWheelItemClickListener != null) mOnWheelItemClickListener.onItemClick(index, mList.get(index));
        });
    }

    public void setWheelClickable(boolean clickable) {
        mClickable = clickable;
    }

    /** The number of visible rows; odd, so that one row is in the middle. */
    public void setWheelSize(int wheelSize) {
        if (wheelSize < 1 || wheelSize % 2 == 0) {
            throw new IllegalArgumentException("wheel size must be an odd number: " + wheelSize);
        }
        mWheelSize = wheelSize;
        mRowAdapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        setBackgroundColor(style.backgroundColor);
        refreshCurrentPosition(false);
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener<T> listener) {
        mOnWheelItemClickListener = listener;
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        if (mWheelAdapter != null) mWheelAdapter.unregisterDataSetObserver(mObserver);
        mWheelAdapter = adapter;
        mItemHeight = 0;
        adapter.setData(mList);
        adapter.registerDataSetObserver(mObserver);
        mRowAdapter.notifyDataSetChanged();
    }

    /** May come before setWheelAdapter; the adapter is then given the data when it is set. */
    public void setWheelData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        if (mWheelAdapter != null) mWheelAdapter.setData(mList);
        mRowAdapter.notifyDataSetChanged();
    }

    /** Puts data item {@code selection} in the middle row. */
    @Override
    public void setSelection(int selection) {
        mSelection = selection;
        setSelectionFromTop(selection, 0);
        refreshCurrentPosition(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = itemHeight() * mWheelSize + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Keeps mSelection in range and draws the visible rows in the plain or the selected style. With
     * fromScroll the selection is first taken from the row nearest the middle.
     */
    private void refreshCurrentPosition(boolean fromScroll) {
        int count = dataCount();
        int first = getFirstVisiblePosition();
        if (fromScroll && getChildCount() > 0) {
            View top = getChildAt(0);
            int hidden = getPaddingTop() - top.getTop();
            mSelection = first + (top.getHeight() > 0 && hidden > top.getHeight() / 2 ? 1 : 0);
        }
        mSelection = Math.max(0, Math.min(mSelection, count - 1));
        for (int i = 0; i < getChildCount(); i++) {
            int index = first + i - mWheelSize / 2;
            if (index >= 0 && index < count) styleRow(getChildAt(i), index == mSelection);
        }
    }

    private void styleRow(View row, boolean selected) {
        if (row instanceof TextView) {
            TextView textView = (TextView) row;
            float zoom = selected ? mStyle.selectedTextZoom : 1f;
            textView.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
            textView.setScaleX(zoom);
            textView.setScaleY(zoom);
            textView.setAlpha(selected ? 1f : mStyle.textAlpha);
        } else if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) styleRow(group.getChildAt(i), selected);
        }
    }

    private int dataCount() {
        return mWheelAdapter == null ? 0 : mWheelAdapter.getCount();
    }

    /** The height of the first data row (its layout height if fixed, else measured); 40dp without data. */
    private int itemHeight() {
        if (mItemHeight > 0) return mItemHeight;
        if (dataCount() > 0) {
            View row = mWheelAdapter.getView(0, null, this);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            if (params != null && params.height > 0) {
                mItemHeight = params.height;
            } else {
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                row.measure(unspecified, unspecified);
                mItemHeight = row.getMeasuredHeight();
            }
            if (mItemHeight > 0) return mItemHeight;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics()));
    }

    /** The data rows between half a wheel of empty rows at each end, all of the same height. */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataCount() + mWheelSize / 2 * 2;
        }

        @Override
        public Object getItem(int position) {
            int index = position - mWheelSize / 2;
            return index >= 0 && index < dataCount() ? mWheelAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - mWheelSize / 2;
            return index >= 0 && index < dataCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - mWheelSize / 2;
            boolean data = index >= 0 && index < dataCount();
            View row;
            if (data) {
                row = mWheelAdapter.getView(index, convertView, parent);
                styleRow(row, index == mSelection);
            } else {
                row = convertView != null ? convertView : new View(getContext());
            }
            int height = itemHeight();
            ViewGroup.LayoutParams params = row.getLayoutParams();
            if (params == null) {
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            } else {
                params.height = height;
            }
            return row;
        }
    }
}
