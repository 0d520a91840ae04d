/*
 * Turns a native scanner configuration into a list of typed parameter wrappers, each carrying its
 * field's value.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

/**
 * listOfNotNull drops unset fields, so the list holds up to seven entries in this fixed order and
 * is empty when every field is null; it is rebuilt on each access.
 */
internal val BatchBarcodeScannerNativeConfiguration.iterator: List<BatchBarcodeScannerNativeParam>
    get() = listOfNotNull(
        msiPlesseyChecksumAlgorithms?.let { BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms(it) },
        cancelButtonIcon?.let { BatchBarcodeScannerNativeParam.CancelButtonIcon(it) },
        barcodeFilter?.let { BatchBarcodeScannerNativeParam.BarcodeFilter(it) },
        formattedDataMapper?.let { BatchBarcodeScannerNativeParam.FormattedDataMapper(it) },
        delayAfterFocusCompleteMs?.let { BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs(it) },
        successfulDetectionInterval?.let { BatchBarcodeScannerNativeParam.SuccessfulDetectionInterval(it) },
        cameraZoomRatio?.let { BatchBarcodeScannerNativeParam.CameraZoomRatio(it) },
    )
