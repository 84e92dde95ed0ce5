/*
 * Base screen for a paged list that wires a RecyclerView adapter and an optional
 * SwipeRefreshLayout to a presenter's refresh and loadMore calls. The presenter answers through
 * the View callbacks. A pull-down or a retry tap on an error view leads to refreshData, and
 * reaching the list end leads to loadMoreData. Success callbacks replace or append the adapter's
 * data, while the failure, empty and network states put a state view in the list's place.
 * Subclasses supply createAdapter and may override the view lookups and item click hooks.
 */
package com.valtelin.agronet.lib.common.base.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.widgets.SimpleLoadMoreView
import com.valtelin.agronet.lib.common.widgets.decoration.ListItemDecoration
import com.valtelin.agronet.lib.common.widgets.stateview.StateViewHelper

abstract class BaseListActivity<T, P : BaseListContract.Presenter> : BaseToolbarActivity<P>(), BaseListContract.View<T> {

    /**
     * Assigned in initRecyclerView, which initView calls; a View callback that reads it before
     * initView runs throws UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>

    /**
     * Kept as fields so that error views call the open refreshData and loadMoreData, which lets
     * subclass overrides apply to retries too.
     */
    private val refreshCallback: () -> Unit = { refreshData() }

    private val loadMoreCallback: () -> Unit = { loadMoreData() }

    override fun getLayoutId() = R.layout.layout_base_list

    protected open fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recycler_view)
    }

    /**
     * Nullable so that layouts without a refresh view still work; every use goes through a safe
     * call.
     */
    protected open fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        return findViewById(R.id.swipe_refresh_layout)
    }

    override fun initView() {
        super.initView()
        initSwipeRefreshLayout()
        initRecyclerView()
    }

    protected open fun initSwipeRefreshLayout() {
        getSwipeRefreshLayout()?.run {
            setColorSchemeResources(
                    R.color.color_primary,
                    R.color.color_c2,
                    R.color.color_y2,
                    R.color.color_o2
            )
            setOnRefreshListener { refreshData() }
            // The callback always says the child cannot scroll up, so whether a pull starts a
            // refresh depends on isEnabled, which the scroll listener below keeps in step with the
            // list position.
            setOnChildScrollUpCallback(ChildScrollUpCallback)
        }
    }

    protected open fun initRecyclerView() {
        adapter = createAdapter().apply {
            bindToRecyclerView(getRecyclerView())
            setHeaderFooterEmpty(true, true)
            isFirstOnly(true)
            setLoadMoreView(SimpleLoadMoreView())
            setOnLoadMoreListener({ loadMoreData() }, getRecyclerView())
        }
        getRecyclerView().run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(hostActivity)
            addItemDecoration(ListItemDecoration(hostActivity))
            // Inside run, a plain adapter means the RecyclerView's property, so the activity's
            // field needs the qualified this.
            adapter = this@BaseListActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Pull-to-refresh is only enabled while the list sits at its top
                    getSwipeRefreshLayout()?.isEnabled = (if (childCount == 0) {
                        // With no children the top counts as 0, so the result rests on
                        // canScrollVertically alone; a first child whose top is at -20 turns
                        // refresh off.
                        0
                    } else {
                        getChildAt(0).top
                    } >= 0) && !canScrollVertically(-1)
                }
            })
        }
        // Each adapter listener forwards to an open hook with the typed adapter, so subclasses
        // override the hook instead of registering listeners.
        adapter.setOnItemClickListener { _, itemView, position -> onItemClick(adapter, itemView, position) }
        adapter.setOnItemLongClickListener { _, itemView, position -> onItemLongClick(adapter, itemView, position) }
        adapter.setOnItemChildClickListener { _, itemView, position -> onItemChildClick(adapter, itemView, position) }
        adapter.setOnItemChildLongClickListener { _, itemView, position -> onItemChildLongClick(adapter, itemView, position) }
    }

    override fun showRefreshing() {
        getSwipeRefreshLayout()?.isRefreshing = true
        // Jumps to the first item so the list sits at its top while the refresh runs.
        getRecyclerView().scrollToPosition(0)
    }

    override fun hideRefreshing() {
        getSwipeRefreshLayout()?.isRefreshing = false
    }

    protected open fun showStateView(view: android.view.View) {
        // Clearing the data before setting the empty view lets the state view take the list's
        // place.
        adapter.setNewData(null)
        adapter.emptyView = view
    }

    protected open fun refreshData() {
        mPresenter?.refresh()
    }

    protected open fun loadMoreData() {
        mPresenter?.loadMore()
    }

    override fun refreshSuccess(list: List<T>) {
        // Replaces all items, whereas loadMoreSuccess appends and then ends the footer's loading
        // state.
        adapter.setNewData(list)
        hideRefreshing()
    }

    override fun loadMoreSuccess(list: List<T>) {
        adapter.addData(list)
        adapter.loadMoreComplete()
    }

    override fun refreshFailure() {
        showStateView(StateViewHelper.getErrorView(refreshCallback))
        hideRefreshing()
    }

    /**
     * The load-more footer is marked failed. Only when no items are loaded is the list replaced
     * by an error view whose retry calls loadMore rather than refresh.
     */
    override fun loadMoreFailure() {
        adapter.loadMoreFail()
        if (adapter.data.isEmpty()) {
            showStateView(StateViewHelper.getErrorView(loadMoreCallback))
        }
    }

    override fun showEmptyData() {
        showStateView(StateViewHelper.getEmptyDataView(getEmptyDataType()))
        hideRefreshing()
    }

    override fun showNoMore() {
        adapter.loadMoreEnd()
    }

    override fun showNetworkError() {
        showStateView(StateViewHelper.getNetworkErrorView(refreshCallback))
    }

    protected abstract fun createAdapter(): BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>

    @StateViewHelper.EmptyType
    protected open fun getEmptyDataType(): Int = 4

    protected open fun onItemChildClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>,
                                        view: android.view.View, position: Int) {

    }

    protected open fun onItemChildLongClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>,
                                            view: android.view.View, position: Int): Boolean {
        // The long-click hooks return true by default, and the adapter listeners pass their result
        // back as their own.
        return true
    }

    protected open fun onItemClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>,
                                   view: android.view.View, position: Int) {

    }

    protected open fun onItemLongClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>,
                                       view: android.view.View, position: Int): Boolean {
        return true
    }
}
