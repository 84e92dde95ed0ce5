/*
 * Extends the base roles for paged lists: the presenter drives refresh and loadMore, and the view
 * receives each result plus the empty, network-error and no-more states.
 */
package com.valtelin.agronet.lib.common.base.contract

interface BaseListContract {

    interface Presenter : BaseContract.Presenter {
        fun refresh()
        fun loadMore()

    }

    interface Model : BaseContract.Model {

    }

    interface View<T> : BaseContract.View {
        fun showRefreshing()
        fun hideRefreshing()
        fun refreshSuccess(list: List<T>)
        fun refreshFailure()
        fun loadMoreSuccess(list: List<T>)
        fun loadMoreFailure()
        fun showEmptyData()
        fun showNetworkError()
        fun showNoMore()
    }
}
