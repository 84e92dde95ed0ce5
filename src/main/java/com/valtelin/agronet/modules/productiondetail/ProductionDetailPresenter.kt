/*
 * Drives the product detail screen for one fixed productionId, supplied at construction. refresh
 * fires the detail request and the collection-status request together, with no ordering between
 * their callbacks. collection sends a toggle, and checkLogin gates it on the login state. Every
 * success callback ignores null data.
 */
package com.valtelin.agronet.modules.productiondetail

import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.base.presenter.BaseWebPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity

/**
 * UseDes: 产品详情P层
 */
class ProductionDetailPresenter(view: ProductionDetailContract.View, private val productionId: Long) :
        BaseWebPresenter<ProductionDetailContract.View, ProductionDetailContract.Model>(view, ProductionDetailModel()),
        ProductionDetailContract.Presenter {
    override fun refresh() {
        requestProductionDetail()
        requestCollectionThumbUpStatus()
    }

    private fun requestProductionDetail() {
        model?.requestProductionDetail(productionId, object : ApiService.ResponseListener<ProductionDetailEntity>() {
            override fun onSingleDataSuccess(data: ProductionDetailEntity?) {
                data?.apply {
                    view?.requestProductionCallback(this)
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    private fun requestCollectionThumbUpStatus() {
        model?.requestCollectionThumbUpStatus(productionId, object : ApiService.ResponseListener<CheckCollectionThumbUpEntity>() {
            override fun onSingleDataSuccess(data: CheckCollectionThumbUpEntity?) {
                data?.apply {
                    showCollectionStatus(isCollection())
                }
            }

            // A failed status check shows the item as not collected.
            override fun onFailure(msg: String?) {
                showCollectionStatus(false)
            }

            // Keeps the null check on the view in one place for both outcomes.
            private fun showCollectionStatus(isCollection: Boolean) {
                view?.showCollectionStatus(isCollection)
            }
        })
    }

    override fun collection() {
        model?.collection(productionId, object : ApiService.ResponseListener<CheckCollectionThumbUpEntity>() {
            // Only a result that reports collected gives a toast. The collection icon is not
            // updated from this response.
            override fun onSingleDataSuccess(data: CheckCollectionThumbUpEntity?) {
                data?.apply {
                    if (isCollection()) toast("收藏成功")
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    override fun checkLogin(notLogin: (() -> Unit)?): Boolean {
        // Example: when the user is logged out and the callback is non-null, it runs once and
        // false is returned. When the callback is null, false is returned.
        if (UserModel.isUserLogin()) return true
        notLogin?.invoke()
        return false
    }
}
