/*
 * Sums and clears files in the internal and external cache directories, skipping the external one
 * when it is null. Size counts only regular files, walked recursively. Clearing deletes each child
 * of the directories but keeps the directories themselves.
 */
package cn.com.elrotor.loginutil.setting

import android.content.Context
import android.text.format.Formatter
import java.io.File

/**
 * 应用的缓存：内部与外部缓存目录
 */
object DataCleanManager {
    // 缓存大小，例如 "1.2 MB"
    @JvmStatic
    fun getCacheSize(context: Context): String =
        Formatter.formatFileSize(context, cacheDirs(context).sumOf { size(it) })

    @JvmStatic
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun size(file: File): Long = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
}
