/*
 * Keeps the last known header data for the superior page so it can be shown before the network
 * answers. Each save turns its argument into JSON with one shared Gson and writes it to a Profile
 * property. Each load reads that property back and parses it, giving null when nothing usable is
 * stored. The three pairs share no state except the Gson instance.
 */
package com.valtelin.agronet.modules.superior

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtelin.agronet.lib.common.model.entity.BannerEntity
import com.valtelin.agronet.lib.common.preference.Profile

/**
 * Caches the superior page's banners, advertisement and propaganda as JSON in [Profile].
 */
object SuperiorDataUtil {

    /**
     * Built on first use and then reused by every save and load.
     */
    private val gson: Gson  by lazy {
        Gson()
    }

    /**
     * A null list writes nothing, so the previously cached banners stay in place.
     */
    fun saveBanner(data: List<BannerEntity>?) {
        data?.toJson()?.let { Profile.superiorBanners = it }
    }

    fun loadBanner(): List<BannerEntity>? {
        val json = Profile.superiorBanners
        // A blank stored string, as before any save, yields null rather than a parse attempt.
        if (json.isBlank()) {
            return null
        }
        // The TypeToken keeps the element type; with a raw List class Gson would fill the list
        // with maps instead of BannerEntity objects.
        return gson.fromJson<List<BannerEntity>>(json, object : TypeToken<List<BannerEntity>>() {}.type)
    }

    fun saveAdvertisement(data: BannerEntity?) {
        data?.toJson()?.let { Profile.superiorAdvertisement = it }
    }

    fun loadAdvertisement(): BannerEntity? {
        val json = Profile.superiorAdvertisement
        if (json.isBlank()) {
            return null
        }
        return gson.fromJson<BannerEntity>(json, BannerEntity::class.java)
    }

    fun savePropaganda(data: BannerEntity?) {
        data?.toJson()?.let { Profile.superiorPropaganda = it }
    }

    fun loadPropaganda(): BannerEntity? {
        val json = Profile.superiorPropaganda
        if (json.isBlank()) {
            return null
        }
        return gson.fromJson<BannerEntity>(json, BannerEntity::class.java)
    }

    /**
     * Private, so the serializing helper is visible only inside this object.
     */
    private fun Any.toJson(): String {
        return gson.toJson(this)
    }

}
