/*
 * Wraps each non-null field of BarcodeScannerNativeConfiguration in its typed
 * BarcodeScannerNativeParam.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

/**
 * Null fields are skipped, and the result follows the order below, not the constructor order.
 */
val BarcodeScannerNativeConfiguration.iterator: List<BarcodeScannerNativeParam>
    get() =
        listOfNotNull(
            msiPlesseyChecksumAlgorithms?.let { BarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms(it) },
            cancelButtonIcon?.let { BarcodeScannerNativeParam.CancelButtonIcon(it.toInt()) },
            barcodeFilter?.let { BarcodeScannerNativeParam.BarcodeFilter(it) },
            delayAfterFocusCompleteMs?.let {
                BarcodeScannerNativeParam.DelayAfterFocusCompleteMs(it.toLong())
            },
            cameraZoomRatio?.let {
                BarcodeScannerNativeParam.CameraZoomRatio(it.toFloat())
            },
        )
