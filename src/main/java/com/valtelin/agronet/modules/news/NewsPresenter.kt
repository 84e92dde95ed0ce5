/*
 * Loads the channel list when the presenter starts and whenever a refresh is requested. A
 * successful list goes to the view if one is present, and failures are ignored.
 */
package com.valtelin.agronet.modules.news

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.ChannelEntity

class NewsPresenter(view: NewsContract.View)
    : BasePresenter<NewsContract.View, NewsContract.Model>(view, NewsModel()), NewsContract.Presenter {

    override fun onStart() {
        super.onStart()
        refreshChannelList()
    }

    /**
     * Channels arrive through onMultiDataSuccess as one whole list, not as a paged result.
     */
    override fun refreshChannelList() {
        model?.requestChannelList(object : ApiService.ResponseListener<ChannelEntity>() {
            override fun onMultiDataSuccess(data: List<ChannelEntity>) {
                view?.showChannelList(data)
            }

            override fun onFailure(msg: String?) {

            }

        })
    }
}
