/*
 * Reads and writes the SDK's bitmaps straight from and to files on disk.
 */
package image.export

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Plain (unencrypted) file access for the SDK's images.
 */
class FileIOProcessorImpl(private val application: Application) : BitmapFileStore {

    /**
     * decodeFile returns null when the file is missing or cannot be decoded.
     */
    override fun decodeBitmap(path: File, options: BitmapFactory.Options?): Bitmap? =
        BitmapFactory.decodeFile(path.path, options)

    override fun writeBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, output: File) {
        // use closes the stream after compress, including when compress throws.
        openOutputStream(output).use { bitmap.compress(format, quality, it) }
    }

    /**
     * Creates the file or truncates an existing one; a missing directory throws
     * FileNotFoundException.
     */
    override fun openOutputStream(path: File): FileOutputStream = FileOutputStream(path)
}
