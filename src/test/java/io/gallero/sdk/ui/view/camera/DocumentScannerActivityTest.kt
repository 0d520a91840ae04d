package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import app.imageprocessing.ImageFilterType
import app.zenlavel.Page
import detection.DocumentDetector
import app.zenlavel.PageStorage
import com.quarinix.scanner.R
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.GalleroBinarizationFilter
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentScannerActivityTest {

    /** A white sheet with a light orange print on a dark table, as the camera's JPEG. */
    private fun pagePicture(): ByteArray {
        val pixels = IntArray(200 * 200) { i ->
            if (i % 200 in 70 until 130 && i / 200 in 70 until 130) Color.rgb(255, 200, 120)
            else if (i % 200 in 40 until 160 && i / 200 in 30 until 170) Color.WHITE else Color.rgb(40, 40, 40)
        }
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 200, 0, 0, 200, 200) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
    }

    /**
     * The document scanner started with its configuration (single page) shows its camera; a
     * picture of a page, as the camera hands it over past the capture's licence check, is
     * detected, cropped and stored, and the screen closes with that page as its result.
     */
    private fun startScanner(
        configuration: DocumentScannerJsonConfiguration,
        native: DocumentScannerNativeConfiguration? = null,
    ): DocumentScannerActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val extras = Bundle().apply {
            putParcelable("CUSTOM_CONFIGURATION", configuration)
            putParcelable("NATIVE_CUSTOM_CONFIGURATION", native)
        }
        val intent = Intent(app, DocumentScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", extras)
        return Robolectric.buildActivity(DocumentScannerActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The camera hands over a picture, and the page's processing (on the IO dispatcher) ends. */
    private fun snap(activity: DocumentScannerActivity, pages: Int) {
        val cameraView = activity.findViewById<DocumentScannerCameraView>(R.id.camera_view)!!
        cameraView.binding.camera.pictureCallbacks.forEach { it.onPictureTaken(pagePicture(), 0) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!cameraView.binding.bottomButton.text.contains(pages.toString()) && !activity.isFinishing &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aSnappedPageIsStoredAndReturnedAsTheResult() {
        val activity = startScanner(DocumentScannerJsonConfiguration(multiPageEnabled = false))
        val cameraView = activity.findViewById<DocumentScannerCameraView>(R.id.camera_view)!!
        assertEquals(View.VISIBLE, cameraView.binding.cameraContainer.visibility)
        assertEquals(View.GONE, cameraView.permissionBinding.root.visibility)

        snap(activity, 1)

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val pages = shadowOf(activity).resultIntent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }
        assertEquals(1, pages.size)
        assertEquals(DocumentDetectionStatus.OK, pages[0].detectionStatus)
        val component = SdkComponentHolder.component
        val pageStorage = component.pageStorageProvider.get() as PageStorage
        val draftStorage = component.draftPageStorageProvider.get() as PageStorage
        assertTrue(pageStorage.documentImage(pages[0].pageId).exists())
        assertFalse(draftStorage.pageDirectory(pages[0].pageId).exists())
    }

    /**
     * A default page filter in the JSON configuration (GRAYSCALE) is applied to the snapped page:
     * its stored document image is gray, and the page carries the filter.
     */
    @Test
    fun aDefaultPageFilterIsAppliedToTheSnappedPage() {
        val activity = startScanner(
            DocumentScannerJsonConfiguration(multiPageEnabled = false, defaultPageFilter = JsonImageFilterType.GRAYSCALE)
        )
        snap(activity, 1)

        val page = shadowOf(activity).resultIntent.getParcelableArrayExtra("rtuResult")!!.single() as Page
        assertEquals(listOf(LegacyFilter(ImageFilterType.GRAYSCALE.code)), page.parametricFilters)
        val pageStorage = SdkComponentHolder.component.pageStorageProvider.get() as PageStorage
        val document = BitmapFactory.decodeFile(pageStorage.documentImage(page.pageId).path)
        val pixel = document.getPixel(document.width / 2, document.height / 2)
        assertEquals(Color.red(pixel), Color.blue(pixel))
        val unfiltered = BitmapFactory.decodeFile(pageStorage.unfilteredDocumentImage(page.pageId).path)
        val original = unfiltered.getPixel(unfiltered.width / 2, unfiltered.height / 2)
        assertTrue(Color.red(original) - Color.blue(original) > 80)
    }

    /** The native configuration's parametric filter replaces the JSON default page filter. */
    @Test
    fun theNativeParametricFilterWinsOverTheDefaultPageFilter() {
        val activity = startScanner(
            DocumentScannerJsonConfiguration(multiPageEnabled = false, defaultPageFilter = JsonImageFilterType.GRAYSCALE),
            DocumentScannerNativeConfiguration(defaultPageParametricFilter = GalleroBinarizationFilter()),
        )
        snap(activity, 1)

        val page = shadowOf(activity).resultIntent.getParcelableArrayExtra("rtuResult")!!.single() as Page
        assertEquals(listOf(GalleroBinarizationFilter()), page.parametricFilters)
    }

    /**
     * A multi-page scan keeps snapping until it holds maxNumberOfPages pages, then returns them
     * all, counting them on the page counter button in the configured format; a preview frame
     * behind the refused licence is not detected, so nothing is snapped.
     */
    @Test
    fun aMultiPageScanEndsAtItsLimitAndFramesWaitForTheLicence() {
        val activity = startScanner(DocumentScannerJsonConfiguration(multiPageEnabled = true, maxNumberOfPages = 2, pageCounterButtonTitle = "Done (%d)"))
        val cameraView = activity.findViewById<DocumentScannerCameraView>(R.id.camera_view)!!

        val detector = cameraView.binding.camera.getFrameHandler(DocumentDetector::class.java)!!
        assertFalse(detector.handleFrame(Frame(ByteArray(200 * 300), 200, 200, 0, null, null, 0, 0)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, cameraView.binding.userGuidance.visibility)

        assertEquals(View.GONE, cameraView.binding.bottomButton.visibility)
        snap(activity, 1)
        assertFalse(activity.isFinishing)
        assertEquals("Done (1)", cameraView.binding.bottomButton.text.toString())
        assertEquals(View.VISIBLE, cameraView.binding.bottomButton.visibility)
        snap(activity, 2)
        assertTrue(activity.isFinishing)
        assertEquals(2, shadowOf(activity).resultIntent.getParcelableArrayExtra("rtuResult")!!.size)
    }

    /** Cancelling a scan closes the screen as cancelled and deletes the pages it snapped. */
    @Test
    fun cancellingDeletesTheSnappedDrafts() {
        val activity = startScanner(DocumentScannerJsonConfiguration(multiPageEnabled = true))
        val cameraView = activity.findViewById<DocumentScannerCameraView>(R.id.camera_view)!!
        snap(activity, 1)
        val draftStorage = SdkComponentHolder.component.draftPageStorageProvider.get() as PageStorage
        val draftPages = draftStorage.pageDirectory("x").parentFile!!
        assertEquals(1, draftPages.list()!!.size)

        cameraView.binding.cancelButton.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(0, draftPages.list()!!.size)
    }

    /**
     * The camera's polygon moves to each new detection in a short animation; on an OK page the
     * auto-snap progress then runs round its outline, and a completed run starts over.
     */
    @Test
    fun thePolygonMovesToEachDetectionAndRunsTheAutoSnapProgress() {
        val activity = startScanner(DocumentScannerJsonConfiguration(autoSnappingEnabled = true))
        val polygon = activity.findViewById<DocumentScannerCameraView>(R.id.camera_view)!!.binding.polygonView
        assertEquals(View.VISIBLE, polygon.visibility)
        fun square(inset: Float) = listOf(PointF(inset, inset), PointF(1 - inset, inset), PointF(1 - inset, 1 - inset), PointF(inset, 1 - inset))
        val looper = shadowOf(Looper.getMainLooper())

        // Frames come every 16 ms of the looper's clock instead of advancing it themselves.
        ShadowChoreographer.setPaused(true)
        try {
            // A polygon that isn't OK gets no progress.
            polygon.setPolygon(square(0.1f), false)
            looper.idleFor(Duration.ofMillis(1500))
            assertEquals(0, polygon.d)
            polygon.setPolygon(square(0.3f), true)
            // The first frame that moves the corners leaves them on the way.
            for (frame in 1..20) if (polygon.b[0] == 0.1f) looper.idleFor(Duration.ofMillis(16))
            assertTrue(polygon.b[0] > 0.1f && polygon.b[0] < 0.3f)
            looper.idleFor(Duration.ofMillis(100))
            assertEquals(0.3f, polygon.b[0], 0.001f)
            looper.idleFor(Duration.ofMillis(500))
            assertTrue(polygon.L0.isRunning && polygon.f)
            assertTrue(polygon.d in 1 until 1000)
            looper.idleFor(Duration.ofMillis(1500))
            assertFalse(polygon.L0.isRunning || polygon.f)
            assertEquals(0, polygon.d)
        } finally {
            ShadowChoreographer.setPaused(false)
        }
    }
}
