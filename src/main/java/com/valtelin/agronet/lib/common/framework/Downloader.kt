/*
 * Downloads a URL to a given directory and file name through RxDownload4, and looks up the file
 * for a URL afterwards. Progress, failure and success reach the optional callbacks on the Android
 * main thread. The returned Disposable is the caller's only handle on a running download.
 */
package com.valtelin.agronet.lib.common.framework

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.io.File

import zlc.season.rxdownload4.delete
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task

/**
 * 功能描述：下载
 */
object Downloader
{
    private val tag = Downloader::class.java.simpleName

    /**
     * 下载文件
     * @param url 文件url
     * @param savePath 保存路径，不包括文件名
     * @param saveName 文件名称
     * @param onSuccessCallback 下载成功回调
     * @param onFailureCallback 下载失败回调
     * @param onProgressCallback 下载进度回调，参数分别为当前大小、总大小和百分比
     * @return Disposable
     * */
    fun download(url: String,savePath:String,saveName:String,
                 onSuccessCallback: (() -> Unit)?,
                 onFailureCallback: (() -> Unit)?,
                 onProgressCallback: ((Long, Long, String) -> Unit)?): Disposable {

        // Named arguments keep the save name and save path in their matching Task parameters.
        val task = Task(url, saveName = saveName,savePath = savePath)

        // Events move to the main thread before any callback runs, so callbacks may update UI; on
        // error the task's file is deleted before the failure callback fires.
        val disposable = task.download()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                onProgressCallback?.invoke(it.downloadSize,it.totalSize,it.percentStr())
            },
                onError = {
                    task.delete()
                    onFailureCallback?.invoke()
                },
                onComplete = {
                    onSuccessCallback?.invoke()
                })
        // Disposing it ends the subscription, after which no callback fires.
        return disposable
    }

    /**
     * 查找url对应的文件
     * @param url 待查找的url
     * @return File?
     * */
    fun findFile(url: String):File?
    {
        val file = url.file()
        // Null means no file exists for this URL, for example before any download or after a
        // failed one was deleted.
        return if(file.exists()) file else null
    }

}
