/*
 * Gives each model one lazily created CompositeDisposable that collects its subscriptions until
 * onDestroy.
 */
package com.valtelin.agronet.lib.common.base.model

import androidx.lifecycle.LifecycleObserver

import com.valtelin.agronet.lib.common.base.contract.BaseContract

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Model 层的基类，所有的 Model 都会继承
 */
open class BaseModel : BaseContract.Model, LifecycleObserver {

    private var compositeDisposable: CompositeDisposable? = null

    /**
     * 添加 Disposable
     *
     * 当 Model 被 destroy 时会自动进行取消订阅，同时，在 [BasePresenter] 中也有 destroy 的生命周期
     */
    protected fun addDisposable(disposable: Disposable?) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // A null disposable is ignored.
        disposable?.let { compositeDisposable!!.add(it) }
    }

    override fun onDestroy() {
        // Clearing disposes every added subscription. Dropping the container lets a later
        // addDisposable start a fresh one.
        compositeDisposable?.clear()
        compositeDisposable = null
    }
}
