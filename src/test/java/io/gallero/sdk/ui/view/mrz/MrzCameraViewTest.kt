/*
 * A Robolectric test that builds the MRZ camera view by hand in a bare ComponentActivity. The view
 * is bound to a view model whose MRZ recognizer comes from the SDK's scanner module. Because the
 * view model is bound before the frame is fed to the analyzer, the result of handling the frame
 * reaches the view model. The test then checks the licence error report and waits, with a time
 * limit, for the view model's first event.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Application
import android.graphics.Rect
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import app.provider2.RecognizerProvider
import app.provider2.ScannerModule
import app.savedstate.ScanFrontEvent
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.SdkComponentHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import lorlatro.LorlaTro
import lorlatro.MrzFrameAnalyzer
import mrzcamera.MrzCameraViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Overriding the application class keeps SDK setup to the initializer call in the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MrzCameraViewTest {

    /**
     * The MRZ camera view, bound to its view model with the SDK's MRZ recognizer, hands a camera
     * frame to its analyzer; behind the refused licence the view model ends with a camera error.
     */
    @Test
    fun frameBehindTheRefusedLicenceEndsWithACameraError() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The theme is applied before the view is constructed, so the view is built under it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        val view = MRZCameraView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(view)

        // The holder is constructed before SdkComponentHolder.component is read on the next line.
        SdkComponentHolder(app)
        // The provider's result is cast to LorlaTro, so a different recognizer type fails the test
        // here with a ClassCastException.
        val lorlaTro = RecognizerProvider(ScannerModule(SdkComponentHolder.component), 4).get() as LorlaTro
        val viewModel = MrzCameraViewModel(lorlaTro)
        // Binding the view model before handling the frame lets the analyzer's outcome reach the
        // view model's events.
        view.bindViewModel(viewModel)

        val analyzer = view.cameraBinding.galleroCameraView.getFrameHandler(MrzFrameAnalyzer::class.java)!!
        // The frame is 64 × 48, with a rectangle over its top 12 rows, and the analyzer returns
        // false for it.
        assertFalse(analyzer.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, Rect(0, 0, 64, 12), null, 0, 0)))
        ShadowLooper.idleMainLooper()

        assertEquals(listOf(DetectionFeature.MRZRecognition.code), reported)
        // Waits up to 5 s for the view model's first event, so that a missing event fails with a
        // timeout instead of blocking the run.
        assertEquals(ScanFrontEvent, runBlocking { withTimeout(5_000) { viewModel.events.flow.first() } })
    }
}
