/*
 * Shows a paged list of ProductionEntity items for one category. It reads the category id and an
 * optional title from the arguments bundle and hands the id to a new SeedlingListPresenter. A sort
 * bar above the list forwards nearby and price sort taps to the presenter after showing the
 * refresh indicator. Tapping an item opens its detail screen.
 */
package com.valtelin.agronet.modules.superior.seedling.list

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.ProductionAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.fragment.BaseListFragment
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.widget.ProductionSortLayout
import kotlin.properties.Delegates

class SeedlingListFragment : BaseListFragment<ProductionEntity, SeedlingListContract.Presenter>(), SeedlingListContract.View {

    /**
     * getPresenter reads this value, so it throws if called before handleArguments has assigned
     * it.
     */
    private var categoryId: Long by Delegates.notNull()

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout {
        return requireView().findViewById(R.id.swipe_refresh_layout)
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // getLong returns 0 when the key is absent, so a missing id reaches the presenter as
        // category 0.
        categoryId = bundle.getLong(KEY_CATEGORY_ID)
        // setTitle is called only when a name was passed, so a missing name leaves the title
        // unchanged.
        bundle.getString(KEY_CATEGORY_NAME)?.run(this::setTitle)
    }

    override fun getPresenter(): SeedlingListContract.Presenter = SeedlingListPresenter(this, categoryId)

    override fun createAdapter() = ProductionAdapter()

    override fun initCustomerView(view: android.view.View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        initSortLayout()
    }

    private fun initSortLayout() {
        val sortLayout = requireView().findViewById<ProductionSortLayout>(R.id.layout_sort)
        // showRefreshing runs before the presenter call so the indicator appears while page 1 of
        // the new order loads. With a null presenter, only the indicator shows.
        sortLayout.setOnNearbySortClick { showRefreshing();mPresenter?.lonlatSort(it) }
        sortLayout.setOnPriceSortClick { showRefreshing();mPresenter?.priceSort(it) }
        sortLayout.setText(R.string.text_hot_production)
        sortLayout.setBackgroundColorRes(R.color.color_fff)
        sortLayout.setSortButtonBackgroundColorRes(R.color.color_bg)
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<ProductionEntity, BaseRecyclerViewHolder>, view: android.view.View, position: Int) {
        adapter.getItem(position)?.run {
            // A null proHref is passed on as an empty string.
            ProductionDetailActivity.start(hostActivity, productId, proHref ?: "")
        }
    }

    override fun getLayoutId() = R.layout.fragment_seedling_list

    companion object {
        const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        const val KEY_CATEGORY_NAME = "KEY_CATEGORY_NAME"
    }
}
