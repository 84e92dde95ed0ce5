/*
 * Runs news searches by passing the keyword, page and listener to the model's searchNews.
 */
package com.valtelin.agronet.modules.search.news

import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.search.AbstractSearchPresenter

/**
 * "1" is the code that SearchModel maps to the news history key.
 */
class NewsSearchPresenter(view: NewsSearchContract.View) : AbstractSearchPresenter<NewsEntity>(view, "1"), NewsSearchContract.Presenter {

    override fun doSearch(keyword: String, page: Int, listener: ApiService.ResponseListener<NewsEntity>) {
        // When model is null no request is made.
        model?.searchNews(keyword, page, listener)
    }
}
