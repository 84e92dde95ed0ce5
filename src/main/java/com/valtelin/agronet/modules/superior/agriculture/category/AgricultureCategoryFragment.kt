/*
 * Shows products in a two-column staggered grid below a header that holds a four-column category
 * grid. A sort action first shows the refresh indicator and then passes the choice to the
 * presenter, which reloads from page one. The presenter calls showTopCategory to fill the header.
 * Tapping a category opens either the full category screen or a filtered list fragment. Tapping a
 * product opens its detail screen.
 */
package com.valtelin.agronet.modules.superior.agriculture.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.RecommendProductionAdapter
import com.valtelin.agronet.adapters.TopCategoryGridAdapter
import com.valtelin.agronet.fragment.AbstractSortListFragment
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.http.api.IApi
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.widgets.decoration.StaggeredGridItemDecoration
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.superior.agriculture.list.AgricultureListFragment
import com.valtelin.agronet.modules.superior.category.SuperiorCategoryActivity

class AgricultureCategoryFragment : AbstractSortListFragment<ProductionEntity, AgricultureCategoryContract.Presenter>(), AgricultureCategoryContract.View {
    /**
     * Builds the presenter with this fragment as its view, so presenter callbacks such as
     * showTopCategory come back here.
     */
    override fun getPresenter(): AgricultureCategoryPresenter {
        return AgricultureCategoryPresenter(this)
    }

    override fun createAdapter(): RecommendProductionAdapter {
        return RecommendProductionAdapter()
    }


    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.title_superior_tab_agriculture)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        getRecyclerView().apply {
            // GAP_HANDLING_NONE stops the layout manager from moving items between spans to close
            // gaps, so cards keep their columns while scrolling.
            val lm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            lm.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            // Adds a 15dp margin at the outer edges and a 7dp margin between the two columns.
            this.addItemDecoration(StaggeredGridItemDecoration(edgeMargin = hostActivity.resources.getDimensionPixelSize(R.dimen.dp_15),
                centerMargin = hostActivity.resources.getDimensionPixelSize(R.dimen.dp_7)))
            this.layoutManager = lm
        }
    }

    /**
     * The indicator is shown before the request because the presenter restarts at page one and
     * replaces the list.
     */
    override fun nearbySort(sort : Boolean) {
        showRefreshing()
        mPresenter?.lonlatSort(sort)
    }

    override fun priceSort(@IApi.SortType sort: Int) {
        showRefreshing()
        mPresenter?.priceSort(sort)
    }

    override fun initHeaderView(): View? {
        // Inflating against the RecyclerView with attachToRoot false gives the header proper
        // layout params without adding it here; the base class places the returned view.
        val headerView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_agriculture_header, getRecyclerView(), false)
       initHeaderRecyclerView(headerView)
        return headerView
    }

    /**
     * Being lazy, one adapter instance serves both the header setup and showTopCategory. Category
     * data that arrives before the header is built is still kept and shown later.
     */
    private val headerCategoryGridAdapter by lazy {
        TopCategoryGridAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                clickCategory(this.getItem(position))
            }
        }
    }
    private fun initHeaderRecyclerView(headerView: View) {
        headerView.findViewById<RecyclerView>(R.id.rv_agriculture_category).apply {
            // Turning off nested scrolling lets the inner grid move with the outer list instead of
            // scrolling on its own.
            this.isNestedScrollingEnabled = false
            this.layoutManager = GridLayoutManager(hostActivity, 4)
            this.adapter = headerCategoryGridAdapter
        }
    }

    override fun showTopCategory(categoryList: List<CategoryEntity>) {
        headerCategoryGridAdapter.setNewData(categoryList)
    }

    /**
     * A null item does nothing. An id of 0 opens the full category screen. Any other id pushes a
     * list fragment, for example id 12 leads to KEY_CATEGORY_ID=12 plus the category name in its
     * arguments.
     */
    fun clickCategory(item: CategoryEntity?) {
        item?.run {
            if (this.categoryId == 0.toLong()){
                //全部
                SuperiorCategoryActivity.start(hostActivity)
            }else{
                addFragment(AgricultureListFragment().apply {
                    arguments = Bundle().apply {
                        this.putLong("KEY_CATEGORY_ID", this@run.categoryId)
                        this.putString("KEY_CATEGORY_NAME", this@run.categoryName)
                    }
                })
            }
        }
    }

    override fun onItemClick(
        adapter: BaseRecyclerViewAdapter<ProductionEntity, BaseRecyclerViewHolder>,
        view: View,
        position: Int
    ) {
        // A position with no item is ignored, and a missing proHref is passed on as an empty
        // string.
        val item = adapter.getItem(position) ?: return
        ProductionDetailActivity.start(hostActivity, item.productId, item.proHref ?: "")
    }

    override fun getHeaderSortLayoutRes(): Int = 2131296573

    /**
     * Text resource shown as the label of the sort header.
     */
    override fun getSortLayoutTextRes(): Int = R.string.text_production_recommend

}
