/*
 * Binds the enterprise search screen to the shared search contract, fixing its result type to
 * EnterpriseEntity with no extra members.
 */
package com.valtelin.agronet.modules.search.enterprise

import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.search.SearchContract

interface EnterpriseSearchContract {

    interface Presenter : SearchContract.Presenter

    interface View : SearchContract.View<EnterpriseEntity>
}
