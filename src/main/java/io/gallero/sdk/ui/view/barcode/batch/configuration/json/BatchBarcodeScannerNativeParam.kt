/*
 * Each subclass wraps one non-null value of the same type as a nullable constructor parameter of
 * BatchBarcodeScannerNativeConfiguration, so an exhaustive when over this sealed hierarchy has
 * seven branches.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import barcode.MsiPlesseyChecksumAlgorithm

sealed class BatchBarcodeScannerNativeParam {
    class CancelButtonIcon(val value: Int) : BatchBarcodeScannerNativeParam()

    class DelayAfterFocusCompleteMs(val value: Long) : BatchBarcodeScannerNativeParam()
    class SuccessfulDetectionInterval(val value: Long) : BatchBarcodeScannerNativeParam()

    class CameraZoomRatio(val value: Float) : BatchBarcodeScannerNativeParam()

    class MsiPlesseyChecksumAlgorithms(val value: Set<MsiPlesseyChecksumAlgorithm>) : BatchBarcodeScannerNativeParam()

    /**
     * The type is fully qualified because inside this hierarchy the simple name BarcodeFilter
     * refers to this nested class itself.
     */
    class BarcodeFilter(val value: Class<out app.barcode2.BarcodeFilter>) : BatchBarcodeScannerNativeParam()
    class FormattedDataMapper(val value: Class<Any>) : BatchBarcodeScannerNativeParam()
}
