/*
 * Defines the roles of a venue screen that shows one landmark's detail above a paged list of
 * recommended enterprises. The model fetches both through response listeners and the view receives
 * the landmark through showVenueInfo.
 */
package com.valtelin.agronet.modules.superior.landmark.venue

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity

interface VenueContract {

    interface Model : BaseListContract.Model {

        /**
         * 获取风土集详情
         */
        fun requestVenueDetail(venueId: Long, responseListener: ApiService.ResponseListener<LandmarkEntity>)

        /**
         * 获取推荐企业列表
         */
        fun requestRecommendEnterpriseList(
                venueId: Long,
                page: Int,
                responseListener: ApiService.ResponseListener<EnterpriseEntity>
        )
    }

    interface View : BaseListContract.View<EnterpriseEntity> {

        /**
         * 显示风土集信息
         */
        fun showVenueInfo(venue: LandmarkEntity)
    }

    /**
     * Declares no members of its own, only the base list presenter's.
     */
    interface Presenter : BaseListContract.Presenter
}
