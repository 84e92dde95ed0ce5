package com.valtelin.agronet

import stubserver.StubServer
import stubserver.Store

/**
 * Starts the stand-in server once for the test JVM and points the app's hosts at it through the
 * JVM's standard HTTP and HTTPS proxy settings; the JVM trusts the stand-in's self-signed certificate.
 */
object TestServer {
    private val server: StubServer by lazy { StubServer.start(0) }

    val store: Store get() = server.store()

    /** Each Robolectric class loader has its own server: a start points the proxy at this loader's one. */
    fun start() = server.also {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", it.port().toString())
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", it.httpsProxyPort().toString())
        System.setProperty("javax.net.ssl.trustStore", StubServer.keyStore().toString())
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.KEY_STORE_PASSWORD)
    }
}
