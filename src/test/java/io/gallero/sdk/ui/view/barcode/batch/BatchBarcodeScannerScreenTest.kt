/*
 * Drives the batch barcode screen under Robolectric through its configuration, its licence
 * outcome, the scan-to-list-to-result path, the selection overlay, the submit button colour and
 * the initial scan delay. Each test first initializes the SDK with a licence handler or without
 * one, then starts the activity through start. Scanning tests also go through scanAndAwaitListed,
 * which feeds one EAN-13 to the scanning view model only once the session has a subscriber. Checks
 * then read the activity's views, view model or shadowed result. Because work crosses threads, the
 * tests poll with await instead of idling the looper once.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.barcode.BarcodeItemViewHolder
import app.barcode2.BarcodeFrameProcessor
import app.camera4.Frame
import app.camera4.SuccessResult
import android.graphics.Rect
import valsano.FrameOverlayUpdater
import barcode.BarcodeFormat
import barcode.BarcodeItem2
import barcode.BarcodeScanResult
import features.DetectionFeature
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BatchBarcodeScannerScreenTest {

    private fun start(configuration: BatchBarcodeScannerJsonConfiguration): BatchBarcodeScannerActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granting CAMERA through the application shadow lets the screen's permission check pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, BatchBarcodeScannerActivity::class.java)
            .putExtra("CUSTOM_CONFIGURATION", Bundle().apply { putParcelable("CUSTOM_CONFIGURATION", configuration) })
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        val activity = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, intent).setup().get()
        // Runs tasks posted to the main looper during setup, so the views hold their configured
        // state before the checks.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /** Waits, idling the main looper, until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // There are up to 250 rounds with a 20 ms sleep, so roughly five seconds plus idling time
        // before giving up.
        repeat(250) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        // Checking once more after the last round turns a timeout into an assertion failure.
        assertTrue(condition())
    }

    /** Hands a scan result of one EAN-13 to the screen's scanning view model; waits until it is listed. */
    private fun scanAndAwaitListed(activity: BatchBarcodeScannerActivity): BatchBarcodeListView {
        val scanViewModel = activity.scanViewModel
        // Waits until something collects from the session's channel, so the result isn't handed
        // over before the list side is listening.
        await { scanViewModel.barcodeScanningSession.channel.subscriptionCount.value > 0 }
        val item = BarcodeItem2("5901234123457", "5901234123457".toByteArray(), 104, emptyArray(), BarcodeFormat.EAN_13, null, null, linkedMapOf())
        // handleScanResult suspends, so runBlocking keeps the test thread until it returns.
        runBlocking { scanViewModel.handleScanResult(BarcodeScanResult(listOf(item))) }
        val listView = activity.batchBarcodeListView
        // The list may update after the call returns, so the test polls until the adapter holds
        // exactly one row.
        await { listView.adapter.itemCount == 1 }
        return listView
    }

    /**
     * The batch screen starts with its configuration (list texts, finder hint) and its camera's
     * barcode frame processor; a frame behind the refused licence ends the screen with 501.
     */
    @Test
    fun screenShowsItsConfigurationAndEndsOnAFrameBehindTheRefusedLicence() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val reported = mutableListOf<Int>()
        // The error handler records the feature code of each refused licence check; the test later
        // expects exactly one entry.
        GalleroSDKInitializer()
            .license(app, "YOUR_GALLERO_SDK_LICENSE_KEY")
            .licenseErrorHandler { _, feature, _ -> reported += feature }
            .initialize(app)
        val activity = start(
            BatchBarcodeScannerJsonConfiguration(
                finderTextHint = "Point at the barcodes", submitButtonTitle = "Done", noBarcodesTitle = "Nothing yet"
            )
        )

        val list = activity.batchBarcodeListView.listBinding
        assertEquals("Done", list.secondaryButton.text.toString())
        assertEquals("Nothing yet", list.subtitleView.text.toString())
        val cameraView = activity.barcodeCameraView
        assertEquals("Point at the barcodes", cameraView.descriptionBinding.hintText.text.toString())

        // The !! makes the test fail if the camera view has no BarcodeFrameProcessor registered.
        val processor = cameraView.cameraBinding.scannerView.binding.galleroCameraView
            .getFrameHandler(BarcodeFrameProcessor::class.java)!!
        // The buffer holds 64 × 48 × 3 / 2 = 4608 bytes: 3072 for the full-size plane plus 1536
        // for the half-size ones. The processor returns false for this frame.
        assertFalse(processor.handleFrame(Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0, null, null, 0, 0)))
        // The licence error is reported through the main looper, so it is idled before the checks.
        ShadowLooper.idleMainLooper()

        // 501 is the result code the screen sets when it ends after this refusal.
        assertEquals(listOf(DetectionFeature.Barcode.code), reported)
        assertTrue(activity.isFinishing)
        assertEquals(501, shadowOf(activity).resultCode)
    }

    /**
     * A scan result reaches the list through the scanning session: the list shows the barcode and
     * its count, and submitting ends the screen with the listed barcodes.
     */
    @Test
    fun scannedBarcodeIsListedAndSubmitted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val activity = start(BatchBarcodeScannerJsonConfiguration(barcodesCountText = "%d scanned"))
        val listView = scanAndAwaitListed(activity)

        // The format "%d scanned" with one listed barcode gives "1 scanned".
        assertEquals("1 scanned", listView.listBinding.titleView.text.toString())
        val recyclerView = listView.listBinding.recyclerView
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // the lookup returns null and the cast fails.
        recyclerView.measure(0, 0)
        recyclerView.layout(0, 0, 1080, 1920)
        val row = recyclerView.findViewHolderForAdapterPosition(0) as BarcodeItemViewHolder
        assertEquals("EAN_13", row.binding.subtitleView.text.toString())
        assertEquals("5901234123457", row.binding.titleView.text.toString())

        // performClick returns true only when a click listener ran.
        assertTrue(listView.listBinding.secondaryButton.performClick())
        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The listed barcodes come back under the rtuResult key as a parcelable BarcodeScanResult.
        val result = shadowOf(activity).resultIntent.getParcelableExtra<BarcodeScanResult>("rtuResult")!!
        assertEquals(listOf("5901234123457"), result.barcodeItems.map { it.text })
    }

    /**
     * With the selection overlay on, the scanner's found barcodes are paused for the list, and an
     * automatically selected barcode joins it; the overlay then draws the listed barcode
     * highlighted and others plain.
     */
    @Test
    fun withTheSelectionOverlayAnAutomaticallySelectedBarcodeIsListed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        // The two leading flags are set and every other field is left null.
        val overlay = JsonSelectionOverlayConfiguration(true, true, null, null, null, null, null, null, null)
        val activity = start(BatchBarcodeScannerJsonConfiguration(overlayConfiguration = overlay))

        val listView = scanAndAwaitListed(activity)
        assertEquals(listOf("5901234123457"), listView.adapter.currentList.map { it.text })

        val binding = activity.barcodeCameraView.cameraBinding.scannerView.binding
        val frameHandler = binding.galleroCameraView.getFrameHandler(FrameOverlayUpdater::class.java)!!
        // The frame only reaches the updater through runIfEnabled; it carries no pixel data, only
        // 640 × 480 size and a rect covering the whole frame.
        frameHandler.runIfEnabled { frameHandler.handleFrame(Frame(ByteArray(0), 640, 480, 0, Rect(0, 0, 640, 480), null, 0, 0)) }
        // This item has the same text as the one scanned into the list; other has never been
        // listed.
        val listed = BarcodeItem2("5901234123457", "5901234123457".toByteArray(), 104, emptyArray(), BarcodeFormat.EAN_13, null, null, linkedMapOf())
        val other = BarcodeItem2("shelf-9", "shelf-9".toByteArray(), 0, emptyArray(), BarcodeFormat.QR_CODE, null, null, linkedMapOf())
        val overlayView = binding.barcodesPolygonView
        // The result goes straight to the overlay's handler, bypassing the scanner, and is applied
        // once the main looper is idled.
        overlayView.getBarcodesResultHandler().onResult(SuccessResult(BarcodeScanResult(listOf(listed, other))))
        ShadowLooper.idleMainLooper()
        // Polygons are keyed by barcode text, so this checks that only the listed barcode is
        // highlighted.
        assertEquals(mapOf("5901234123457" to true, "shelf-9" to false), overlayView.polygons.associate { it.barcodeItem.text to it.highlighted })
    }

    /**
     * The details action colour colours the submit button's text, faded while the button is
     * disabled, and not the sheet's background.
     */
    @Test
    fun detailsActionColorColoursTheSubmitButtonText() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val list = start(BatchBarcodeScannerJsonConfiguration(detailsActionColor = JsonColor("#FF2196F3"))).batchBarcodeListView.listBinding

        val submit = list.secondaryButton.textColors
        // In the enabled state the colour is the configured one, unchanged.
        assertEquals(0xFF2196F3.toInt(), submit.getColorForState(intArrayOf(android.R.attr.state_enabled), 0))
        // An empty state set gets the colour that applies outside the enabled state. Alpha 0x64 is
        // 100 of 255, about 39%, and the RGB matches the configured colour.
        assertEquals(0x642196F3, submit.getColorForState(intArrayOf(), 0))
        // If the sheet has no tint list this compares against null and passes as well.
        assertNotEquals(0xFF2196F3.toInt(), list.linearLayout.backgroundTintList?.defaultColor)
    }

    /** The initial scan delay is configured in seconds; a fractional delay keeps its fraction. */
    @Test
    fun fractionalInitialScanDelayBecomesWholeMilliseconds() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        GalleroSDKInitializer().license(app, "YOUR_GALLERO_SDK_LICENSE_KEY").initialize(app)
        val activity = start(BatchBarcodeScannerJsonConfiguration(initialScanDelay = 1.5))

        // 1.5 s × 1000 gives 1500 ms, which is kept in lastFrameTime.
        assertEquals(1500L, activity.scanViewModel.lastFrameTime)
    }
}
