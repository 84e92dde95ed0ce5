// Stand-in for rxdownload4 (zlc.season.rxdownload4): downloads a Task with OkHttp into savePath/saveName,
// emitting progress, and finds or deletes the saved file.
package zlc.season.rxdownload4

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import zlc.season.rxdownload4.task.Task

private val client by lazy { OkHttpClient() }

/** Files downloaded in this process, by url, so that [file] finds them under any save name. */
private val downloaded = ConcurrentHashMap<String, File>()

private fun Task.target() = File(savePath, saveName)

private fun Task.partial() = File(savePath, "$saveName.download")

/**
 * Downloads on the io scheduler into a partial file that is renamed to savePath/saveName at the end.
 * Emits a Progress after every block read, then completes; an HTTP error status fails the stream.
 * Cancelling stops the transfer and removes the partial file.
 */
fun Task.download(): Flowable<Progress> = Flowable.create<Progress>({ emitter ->
    val call = client.newCall(Request.Builder().url(url).build())
    emitter.setCancellable { call.cancel() }
    val target = target()
    val partial = partial()
    try {
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val body = response.body ?: throw IOException("No body for $url")
            val total = body.contentLength()
            target.parentFile?.mkdirs()
            var done = 0L
            emitter.onNext(Progress(done, total))
            body.byteStream().use { input ->
                partial.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read = input.read(buffer)
                    while (read != -1 && !emitter.isCancelled) {
                        output.write(buffer, 0, read)
                        done += read
                        emitter.onNext(Progress(done, total))
                        read = input.read(buffer)
                    }
                }
            }
        }
        if (emitter.isCancelled) {
            partial.delete()
        } else {
            if (target.exists()) target.delete()
            if (!partial.renameTo(target)) throw IOException("Cannot move $partial to $target")
            downloaded[url] = target
            emitter.onComplete()
        }
    } catch (e: IOException) {
        partial.delete()
        emitter.tryOnError(e)
    }
}, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())

/** Removes the saved file and any partial one. */
fun Task.delete() {
    downloaded.remove(url)
    target().delete()
    partial().delete()
}

/** Where the url was saved by [download] in this process, else its default place ([Task] defaults). */
fun String.file(): File = downloaded[this] ?: Task(this).target()
