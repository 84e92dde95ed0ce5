/*
 * Fetches the news channel list through ApiService and registers the returned disposable with the
 * base model; results go to the caller's listener.
 */
package com.valtelin.agronet.modules.news

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.ChannelEntity

class NewsModel: BaseModel(), NewsContract.Model {
    override fun requestChannelList(listener: ApiService.ResponseListener<ChannelEntity>) {
        addDisposable(ApiService.getInstance().getNewsChannelList(listener))
    }
}
