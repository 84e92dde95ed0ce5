/*
 * Turns key/value pairs into an Android Bundle, choosing the put method from each value's runtime
 * type.
 */
package com.valtelin.agronet.lib.common.utils

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object BundleUtil {

    /**
     * Puts each pair into a new Bundle by the runtime type of its value; a null value is stored as null.
     */
    @JvmStatic
    fun buildBundle(vararg params: Pair<String, *>): Bundle {
        val bundle = Bundle()
        // The order of the branches matters. String is matched before CharSequence, and Bundle
        // before Parcelable, because Bundle is itself Parcelable and would otherwise go through
        // putParcelable. A value of any unlisted type throws IllegalArgumentException. When two
        // pairs share a key, the later pair overwrites the earlier one.
        params.forEach { (key, value) ->
            when (value) {
                null -> bundle.putString(key, null)
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is Bundle -> bundle.putBundle(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                else -> throw IllegalArgumentException("$key: ${value.javaClass.name} cannot be put into a Bundle")
            }
        }
        return bundle
    }
}
