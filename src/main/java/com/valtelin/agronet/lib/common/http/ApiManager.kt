/*
 * Holds one CompositeDisposable and disposes it through RxUtil whenever destroy is called.
 */
package com.valtelin.agronet.lib.common.http

import com.valtelin.agronet.lib.common.utils.RxUtil
import io.reactivex.disposables.CompositeDisposable

object ApiManager {
    private val disposables = CompositeDisposable()
    fun destroy(){
        RxUtil.dispose(disposables)
    }
}
