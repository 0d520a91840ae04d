package barcode.confirmation

import android.view.View
import barcode.BarcodeScanResult
import io.gallero.sdk.barcode.ui.BarcodePolygonsView
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

/**
 * Click listener shared by the barcode and license plate confirmation dialogs and the barcode polygons view.
 * [type] selects the behavior:
 *   1. BARCODE_RESULT: confirms the barcode result of a [BarcodeConfirmationDialog]
 *   2. LICENSE_PLATE (1): the license plate dialog now confirms through its own listener
 *   3. any other value: reports the barcode of the clicked polygon view to the polygons view's listener
 */
class ConfirmationClickListener(
    val target: Any,
    val type: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            BARCODE_RESULT -> {
                val dialog = target as BarcodeConfirmationDialog
                val result = payload as BarcodeScanResult
                // Set before dismissing so the dialog's onCancel does not reset the scanner flags.
                dialog.confirmed = true
                // The host activity must implement the dialog interface and be a
                // BarcodeScannerActivity; otherwise these casts throw.
                val activity = dialog.activity as BarcodeConfirmationDialogInterface as BarcodeScannerActivity
                activity.scanViewModel.allowNextFrame(result)
                dialog.dismissAllowingStateLoss()
            }

            else -> {
                val polygonsView = target as BarcodePolygonsView

                // The payload is the clicked polygon's view, matched against each polygon's own
                // view.
                val element = polygonsView.polygons.firstOrNull {
                    it.view == payload
                }

                // When no polygon matches the view, nothing is reported.
                polygonsView.polygonValueClickListener?.onBarcodeScanned(
                    element?.barcodeItem ?: return
                )
            }
        }
    }

    companion object {
        /**
         * BarcodeConfirmationDialog passes the literal 0, so these values must not change.
         */
        private const val BARCODE_RESULT = 0
    }
}
