/*
 * Sets up the app-wide Glide instance. It uses a disk LRU cache in the directory given by
 * Disk.instance and a fixed-size in-memory LRU cache. It also uses OkHttpUrlLoader to fetch
 * GlideUrl sources as InputStream. Glide calls applyOptions while building itself and
 * registerComponents after that.
 */
package com.valtelin.agronet.lib.common.framework.imageloader

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.valtelin.agronet.lib.common.framework.imageloader.https.OkHttpUrlLoader
import com.valtelin.agronet.lib.common.utils.Disk

import java.io.InputStream

@GlideModule
class CustomGlideModule : AppGlideModule() {

    companion object {
        /** 磁盘缓存大小: 100M */
        private const val DISK_CACHE_SIZE = 104857600
        /** 缓存大小 */
        private const val MEMORY_CACHE_SIZE = 15728640
        /**
         * Read once when the companion is first initialized, so a later change to the Disk path is
         * not picked up by this module.
         */
        private val DIR_PATH = Disk.instance.glideDirPath
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setDiskCache(DiskLruCacheFactory(DIR_PATH, DISK_CACHE_SIZE.toLong()))
        // 15728640 bytes is 15 × 1024 × 1024, that is 15 MiB for the memory cache.
        builder.setMemoryCache(LruResourceCache(MEMORY_CACHE_SIZE.toLong()))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace removes the default loaders registered for GlideUrl to InputStream, so network
        // image requests go through OkHttpUrlLoader instead.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }

    /**
     * Skips scanning AndroidManifest metadata for older Glide modules, so this annotated module is
     * the configuration source.
     */
    override fun isManifestParsingEnabled() = false
}
