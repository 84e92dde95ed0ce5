/*
 * Wraps RxJava and RxBinding streams for common Android UI tasks: throttled clicks, debounced text
 * input, delayed calls and second-by-second countdowns. Click and text streams from views pass
 * through throttleFirst or debounce, then observeOn moves delivery to the main thread so callbacks
 * can touch views. Countdowns share one private interval stream that ticks on io and maps each
 * tick to the seconds remaining. Most helpers return a Disposable that the caller must keep and
 * release through the dispose helpers; textChanged returns nothing. unifiedErrorHandler is meant
 * to be called once, early.
 */
package com.valtelin.agronet.lib.common.utils

import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.AdapterViewItemClickEvent
import com.jakewharton.rxbinding3.widget.itemClickEvents
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.toast
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxUtil {

    /**
     * Window for throttleFirst: after one click passes, further clicks within 500 ms are dropped.
     */
    private const val CLICK_INTERNAL = 500L // 防重复点击间隔时间
    /**
     * Quiet period for debounce: a text value is delivered only after 500 ms with no further
     * change.
     */
    private const val TEXT_CHANGE_INTERVAL = 500L

    /**
     * 默认的调用线程是mainThread，被观察者在io线程中发射，观察者在主线程中接收
     */
    fun <T> rxSchedulerHelper(subscribeScheduler: Scheduler = Schedulers.io()): ObservableTransformer<T, T> {
        // subscribeOn sets the thread for upstream work, observeOn moves results to the main
        // thread, and unsubscribeOn runs disposal on the main thread.
        return ObservableTransformer { tObservable ->
            tObservable
                .subscribeOn(subscribeScheduler)
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * 为RxJava抛出的UndeliverableException设置统一的处理方式
     * 在代码执行周期的最初一起调用
     */
    fun unifiedErrorHandler() {
        // Every error RxJava cannot deliver is shown as a toast of its message instead of going to
        // the default handler; calling this again replaces the handler.
        RxJavaPlugins.setErrorHandler { throwable: Throwable -> toast(throwable.message) }
    }

    /**
     * 销毁Disposable
     */
    fun dispose(disposable: Disposable) {
        // The isDisposed guard makes repeated calls harmless.
        if (!disposable.isDisposed) disposable.dispose()
    }

    fun dispose(compositeDisposable: CompositeDisposable) {
        // A disposed composite also disposes anything added to it later, so the holder cannot
        // reuse it afterwards.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }

    /**
     * View 点击监听
     */
    fun bindClick(view: View, listener: View.OnClickListener?): Disposable {
        // Adapts a View.OnClickListener to the lambda overload; a null listener still subscribes
        // but does nothing.
        return bindClick(view) {
            listener?.onClick(view)
        }
    }

    fun bindClick(view: View, listener: ((View) -> Unit)?): Disposable {
        // Clicks at 0, 200 and 600 ms invoke the listener at 0 and 600 ms only.
        return view.clicks()
            .throttleFirst(CLICK_INTERNAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { listener?.invoke(view) }
    }

    /**
     * View 点击监听并立即执行
     */
    fun bindClickAndDoClick(view: View, listener: ((View) -> Unit)?): Disposable {
        // Runs the listener once right away, for example to load initial state; later clicks go
        // through the throttled binding.
        listener?.invoke(view)
        return bindClick(view, listener)
    }

    /**
     * View 列表点击监听
     */
    fun <T : Adapter> bindItemClick(parent: AdapterView<T>, listener: AdapterView.OnItemClickListener?): Disposable {
        // Row clicks get the same 500 ms throttle; the event's parent, row view, position and id
        // are passed in OnItemClickListener order.
        return parent.itemClickEvents()
            .throttleFirst(CLICK_INTERNAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it: AdapterViewItemClickEvent ->
                listener?.onItemClick(it.view, it.clickedView, it.position, it.id)
            }
    }

    /**
     * 延时执行
     *
     */
    fun delayDo(delayTimeMillis: Long, callback: () -> Unit): Disposable {
        // timer emits a single value after the delay, and the callback runs on the main thread;
        // disposing first cancels it.
        return Observable.timer(delayTimeMillis, TimeUnit.MILLISECONDS)
            .compose(rxSchedulerHelper())
            .subscribe { callback() }
    }

    /**
     * 监听输入框文本
     *
     */
    fun textChanged(textView: TextView, callback: (String) -> Unit) {
        textChanged(textView, TEXT_CHANGE_INTERVAL, callback)
    }

    fun textChanged(textView: TextView, interval: Long, callback: (String) -> Unit) {
        // Typing "a", "ab", "abc" within the interval gives one callback with "abc".
        // textChangeEvents also emits the current text on subscribe.
        textView.textChangeEvents()
            .debounce(interval, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The enabled check happens at delivery, so changes made while the view is
                // disabled are skipped.
                if (it.view.isEnabled) callback(it.text.toString())
            }
    }

    /*********************************************************
     * 以下方法主要用于实现按钮Title的倒计时(只要是与Rx相关的倒计时，最好都放在这个类中)
     * doCheck：当按钮有倒计时展示时，是否准许操作
     * onClickListener：执行含倒计时操作时，的其他操作
     * 需要防止点击，则前面声明的倒计时操作中包含
     *
     */
    fun textCountDown(textView: TextView, seconds: Long, textRes: Int? = null, onClickListener: (() -> Unit)?, onFinishListener: (() -> Unit)?): Disposable {
        return textCountDown(textView, seconds, textRes, null, onClickListener, onFinishListener)
    }

    fun textCountDown(textView: TextView, seconds: Long, doCheck: (() -> Boolean)? = null, onClickListener: (() -> Unit)? = null, onFinishListener: (() -> Unit)? = null): Disposable {
        return textCountDown(textView, seconds, null, doCheck, onClickListener, onFinishListener)
    }

    fun textCountDown(textView: TextView, seconds: Long, textRes: Int? = null, doCheck: (() -> Boolean)? = null, onClickListener: (() -> Unit)?, onFinishListener: (() -> Unit)?): Disposable {
        // Click, 1 s throttle, doCheck gate, disable the view and show the starting count, run
        // onClickListener, then one text update per countdown tick.
        return textView.clicks()
            .throttleFirst(1L, TimeUnit.SECONDS) // 防连续点击
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // An empty Observable swallows the click when doCheck returns false.
                if (doCheck==null||doCheck()) Observable.just(true) else Observable.empty()
            }
            .doOnNext {
                textView.isEnabled = false
                // A null or non-positive textRes falls back to R.string.seconds, formatted with
                // the count.
                val text = if ((textRes ?: 0) > 0) textRes!! else R.string.seconds
                textView.text = textView.context.getString(text, seconds)
            }
            .flatMap {
                onClickListener?.invoke()
                // This code never re-enables the view, even after the countdown ends.
                countDown(seconds)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // For seconds = 3 the ticks are 3, 2, 1, 0; 0 calls onFinishListener instead of
                // updating the text.
                if (it == 0L) {
                    onFinishListener?.invoke()
                } else {
                    val text = if ((textRes ?: 0) > 0) textRes!! else R.string.seconds
                    textView.text = textView.context.getString(text, it)
                }
            }
    }

    /**
     * 在一定的时间内，防止View的连续点击
     * 主要用于防止当前View的相应事件执行价值较高的耗时操作时，满足某条件时，View可再次响应点击事件
     *
     */
    fun debounce(view: View, durationTimeMillis: Long, onClick: (() -> Boolean)? = null, onFinish: (() -> Unit)? = null): Disposable {
        // onClick runs on every click without delay; only its Boolean result is debounced. With a
        // 1000 ms window, clicks at 0 and 400 ms give one delivery at 1400 ms carrying the second
        // result.
        return view.clicks()
            .map { onClick?.invoke() ?: false }
            .debounce(durationTimeMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // With a null onClick every value is false, so onFinish never runs.
                if (it == true) onFinish?.invoke()
            }
    }


    /**
     * 倒计时
     */
    private fun countDown(seconds: Long): Observable<Long> {
        // interval ticks 0, 1, 2… from time zero; take(seconds + 1) keeps seconds + 1 ticks and
        // map turns them into the seconds remaining, so seconds = 0 emits just 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io()).take(seconds + 1)
            .map { seconds - it }
    }

    /**
     * onFinish runs on the main thread after the final 0 tick; disposing earlier skips it.
     */
    fun countDown(seconds: Long, onNext: ((Long) -> Unit)?, onFinish: (() -> Unit)?): Disposable {
        return countDown(seconds)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { onFinish?.invoke() }
            .subscribe { onNext?.invoke(it) }
    }
}
