/*
 * Defines the view, presenter and model roles for the news screen's channel list: the presenter
 * asks the model for channels and passes the resulting list to the view for display.
 */
package com.valtelin.agronet.modules.news

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.ChannelEntity

interface NewsContract {

    interface View : BaseContract.View{

        /** 展示频道列表 */
        fun showChannelList(channelList: List<ChannelEntity>)
        /** 刷新频道列表 */
        fun refreshChannelList()
    }

    interface Presenter : BaseContract.Presenter{

        /** 刷新频道列表 */
        fun refreshChannelList()
    }

    interface Model: BaseContract.Model{

        /** 请求频道列表 */
        fun requestChannelList(listener: ApiService.ResponseListener<ChannelEntity>)
    }
}
