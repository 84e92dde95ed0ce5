// Stand-in for rxdownload4 (zlc.season.rxdownload4.Progress): bytes written so far out of the total.
package zlc.season.rxdownload4

import java.util.Locale

/** [totalSize] is -1 when the server does not send the length. */
class Progress(val downloadSize: Long = 0L, val totalSize: Long = 0L) {

    /** Percentage with two decimals, e.g. "42.50%"; "0.00%" while the total is unknown. */
    fun percentStr(): String {
        val percent = if (totalSize > 0) downloadSize * 100.0 / totalSize else 0.0
        return String.format(Locale.US, "%.2f%%", percent)
    }

    override fun toString() = "Progress(downloadSize=$downloadSize, totalSize=$totalSize)"
}
