/*
 * Implements the culture model by sending the paged culture-list request for a venue through the
 * shared API service.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.culture

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

class CultureModel : BaseModel(), CultureContract.Model {
    /**
     * The handle returned by the request goes to addDisposable rather than being dropped.
     */
    override fun requestVenueCultureList(venueId: Long, page: Int, listener: ApiService.ResponseListener<NewsEntity>) {
        addDisposable(ApiService.instance.getLandmarkCultureList(venueId, page, listener))
    }
}
