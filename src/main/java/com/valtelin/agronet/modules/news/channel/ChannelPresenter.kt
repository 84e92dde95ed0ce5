/*
 * Loads pages of one channel's news. paging, which overrides a method of the base list presenter,
 * sends the request with this presenter's fixed channel and group ids and reports the result
 * through pagingSuccess or pagingFailure.
 */
package com.valtelin.agronet.modules.news.channel

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

open class ChannelPresenter<V: ChannelContract.View>(
    view: V,
    private val channelId: Long,
    private val groupId: Long
) : BaseListPresenter<NewsEntity, V, ChannelContract.Model>(view, ChannelModel()), ChannelContract.Presenter {

    override fun paging(page: Int) {
        model?.requestNewsList(page, channelId, groupId, object : ApiService.ResponseListener<NewsEntity>(){
            override fun onPagingDataSuccess(data: ListEntity<NewsEntity>?) {
                pagingSuccess(data)
            }

            // The failure message is dropped; only the fact that the request failed is reported.
            override fun onFailure(msg: String?) {
                pagingFailure()
            }

        })
    }
}
