/*
 * Drives BarcodeScanningViewModel through CheckPendingResultCoroutine with camera results and
 * checks the events it emits. A success gives a scanned event and a publication on the shared
 * channel, a success that needs confirmation gives a dialog request, and a failure gives
 * ScanFrontEvent. The view model is built with real image storages over the app's barcode image
 * directories. After each run the test reads one event from eventChannel, so events are checked in
 * the order they are emitted.
 */
package app.barcode.scanning

import alrevia.BarcodeImageDirs
import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.barcode2.SapOnlyBarcodeDetector
import app.camera4.FailureResult
import app.camera4.SuccessResult
import app.flow6.AppDispatchersImpl
import app.pages.ByteImageStorage
import app.pages.ImageStorage
import app.savedstate.ScanFrontEvent
import barcode.BarcodeFormat
import barcode.BarcodeItem2
import barcode.BarcodeScanResult
import image.export.FileIOProcessorImpl
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScanningViewModelTest {

    @Test
    fun scanResultsBecomeScannerEvents() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val dirs = BarcodeImageDirs(app)
        val files = FileIOProcessorImpl(app)
        val session = ChannelHolder()
        // With the licence refused the SDK's DI hands the view model its no-op detector.
        val viewModel = BarcodeScanningViewModel(
            SapOnlyBarcodeDetector(null), ByteImageStorage(dirs, files), ImageStorage(dirs, files), session, AppDispatchersImpl()
        )
        try {
            // 104 is 8 bits for each of the 13 digits.
            val item = BarcodeItem2("5901234123457", "5901234123457".toByteArray(), 104, emptyArray(), BarcodeFormat.EAN_13, null, null, linkedMapOf())
            val result = BarcodeScanResult(listOf(item))

            // UNDISPATCHED runs the collector at once on this thread until it suspends in first(),
            // so it is subscribed before the run publishes the list. A dispatched start could
            // subscribe too late and miss the list.
            val published = async(start = CoroutineStart.UNDISPATCHED) { session.channel.first() }
            CheckPendingResultCoroutine(viewModel, SuccessResult(result)).run()
            assertEquals(BarcodeScanned(result, null, null, 0L), viewModel.eventChannel.flow.first())
            assertEquals(listOf(item), published.await())

            // When the result must be confirmed, the dialog is asked for and processing stays flagged.
            viewModel.confirmationRequired = true
            CheckPendingResultCoroutine(viewModel, SuccessResult(result)).run()
            assertEquals(ShowConfirmationDialog(result), viewModel.eventChannel.flow.first())
            assertTrue(viewModel.isProcessing.value)

            CheckPendingResultCoroutine(viewModel, FailureResult(null)).run()
            // ScanFrontEvent is a single object, so assertSame checks identity. A failure result
            // carrying a null error still produces it.
            assertSame(ScanFrontEvent, viewModel.eventChannel.flow.first())
        } finally {
            // Cancelling stops the view model's coroutines, which live outside runBlocking's scope
            // and would otherwise outlast the test.
            viewModel.viewModelScope.cancel()
        }
    }
}
