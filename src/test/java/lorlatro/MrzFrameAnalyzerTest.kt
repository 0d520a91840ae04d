/*
 * Checks that, under a licence without MRZ recognition, a frame handled by MrzFrameAnalyzer is not
 * accepted. Instead, exactly one FailureResult must reach the registered listener, and its error
 * must be a DetectionStatusResult whose status equals the one the SDK's effect factory reports.
 */
package lorlatro

import android.app.Application
import android.graphics.Rect
import androidx.test.core.app.ApplicationProvider
import app.camera4.FailureResult
import app.camera4.Frame
import app.util2.ScanResult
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
class MrzFrameAnalyzerTest {

    @Test
    fun frameBehindRefusedLicenceReachesTheMrzScreenAsFailure() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)

        // Kind 1 is the adapter without a recognizer, for a licence without MRZ recognition.
        val analyzer = MrzFrameAnalyzer(MrzRecognizerAdapter(1))
        val results = mutableListOf<ScanResult>()
        analyzer.registerMrzListener(object : MrzListener {
            override fun onScanResult(result: ScanResult): Boolean = results.add(result)
        })

        // The 64 × 48 frame is rotated by 90 and its finder area is the top 12 rows.
        val frame = Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 90, Rect(0, 0, 64, 12), null, 0, 0)
        assertFalse(analyzer.handleFrame(frame))

        // single() fails unless exactly one result reached the listener, and the casts fail unless
        // that result is a failure carrying a DetectionStatusResult.
        val failure = (results.single() as FailureResult).error as DetectionStatusResult
        assertEquals(EffectFactory.sapManager().c().c, failure.status)
    }
}
