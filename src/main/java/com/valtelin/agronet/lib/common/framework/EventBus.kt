/*
 * Acts as a process-wide event bus: post pushes any object into one PublishSubject, and
 * subscribers filter it by class. A PublishSubject replays nothing, so a subscriber receives only
 * events posted after it registers.
 */
package com.valtelin.agronet.lib.common.framework

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 功能描述：EventBus封装,事件入口类
 */
object EventBus {
    /**
     * Serializing lets post be called from several threads while emissions stay sequential.
     */
    private val mBus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(o: Any) {
        mBus.onNext(o)
    }

    /**
     * 类型转换
     * @param eventClass 事件类对象
     * */
    fun <T> toObservable(eventClass: Class<T>): Observable<T> = mBus.ofType(eventClass)

    /**
     * 注册并接收事件
     * @param eventClass 指定的事件Class
     * @param next 下一个触发回调
     * @return Disposable
     * */
    fun <T> register(eventClass: Class<T>,next: (T)->Unit): Disposable=toObservable(eventClass)
                               .observeOn(AndroidSchedulers.mainThread()).doOnNext { next(it) }.subscribe()
}
