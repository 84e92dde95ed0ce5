/*
 * Requests one page of a channel's news through ApiService and registers the returned disposable
 * with the base model.
 */
package com.valtelin.agronet.modules.news.channel

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

open class ChannelModel: BaseModel(), ChannelContract.Model {

    /**
     * The arguments are passed through unchanged.
     */
    override fun requestNewsList(page: Int, channelId: Long, groupId: Long,listener: ApiService.ResponseListener<NewsEntity>) {
        addDisposable(ApiService.getInstance().getNewsList(page, channelId, groupId, listener))
    }
}
