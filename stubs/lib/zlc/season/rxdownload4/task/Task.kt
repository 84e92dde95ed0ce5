// Stand-in for rxdownload4 (zlc.season.rxdownload4.task.Task): what to download and where to save it.
package zlc.season.rxdownload4.task

import android.os.Environment

/**
 * [saveName] defaults to the last path segment of [url]; [savePath] (a directory) defaults to the
 * public Downloads directory.
 */
class Task(
    val url: String,
    val saveName: String = url.substringBefore('?').substringAfterLast('/').ifEmpty { url.hashCode().toString() },
    val savePath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
)
