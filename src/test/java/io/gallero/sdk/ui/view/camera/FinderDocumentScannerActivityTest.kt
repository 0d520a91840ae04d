/*
 * Checks the finder document scanner under Robolectric: camera permission, finder geometry,
 * licence-gated detection and shutter, page storage and result, and the flash button. The first
 * test starts the activity with a JSON configuration nested in a Bundle extra. It first checks
 * that the detector and finder overlay follow the configured aspect ratio, then that a frame and a
 * shutter press do nothing behind the refused licence. A JPEG handed straight to the camera's
 * picture callbacks is then processed until the activity finishes with the stored page. The second
 * test starts without configuration and only checks the flash toggle.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.camera4.Frame
import app.zenlavel.Page
import app.zenlavel.PageStorage
import com.quarinix.scanner.R
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.SdkComponentHolder
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinderDocumentScannerActivityTest {

    /** A white card on a dark table, as the camera's JPEG. */
    private fun cardPicture(): ByteArray {
        // Index i maps to x = i % 200 and y = i / 200. The white card spans 140 × 80 pixels, a 7:4
        // ratio matching the configured finder.
        val pixels = IntArray(200 * 200) { i ->
            if (i % 200 in 30 until 170 && i / 200 in 60 until 140) Color.WHITE else Color.rgb(40, 40, 40)
        }
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, 200, 0, 0, 200, 200) }
        // A quality-100 JPEG gives the picture callbacks the encoded form a camera would deliver.
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
    }

    /**
     * The finder scanner started with its JSON configuration shows its camera with the finder of
     * the configured aspect ratio, which the detection also requires; behind the refused licence a
     * preview frame finds nothing and the shutter takes no picture, and a picture the camera hands
     * over is stored as a page and returned as the screen's result.
     */
    @Test
    fun aPictureInTheFinderIsStoredAndReturnedAsTheResult() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        // The 7:4 ratio should reach both the detector's required ratios and the finder overlay's
        // inner size.
        val configuration = FinderDocumentScannerJsonConfiguration(finderAspectRatio = JsonAspectRatio(7.0, 4.0), textHintOK = "Hold still")
        val extras = Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) }
        val intent = Intent(app, FinderDocumentScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", extras)
        val activity = Robolectric.buildActivity(FinderDocumentScannerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val cameraView = activity.findViewById<FinderDocumentScannerCameraView>(R.id.camera_view)!!
        assertEquals(View.GONE, cameraView.permissionBinding.root.visibility)
        val scanner = cameraView.binding.documentScannerView
        // The !! makes the test fail when the view controller built no detector.
        val detector = scanner.viewController.detector!!
        assertEquals(listOf(AspectRatio(7.0, 4.0)), detector.requiredAspectRatios)
        val finder = scanner.binding.finderOverlayView
        // The finder's inner area is its size minus the overlay paddings on each side.
        val finderWidth = finder.width - finder.overlayLeftPadding - finder.overlayRightPadding
        val finderHeight = finder.height - finder.overlayTopPadding - finder.overlayBottomPadding
        // A tolerance of 0.02 allows for whole-pixel rounding of the finder's size.
        assertEquals(7.0 / 4.0, finderWidth.toDouble() / finderHeight, 0.02)

        // The buffer is 200 × 300 = 60000 bytes, which equals 200 × 200 × 3 / 2 for a 200 × 200
        // frame. Behind the refused licence the detector returns false.
        assertFalse(detector.handleFrame(Frame(ByteArray(200 * 300), 200, 200, 0, null, null, 0, 0)))
        shadowOf(Looper.getMainLooper()).idle()
        // With no detection the OK hint stays hidden.
        assertEquals(View.GONE, cameraView.binding.hint.visibility)
        // Behind the refused licence the shutter press doesn't end the screen.
        cameraView.binding.shutterButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        // Calling every registered picture callback stands in for the camera delivering a taken
        // picture.
        scanner.binding.cameraView.pictureCallbacks.forEach { it.onPictureTaken(cardPicture(), 0) }
        val deadline = System.currentTimeMillis() + 10_000
        // The page is processed off the main thread, so the test polls for up to ten seconds,
        // idling the looper each round so posted results land.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val pages = shadowOf(activity).resultIntent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }
        assertEquals(1, pages.size)
        val pageStorage = SdkComponentHolder.component.pageStorageProvider.get() as PageStorage
        assertTrue(pageStorage.documentImage(pages[0].pageId).exists())
    }

    /** With the camera permission granted, the flash button switches the torch. */
    @Test
    fun grantedPermissionLetsTheFlashWork() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        // No CUSTOM_CONFIGURATION extra is passed, so the screen starts with its defaults.
        val activity = Robolectric.buildActivity(FinderDocumentScannerActivity::class.java, Intent(app, FinderDocumentScannerActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val flashButton = activity.findViewById<FinderDocumentScannerCameraView>(R.id.camera_view)!!.binding.flashButton
        flashButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The button's checked state follows the torch being switched on.
        assertTrue(flashButton.isChecked)
    }
}
