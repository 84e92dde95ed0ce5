/*
 * On each refresh, requests the headline banners alongside the channel's own refresh and passes
 * any list to the view; banner failures are ignored. It owns a separate HeadlineModel, which it
 * destroys after the parent's cleanup.
 */
package com.valtelin.agronet.modules.news.channel.headline

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.modules.news.channel.ChannelPresenter

class HeadlinePresenter(
        view: HeadlineContract.View,
        channelId: Long,
        groupId: Long
) : ChannelPresenter<HeadlineContract.View>(view, channelId, groupId), HeadlineContract.Presenter {

    private val headlineModel = HeadlineModel()

    override fun refresh() {
        headlineModel.requestHeadlineBanner(object : ApiService.ResponseListener<BannerEntity>() {
            override fun onMultiDataSuccess(data: List<BannerEntity>) {
                // view is nullable, so results that arrive while no view is attached are dropped.
                view?.showBanners(data)
            }

            override fun onFailure(msg: String?) {}
        })
        super.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        headlineModel.onDestroy()
    }
}
