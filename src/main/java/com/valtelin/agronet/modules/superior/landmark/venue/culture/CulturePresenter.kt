/*
 * Drives the culture screen. On refresh it asks a separate venue model for the venue's detail so
 * the view can show its video, then lets the base list presenter reload the list. Each page of
 * that list comes from the culture model in paging. Login checks, thumbs-up and collecting do
 * nothing here, and both models are released on destroy.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.culture

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.absvideodetail.VideoEntity
import com.valtelin.agronet.modules.superior.landmark.venue.VenueModel

class CulturePresenter(view: CultureContract.View, private val venueId: Long) : BaseListPresenter<NewsEntity, CultureContract.View, CultureContract.Model>(view, CultureModel()), CultureContract.Presenter {
    private val venueModel = VenueModel()

    /**
     * Always returns true and never invokes notLogin, because let only hands it to a block that
     * ignores it.
     */
    override fun checkLogin(notLogin: (() -> (Unit))?): Boolean = notLogin.let { true }

    override fun thumbUp() {}

    override fun collection() {}

    override fun refresh() {
        // This detail request is issued before super.refresh() and is not awaited, so the list
        // reload does not depend on it; a failure shows nothing.
        venueModel.requestVenueDetail(venueId, object : ApiService.ResponseListener<LandmarkEntity>() {
            override fun onSingleDataSuccess(data: LandmarkEntity?) {
                // Skips the update when the view is gone or no detail came back.
                if (null != view && data != null)
                    view?.showVideo(with(VideoEntity) { data.transform() })
            }

            override fun onFailure(msg: String?) {}
        })
        super.refresh()
    }

    override fun paging(page: Int) {
        // Page data and failures are handed to the base presenter's pagingSuccess and
        // pagingFailure.
        model?.requestVenueCultureList(venueId, page, object : ApiService.ResponseListener<NewsEntity>() {
            override fun onPagingDataSuccess(data: ListEntity<NewsEntity>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

    /**
     * venueModel is not the model passed to the base presenter, so it has to be released here as
     * well.
     */
    override fun onDestroy() {
        super.onDestroy()
        venueModel.onDestroy()
    }
}
