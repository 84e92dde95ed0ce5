/*
 * Plugs OkHttp into Glide for GlideUrl models. Glide is given the Factory, build returns a loader
 * that shares one Call.Factory, and each buildLoadData makes a fresh OkHttpStreamFetcher for that
 * URL. handles returns true, so this loader accepts every GlideUrl.
 */
package com.valtelin.agronet.lib.common.framework.imageloader.https

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Glide 通过 OkHttp 加载 [GlideUrl] 的 ModelLoader
 */
class OkHttpUrlLoader(private val client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    /**
     * The GlideUrl itself serves as the cache key for the data loaded through it.
     */
    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(model, OkHttpStreamFetcher(client, model))

    override fun handles(model: GlideUrl): Boolean = true

    /**
     * 图片请求使用单独的 OkHttpClient，不经过接口请求的拦截器
     */
    class Factory @JvmOverloads constructor(private val client: Call.Factory = internalClient) :
        ModelLoaderFactory<GlideUrl, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> =
            OkHttpUrlLoader(client)

        override fun teardown() {}

        companion object {
            /**
             * Built once on first use and shared by every Factory made with the default argument;
             * connect and read each time out after 30 seconds.
             */
            private val internalClient: OkHttpClient by lazy {
                OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .build()
            }
        }
    }
}
