/*
 * Builds a pull-to-refresh, paged list screen on top of the toolbar fragment. During view setup
 * the SwipeRefreshLayout is configured first and then the RecyclerView, using an adapter the
 * subclass supplies through createAdapter. Pulling down calls refreshData and reaching the list
 * end calls loadMoreData, both of which ask the presenter for data. The presenter answers through
 * the View callbacks, which replace or append adapter rows, close the load-more footer, or swap in
 * an empty, error or network-error view. The lateinit adapter is the shared state, so no result
 * callback may arrive before initRecyclerView has run.
 */
package com.valtelin.agronet.lib.common.base.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.widgets.SimpleLoadMoreView
import com.valtelin.agronet.lib.common.widgets.decoration.ListItemDecoration
import com.valtelin.agronet.lib.common.widgets.stateview.StateViewHelper

/**
 * RecyclerView和SwipeFreshLayout封装的列表Fragment
 */
abstract class BaseListFragment<T, P : BaseListContract.Presenter> : BaseToolbarFragment<P>(),
  BaseListContract.View<T> {

  /**
   * Kept as fields so each error view gets a ready retry action; the refresh one reloads from the
   * start and is used by refreshFailure and showNetworkError.
   */
  private val refreshCallback: () -> Unit = this::refreshData
  private val loadMoreCallback: () -> Unit = this::loadMoreData

  /**
   * Assigned only in initRecyclerView; touching it earlier throws
   * UninitializedPropertyAccessException.
   */
  protected lateinit var adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>

  override fun getLayoutId(): Int = R.layout.layout_base_list

  override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
    super.initCustomerView(view, savedInstanceState)
    // 初始化SwipeRefreshLayout
    initSwipeRefreshLayout()
    // 初始化列表
    initRecyclerView()
  }

  /**
   * Both lookups use view!!, so calling them before the view exists or after it is destroyed
   * throws; subclasses may override them to use other ids.
   */
  protected open fun getRecyclerView(): RecyclerView = view!!.findViewById(R.id.recycler_view)

  /**
   * May return null when the layout has no refresh layout; every caller then skips the refresh UI.
   */
  protected open fun getSwipeRefreshLayout(): SwipeRefreshLayout? = view!!.findViewById(R.id.swipe_refresh_layout)

  /**
   * 初始化SwipeRefreshLayout
   */
  protected open fun initSwipeRefreshLayout() {
    // The child-scroll callback below always reports "cannot scroll up", so the scroll listener
    // that toggles isEnabled is what decides whether a pull is allowed.
    getSwipeRefreshLayout()?.let {
      // 设置下拉进度的颜色
      it.setColorSchemeResources(
        R.color.color_primary,
        R.color.color_c2,
        R.color.color_y2,
        R.color.color_o2
      )
      // 设置下拉刷新的监听器
      it.setOnRefreshListener {
        refreshData()
      }
      // 设置是否可以下拉刷新
      it.setOnChildScrollUpCallback { _, _ ->
        // 始终返回false，使能够进行下拉刷新
        false
      }
    }
  }

  /**
   * 初始化RecyclerView
   *
   * 重写createAdapter方法，返回对应的adapter
   */
  protected open fun initRecyclerView() {
    // 初始化Adapter
    adapter = createAdapter().apply {
      // 绑定RecyclerView
      bindToRecyclerView(getRecyclerView())
      // 设置空布局时是否显示Header和Footer
      setHeaderFooterEmpty(true, true)
      // 设置是否仅在首次显示时启用动画
      isFirstOnly(true)
      // 设置加载更多的布局
      setLoadMoreView(SimpleLoadMoreView())
      // 设置加载更多触发事件
      setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
        // Fires when the user reaches the list end while load-more is active, and forwards to the
        // presenter through loadMoreData.
        override fun onLoadMoreRequested() {
          loadMoreData()
        }
      }, getRecyclerView())
    }

    // Nested scrolling is off, so the list handles its own scroll events instead of passing them
    // to a parent.
    getRecyclerView().apply {
      // 禁用嵌套滑动
      isNestedScrollingEnabled = false
      // 初始化LayoutManager
      layoutManager = LinearLayoutManager(hostActivity)
      // 设置分割线
      addItemDecoration(ListItemDecoration(hostActivity))
      // 初始化Adapter
      adapter = this@BaseListFragment.adapter
      // 设置滑动监听，用于控制下拉刷新的启用与禁用
      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Example: first row top at -12 gives false and disables pulling; top at 0 with no room to
        // scroll up enables it. An empty list counts as top 0.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          // 第一个子View的顶端不在顶部上方且列表无法继续上滑时，启用SwipeRefreshLayout的下拉刷新，否则禁用
          val topRowVerticalPosition = if (childCount == 0) 0 else getChildAt(0).top
          getSwipeRefreshLayout()?.isEnabled = topRowVerticalPosition >= 0 && !canScrollVertically(-1)
        }
      })
      // The listeners hand subclasses the fragment's typed adapter rather than the library's
      // untyped one.
      this@BaseListFragment.adapter.apply {
        // 设置Item的监听事件
        setOnItemClickListener { _, view, position ->
          this@BaseListFragment.onItemClick(this@BaseListFragment.adapter, view, position)
        }
        // The hook's Boolean is returned to the adapter, so true marks the long click as handled.
        setOnItemLongClickListener { _, view, position ->
          return@setOnItemLongClickListener this@BaseListFragment.onItemLongClick(this@BaseListFragment.adapter, view, position)
        }
        // 设置Item中子控件的监听事件
        setOnItemChildClickListener { _, view, position ->
          this@BaseListFragment.onItemChildClick(this@BaseListFragment.adapter, view, position)
        }
        setOnItemChildLongClickListener { _, view, position ->
          return@setOnItemChildLongClickListener this@BaseListFragment.onItemChildLongClick(
            this@BaseListFragment.adapter,
            view,
            position
          )
        }
      }
    }
  }

  /**
   * Scrolls back to the first row so the refreshed data is seen from the top.
   */
  override fun showRefreshing() {
    getSwipeRefreshLayout().let {
      if (it != null) {
        it.isRefreshing = true
      }
    }
    getRecyclerView().scrollToPosition(0)
  }

  override fun hideRefreshing() {
    getSwipeRefreshLayout().let {
      if (it != null) {
        it.isRefreshing = false
      }
    }
  }

  protected abstract fun createAdapter(): BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>

  protected open fun onItemClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>, view: View, position: Int) = Unit

  /**
   * The default of true consumes long clicks even when a subclass does nothing with them.
   */
  protected open fun onItemLongClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>, view: View, position: Int) = true

  protected open fun onItemChildClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>, view: View, position: Int) = Unit

  protected open fun onItemChildLongClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>, view: View, position: Int) = true

  /**
   * 设置加载状态、空状态、错误状态等布局
   * @param view 显示的布局
   */
  protected open fun showStateView(view: View) {
    // Clearing the rows first leaves the adapter empty, so the empty view is what shows, and any
    // rows already loaded are dropped.
    adapter.setNewData(null)
    adapter.emptyView = view
  }

  /**
   * 刷新数据
   */
  protected open fun refreshData() {
    mPresenter?.refresh()
  }

  /**
   * 加载更多
   */
  protected open fun loadMoreData() {
    mPresenter?.loadMore()
  }

  /**
   * 数据申请成功
   */
  override fun refreshSuccess(list: List<T>) {
    // Replaces every row with the first page and then stops the spinner.
    adapter.setNewData(list)
    hideRefreshing()
  }

  /**
   * 加载更多数据成功
   */
  override fun loadMoreSuccess(list: List<T>) {
    // Appends the page and returns the footer to idle so the next load-more can fire.
    adapter.run {
      addData(list)
      loadMoreComplete()
    }
  }

  /**
   * 数据刷新失败
   */
  override fun refreshFailure() {
    // 显示错误界面
    showStateView(StateViewHelper.getErrorView(refreshCallback))
    // 隐藏刷新进度条
    hideRefreshing()
  }

  /**
   * 加载更多数据失败
   */
  override fun loadMoreFailure() {
    // Puts the footer into its failed state.
    adapter.loadMoreFail()
    // This view's retry calls loadMoreData, not refreshData. It is shown only when no rows are
    // loaded, so rows already shown stay in place.
    if (adapter.data.isEmpty()) {
      showStateView(StateViewHelper.getErrorView(loadMoreCallback))
    }
  }

  /**
   * 数据为空
   */
  override fun showEmptyData() {
    // 设置空状态布局
    showStateView(StateViewHelper.getEmptyDataView(getEmptyDataType()))
    // 隐藏刷新进度条
    hideRefreshing()
  }

  /**
   * 无更多数据
   */
  override fun showNoMore() {
    // 设置无更多数据状态
    adapter.loadMoreEnd()
  }

  /**
   * 网络错误
   */
  override fun showNetworkError() {
    // 设置网络错误状态
    showStateView(StateViewHelper.getNetworkErrorView(refreshCallback))
  }

  /**
   * Subclasses override this to pick another EmptyType value for the empty view.
   */
  @StateViewHelper.EmptyType
  protected open fun getEmptyDataType(): Int = 4

}
