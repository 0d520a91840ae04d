package alrevia

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import java.io.File

/** Exposes specific scanner feature sub-directory */
class BarcodeImageDirs (val application: Application) {

    fun getBarcodeImagesDir(): File {
        val dir =
            PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", "")
        // If the custom directory cannot be ensured, barcode_images goes under the app's
        // gallero-sdk files directory instead.
        return if (FileUtils.ensureDirExists(dir)) {
            FileUtils.getFilesDirOrShowError(dir, "barcode_images")
        } else {
            val cacheDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path
            FileUtils.getFilesDirOrShowError(cacheDir, "barcode_images")
        }
    }
}
