/*
 * Makes an OkHttp Cookie storable with Java serialization through custom writeObject and
 * readObject hooks that write its fields one by one. Reading builds a fresh Cookie into
 * clientCookie, and getCookie prefers that over the constructor property. The stream never sets
 * that property, so it stays unset after deserialization.
 */
package com.valtelin.agronet.lib.common.http.cookie

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import okhttp3.Cookie

data class SerializableCookie(private val cookie: Cookie) : Serializable {

    private var clientCookie: Cookie? = null

    fun getCookie() = clientCookie ?: cookie

    /**
     * 处理Cookie的序列化
     *
     * @param out [ObjectOutputStream] ObjectOutputStream
     * @throws IOException Io异常
     */
    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        // The order here is the stream format. readObject must take the same four strings, one
        // long and four booleans in this sequence.
        out.writeObject(cookie.name)
        out.writeObject(cookie.value)

        out.writeObject(cookie.domain)
        out.writeObject(cookie.path)
        out.writeLong(cookie.expiresAt)

        out.writeBoolean(cookie.hostOnly)
        out.writeBoolean(cookie.httpOnly)
        out.writeBoolean(cookie.persistent)
        out.writeBoolean(cookie.secure)
    }

    /**
     * 反序列化处理Cookie的序列化
     *
     * @param input [ObjectInputStream] ObjectInputStream
     * @throws IOException Io异常
     */
    @Throws(IOException::class)
    private fun readObject(input: ObjectInputStream) {

        val name: String = input.readObject().toString()
        val value: String = input.readObject().toString()
        val domain: String = input.readObject().toString()

        val builder: okhttp3.Cookie.Builder = okhttp3.Cookie.Builder()
                .name(name)
                .value(value)
                .domain(domain)
                .path(input.readObject().toString())
                .expiresAt(input.readLong())

        // A host-only cookie is rebuilt with hostOnlyDomain, using the same domain string read
        // above.
        if (input.readBoolean()) builder.hostOnlyDomain(domain)

        if (input.readBoolean()) builder.httpOnly()
        // persistent is implied by expiresAt; it is read only to keep the stream in step.
        input.readBoolean()
        // The last boolean is secure. For example, trailing booleans true, false, true, true give
        // a host-only, non-httpOnly, secure cookie.
        clientCookie = (if (input.readBoolean()) builder.secure() else builder).build()
    }

}
