/*
 * Checks that BatchBarcodeViewModel takes the barcode lists published on the shared ChannelHolder,
 * adds each barcode to its batch only once, and emits an event after handling each list. The view
 * model subscribes to the channel itself, so the test waits for that subscription before emitting.
 * It then reads one event per list and finally inspects barcodesFlow. Cancelling viewModelScope in
 * finally stops the view model's coroutines, which run outside the test's own scope.
 */
package app.barcode

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.barcode.scanning.ChannelHolder
import app.barcode.scanning.DismissAction
import app.flow6.AppDispatchersImpl
import barcode.BarcodeFormat
import barcode.BarcodeItem2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BatchBarcodeViewModelTest {

    /**
     * Builds a minimal item whose raw bytes are the text and whose bit count is 8 per character,
     * so 13 digits give 104.
     */
    private fun item(text: String, format: BarcodeFormat) =
        BarcodeItem2(text, text.toByteArray(), 8 * text.length, emptyArray(), format, null, null, linkedMapOf())

    @Test
    fun scannedBarcodesJoinTheBatchOnceWithTheirFormattedData() = runBlocking {
        val session = ChannelHolder()
        val viewModel = BatchBarcodeViewModel(session, AppDispatchersImpl())
        try {
            withTimeout(5000) {
                // A list emitted before the view model subscribes could be dropped, so the test
                // waits for a subscriber first.
                session.channel.subscriptionCount.first { it > 0 }
                session.channel.emit(listOf(item("https://example.org", BarcodeFormat.QR_CODE)))
                assertSame(DismissAction.INSTANCE, viewModel.events.flow.first())

                // A barcode already listed is not added again; a new one is.
                session.channel.emit(listOf(item("https://example.org", BarcodeFormat.QR_CODE), item("5901234123457", BarcodeFormat.EAN_13)))
                // Waiting for this second event makes sure the second list has been handled before
                // barcodesFlow is read.
                viewModel.events.flow.first()
            }
            val listed = viewModel.barcodesFlow.value
            assertEquals(listOf("https://example.org", "5901234123457"), listed.map { it.text })
            assertEquals("QR_CODE", listed[0].formattedData!!.title)
            assertEquals("https://example.org", listed[0].formattedData!!.subtitle)
        } finally {
            viewModel.viewModelScope.cancel()
        }
    }
}
