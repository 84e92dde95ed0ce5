/*
 * Declares the headline channel's view, model and presenter roles on top of the channel contract:
 * the model fetches banner entities and the view shows them above the list.
 */
package com.valtelin.agronet.modules.news.channel.headline

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.modules.news.channel.ChannelContract

interface HeadlineContract {

    interface View : ChannelContract.View {

        fun showBanners(bannerList: List<BannerEntity>)
    }

    interface Model : ChannelContract.Model {

        fun requestHeadlineBanner(listener: ApiService.ResponseListener<BannerEntity>)
    }

    interface Presenter : ChannelContract.Presenter {

    }
}
