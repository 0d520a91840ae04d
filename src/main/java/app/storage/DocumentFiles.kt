package app.storage

import android.app.Application
import android.content.Context
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Resolves document files. Mode 0 uses the custom SDK files path stored in the preferences,
 * any other mode uses the app files directory.
 */
class DocumentFiles(
    private val application: Application,
    private val mode: Int,
) {
    /**
     * Resolved on every call: the documentsDir getter rereads the preferences each time. Example:
     * id "a1" gives documents/a1/a1.pdf and documents/a1/a1.tiff.
     */
    fun getDocumentDir(documentId: String): File {
        return documentsDir.resolve(documentId)
    }

    fun getPdfFile(documentId: String): File {
        return getDocumentDir(documentId).resolve("%s.pdf".format(documentId))
    }

    fun getTiffFile(documentId: String): File {
        return getDocumentDir(documentId).resolve("%s.tiff".format(documentId))
    }

    /**
     * Mode 0 reads CUSTOM_SDK_FILES_PATH and throws FileAccessException whenever ensureDirExists
     * returns false for it. Any other mode uses the "documents" folder under the app's
     * "gallero-sdk" directory.
     */
    val documentsDir: File
        get() {
            if (mode == 0) {
                // Custom SDK files path from the preferences
                val preferences = application.getSharedPreferences(
                    application.packageName + "_preferences", Context.MODE_PRIVATE
                )
                val path = preferences.getString(
                    "CUSTOM_SDK_FILES_PATH", ""
                )
                if (!FileUtils.ensureDirExists(path)) {
                    throw FileAccessException("Custom SDK files path cannot be empty.")
                }
                return FileUtils.getFilesDirOrShowError(path, "documents")
            }
            val filesDir: File = FileUtils.getAppFilesDirOrShowError(
                application,
                "gallero-sdk"
            )
            return FileUtils.getFilesDirOrShowError(filesDir.path, "documents")
        }
}
