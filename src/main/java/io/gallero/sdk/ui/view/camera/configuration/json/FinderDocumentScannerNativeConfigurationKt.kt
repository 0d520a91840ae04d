/*
 * Turns a native configuration into a fixed five-slot list of typed parameters, with one slot per
 * field in constructor order.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Unset fields stay in the list as null entries rather than being dropped, so callers must skip
 * nulls.
 */
internal val FinderDocumentScannerNativeConfiguration.iterator: List<FinderDocumentScannerNativeParameter?>
    get() = listOf<FinderDocumentScannerNativeParameter?>(
        this.delayAfterFocusCompleteMs?.let { FinderDocumentScannerNativeParameter.DelayAfterFocusCompleteMs(it) },
        this.drawPolygonShadows?.let { FinderDocumentScannerNativeParameter.DrawPolygonShadows(it) },
        this.shutterSoundEnabled?.let { FinderDocumentScannerNativeParameter.ShutterSoundEnabled(it) },
        this.forceMaxSnappingSize?.let { FinderDocumentScannerNativeParameter.ForceMaxSnappingSize(it) },
        this.hardwareSnapButton?.let { FinderDocumentScannerNativeParameter.HardwareSnapButton(it) },
    )
