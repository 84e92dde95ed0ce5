/*
 * Wraps the two venue requests: each forwards its arguments to the matching ApiService call and
 * registers the returned disposable with BaseModel through addDisposable, leaving the listener to
 * deliver the result.
 */
package com.valtelin.agronet.modules.superior.landmark.venue

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity

class VenueModel : BaseModel(), VenueContract.Model {

    override fun requestVenueDetail(venueId: Long, responseListener: ApiService.ResponseListener<LandmarkEntity>) {
        this.addDisposable(ApiService.getInstance().getLandmarkDetail(venueId, responseListener))
    }

    override fun requestRecommendEnterpriseList(venueId: Long, page: Int, responseListener: ApiService.ResponseListener<EnterpriseEntity>) {
        // The page number is passed through unchanged.
        this.addDisposable(ApiService.getInstance().getLandmarkRecommendEnterpriseList(venueId, page, responseListener))
    }
}
