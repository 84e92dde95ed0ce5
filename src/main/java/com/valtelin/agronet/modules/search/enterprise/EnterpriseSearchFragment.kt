/*
 * Shows enterprise search results on top of the shared search fragment. It supplies an
 * EnterpriseAdapter for the list and an EnterpriseSearchPresenter bound to itself.
 */
package com.valtelin.agronet.modules.search.enterprise

import com.valtelin.agronet.adapters.EnterpriseAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.search.AbstractSearchFragment
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity

class EnterpriseSearchFragment : AbstractSearchFragment<EnterpriseEntity, EnterpriseSearchContract.Presenter>(), EnterpriseSearchContract.View {

    override fun createAdapter(): BaseRecyclerViewAdapter<EnterpriseEntity, BaseRecyclerViewHolder> = EnterpriseAdapter()

    override fun clickItem(position: Int, item: EnterpriseEntity) {
        // Opens the enterprise page from the tapped item's organizationId and organizationName;
        // position is not used.
        EnterpriseActivity.start(hostActivity, item.organizationId, item.organizationName)
    }

    /**
     * Each call creates a new presenter that holds this fragment as its view.
     */
    override fun getPresenter(): EnterpriseSearchContract.Presenter = EnterpriseSearchPresenter(this)
}
