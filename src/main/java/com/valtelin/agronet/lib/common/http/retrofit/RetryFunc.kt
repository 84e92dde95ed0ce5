/*
 * Turns a stream of request errors into delayed retry signals, retrying only network, HTTP and
 * JSON errors up to count times.
 */
package com.valtelin.agronet.lib.common.http.retrofit

import com.google.gson.JsonSyntaxException
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import retrofit2.HttpException

/**
 * 异常处理和返回重试:
 * 按重试倍数等待重新请求
 * 如果超过重试次数或者异常与设置不符，则将异常分发给下游
 */
class RetryFunc @JvmOverloads constructor(private var count: Int = COUNT_DEF, private var delay: Long = DELAY_DEF) : Function<Observable<out Throwable>, Observable<*>> {
    private class Wrapper(internal val throwable: Throwable, internal val index: Int)
    override fun apply(observable: Observable<out Throwable>): Observable<*> {
        /**
         * Zipping with range(1, count + 1) numbers errors from 1, so error count + 1 is never
         * retried.
         */
        return observable.zipWith(Observable.range(1, count + 1), BiFunction<Throwable, Int, Wrapper> { throwable, i -> Wrapper(throwable, i) })
                .flatMap { wrapper ->
                    val e = wrapper.throwable
                    val i = wrapper.index
                    // Any other exception type fails downstream at once, whatever its index.
                    if ((e is HttpException || e is JsonSyntaxException || e is ConnectException || e is SocketTimeoutException || e is TimeoutException) && i < count + 1) {
                        // The wait is i * delay; with defaults the three waits are 3000, 6000 and
                        // 9000 ms.
                        Observable.timer(delay + (i - 1) * delay, TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error<Long>(e)
                    }
                }
    }

    companion object {
        private const val COUNT_DEF = 3
        private const val DELAY_DEF = 3000L;
    }
}
