/*
 * Handles the batch list's buttons by acting on the view model of the list view.
 */
package app.barcode

import android.view.View
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import kotlinx.coroutines.launch

// Action 0 clears the shown list and remembers its barcodes; any other action finishes with the scanned barcodes.
internal class BatchListClickListener(val listView: BatchBarcodeListView, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val viewModel = listView.viewModel
                val barcodes = viewModel.barcodesFlow.value
                // Each barcode is remembered only once, going by contains.
                barcodes.forEach { barcode ->
                    if (!viewModel.addedBarcodes.contains(barcode)) {
                        viewModel.addedBarcodes += barcode
                    }
                }
                // Emptying the flow also clears the camera highlights, because the highlight
                // delegate reads this flow.
                viewModel.barcodesFlow.value = emptyList()
            }
            else -> {
                val viewModel = listView.viewModel
                // Runs in the view model's scope because emitBarcodesScanFinished is a suspend
                // function.
                viewModel.viewModelScope.launch {
                    viewModel.emitBarcodesScanFinished()
                }
            }
        }
    }
}
