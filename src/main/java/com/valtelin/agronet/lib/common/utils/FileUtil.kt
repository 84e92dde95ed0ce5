/*
 * Holds static file helpers: reading assets as text, writing, creating and deleting files and
 * folders, copying a content or file Uri into a named temp file, and formatting byte counts.
 * Writing goes through createFile, which calls makeDirs and deleteFile, so a non-append write
 * first replaces the file. Copying a Uri runs getFileName, splitFileName, File.createTempFile,
 * rename and copy in that order. Here a file "exists" only when it is a non-empty regular file.
 * The object keeps no mutable state, and each helper works only on the paths or Uris it is given.
 */
package com.valtelin.agronet.lib.common.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

object FileUtil {
    private const val CHARSET_DEF = "utf-8" // 默认编码
    private val SEP = File.separator // 文件路径分隔符

    // <editor-fold defaultstate="collapsed" desc="assets文件">
    /** 读取asset目录下文件，默认UTF-8编码 */
    @Throws(Exception::class)
    fun Context?.readFileFromAssets(fileName: String): String {
        // A null receiver falls back to ContextUtil.getContext(), so the extension can be called
        // on a nullable Context.
        val context = if (this == null) ContextUtil.getContext() else this
        val open = context.assets.open(fileName)
        // use closes the reader and the asset stream under it, even when readText throws. A
        // missing asset makes assets.open throw IOException to the caller.
        return open.bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="文件操作">
    /**
     * 写文件
     *
     * @param content 写入的内容
     * @param append 是否在末尾追加
     * @return true 成功；false 失败
     */
    @JvmStatic
    fun writeFile(filePath: String?, content: String?, append: Boolean): Boolean {
        if (filePath.isNullOrBlank()) return false
        // A blank path is a failure, but null or blank content counts as success without touching
        // the file, so no empty file is created.
        if (content.isNullOrBlank()) return true
        var fw: FileWriter? = null
        try {
            // isFileExist treats an empty file as absent, so appending to an empty or missing file
            // also goes through createFile, which builds the parent folders first.
            if (!append || !isFileExist(filePath)) createFile(filePath)
            fw = FileWriter(filePath, append)
            fw.write(content)
            fw.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            // Any IOException from creating, writing or flushing yields false, and close still
            // runs in finally.
            return false
        } finally {
            try {
                fw?.close()
            } catch (exc: IOException) {
                exc.printStackTrace()
            }
        }
        return true
    }

    /** 创建新文件，如果文件已经存在则删除原文件 */
    @JvmStatic
    fun createFile(path: String?): File? {
        return if (path.isNullOrBlank()) null else createFile(File(path))
    }

    /** 创建新文件，如果文件已经存在则删除原文件 */
    @JvmStatic
    fun createFile(file: File): File? {
        // makeDirs fails when the parent is null, as for a bare relative name like File("a.txt"),
        // or when the parent can't be created; then no file is made.
        if (!makeDirs(file.parentFile)) return null
        // 如果存在，删除
        if (isFileExist(file)) deleteFile(file)
        try {
            // createNewFile returns false if something still sits at the path, and that also ends
            // in null.
            if (file.createNewFile()) return file
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /** 取得文件夹名称，如果传入文件路径，则返回其父路径的名称 */
    private fun getFolderName(filePath: String): String {
        if (filePath.isBlank()) return filePath
        // Example: "/a/b/c.txt" gives "/a/b"; a path without a separator comes back unchanged.
        val filePosition = filePath.lastIndexOf(SEP)
        return if (filePosition >= 0) filePath.substring(0, filePosition) else filePath
    }

    /** 创建目录 */
    @JvmStatic
    fun makeDirs(filePath: String?): Boolean {
        if (filePath.isNullOrBlank()) return false
        return makeDirs(File(filePath))
    }

    /** 创建目录 */
    @JvmStatic
    fun makeDirs(dir: File?): Boolean {
        if (dir == null) return false
        // If a regular file sits at the path, isFolderExist is false and mkdirs fails, giving
        // false.
        return if (isFolderExist(dir)) true else dir.mkdirs()
    }

    /** 判断文件是否存在 */
    @JvmStatic
    fun isFileExist(filePath: String?): Boolean {
        if (filePath.isNullOrBlank()) return false
        return isFileExist(File(filePath))
    }

    /** 判断文件是否存在 */
    @JvmStatic
    fun isFileExist(file: File?): Boolean {
        // A zero-length file counts as not existing, so writeFile and install treat it like a
        // missing one.
        return file != null && file.isFile && file.exists() && file.length() > 0
    }

    fun isFolderExist(directoryPath: String?): Boolean {
        if (directoryPath.isNullOrBlank()) return false
        return isFolderExist(File(directoryPath))
    }

    fun isFolderExist(dir: File?): Boolean {
        return dir != null && dir.isDirectory && dir.exists()
    }

    fun deleteFile(path: String?): Boolean {
        // A null or blank path means there is nothing to delete, which is reported as success.
        return if (path.isNullOrBlank()) true else deleteFile(File(path))
    }

    fun deleteFile(file: File?): Boolean {
        if (file == null) return true
        // Missing targets, and entries that are neither a file nor a directory, count as deleted.
        if (!file.exists()) return true
        if (file.isFile) {
            return file.delete()
        }
        if (!file.isDirectory) {
            return true
        }
        // Children are removed depth first and their results are ignored. The outcome is decided
        // by the final delete of the emptied directory, which fails if any child remains.
        file.listFiles()?.forEach { fi ->
            when {
                fi.isFile -> fi.delete()
                fi.isDirectory -> deleteFile(fi)
            }
        } ?: return true
        return file.delete()
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Uri转File">
    private const val DEFAULT_BUFFER_SIZE = 1024 * 4
    private const val DOT = "."
    private const val TAG = "FileUtil"

    /** 通过uri获取文件，并将文件存入temp中，改名 */
    fun uri2File(context: Context, uri: Uri): File? {
        // Any exception along the way gives null.
        return try {
            // Example: a content Uri whose display name is "report.pdf" gives the split ["report",
            // ".pdf"] and the temp prefix "report", and the copy ends up as report.pdf in the temp
            // directory.
            val fileName: String = getFileName(context, uri)
            val split: Array<String> = splitFileName(fileName)
            // 创建临时文件
            // createTempFile needs a prefix of at least 3 characters; the original name is set below.
            var tempFile: File = File.createTempFile(split[0].padEnd(3, '_'), split[1])
            // 将临时文件改名为原始名字
            // Without a name (none found) the temporary name stays.
            if (fileName.isNotEmpty()) tempFile = rename(tempFile, fileName)
            // The copy is registered for deletion when the VM exits normally.
            tempFile.deleteOnExit()
            // A source or target that can't be opened leaves its stream null instead of throwing.
            // copy then writes nothing, and the empty temp file is still returned.
            val `is`: InputStream? = try {
                // 根据 Uri 得到输入流，这样就得到了该文件的内容
                context.contentResolver.openInputStream(uri)
            } catch (e: FileNotFoundException) {
                null
            }
            var os: FileOutputStream?
            try {
                // 根据临时文件得到输出流
                os = FileOutputStream(tempFile)
            } catch (e: FileNotFoundException) {
                os = null
            }
            // 将文件内容拷贝入临时文件中
            // 关闭流
            `is`.use { os.use { copy(`is`, os) } }
            tempFile
        } catch (e: Exception) {
            null
        }
    }

    /** 文件重命名 */
    private fun rename(file: File, newName: String): File {
        // The target sits in the temp file's own directory. A file already holding that name is
        // deleted first so that renameTo can take its place. Each step is only logged, and the
        // File for the new name is returned either way.
        val newFile = File(file.parent, newName)
        if (newFile != file) {
            if (newFile.exists() && newFile.delete()) {
                L.d(TAG, "Delete old $newName file")
            }
            if (file.renameTo(newFile)) {
                L.d(TAG, "Rename file to $newName")
            }
        }
        return newFile
    }

    /** 文件拷贝 */
    @Throws(IOException::class)
    private fun copy(inStream: InputStream?, ouStream: OutputStream?) {
        // A null stream on either side makes the copy a no-op.
        if (inStream != null && ouStream != null) {
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            // read returns up to 4096 bytes, or -1 at end of stream. Only the bytes actually read
            // are written, so a short last chunk is copied exactly.
            var length = inStream.read(buffer)
            while (length != -1) {
                ouStream.write(buffer, 0, length)
                length = inStream.read(buffer)
            }
        }
    }

    /** 通过Uri获得File文件全名 */
    private fun getFileName(context: Context, uri: Uri): String {
        // 通过 ContentResolver 获得所有名称
        // 这里单独通过 URI 所对应的文件路径截取得到文件名称。
        // 防止在一些特殊情况下无法获得正确的 FileName。这里两种方式互作为补充。
        var fileName: String = ""
        // content Uris are looked up for their DISPLAY_NAME. Any other scheme, such as file, takes
        // the part of uri.path after the last separator.
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val index: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // Any error reading the row is printed and leaves the name empty, and the
                    // cursor is closed in every case.
                    fileName = lastNameSegment(cursor.getString(index))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        } else {
            // A Uri without a path yields an empty name. Example: "/x/y/a.jpg" gives "a.jpg".
            uri.path?.let { path ->
                fileName = path
                val cut: Int = path.lastIndexOf(File.separator)
                if (cut != -1) {
                    fileName = path.substring(cut + 1)
                }
            } ?: return ""
        }
        return fileName
    }

    /** 只保留名称中最后一段，去掉其中的目录部分 */
    private fun lastNameSegment(name: String): String {
        // Example: "dir/x.png" gives "x.png". With no '/', lastIndexOf is -1 and the whole name is
        // kept. "." and ".." become empty, which makes uri2File keep the temporary name.
        val base = name.substring(name.lastIndexOf('/') + 1)
        return if (base == "." || base == "..") "" else base
    }

    /** 将要分割的文件名称
     * @return
     * 0：原文件名
     * 1：扩展名；包含小数点
     */
    private fun splitFileName(fileName: String): Array<String> {
        var name: String = fileName
        var extension: String = ""
        // The split is at the last dot, so "a.tar.gz" gives ["a.tar", ".gz"]. A name that has no
        // dot, or is empty, gets an empty extension.
        val point: Int = name.lastIndexOf(DOT)
        if (point != -1) {
            name = fileName.substring(0, point)
            extension = fileName.substring(point)
        }
        return arrayOf(name, extension)
    }

    /** 通过uri获取文件路径 */
    fun uri2FilePath(context: Context, uri: Uri): String {
        // An empty string stands for failure, since uri2File returns null on any error.
        return uri2File(context, uri)?.absolutePath ?: ""
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="获取文件大小">
    /** 转换文件大小 */
    fun getFileSize(size: Long): String {
        // Zero and negative sizes return early, which also keeps log10 away from non-positive
        // input.
        if (size <= 0) return "0B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val doubleLen = size.toDouble()
        // digitGroups is the power of 1024 below the size. Example: 1536 gives
        // log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so 1536/1024 = 1.5 and the result
        // is "1.5 KB". 1000 stays in group 0 and prints as "1,000 B" because of the grouping
        // pattern.
        val digitGroups: Int = (log10(doubleLen) / log10(1024.0)).toInt()
        val format = DecimalFormat("#,##0.#")
        return "${format.format(doubleLen / 1024.0.pow(digitGroups.toDouble()))} ${units[digitGroups]}"
    }// </editor-fold>
}
