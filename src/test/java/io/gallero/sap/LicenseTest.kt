/*
 * Initializes the SDK through GalleroSDKInitializer, once with a placeholder key and once with an
 * empty one. It then checks the licence status the manager reports and whether the licence error
 * handler is called. The builder calls are chained before initialize; the first test fetches the
 * manager through EffectFactory.sapManager(), and the second uses the value initialize returns.
 */
package io.gallero.sap

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.storage.ScannerSettingsHolder
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.pdf.PdfImagesExtractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.EffectFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenseTest {

    @Test
    fun placeholderKeyIsRefusedAndFeaturesReportTheRefusal() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Records each handler call as a pair of a status code and a feature code.
        val reported = mutableListOf<Pair<Int, Int>>()

        // As ScannerApplication does, with the app's fallback key.
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { status, feature, _ -> reported += status to feature }
            .pdfImagesExtractorType(PdfImagesExtractor.Type.PDFIUM)
            .initialize(app)

        // The manager is fetched after initialize, so its status reflects the refused key.
        val sapManager = EffectFactory.sapManager()
        assertFalse(sapManager.licenseStatus().isValid())
        // b() only answers (the DI uses it to choose the no-op engine); a() also reports.
        assertFalse(sapManager.b(DetectionFeature.Barcode))
        // The list is still empty because b() did not report.
        assertTrue(reported.isEmpty())
        assertFalse(sapManager.a(DetectionFeature.Barcode))
        // There is exactly one report, carrying the status code from c().c and the barcode
        // feature's code.
        assertEquals(listOf(sapManager.c().c.code to DetectionFeature.Barcode.code), reported)
        // The extractor type given to the builder is stored in ScannerSettingsHolder.
        assertEquals(PdfImagesExtractor.Type.PDFIUM, ScannerSettingsHolder.pdfImagesExtractorSettings?.extractorType)
    }

    @Test
    fun missingKeyIsNotSet() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // With an empty key, the status is FAILURE_NOT_SET.
        val sapManager = GalleroSDKInitializer().license(app, "").initialize(app)
        assertEquals(LicenseStatus.FAILURE_NOT_SET, sapManager.licenseStatus())
    }
}
