/*
 * Measures and deletes cache directories and formats byte totals as readable sizes.
 * getTotalCacheSize sums the internal cache, and the external cache when external storage is
 * mounted, through recursive getFolderSize calls. It then divides the total by 1024 once per unit
 * step. deleteDir removes a tree depth-first.
 */
package app.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

object CacheSizeUtil {
    /**
     * 获取缓存大小
     * @param context
     * @return
     * @throws Exception
     */
    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String? {
        var cacheSize = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        // Trace: 1,572,864 bytes becomes 1536 KB. Because 1536/1024 = 1.5 is at least 1, it
        // becomes 1.5, and since 1.5/1024 is below 1 the result is "1.50MB". Totals under 1024 KB
        // stop at KB, rounded half up to two decimals.
        val bigNum = 1024.0
        var cacheSizeD = cacheSize.toDouble()
        cacheSizeD /= bigNum
        if (cacheSizeD / bigNum >= 1) {
            cacheSizeD /= bigNum
        } else {
            return BigDecimal(cacheSizeD.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }
        if (cacheSizeD / bigNum >= 1) {
            cacheSizeD /= bigNum
        } else {
            return BigDecimal(cacheSizeD.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }
        return if (cacheSizeD / bigNum >= 1) {
            cacheSizeD /= bigNum
            BigDecimal(cacheSizeD).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T"
        } else {
            BigDecimal(cacheSizeD.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G"
        }
    }

    /**
     * 获取文件夹大小
     * @param dir
     * @return
     * @throws Exception
     */
    @Throws(Exception::class)
    fun getFolderSize(dir: File?): Long {
        var dirSize: Long = 0
        try {
            val files = dir!!.listFiles()
            for (i in files.indices) {
                dirSize = if (files[i].isDirectory) {
                    dirSize + getFolderSize(files[i])
                } else {
                    dirSize + files[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dirSize
    }

    /**
     * 清除缓存
     * @param dir
     * @return
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                // Stops at the first child that cannot be deleted and leaves the rest in place.
                // The directory itself is removed only after all its children are gone.
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }
}
