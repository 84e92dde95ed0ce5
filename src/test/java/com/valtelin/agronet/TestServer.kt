package com.valtelin.agronet

import stubserver.StubServer
import stubserver.Store

/**
 * Starts the stand-in server once for the test JVM and points the app's hosts at it through the
 * JVM's standard HTTP proxy setting.
 */
object TestServer {
    private val server: StubServer by lazy { StubServer.start(0) }

    val store: Store get() = server.store()

    /** Each Robolectric class loader has its own server: a start points the proxy at this loader's one. */
    fun start() = server.also {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", it.port().toString())
    }
}
