/*
 * Feeds Glide a network image as an InputStream. loadData builds an OkHttp request from the
 * GlideUrl's address and headers and enqueues it with this object as the callback, so the result
 * arrives later on an OkHttp thread. onResponse passes the body's stream to Glide, or reports an
 * HttpException with the status code. Glide calls cleanup afterwards to close the stream and body,
 * and cancel to abort the call in flight.
 */
package com.valtelin.agronet.lib.common.framework.imageloader.https

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.io.InputStream

/**
 * 通过 OkHttp 获取 [GlideUrl] 的数据流
 */
class OkHttpStreamFetcher(private val client: Call.Factory, private val url: GlideUrl) :
    DataFetcher<InputStream>, Callback {

    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    private var callback: DataFetcher.DataCallback<in InputStream>? = null

    /**
     * Volatile because cancel may run on a different thread from the one that set the call in
     * loadData.
     */
    @Volatile
    private var call: Call? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val requestBuilder = Request.Builder().url(url.toStringUrl())
        for ((key, value) in url.headers) {
            requestBuilder.addHeader(key, value)
        }
        this.callback = callback
        call = client.newCall(requestBuilder.build()).also { it.enqueue(this) }
    }

    override fun onFailure(call: Call, e: IOException) {
        callback?.onLoadFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        responseBody = response.body
        val body = responseBody
        if (response.isSuccessful && body != null) {
            // Wrapping the stream with the declared length lets a cut-off download surface as an
            // error rather than be decoded as part of an image.
            stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength())
            callback?.onDataReady(stream)
        } else {
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            // Ignored
        }
        responseBody?.close()
        callback = null
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE
}
