/*
 * Base list screen that shows its sort bar twice: once inside the adapter header, where it scrolls
 * with the list, and once as a fixed copy. The fixed copy appears when the summed scroll distance
 * reaches the header bar's top. Both bars share the same sort callbacks and are bound to each
 * other. They are disabled while a refresh runs, then re-enabled with the distance reset when the
 * refresh succeeds or fails. Subclasses supply the header view, the id of its sort bar, the bar
 * text and the sort actions.
 */
package com.valtelin.agronet.fragment

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.base.fragment.BaseListFragment
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.widget.ProductionSortLayout

/**
 * 带滚动排序标签的抽象列表Fragment
 */
abstract class AbstractSortListFragment<T : Any, P : BaseListContract.Presenter> : BaseListFragment<T, P>() {
    /**
     * Found inside the header view by getHeaderSortLayoutRes(); null when there is no header view
     * or it lacks that id.
     */
    private var headerSortLayout: ProductionSortLayout? = null
    /**
     * Looked up on every access, not cached; subclasses may override it to supply another view or
     * null.
     */
    protected open val fixedSortLayout: ProductionSortLayout?
        get() = view!!.findViewById(R.id.layout_sort_fixed)
    /**
     * Assigned in initSortLayout during initRecyclerView; sortEnable reads it, so it must not run
     * before that.
     */
    private lateinit var layoutSortArray: Array<ProductionSortLayout>
    /**
     * Running sum of dy; set back to 0 after every refresh result.
     */
    private var scrollDistance = 0  // 滚动距离
    override fun getSwipeRefreshLayout(): SwipeRefreshLayout =
        view!!.findViewById(R.id.swipe_refresh_layout)

    override fun getLayoutId() = R.layout.layout_sort_refresh_list

    override fun initRecyclerView() {
        super.initRecyclerView()
        val adapter = adapter
        val headerView = initHeaderView()
        headerSortLayout = headerView?.findViewById(getHeaderSortLayoutRes())
        // Runs after headerSortLayout is assigned, so the header bar can be included in the array.
        initSortLayout()
        adapter.addHeaderView(headerView)
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: dy values of +30, +40 and -20 give a distance of 50.
                scrollDistance += dy
                onScrolled(scrollDistance)
            }
        })
    }

    protected open fun onScrolled(scrollDistance: Int) {
        // If there is no header bar, this is 0, so the fixed bar shows at any distance of 0 or
        // more. Example: with headerTop 200, a distance of 180 hides the fixed bar and 200 shows
        // it.
        val headerTop = headerSortLayout?.top ?: 0 // 头部标签在父布局中的顶部位置
        fixedSortLayout?.let {
            val fixedVisible = scrollDistance >= headerTop
            it.setVisibleOrGone(fixedVisible)
        }
    }

    private fun initSortLayout() {
        // The order is header bar at index 0, then the fixed bar. The header bar is added only
        // when a fixed bar exists, so with no fixed bar the array is empty.
        val positionArray = mutableListOf<ProductionSortLayout>().apply {
            fixedSortLayout?.let {
                add(it)
                headerSortLayout?.let { layout ->
                    add(0, layout)
                }
            }
        }.toTypedArray()
        layoutSortArray = positionArray
        layoutSortArray.forEach {
            it.setOnNearbySortClick { sort -> nearbySort(sort) }
            it.setOnPriceSortClick { sort -> priceSort(sort) }
            it.setOnSalesSortClick { sort -> salesSort(sort) }
            it.setNearbySortButtonVisible(isNearbySortButtonVisible())
            it.setPriceSortButtonVisible(isPriceSortButtonVisible())
            it.setSortButtonBackgroundColorRes(getButtonColorRes())
            it.setBackgroundColorRes(getSortLayoutBackgroundColorRes())
            getLineDrawable()?.let { drawable -> it.setLineDrawable(drawable) }
            it.setText(getSortLayoutTextRes())
            // Each bar receives the whole array, itself included.
            it.bindSortLayouts(*layoutSortArray)
        }
    }

    override fun refreshData() {
        super.refreshData()
        // Disabling the bars blocks sort taps while the refresh runs.
        sortEnable(false)
    }

    override fun refreshSuccess(list: List<T>) {
        super.refreshSuccess(list)
        sortEnable(true)
        // Resetting calls onScrolled(0), which hides the fixed bar unless headerTop is 0 or less.
        resetScrollDistance()
    }

    override fun refreshFailure() {
        super.refreshFailure()
        sortEnable(true)
        resetScrollDistance()
    }

    private fun resetScrollDistance() {
        scrollDistance = 0
        onScrolled(scrollDistance)
    }

    private fun sortEnable(enable: Boolean) {
        layoutSortArray.forEach { it.sortEnable(enable) }
    }

    override fun showEmptyData() {
        hideRefreshing()
        // The load-more footer layout, with only its end view visible, serves as the adapter's
        // empty view. It is inflated with attachToRoot false because the adapter places it.
        LayoutInflater.from(hostActivity).inflate(R.layout.loadmore_view, getRecyclerView(), false).apply {
            findViewById<View>(R.id.load_more_loading_view).setVisibleOrGone(false)
            findViewById<View>(R.id.load_more_load_end_view).setVisibleOrGone(true)
        }.let {
            adapter.emptyView = it
        }
    }

    abstract fun initHeaderView(): View?
    abstract fun getHeaderSortLayoutRes(): Int
    protected open fun getButtonColorRes() = R.color.color_fff
    protected open fun getSortLayoutBackgroundColorRes() = R.color.color_bg
    protected open fun getLineDrawable(): Drawable? = null
    protected open fun isNearbySortButtonVisible() = true
    protected open fun isPriceSortButtonVisible() = true
    protected open fun isSalesSortButtonVisible() = false  // 销量排序按钮
    /**
     * 就近排序
     */
    abstract fun nearbySort(sort: Boolean)
    /**
     * 价格排序
     */
    abstract fun priceSort(@IApi.SortType sort: Int)

    /**
     * 销量排序
     */
    protected open fun salesSort(@IApi.SortType sort: Int) {}
    /**
     * Text resource that initSortLayout passes to every bar through setText.
     */
    abstract fun getSortLayoutTextRes(): Int
}
