/*
 * Loads a venue screen through VenueModel: the landmark detail goes to the view's header, and
 * recommended enterprises arrive page by page through BaseListPresenter's pagingSuccess and
 * pagingFailure. The venue id given at construction is used for every request.
 */
package com.valtelin.agronet.modules.superior.landmark.venue

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity

class VenuePresenter(
        view: VenueContract.View,
        private val venueId: Long
) : BaseListPresenter<EnterpriseEntity, VenueContract.View, VenueContract.Model>(view, VenueModel()), VenueContract.Presenter {

    private fun requestLandmarkDetail() {
        model?.requestVenueDetail(venueId, object : ApiService.ResponseListener<LandmarkEntity>() {
            override fun onSingleDataSuccess(data: LandmarkEntity?) {
                // Null data, or a view no longer present, leaves the header unchanged.
                data?.let {
                    view?.showVenueInfo(it)
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    override fun refresh() {
        // The detail is requested before the base refresh, so every refresh reloads the header as
        // well as the list.
        this.requestLandmarkDetail()
        super.refresh()
    }

    override fun paging(page: Int) {
        model?.requestRecommendEnterpriseList(venueId, page, object : ApiService.ResponseListener<EnterpriseEntity>() {
            override fun onPagingDataSuccess(data: ListEntity<EnterpriseEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }
}
