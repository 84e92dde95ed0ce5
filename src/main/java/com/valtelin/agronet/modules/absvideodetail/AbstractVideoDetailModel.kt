/*
 * Supplies the network calls shared by every video detail model: reading collection and thumb-up
 * status, collecting and thumbing up, each passed to the ApiService singleton with the caller's
 * listener. Each returned disposable is handed to addDisposable in BaseModel so the base class
 * keeps it. requestOtherVideoList is left to subclasses.
 */
package com.valtelin.agronet.modules.absvideodetail

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.DataType
import com.valtelin.agronet.lib.common.model.entity.CheckCollectionThumbUpEntity

abstract class AbstractVideoDetailModel<T> : BaseModel(), VideoDetailContract.Model<T> {
    override fun requestCollectionThumbUpStatus(
        dataId: Long,
        @DataType dataType: String,
        listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>?
    ) {
        val disposable = ApiService.getInstance().checkCollectionThumbUp(dataId, dataType, listener)
        addDisposable(disposable)
    }

    override fun collection(dataId: Long, @DataType dataType: String,
                            listener: ApiService.ResponseListener<CheckCollectionThumbUpEntity>?) {
        val disposable = ApiService.getInstance().collectionData(dataId, dataType, listener)
        addDisposable(disposable)
    }

    override fun thumbUp(dataId: Long, @DataType dataType: String,
                         listener: ApiService.ResponseListener<Any> ?) {
        // The listener may be null, as in the presenter's call, and then the result goes
        // unobserved.
        val disposable = ApiService.getInstance().thumbUpData(dataId, dataType, listener)
        addDisposable(disposable)
    }
}
