/*
 * Resolves the app's storage folders. A base directory is chosen once per Disk object: it prefers
 * an external app-specific folder and falls back to the internal cache when external space is at
 * most 10 MiB or the folder is missing. getDiskPath builds named subfolders under that base and
 * creates them on first read. The companion's instance and getInstance both construct a new Disk
 * on every access, so each call repeats the lazy base-directory check. clearDisk passes a fixed
 * set of these folders to FileUtil.deleteFile.
 */
package com.valtelin.agronet.lib.common.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.core.os.EnvironmentCompat
import com.valtelin.agronet.lib.common.isSdkAbove
import java.io.File

class Disk private constructor() {

    private val context: Context = ContextUtil.getContext()

    // 外部存储空间不足或目录不存在时使用内部缓存目录
    private val baseDirPath: String by lazy {
        var extDir = getExternalStoragePath(context)
        if (getAvailableDirectSize(Type.EXTERNAL) <= MIN_AVAILABLE_SIZE || !FileUtil.isFolderExist(extDir)) {
            extDir = getInternalStoragePath(context)
        }
        extDir
    }

    val screenshotDir: String
        get() {
            // Returned without creating the folder, unlike the properties that go through
            // getDiskPath.
            return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                if (dir != null) {
                    dir.absolutePath + SEP + DIR_SCREENSHOT
                } else {
                    baseDirPath + DIR_SCREENSHOT
                }
            } else baseDirPath + DIR_SCREENSHOT
        }

    val cameraDirPath: String
        get() = getDiskPath(DIR_CAMERA)

    val crashDirPath: String
        get() = getDiskPath(DIR_CRASH)

    val glideDirPath: String
        get() = getDiskPath(DIR_GLIDE)

    val netCacheDirPath: String
        get() = getDiskPath(DIR_NET_CACHE)

    val uploadRecordDirPath: String
        get() = getDiskPath(DIR_UPLOAD_RECORD)

    val compressDirPath: String
        get() = getDiskPath(DIR_COMPRESS)

    val downloadDirPath: String
        get() = getDiskPath(DIR_DOWNLOAD)

    val apkDirPath: String
        get() = getDiskPath(DIR_DOWNLOAD + DIR_APK)

    val adPicturePath: String
        get() = getDiskPath(DIR_DOWNLOAD + NAME_AD_PICTURE)

    private fun getDiskPath(diskName: String): String {
        // Always inserts "/" between the base and the name, and the names end in "/" themselves.
        val dir = "$baseDirPath/$diskName"
        if (!FileUtil.isFolderExist(dir)) {
            FileUtil.makeDirs(dir)
        }
        return dir
    }

    private fun getExternalStoragePath(context: Context): String {
        var cacheDir: String? = null
        // Tries the external files dir for "cache/", then the external cache dir, then the
        // external files root, and returns "" when all three are null.
        val cacheFile = context.getExternalFilesDir(DIR_CACHE)
        if (cacheFile != null) {
            cacheDir = cacheFile.absolutePath
        }
        if (cacheDir == null) {
            val dirFile = context.externalCacheDir
            if (dirFile != null) {
                cacheDir = dirFile.absolutePath
            }
        }
        if (cacheDir == null) {
            val dirFile = context.getExternalFilesDir(null)
            if (dirFile != null) {
                cacheDir = dirFile.absolutePath
            }
        }
        if (cacheDir == null) {
            cacheDir = ""
        }
        return cacheDir
    }

    @Suppress("SAFE_CALL_WILL_CHANGE_NULLABLE")
    private fun getInternalStoragePath(context: Context): String {
        return context.cacheDir.absolutePath + SEP
    }

    private fun getAvailableDirectSize(type: Type): Long {
        return when (type) {
            Type.INTERNAL -> {
                val file = Environment.getDataDirectory()
                getAvailableSize(file.absolutePath)
            }
            Type.EXTERNAL -> {
                when {
                    Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(
                        context.getExternalFilesDir(
                            null
                        )
                    ) -> {
                        getAvailableSize(context.getExternalFilesDir(null)!!.absolutePath)
                    }
                    else -> 0L
                }
            }
        }
    }

    private fun getAvailableSize(path: String): Long {
        val statFs = path.let { StatFs(it) }
        var availableSize: Long
        // Size is block size times available blocks: 4096-byte blocks with 2560 free give 10485760
        // bytes, exactly MIN_AVAILABLE_SIZE, which the <= test still treats as too little. The
        // older int getters are widened before multiplying, so the product is computed in Long.
        if (isSdkAbove(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            availableSize = statFs.blockSizeLong
            availableSize *= statFs.availableBlocksLong
        } else {
            availableSize = statFs.blockSize.toLong()
            availableSize *= statFs.availableBlocks.toLong()
        }
        return availableSize
    }

    fun clearDisk() {
        // Each getter recreates its folder if it is missing, before the path is handed to
        // FileUtil.deleteFile.
        arrayOf(compressDirPath, downloadDirPath, glideDirPath, uploadRecordDirPath).forEach { FileUtil.deleteFile(it) }
    }

    enum class Type {
        INTERNAL, // internal storage available
        EXTERNAL // external storage available
    }

    companion object {

        private const val DIR_CACHE = "cache/"
        private const val DIR_DATA = "data/"
        private const val DIR_SCREENSHOT = "Screenshots/"
        private const val DIR_CRASH = "crash/"
        private const val DIR_COMPRESS = "compress/"
        private const val DIR_UPLOAD_RECORD = "uploadRecord/"
        private const val DIR_NET_CACHE = "netCache/"
        private const val DIR_GLIDE = "glide/"
        private const val DIR_DOWNLOAD = "download/"
        private const val DIR_CAMERA = "camera/"
        private const val DIR_APK = "apk/"
        private const val NAME_AD_PICTURE = "splash_ad_picture.png"
        private const val MIN_AVAILABLE_SIZE = 10 * 1024 * 1024

        /**
         * JvmName makes Java see instance() for this property getter, which leaves the name
         * getInstance free for the explicit function below.
         */
        @get:JvmName("instance")
        val instance: Disk
            get() = Disk()
        fun getInstance(): Disk = instance
        private val SEP = File.separator

    }
}
