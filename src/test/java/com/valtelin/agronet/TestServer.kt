package com.valtelin.agronet

import stubserver.StubServer
import stubserver.Store

/**
 * Starts the stand-in server once for the test JVM and points the app's hosts at it through the
 * JVM's standard HTTP proxy setting.
 */
object TestServer {
    private val server: StubServer by lazy {
        StubServer.start(0).also {
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", it.port().toString())
        }
    }

    val store: Store get() = server.store()

    fun start() = server
}
