/*
 * Extends the base roles for web screens, adding only refresh to the presenter.
 */
package com.valtelin.agronet.lib.common.base.contract

interface BaseWebContract {

    interface Presenter : BaseContract.Presenter {
        fun refresh()
    }

    interface Model : BaseContract.Model

    interface View : BaseContract.View
}
