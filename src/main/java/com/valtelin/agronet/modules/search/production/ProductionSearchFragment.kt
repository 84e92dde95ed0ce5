/*
 * Production search screen built on the shared search fragment base. It supplies a
 * ProductionAdapter for the result list and a ProductionSearchPresenter bound to this fragment. A
 * tapped row opens ProductionDetailActivity with the item's product id and link.
 */
package com.valtelin.agronet.modules.search.production

import com.valtelin.agronet.adapters.ProductionAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.search.AbstractSearchFragment

class ProductionSearchFragment : AbstractSearchFragment<ProductionEntity, ProductionSearchContract.Presenter>(), ProductionSearchContract.View{
    override fun createAdapter(): BaseRecyclerViewAdapter<ProductionEntity, BaseRecyclerViewHolder> = ProductionAdapter()

    override fun clickItem(position: Int, item: ProductionEntity) {
        // A missing proHref is passed as an empty string.
        ProductionDetailActivity.start(hostActivity, item.productId, item.proHref ?: "")
    }

    /**
     * A new presenter is constructed on each call, holding this fragment as its view.
     */
    override fun getPresenter(): ProductionSearchContract.Presenter = ProductionSearchPresenter(this)
}
