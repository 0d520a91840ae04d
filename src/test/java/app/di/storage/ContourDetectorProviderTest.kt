package app.di.storage

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import cache.ResultCache
import detection.DetectionResult2
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import recognition.RecognitionResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContourDetectorProviderTest {

    @After
    fun resetSettings() {
        ScannerSettingsHolder.contourDetectorSettings = null
    }

    /**
     * The SDK's DI hands its contour detector out through ContourDetectorProvider (any index past 3).
     * The app initializes the SDK first and the licence check refuses the placeholder key; contour
     * detection is not behind it, so the ML-based detector the settings ask for (its module's filter
     * is met in this build) still finds a drawn page's corners.
     */
    @Test
    fun handsOutAContourDetectorThatFindsADrawnPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val sapManager = GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        assertFalse(sapManager.licenseStatus().isValid())
        ScannerSettingsHolder.contourDetectorSettings =
            ContourDetectorSettings.Builder().useType(ContourDetector.Type.ML_BASED).build()

        val detector = ContourDetectorProvider(ScannerSettingsHolder(), 4).get() as ContourDetector
        // A white sheet from (40,30) to (160,170) on a dark table.
        val pixels = IntArray(200 * 200) { i ->
            if (i % 200 in 40 until 160 && i / 200 in 30 until 170) Color.WHITE else Color.rgb(40, 40, 40)
        }
        val page = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 200, 0, 0, 200, 200) }
        val result = detector.detect(page)

        assertEquals(DocumentDetectionStatus.OK, result.status)
        assertEquals(0.2f, result.polygonF[0].x, 0.02f)
        assertEquals(0.85f, result.polygonF[2].y, 0.02f)
    }

    /**
     * Indexes 1, 2 and 0 give the three result caches the scanner looks up by result class; each
     * keeps what is stored in it under the result's id.
     */
    @Test
    fun resultCachesArePairedWithTheirResultClasses() {
        val caches = (0..2).map { ContourDetectorProvider(ScannerSettingsHolder(), it).get() as ResultCache }
        assertEquals(
            listOf(RecognitionResult::class.java, GenericDocument::class.java, DetectionResult2::class.java),
            caches.map { it.getResultClass() }
        )

        val check = RecognitionResult(CheckRecognizerStatus.FAIL, null, null)
        caches[0].store(check, "id-1")
        assertSame(check, caches[0].cache.get("id-1"))
    }
}
