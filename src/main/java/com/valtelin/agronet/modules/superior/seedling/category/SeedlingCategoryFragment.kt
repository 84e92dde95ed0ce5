/*
 * Shows the seedling category screen: a header grid of top categories sits above a two-column
 * staggered list of recommended products, with price and nearby sorting. The presenter fills the
 * header through showTopCategory and the list through the base list view. A sort tap first shows
 * the refresh indicator and then reaches the presenter. Tapping a category opens a
 * SeedlingListFragment carrying that category's id and name.
 */
package com.valtelin.agronet.modules.superior.seedling.category

import android.os.Bundle
import android.view.LayoutInflater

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
import com.valtelin.agronet.modules.superior.seedling.list.SeedlingListFragment

class SeedlingCategoryFragment : AbstractSortListFragment<ProductionEntity, SeedlingCategoryContract.Presenter>()
    , SeedlingCategoryContract.View {

    /**
     * Created on first use. The click listener looks up the tapped entry through this same
     * property, which is already set up by the time any click arrives, and clickCategory ignores a
     * null entry.
     */
    private val headerCategoryGridAdapter:TopCategoryGridAdapter by lazy {
        TopCategoryGridAdapter().apply {
            setOnItemClickListener { _, _, i ->
                clickCategory(headerCategoryGridAdapter.getItem(i) as CategoryEntity?)
            }
        }
    }

    override fun createAdapter(): BaseRecyclerViewAdapter<ProductionEntity, BaseRecyclerViewHolder> =
            RecommendProductionAdapter()

    override fun getPresenter(): SeedlingCategoryContract.Presenter =
            SeedlingCategoryPresenter(this)

    override fun initCustomerView(view: android.view.View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.title_superior_tab_seedling)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val recyclerView = this.getRecyclerView()
        // Two columns; GAP_HANDLING_NONE keeps items where they land instead of letting the
        // manager move them to close gaps.
        val manager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        val spacing = hostActivity.resources.getDimensionPixelSize(R.dimen.dp_15)
        val spacingHalf = hostActivity.resources.getDimensionPixelSize(R.dimen.dp_7)
        // The decoration receives two dimension resources as spacing values, read in pixels from
        // the host activity's resources.
        recyclerView.addItemDecoration(StaggeredGridItemDecoration(0, spacing, spacingHalf, 0))
        recyclerView.layoutManager = manager
    }

    override fun getHeaderSortLayoutRes(): Int =
        R.id.layout_production_list_header
    override fun getSortLayoutTextRes(): Int =
        R.string.text_production_recommend

    override fun nearbySort(sort: Boolean) {
        // The indicator is shown even when mPresenter is null, in which case no reload follows.
        showRefreshing()
        mPresenter?.lonlatSort(sort)
    }

    override fun priceSort(@IApi.SortType sort: Int) {
        showRefreshing()
        mPresenter?.priceSort(sort)
    }

    override fun initHeaderView(): android.view.View {
        val layout = LayoutInflater.from(hostActivity)
                .inflate(R.layout.layout_seedling_header, getRecyclerView(), false)
        initHeaderRecyclerView(layout)
        return layout
    }

    private fun initHeaderRecyclerView(headerView: android.view.View) {
        val recyclerView = headerView.findViewById<RecyclerView>(R.id.rv_seedling_category)
        // Nested scrolling is turned off so this inner grid does not scroll on its own inside the
        // outer list; each row holds four categories.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(hostActivity, 4)
        recyclerView.adapter = headerCategoryGridAdapter
    }

    override fun showTopCategory(categoryList: List<CategoryEntity>) {
        headerCategoryGridAdapter.setNewData(categoryList)
    }

    private fun clickCategory(item: CategoryEntity?) {
        item?.let {
            val categoryListFragment = SeedlingListFragment()
            val bundle = Bundle()
            // The keys are plain string literals, so whatever reads these arguments must use
            // exactly the same spellings.
            bundle.putLong("KEY_CATEGORY_ID", it.categoryId)
            bundle.putString("KEY_CATEGORY_NAME", it.categoryName)
            categoryListFragment.arguments = bundle
            addFragment(categoryListFragment)
        }
    }
}
