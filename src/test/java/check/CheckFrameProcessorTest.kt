/*
 * Initializes the Gallero SDK with a licence key it refuses, collecting the feature codes its
 * licence error handler reports, then passes one frame to a CheckFrameProcessor. The processor
 * must return false, report the Check feature once, and hand its single handler a FailureResult.
 */
package check

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.camera4.DetectionHandler
import app.camera4.FailureResult
import app.camera4.Frame
import app.util2.ScanResult
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.EffectFactory
import status.DetectionStatusResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckFrameProcessorTest {

    /**
     * Behind the refused licence a frame is not recognized: the refusal is reported and each
     * handler gets a failure carrying the licence status.
     */
    @Test
    fun frameBehindTheRefusedLicenceReachesHandlersAsFailure() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        val processor = CheckFrameProcessor(CheckRecognizerImpl())
        val results = mutableListOf<ScanResult>()
        processor.addHandler(object : DetectionHandler {
            // add returns true, and that value is what the handler reports back to the processor.
            override fun onResult(result: ScanResult): Boolean = results.add(result)
        })

        // 64 × 48 × 3 / 2 = 4608 bytes, the size of a 4:2:0 frame of that width and height; the
        // remaining fields are left zero or null.
        assertFalse(processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))

        // Exactly one report, for the Check feature.
        assertEquals(listOf(DetectionFeature.Check.code), reported)
        // single() also requires that the handler saw exactly one result.
        val failure = results.single() as FailureResult
        assertEquals(DetectionStatusResult(EffectFactory.sapManager().c().c, 1), failure.error)
    }
}
