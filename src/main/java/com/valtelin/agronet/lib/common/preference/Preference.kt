/*
 * A property delegate that stores primitives and Strings as Base64-encoded text in one of three
 * SharedPreferences files. A read decodes the text and parses it according to the default value's
 * runtime type, so the default also fixes the stored type. The companion's init must run before
 * any property access, because the three files are lateinit. getPreference picks a file by name
 * and falls back to the common file for unknown names. The companion can also clear a whole file
 * or delete chosen keys.
 */
package com.valtelin.agronet.lib.common.preference

import android.content.Context
import android.content.SharedPreferences

import com.valtelin.agronet.lib.common.utils.decodeBase64
import com.valtelin.agronet.lib.common.utils.encodeBase64

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Preference<T>(
    private val name: String,
    private val key: String,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    /**
     * The delegated property's name is ignored and storage uses the constructor's key, so two
     * properties with the same key and name share one value.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return findPreference(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun findPreference(key: String, default: T): T =
        with(getPreference(name)) {
            val value = getString(key, "").decodeBase64()
            // Blank decoded text is treated as absent and returns the default.
            if (value.isBlank()) return default
            val res: Any = when (default) {
                is Long -> value.toLong()
                is String -> value
                is Int -> value.toInt()
                is Boolean -> value.toBoolean()
                is Double -> value.toDouble()
                is Float -> value.toFloat()
                else -> throw  IllegalArgumentException("This type can be saved into Preferences")
            }
            // The cast holds when T is the declared type of the default, since res was parsed to
            // that same runtime type.
            res as T
        }

    @Suppress("UNCHECKED_CAST")
    private fun <U> putPreference(key: String, value: U) =
        with(getPreference(name).edit()) {
            // Every supported type is saved as its toString text, Base64-encoded, to mirror the
            // parsing in findPreference; for example, 3.5f is stored as encoded "3.5".
            when (value) {
                is Long -> putString(key, value.toString().encodeBase64())
                is String -> putString(key, value.encodeBase64())
                is Int -> putString(key, value.toString().encodeBase64())
                is Boolean -> putString(key, value.toString().encodeBase64())
                is Double -> putString(key, value.toString().encodeBase64())
                is Float -> putString(key, value.toString().encodeBase64())
                else -> throw  java.lang.IllegalArgumentException("This type can not be saved into Preferences")
            }.apply()
        }

    companion object {
        const val KEY_SYSTEM_TIME = "systemTimeMillis"
        const val KEY_TOKEN = "token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_USER_ID = "userId"
        const val KEY_FIRST_VISIT = "firstVisit"
        const val KEY_SPLASH_IMAGE_URL = "splashImageUrl"
        const val KEY_LON_LAT_STR = "lonlatStr"
        const val KEY_AREA_SIZE = "areaSize"
        const val KEY_SUPERIOR_ADVERTISEMENT = "superiorAdvertisement"
        const val KEY_SUPERIOR_BANNERS = "superiorBanners"
        const val KEY_SUPERIOR_PROPAGANDA = "superiorPropaganda"
        const val KEY_NEWS_SEARCH_HISTORY_WORDS = "newsSearchHistoryWords"
        const val KEY_VIDEO_SEARCH_HISTORY_WORDS = "videoSearchHistoryWords"
        const val KEY_ENTERPRISE_SEARCH_HISTORY_WORDS = "enterpriseSearchHistoryWords"
        const val KEY_PRODUCTION_SEARCH_HISTORY_WORDS = "productionSearchHistoryWords"

        private const val SHARED_NAME = "_preference"
        const val NAME_COMMON = "common"
        const val NAME_APP = "app"
        const val NAME_USER = "user"

        private lateinit var commonPreferences: SharedPreferences
        private lateinit var appPreferences: SharedPreferences
        private lateinit var userPreferences: SharedPreferences

        fun init(context: Context) {
            // Each file name joins a name constant with the suffix, for example
            // "common_preference".
            commonPreferences = context.getSharedPreferences("$NAME_COMMON$SHARED_NAME", Context.MODE_PRIVATE)
            appPreferences = context.getSharedPreferences("$NAME_APP$SHARED_NAME", Context.MODE_PRIVATE)
            userPreferences = context.getSharedPreferences("$NAME_USER$SHARED_NAME", Context.MODE_PRIVATE)
        }

        private fun getPreference(name: String) = when (name) {
            NAME_COMMON -> commonPreferences
            NAME_APP -> appPreferences
            NAME_USER -> userPreferences
            else -> commonPreferences
        }

        /**
         * Removes every key in the selected file, applied asynchronously.
         */
        fun clear(name: String) {
            getPreference(name).edit().clear().apply()
        }

        fun delete(name: String, vararg keys: String) {
            val preference = getPreference(name)
            // Only keys that are present get removed, each with its own editor and apply(); absent
            // keys and an empty keys list do nothing.
            keys.filter { preference.contains(it) }
                .forEach {
                    preference.edit().remove(it).apply()
                }
        }
    }
}
