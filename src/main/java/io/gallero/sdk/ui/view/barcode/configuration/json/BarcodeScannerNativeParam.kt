/*
 * Typed settings, each subclass holding one non-null value. Because the class is sealed, a `when`
 * over it can be checked for exhaustiveness.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import barcode.MsiPlesseyChecksumAlgorithm
import app.barcode2.BarcodeFilter as ScannedBarcodeFilter

sealed class BarcodeScannerNativeParam {
    class MsiPlesseyChecksumAlgorithms(val value: Set<MsiPlesseyChecksumAlgorithm>) :
        BarcodeScannerNativeParam()

    class CancelButtonIcon(val value: Int) : BarcodeScannerNativeParam()
    class DelayAfterFocusCompleteMs(val value: Long) : BarcodeScannerNativeParam()
    class BarcodeFilter(val value: Class<out ScannedBarcodeFilter>) : BarcodeScannerNativeParam()
    class CameraZoomRatio(val value: Float) : BarcodeScannerNativeParam()
}
