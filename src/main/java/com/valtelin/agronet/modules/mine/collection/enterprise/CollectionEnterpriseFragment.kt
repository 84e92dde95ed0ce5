/*
 * Shows the user's collected enterprises by plugging an EnterpriseAdapter and a
 * CollectionEnterprisePresenter into AbstractCollectionFragment. It routes item taps, searches and
 * bulk deletes from that base class to the presenter or to the enterprise detail screen.
 */
package com.valtelin.agronet.modules.mine.collection.enterprise

import android.view.View

import com.valtelin.agronet.adapters.EnterpriseAdapter
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.mine.collection.AbstractCollectionFragment
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity

class CollectionEnterpriseFragment : AbstractCollectionFragment<EnterpriseEntity, CollectionEnterpriseContract.Presenter>()
    , CollectionEnterpriseContract.View
    , View.OnClickListener{

    override fun createAdapter(): EnterpriseAdapter {
        return EnterpriseAdapter()
    }

    override fun getPresenter(): CollectionEnterprisePresenter {
        return CollectionEnterprisePresenter(this)
    }

    override fun showDetail(item: EnterpriseEntity) {
        EnterpriseActivity.start(hostActivity, item.organizationId, item.organizationName)
    }

    // page is left at its default of 1, so each new search starts again from the first page.
    override fun search(keyword: String) {
        mPresenter?.getEnterpriseCollection(keyword)
    }

    // The cast holds because createAdapter above always supplies an EnterpriseAdapter.
    override fun deleteSelectedItems() {
        mPresenter?.deleteEnterpriseCollection((adapter as EnterpriseAdapter).getSelectedItems())
    }
}
