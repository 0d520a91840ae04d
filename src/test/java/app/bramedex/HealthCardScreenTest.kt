package app.bramedex

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import app.normedor.EhicEngine
import app.normedor.EhicFrameProcessor
import app.normedor.RecognizerAdapter
import app.savedstate.ScanFrontEvent
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import sdk.EffectFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthCardScreenTest {

    @Test
    fun frameBehindRefusedLicenceAsksForTheFrontSideAgain() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)

        // The engine the SDK's DI gives the screen when the licence lacks the feature.
        val viewModel = HealthCardViewModel(RecognizerAdapter(EffectFactory.sapManager()))
        viewModel.isDetected.value = true
        val processor = EhicFrameProcessor(viewModel.scanner)
        // As the camera view does with each result it is bound to.
        processor.bind(object : EhicEngine {
            override fun onResult(result: app.util2.ScanResult): Boolean {
                viewModel.viewModelScope.launch { viewModel.handleDetectionResult(result) }
                return false
            }
        })

        val handled = processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0))
        ShadowLooper.idleMainLooper()

        assertFalse(handled)
        assertEquals(listOf(DetectionFeature.EHICRecognition.code), reported)
        assertFalse(viewModel.isDetected.value)
        assertEquals(ScanFrontEvent, runBlocking { withTimeout(1000) { viewModel.channel.flow.first() } })
    }
}
