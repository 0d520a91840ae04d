package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Extension for the [DocumentScannerNativeConfiguration] to be able to enumerate over set parameters
 */
internal val DocumentScannerNativeConfiguration.iterator: List<DocumentScannerNativeParam>
    get() = listOfNotNull(
        delayAfterFocusCompleteMs?.let { DocumentScannerNativeParam.DelayAfterFocusCompleteMs(it.toLong()) },
        drawPolygonShadows?.let { DocumentScannerNativeParam.DrawPolygonShadows(it) },
        shutterSoundEnabled?.let { DocumentScannerNativeParam.ShutterSoundEnabled(it) },
        forceMaxSnappingSize?.let { DocumentScannerNativeParam.ForceMaxSnappingSize(it) },
        hardwareSnapButton?.let { DocumentScannerNativeParam.HardwareSnapButton(it.toInt()) },
        defaultPageParametricFilter?.let { DocumentScannerNativeParam.DefaultPageParametricFilter(it) })
