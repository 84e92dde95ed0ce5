/*
 * List contract for a single news channel: the view shows NewsEntity items and the model fetches
 * pages of news.
 */
package com.valtelin.agronet.modules.news.channel

import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

interface ChannelContract {

    interface View: BaseListContract.View<NewsEntity>

    interface Presenter: BaseListContract.Presenter

    interface Model: BaseListContract.Model {
        /**
         * The page number is paired with the channel and group ids that identify the feed.
         */
        fun requestNewsList(page: Int, channelId: Long, groupId: Long, listener: ApiService.ResponseListener<NewsEntity>)
    }
}
