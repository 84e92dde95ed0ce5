/*
 * Delivers the result of a Retrofit call to an ApiService.ResponseListener. subscribe checks the
 * network, applies RxUtil.rxSchedulerHelper, and forwards items to onNext and errors to onError;
 * the Reactive Streams onSubscribe and onComplete do nothing. onNext sorts each response into a
 * failure, paging, or single-and-list callback, while onError shows a toast and reports failure.
 * When the listener is null, results are only toasted and logged.
 */
package com.valtelin.agronet.lib.common.http.retrofit

import com.valtelin.agronet.lib.common.AppManager
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.NeedLoginException
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.model.HttpResponse
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.toast
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.NetworkUtil
import com.valtelin.agronet.lib.common.utils.RxUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import retrofit2.HttpException

/**
 * Http 请求监听
 */
class HttpSubscriber<T>(private val listener: ApiService.ResponseListener<T>?) : Subscriber<HttpResponse<T>> {

    companion object {
        private val TAG by lazy { HttpSubscriber::class.java.simpleName }
    }

    override fun onError(throwable: Throwable) {
        when {
            throwable is HttpException -> processFail(throwable, throwable.message())
            // NeedLoginException comes from TokenInterceptor when the server returns code 1001.
            throwable is NeedLoginException -> {
                AppManager.relogin()
                processFail(throwable, "Token已过期，请重新登录")
            }
            else -> processFail(throwable, R.string.connect_service_exception)
        }
    }

    /**
     * msg is either a string resource id or literal text; a blank string or any other type skips
     * the toast. The listener always receives null here.
     */
    private fun <T> processFail(throwable: Throwable, msg: T?) {
        when (msg) {
            is Int -> toast(msg)
            is String -> if (msg.isNotBlank()) toast(msg)
            else -> {

            }
        }
        L.e(TAG, "网络请求出现问题！异常：${throwable}")
        listener?.onFailure(null)
    }

    override fun onComplete() {
    }

    override fun onNext(response: HttpResponse<T>) {
        when {
            // Any non-zero code fails with the server message before paging or data are checked.
            response.code != 0 -> {
                toast(response.message)
                listener?.onFailure(response.message)
            }
            response.isPagingResponse() -> {//存在分页数据
                listener?.onPagingDataSuccess(ListEntity.transform2ListEntity(response))
            }
            response.info.isNotEmpty() -> {
                listener?.onMultiDataSuccess(response.info)
                // onMultiDataSuccess runs before onSingleDataSuccess, and the single result is the
                // first item of info.
                listener?.onSingleDataSuccess(response.info[0])
            }
            else -> {
                listener?.onMultiDataSuccess(emptyList())
                listener?.onSingleDataSuccess(null)
            }
        }
    }

    override fun onSubscribe(s: Subscription) {
    }


    fun subscribe(observable: Observable<HttpResponse<T>>): Disposable? {
        //无网络直接提示，并不调用方法
        if (!NetworkUtil.isAvailable()){
            toast(R.string.http_internet_exception_connect)
            listener?.onFailure(null)
            // A null return means the request was never made, so callers must allow for a missing
            // Disposable.
            return null
        }
        return observable.compose(RxUtil.rxSchedulerHelper())
                .subscribe(Consumer {
                    onNext(it)
                },Consumer {
                    onError(it)
                })
    }
}
