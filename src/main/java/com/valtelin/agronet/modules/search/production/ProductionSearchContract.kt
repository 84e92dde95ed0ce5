/*
 * Declares the presenter and view types for production search, whose view lists ProductionEntity
 * results.
 */
package com.valtelin.agronet.modules.search.production

import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.modules.search.SearchContract

interface ProductionSearchContract{
    interface Presenter : SearchContract.Presenter

    interface View:SearchContract.View<ProductionEntity>{}
}
