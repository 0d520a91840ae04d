package blob

import alrevia.BinaryFiles
import android.content.res.AssetManager
import java.io.File

/**
 * The SDK's blobs (OCR data and other binaries): the recognizers find their data under its
 * directory, BinaryFiles' binaries directory (the licence plate scanner through [blobsDirectory],
 * the medical certificate recognizer through [rootProvider]).
 */
class BlobManager(blobStore: BinaryFiles, assetManager: AssetManager, blobFactory: BlobFactory) {

    val blobsDirectory = BlobsDirectory(blobStore)

    val rootProvider: BlobsDirectory get() = blobsDirectory

    /** Read again on each access: the CUSTOM_SDK_FILES_PATH preference may have changed. */
    class BlobsDirectory(private val binaryFiles: BinaryFiles) {
        val directory: File get() = binaryFiles.getBinariesDir()

        fun root(): File = directory
    }
}
