/*
 * Shows a paged, refreshable list of vision news items on top of the shared sort-list fragment.
 * That base class takes its layout ids, sort header text and colour, adapter and presenter from
 * the overrides here. The presenter fetches pages through the model and sends the results back to
 * this view. Tapping the search text opens vision search, and tapping an item opens its detail
 * screen. Price and nearby sorting are hidden and their callbacks do nothing.
 */
package com.valtelin.agronet.modules.vision

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.NewsAdapter
import com.valtelin.agronet.fragment.AbstractSortListFragment
import com.valtelin.agronet.lib.common.getColorInt
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.search.SearchActivity
import com.valtelin.agronet.modules.vision.detail.VisionDetailActivity
import com.valtelin.agronet.widget.ProductionSortLayout

/**
 * 农技奇观视频列表Fragment
 */
class VisionFragment : AbstractSortListFragment<NewsEntity, VisionContract.Presenter>(), VisionContract.View,
    View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_vision

    override fun getHeaderSortLayoutRes(): Int = R.id.layout_sort

    override fun getSortLayoutTextRes(): Int = R.string.text_latest_video

    override fun getSortLayoutBackgroundColorRes(): Int = R.color.color_fff

    override fun isNearbySortButtonVisible(): Boolean = false

    override fun isPriceSortButtonVisible(): Boolean = false

    /**
     * Looked up from the root view on every read, so it needs a created view; requireView throws
     * once the view is gone.
     */
    override val fixedSortLayout: ProductionSortLayout?
        get() = requireView().findViewById(R.id.layout_sort_fixed)

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh_layout)

    /**
     * Builds a new presenter on each call, with this fragment as its view.
     */
    override fun getPresenter(): VisionContract.Presenter? {
        return VisionPresenter(this)
    }

    override fun createAdapter(): BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder> {
        return NewsAdapter()
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        initImmersionBar(hostActivity.getColorInt(R.color.color_primary))
    }

    override fun initHeaderView(): View? {
        return LayoutInflater.from(hostActivity).inflate(R.layout.layout_vision_header, getRecyclerView(), false)
    }

    override fun getClickViews(): ClickViewEntity? {
        return ClickViewEntity(this, requireView().findViewById<AppCompatTextView>(R.id.tv_search))
    }

    override fun onClick(v: View?) {
        // Compared by identity with the view registered in getClickViews; any other view passed
        // here is ignored.
        if (v === requireView().findViewById<AppCompatTextView>(R.id.tv_search)) {
            // 直接进入搜索页面
            SearchActivity.startSearchVision(hostActivity)
        }
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder>, view: View, position: Int) {
        // A null item at this position skips navigation. An item with images [a, b] passes a's
        // path as the thumbnail, and one with no images passes null.
        adapter.getItem(position)?.let {
            VisionDetailActivity.start(hostActivity, it.newsId, if (it.images.isNotEmpty()) it.images[0].imgPath else null)
        }
    }

    override fun priceSort(@IApi.SortType sort: Int) {
        // 此页无价格排序功能
    }

    override fun nearbySort(sort: Boolean) {
        // 此页无附近排序功能
    }

    override fun withToolbar(): Boolean = false

}
