/*
 * Creates a Retrofit instance on the host from HttpConstant, with Gson converting bodies and
 * RxJava2 call adapters so that service methods can return Observable.
 */
package com.valtelin.agronet.lib.common.http.retrofit

import com.valtelin.agronet.lib.common.http.HttpConstant
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 创建 Retrofit
 *
 */
object RetrofitHelper {
    /**
     * Each call without an argument builds a new client through HttpClient.create.
     */
    fun createRetrofit(okhttpClient:OkHttpClient = HttpClient.create()):Retrofit{
        val builder = Retrofit.Builder()
                .baseUrl(HttpConstant.getHost())
                .client(okhttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        return builder.build()
    }
}
