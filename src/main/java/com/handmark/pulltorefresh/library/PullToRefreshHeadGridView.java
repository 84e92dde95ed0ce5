package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * The app's pull-to-refresh grid with header views: a PullToRefresh adapter view (vertical) whose
 * refreshable view is a HeaderGridView.
 */
public class PullToRefreshHeadGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshHeadGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshHeadGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshHeadGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new InternalHeaderGridView(context, attrs);
        gridView.setId(R.id.gridview);
        return gridView;
    }

    private class InternalHeaderGridView extends HeaderGridView implements EmptyViewMethodAccessor {

        InternalHeaderGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshHeadGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
