package app.importfrom2

import android.content.Intent
import android.net.Uri
import app.analytics.EventLogger
import app.events.PushRoute
import com.quarinix.feature.importfrom.api.ImportFromExternalSource
import com.quarinix.feature.importfrom.api.ImportFromScreenParams
import com.quarinix.feature.importfrom.api.ImportFromType
import com.quarinix.scanner.ScannerActivity
import androidx.test.core.app.ApplicationProvider
import io.intercom.android.sdk.Intercom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImportFromIntentHandlerTest {
    @After
    fun tearDown() {
        stopKoin()
        EventLogger.delegate = null
    }

    /** An image shared to the running app opens the import-from screen with the shared file. */
    @Test
    fun sharedImageOpensImportFrom() {
        // Intercom refuses the placeholder key the app falls back to before remote config delivers one.
        Intercom.initialize(ApplicationProvider.getApplicationContext(), "android_sdk-" + "0".repeat(40), "placeholder")
        val controller = Robolectric.buildActivity(ScannerActivity::class.java).create()
        val uri = Uri.parse("content://photos/shared/1.jpg")
        val send = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
        controller.newIntent(send)
        val source = ImportFromExternalSource(ImportFromExternalSource.Type.Image, uri)
        assertEquals(
            listOf(PushRoute("importfrom/", ImportFromScreenParams(ImportFromType.FromExternal, source))),
            controller.get().navigationEvents.replayCache,
        )
    }
}
