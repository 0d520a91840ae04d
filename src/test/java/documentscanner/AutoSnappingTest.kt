package documentscanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import app.camera4.SuccessResult
import com.quarinix.scanner.R
import detection.CameraFrameBridge
import detection.DetectionSnapshot
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The SDK scanners snap by themselves through their auto-snapping controller: a page detected OK
 * is snapped once it has held still, not at its first frame.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoSnappingTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun <T : android.app.Activity> start(activity: Class<T>, configuration: Parcelable): T {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val extras = Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) }
        return Robolectric.buildActivity(activity, Intent(app, activity).putExtra("CUSTOM_CONFIGURATION", extras)).setup().get()
            .also { looper.idle() }
    }

    /**
     * Counts the pictures the camera is asked for (behind the refused licence each ends as a failed
     * capture) once the camera has held still past the stability wait.
     */
    private fun pictures(camera: GalleroCameraXView): () -> Int {
        var pictures = 0
        camera.addTakePictureCallback { pictures++ }
        looper.idleFor(Duration.ofSeconds(3))
        return { pictures }
    }

    private fun frames(controller: CameraFrameBridge, count: Int) {
        val page = listOf(PointF(.1f, .1f), PointF(.9f, .1f), PointF(.9f, .9f), PointF(.1f, .9f))
        repeat(count) { controller.frameCallback.onResult(SuccessResult(DetectionSnapshot(DocumentDetectionStatus.OK, page, 0, 200, 200, 0.0, null))) }
        looper.idle()
    }

    /** The configured sensitivity 0.5 makes the finder scanner wait 1.5 s on a page that stays put. */
    @Test
    fun theFinderScannerSnapsAPageThatHoldsStillAfterTheConfiguredWait() {
        val activity = start(FinderDocumentScannerActivity::class.java,
            FinderDocumentScannerJsonConfiguration(autoSnappingEnabled = true, autoSnappingSensitivity = 0.5))
        val scanner = activity.findViewById<FinderDocumentScannerCameraView>(R.id.camera_view)!!.binding.documentScannerView
        val pictures = pictures(scanner.binding.cameraView)
        val controller = scanner.viewController.autoSnappingController!!

        // One status 16 frames in a row, then the page where it was: the wait starts.
        frames(controller, 17)
        looper.idleFor(Duration.ofMillis(1400))
        frames(controller, 1)
        assertEquals(0, pictures())
        looper.idleFor(Duration.ofMillis(200))
        frames(controller, 1)
        assertEquals(1, pictures())
    }

    /** With auto-snapping off the document scanner snaps nothing; its auto-snap button turns it on. */
    @Test
    fun theDocumentScannerSnapsByItselfOnlyWhileAutoSnapping() {
        val activity = start(DocumentScannerActivity::class.java,
            DocumentScannerJsonConfiguration(autoSnappingEnabled = false, autoSnappingSensitivity = 1.0))
        val cameraView = activity.findViewById<DocumentScannerCameraView>(R.id.camera_view)!!
        val pictures = pictures(cameraView.binding.camera)
        val controller = cameraView.autoSnappingController!!

        frames(controller, 20)
        assertEquals(0, pictures())
        cameraView.binding.autoSnapBtn.performClick()
        looper.idle()
        frames(controller, 17)
        assertEquals(1, pictures())
    }
}
