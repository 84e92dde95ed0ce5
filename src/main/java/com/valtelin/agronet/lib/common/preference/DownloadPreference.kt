/*
 * Maps download URLs to local paths in the private "download" SharedPreferences file, with both
 * the key and the value Base64-encoded; a lookup encodes the URL and decodes the stored path.
 */
package com.valtelin.agronet.lib.common.preference

import android.content.Context
import android.content.SharedPreferences

import com.valtelin.agronet.lib.common.utils.ContextUtil
import com.valtelin.agronet.lib.common.utils.decodeBase64
import com.valtelin.agronet.lib.common.utils.encodeBase64

object DownloadPreference {

    private val sp: SharedPreferences = ContextUtil.getContext().getSharedPreferences("download", Context.MODE_PRIVATE)

    @JvmStatic
    fun setLocalPath(url: String, localPath: String) {
        // apply() writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        sp.edit()
            .putString(url.encodeBase64(), localPath.encodeBase64())
            .apply()
    }

    @JvmStatic
    fun getLocalPath(url: String): String {
        return sp.getString(url.encodeBase64(), "").decodeBase64()
    }
}
