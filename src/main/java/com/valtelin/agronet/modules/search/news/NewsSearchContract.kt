/*
 * Binds the news search screen to the shared search contract, fixing its result type to NewsEntity
 * with no extra members.
 */
package com.valtelin.agronet.modules.search.news

import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.search.SearchContract

interface NewsSearchContract {

    interface Presenter : SearchContract.Presenter

    interface View : SearchContract.View<NewsEntity>
}
