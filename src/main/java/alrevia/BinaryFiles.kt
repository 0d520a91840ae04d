package alrevia

import android.app.Application
import android.content.SharedPreferences
import blobs.BlobType
import io.gallero.sdk.util.FileUtils
import java.io.File

/**
 * Resolves binary asset files of the SDK.
 * Supports both custom and default storage locations for blob files.
 */
class BinaryFiles(val application: Application, val preferences: SharedPreferences) {

    fun getBinariesDir(): File {
        val sdkRootPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")

        // A null or empty preference both mean no custom path, so the default gallero-sdk location
        // is used.
        return if (sdkRootPath.isNullOrEmpty()) {
            // Fallback to the default app files location
            val appLocalCache = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk")
            FileUtils.getFilesDirOrShowError(appLocalCache.path, "binaries")
        } else {
            // Use the custom path for SDK resources
            FileUtils.getFilesDirOrShowError(sdkRootPath, "binaries")
        }
    }

    /**
     * tessdata blobs sit one level deeper, under binaries/tessdata. Each call rereads the
     * preference, so a changed path applies immediately.
     */
    fun resolveBlobFile(blobType: BlobType): File {
        return if (blobType.inTessdata) {
            // Nested structure for tessdata blobs
            getBinariesDir()
                .resolve("tessdata")
                .resolve(blobType.fileName)
        } else {
            // Direct storage for other blobs
            getBinariesDir().resolve(blobType.fileName)
        }
    }
}
