/*
 * Tells the adapter's load-more footer which layout to inflate and which child to show for each
 * state; these ids must exist in view_load_more.
 */
package com.valtelin.agronet.lib.common.widgets

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.valtelin.agronet.lib.common.R

/**
 * 列表加载更多的布局：加载中、加载失败（点击重试）、没有更多
 */
class SimpleLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
