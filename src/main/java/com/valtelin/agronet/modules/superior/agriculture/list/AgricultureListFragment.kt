/*
 * Shows one category's products as a paged list that can be refreshed by swiping. The category id
 * and an optional title come in through the arguments bundle, and the presenter is built with that
 * id. The sort bar's nearby and price buttons show the refresh spinner and then ask the presenter
 * to reload. Tapping a row opens that product's detail screen.
 */
package com.valtelin.agronet.modules.superior.agriculture.list

import android.os.Bundle
import android.view.View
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

class AgricultureListFragment : BaseListFragment<ProductionEntity, AgricultureListContract.Presenter>(),
    AgricultureListContract.View {

    companion object {
        /**
         * Bundle keys: callers put a Long id under KEY_CATEGORY_ID and may put a String title
         * under KEY_CATEGORY_NAME.
         */
        const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        const val KEY_CATEGORY_NAME = "KEY_CATEGORY_NAME"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_agriculture_list
    }

    override fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        // view!! throws if this runs while the fragment has no view, before creation or after
        // destruction.
        return view!!.findViewById(R.id.swipe_refresh_layout)
    }

    /**
     * With the notNull delegate, reading this before handleArguments assigns it throws
     * IllegalStateException, so getPresenter depends on arguments being handled first.
     */
    private var categoryId by Delegates.notNull<Long>()

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // Bundle.getLong returns 0 when the key is absent, so a missing id becomes category 0.
        categoryId = bundle.getLong(KEY_CATEGORY_ID)
        // The title is changed only when a name was supplied.
        bundle.getString(KEY_CATEGORY_NAME)?.let { setTitle(it) }
    }

    override fun getPresenter(): AgricultureListContract.Presenter {
        // The id is copied into the presenter here and stays fixed for that presenter's lifetime.
        return AgricultureListPresenter(this, categoryId)
    }

    override fun createAdapter(): ProductionAdapter {
        return ProductionAdapter()
    }

    override fun initCustomerView(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.initCustomerView(view, savedInstanceState)
        initSortLayout()
    }

    private fun initSortLayout() {
        val layoutSort = view!!.findViewById<ProductionSortLayout>(R.id.layout_sort)
        // The spinner is shown before the call; if mPresenter is null, nothing reloads and the
        // spinner stays up.
        layoutSort.setOnNearbySortClick { sort ->
            showRefreshing()
            mPresenter?.lonlatSort(sort)
        }

        layoutSort.setOnPriceSortClick { sort ->
            showRefreshing()
            mPresenter?.priceSort(sort)
        }

        layoutSort.setText(R.string.text_hot_production)
        layoutSort.setBackgroundColorRes(R.color.color_fff)
        layoutSort.setSortButtonBackgroundColorRes(R.color.color_bg)
    }

    override fun onItemClick(
        adapter: BaseRecyclerViewAdapter<ProductionEntity, BaseRecyclerViewHolder>,
        view: View,
        position: Int
    ) {
        adapter.getItem(position)?.let {
            // Rows that getItem returns as null are ignored, and a missing proHref is sent as an
            // empty string.
            ProductionDetailActivity.start(hostActivity, it.productId, it.proHref ?: "")
        }
    }
}
