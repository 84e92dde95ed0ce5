/*
 * Declares the presenter and view types for video search, whose view lists NewsEntity results.
 */
package com.valtelin.agronet.modules.search.vision

import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.search.SearchContract

interface VisionSearchContract{
    interface Presenter : SearchContract.Presenter
    interface View :  SearchContract.View<NewsEntity>
}
