package com.valtelin.agronet.modules.search.vision

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.search.AbstractSearchPresenter

class VisionSearchPresenter(view: VisionSearchContract.View) : AbstractSearchPresenter<NewsEntity>(view, "2"), VisionSearchContract.Presenter {
    override fun doSearch(keyword: String, page: Int, listener: ApiService.ResponseListener<NewsEntity>) {
        // When model is null, no video search is sent and the listener never fires.
        model?.searchVideo(keyword, page, listener)
    }
}
