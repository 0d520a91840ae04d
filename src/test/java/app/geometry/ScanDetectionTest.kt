package app.geometry

import android.app.Application
import android.graphics.PointF
import android.os.Looper
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.roundToIntRect
import androidx.test.core.app.ApplicationProvider
import app.camera4.FailureResult
import app.camera4.SuccessResult
import detection.CameraFrameBridge
import detection.DetectionSnapshot
import detection.DocumentDetector
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.GalleroCameraXView
import java.time.Duration
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The scanner's detection rules: how a found page is outlined, and when the camera snaps by itself. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanDetectionTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun page(status: DocumentDetectionStatus, polygon: List<PointF>? = null) = SuccessResult(
        DetectionSnapshot(status, polygon ?: listOf(PointF(.1f, .1f), PointF(.9f, .1f), PointF(.9f, .9f), PointF(.1f, .9f)), 0, 200, 200, 80.0, null)
    )

    private fun awaitTrue(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(done())
    }

    @Test
    fun aFoundPageIsOutlinedOnlyAnOkOneInTheOkColourAndALostOneIsCleared() = runBlocking {
        val overlay = PolygonEditorViewModel(Density(1f), Color.Green, Color.Red)
        overlay.currentSize = Size(100f, 200f)
        // The paths are written and read on one thread, as the screen draws them on the thread
        // that collects them: a path read while another thread writes it may keep stale bounds.
        val drawThread = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val drawing = launch(drawThread) { overlay.confirmFlow.collect() }
        fun bounds() = runBlocking(drawThread) { overlay.polygonPath.getBounds().roundToIntRect() }

        overlay.onResult(page(DocumentDetectionStatus.OK_BUT_BAD_ANGLES))
        // Scaled to the overlay: a tenth of its width and height in from each side.
        awaitTrue { bounds() == IntRect(10, 20, 90, 180) }
        assertSame(overlay.warningPaint, overlay.currentPaint)

        overlay.onResult(page(DocumentDetectionStatus.OK))
        awaitTrue { overlay.currentPaint === overlay.okPaint }

        // The licence-refused detector's answer: nothing found, so the outline goes.
        overlay.onResult(FailureResult(null))
        awaitTrue { bounds() == IntRect.Zero }
        drawing.cancel()
        drawThread.close()
    }

    @Test
    fun autoSnapWaitsForOneStatus16FramesInARowOnAPageThatStaysPutWhileActive() {
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val camera = GalleroCameraXView(app, null)
        val bridge = CameraFrameBridge(camera, DocumentDetector(app, ContourDetector(ContourDetector.Type.EDGE_BASED)))
        // Behind the refused licence each picture asked for ends as a failed capture.
        var pictures = 0
        camera.addTakePictureCallback { pictures++ }
        // The camera has held still past the stability wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val moved = listOf(PointF(.0f, .0f), PointF(.05f, .0f), PointF(.05f, .05f), PointF(.0f, .05f))
        fun frames(count: Int, status: DocumentDetectionStatus, polygon: List<PointF>? = null) {
            repeat(count) { bridge.frameCallback.onResult(page(status, polygon)) }
            shadowOf(Looper.getMainLooper()).idle()
        }

        // 15 frames of one status, then another status: the count starts again.
        frames(15, DocumentDetectionStatus.OK)
        frames(1, DocumentDetectionStatus.OK_BUT_TOO_SMALL)
        frames(15, DocumentDetectionStatus.OK)
        assertEquals(0, pictures)
        // The 16th: the page has no earlier one to be compared with.
        frames(1, DocumentDetectionStatus.OK)
        assertEquals(0, pictures)
        // The page moved: it doesn't overlap the one before.
        frames(1, DocumentDetectionStatus.OK, moved)
        assertEquals(0, pictures)

        bridge.updateActive(false)
        frames(1, DocumentDetectionStatus.OK, moved)
        assertEquals(0, pictures)

        // Active again, the page compared anew: it stayed put, so the camera snaps.
        bridge.updateActive(true)
        frames(2, DocumentDetectionStatus.OK, moved)
        assertEquals(1, pictures)
    }
}
