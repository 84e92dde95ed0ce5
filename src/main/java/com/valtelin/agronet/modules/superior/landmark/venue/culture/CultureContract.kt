/*
 * Declares the view, model and presenter roles for a venue's culture screen, reusing the
 * video-detail view and presenter contracts with news items as the list type.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.culture

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.absvideodetail.VideoDetailContract

interface CultureContract {

    interface View : VideoDetailContract.View<NewsEntity>
    interface Model : BaseListContract.Model {
        /**
         * Fetches one page of culture news for the given venue and reports the result through the
         * listener.
         */
        fun requestVenueCultureList(venueId: Long, page: Int, listener: ApiService.ResponseListener<NewsEntity>)
    }

    interface Presenter : VideoDetailContract.Presenter
}
