package app.di.storage

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.SdkComponentHolder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlobStorageTest {

    /**
     * The SDK component's blob manager keeps the blobs (the recognizers' OCR data) in the SDK's
     * binaries directory under the app's files, or under the custom SDK files path once one is set.
     */
    @Test
    fun blobsLiveInTheBinariesDirectoryOfTheSdkFilesPath() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        SdkComponentHolder(app)
        val blobs = SdkComponentHolder.component.createBlobStorage()
        assertEquals(File(File(app.filesDir, "gallero-sdk"), "binaries"), blobs.blobsDirectory.directory)

        val custom = File(app.cacheDir, "sdk-files")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("CUSTOM_SDK_FILES_PATH", custom.path).commit()
        assertEquals(File(custom, "binaries"), blobs.rootProvider.root())
    }
}
