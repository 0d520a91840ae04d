package io.gallero.sdk.util

import android.os.StatFs
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Both streams are closed even if copying throws. An existing outputFile is overwritten.
 */
fun InputStream.copyToFileAndClose(outputFile: File) {
    this.use { inputStream ->
        FileOutputStream(outputFile).use { outputStream -> inputStream.copyTo(outputStream) }
    }
}

/**
 * Calculates the total free space on the storage in bytes.
 */
fun getStorageFreeSpaceBytes(path: String): Long {
    val stat = StatFs(path)
    val availableBlocks = stat.availableBlocksLong
    val blockSize = stat.blockSizeLong
    // Counts only blocks available to the app. For example, 1,000 blocks of 4,096 bytes is
    // 4,096,000 bytes.
    return availableBlocks * blockSize
}

/**
 * Calculates the total space on the storage in bytes.
 */
fun getStorageTotalSpaceBytes(path: String): Long {
    val stat = StatFs(path)
    val totalBlocks = stat.blockCountLong
    val blockSize = stat.blockSizeLong
    return totalBlocks * blockSize
}

fun File.pathWithoutExtension(): String = path.substringBeforeLast(".", path)
