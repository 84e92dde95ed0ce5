/*
 * Fetches one page of vision videos from the shared ApiService and hands the returned disposable
 * to the base model's addDisposable; results reach the caller only through the listener.
 */
package com.valtelin.agronet.modules.vision

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

/**
 * 农技奇观Model
 */
class VisionModel : BaseModel(), VisionContract.Model {

    override fun requestVisionList(page: Int, listener: ApiService.ResponseListener<NewsEntity>) {
        addDisposable(ApiService.instance.getVisionVideoList(page, listener))
    }

}
