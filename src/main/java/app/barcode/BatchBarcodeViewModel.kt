/*
 * Holds the batch scanner's barcode list and fills it from the scanning session. Each non-null
 * batch on the session channel runs through addNewBarcodes on the IO dispatcher. That call appends
 * accepted, unlisted barcodes to barcodesFlow and sends a DismissAction to the two-slot event
 * buffer. The sheet and pause flags are set from outside and decide whether batches are taken, and
 * the highlight delegate reads the same flow.
 */
package app.barcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.barcode.scanning.ChannelHolder
import app.barcode.scanning.DismissAction
import app.barcode2.BarcodeFilter
import app.barcode.ui.BarcodeHighlightDelegate
import app.flow6.Constants as DispatchersProvider
import app.buffer.ScanBuffer
import app.savedstate.ScannerEvent
import barcode.BarcodeFormattedData
import barcode.BarcodeItem2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import support.containsBarcode

internal class BatchBarcodeViewModel(barcodeScanningSession: ChannelHolder, dispatchersProvider: DispatchersProvider) : ViewModel() {
    // WAITS: app.libraryversion.CleanupHandler, which no file holds.
    // val cleanupHandler = CleanupHandler(this)

    val events = ScanBuffer<ScannerEvent>(2)

    /**
     * Barcodes in the order they were added, oldest first; the list view reverses them for
     * display.
     */
    val barcodesFlow = MutableStateFlow(listOf<BarcodeItem2>())
    var addedBarcodes: List<BarcodeItem2> = listOf()

    /**
     * When this is null no barcode is accepted, because accepts falls back to false.
     */
    var filter: BarcodeFilter? = BarcodeFilter()

    var sheetExpanded = false

    var addingPaused = false

    /** The camera's overlay draws the barcodes already listed highlighted. */
    val delegate = BarcodeHighlightDelegate { containsBarcode(barcodesFlow.value, it) }

    // Adds the barcodes that the filter accepts and that are not listed yet, each with its formatted data
    internal suspend fun addNewBarcodes(barcodes: List<BarcodeItem2>, onlyIfActive: Boolean) {
        // A batch is taken only while the sheet is not expanded. Batches from the session are also
        // skipped while adding is paused.
        if ((!onlyIfActive || !addingPaused) && !sheetExpanded) {
            // A barcode counts as already listed when its format, its raw bytes compared by
            // content and its metadata all match one entry in the list.
            val newBarcodes = barcodes.mapNotNull { it.takeIf { filter?.accepts(it) ?: false && !barcodesFlow.value.any { existing -> existing.format == it.format && existing.rawBytes.contentEquals(it.rawBytes) && existing.metadata == it.metadata } } }
            if (newBarcodes.isNotEmpty()) {
                newBarcodes.forEach { barcode ->
                    barcodesFlow.update { it + BarcodeItem2(barcode.text, barcode.rawBytes, barcode.numBits, barcode.resultPoints, barcode.format, barcode.document, BarcodeFormattedData(barcode.format.name, barcode.displayText()), barcode.image, barcode.metadata) }
                }
                // One DismissAction goes out for each batch that added anything, however many
                // barcodes it added; the activity answers it with a bleep.
                events.send(DismissAction.INSTANCE)
            }
        }
    }

    init {
        barcodeScanningSession.channel
            .filterNotNull()
            .onEach { addNewBarcodes(it, true) }
            .catch { }
            .flowOn(dispatchersProvider.io)
            .launchIn(viewModelScope)
    }
}
