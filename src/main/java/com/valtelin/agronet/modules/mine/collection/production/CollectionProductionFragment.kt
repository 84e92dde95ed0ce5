/*
 * Shows the user's collected productions using the shared collection fragment, supplying the
 * adapter, the presenter, detail navigation, search and deletion of selected items. Searches and
 * deletes go to the presenter, which answers through the view methods.
 */
package com.valtelin.agronet.modules.mine.collection.production

import android.view.View

import com.valtelin.agronet.adapters.ProductionAdapter
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.modules.mine.collection.AbstractCollectionFragment
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity

class CollectionProductionFragment : AbstractCollectionFragment<ProductionEntity, CollectionProductionContract.Presenter>(),
        CollectionProductionContract.View, View.OnClickListener {

    override fun createAdapter() = ProductionAdapter()

    override fun getPresenter() = CollectionProductionPresenter(this)

    override fun showDetail(item: ProductionEntity) {
        // A missing proHref is passed on as an empty string.
        ProductionDetailActivity.start(hostActivity, item.productId, item.proHref ?: "")
    }

    override fun search(keyword: String) {
        mPresenter?.getProductionCollection(keyword)
    }

    override fun deleteSelectedItems() {
        // The cast relies on the adapter being the ProductionAdapter built by createAdapter.
        mPresenter?.deleteProductionCollection((adapter as ProductionAdapter).getSelectedItems())
    }
}
