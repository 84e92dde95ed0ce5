/*
 * Installed by init() as the process-wide default uncaught exception handler. On a crash it shows
 * a toast from a new looper thread and gathers version and Build fields. It writes those fields
 * with the stack traces to a timestamped file under Disk's crash directory, then waits three
 * seconds and exits through AppManager. The handler that was the default beforehand is kept for
 * the case where handleException declines.
 */
package com.valtelin.agronet.lib.common

import android.os.Build
import android.os.Looper
import android.util.Log
import com.valtelin.agronet.lib.common.utils.Disk
import com.valtelin.agronet.lib.common.utils.FileUtil
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.format
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer

/**
 * 全局捕获异常，并保存到指定文件.
 *
 *
 * 需要在Application中注册.
 */
object CrashHandler: Thread.UncaughtExceptionHandler {
    private const val TAG = "CrashHandler"
    private const val ERROR_LOG = "程序出错了..."
    //系统默认的异常处理（默认情况下，系统会终止当前的异常程序）
    private val mDefaultHandler: Thread.UncaughtExceptionHandler?

    init {
        // Calling init() first initialises the object, so this captures the previous default
        // handler before init() replaces it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    fun init() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // handleException returns false only for a null throwable; otherwise the previous handler
        // is skipped and the app exits itself.
        if (!handleException(ex)) {
            mDefaultHandler?.uncaughtException(thread, ex)
        } else {
            try {
                // The pause gives the toast thread time to show before the process is killed.
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                L.e(TAG, e.message, e)
            }

            AppManager.exitApp()
        }
    }

    /**
     * 自定义错误处理，提示用户并收集设备信息、保存日志文件.
     *
     * @param ex
     * @return true:处理了该异常信息, 否则返回false.
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }

        //使用Toast来显示异常信息
        object : Thread() {
            override fun run() {
                // The new thread needs its own Looper to show a Toast; loop() keeps it alive until
                // the process ends.
                Looper.prepare()
                toast(R.string.exception_exit)
                Looper.loop()
            }
        }.start()

        // 收集设备参数信息.
        val infoMap = collectDeviceInfo()
        // 保存日志文件.
        saveCrashInfo2File(ex, infoMap)
        return true
    }

    /**
     * 收集版本及设备参数信息.
     *
     * @return 保存设备信息的map.
     */
    private fun collectDeviceInfo(): Map<String, String> {
        val infos = HashMap<String, String>()
        "4.0.0".let {
            infos["VERSION_NAME"] = it
        }
        400.toString().let {
            infos["VERSION_CODE"] = it
        }

        // Reads Build's static fields by reflection through field[null]. Null values become an
        // empty string, and a field that throws is logged and skipped.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                field.name.let {key ->
                    var value: String = field[null]?.toString() ?: ""
                    infos[key] = value.also { L.d(TAG, "${key}：${it}") }
                }
            } catch (e: Exception) {
                Log.e(TAG, ERROR_LOG, e)
            }

        }
        return infos
    }

    /**
     * 保存错误信息到文件中.
     *
     * @param infoMap
     * @return 返回文件路径, 写入失败返回null.
     */
    private fun saveCrashInfo2File(ex: Throwable, infoMap: Map<String, String>): String? {
        val sb = StringBuilder()

        for ((key, value) in infoMap) {
            // Writes one key=value line per field, followed by the stack trace of ex and then the
            // trace of each cause in turn.
            sb.append("$key=$value\n")
        }

        val writer: Writer = StringWriter()
        val printWriter: PrintWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        var cause: Throwable? = ex.cause

        while (cause != null) {
            cause.printStackTrace(printWriter) //打印cause的堆栈
            cause = cause.cause
        }
        printWriter.close()

        val result = writer.toString()
        sb.append(result)
        L.e(TAG, ex.message, ex) //记录异常日志
        val filePath: String? = null
        try {
            val timestamp = format("yyyyMMddHHmmss")
            // The name is appended to crashDirPath with no separator, so that path must end with
            // one; the result looks like crash-<14-digit timestamp>-log.txt.
            val fileName = "${Disk.getInstance().crashDirPath}crash-$timestamp-log.txt"
            // Returns the path when writeFile reports success; otherwise it falls through to
            // filePath, which is null.
            fileName.takeIf { FileUtil.writeFile(it, sb.toString(), false) }?.let { return it }
            return filePath
        } catch (e: Exception) {
            Log.e(TAG, ERROR_LOG, e)
        }

        return null
    }
}
