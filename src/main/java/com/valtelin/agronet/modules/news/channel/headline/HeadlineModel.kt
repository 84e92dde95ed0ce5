/*
 * Adds the headline banner request to the channel model and registers the returned disposable
 * through addDisposable alongside the model's other requests.
 */
package com.valtelin.agronet.modules.news.channel.headline

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.modules.news.channel.ChannelModel

class HeadlineModel : ChannelModel(), HeadlineContract.Model {

    override fun requestHeadlineBanner(listener: ApiService.ResponseListener<BannerEntity>) {
        addDisposable(ApiService.getInstance().getNewsBannerList(listener))
    }
}
