package util

import android.view.View
import app.support.syncOverlayWidth
import documentscanner.DocumentScannerController

object FinderToolbarUtils {
    /** Keeps the scanner's finder below the top toolbar. */
    fun alignToolbar(finderViewController: DocumentScannerController, toolbar: View) {
        finderViewController.scannerView.binding.finderOverlayView.syncOverlayWidth(toolbar)
    }
}
