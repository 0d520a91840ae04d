package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.imagefilters.ParametricFilter

/**
 * Types of parameters of DocumentScanner JSON configuration.
 */
internal sealed class DocumentScannerNativeParam {
    /**
     * Common UI customization. See common property for details.
     */
    internal class DelayAfterFocusCompleteMs(val value: Long) : DocumentScannerNativeParam()

    /**
     * Common UI customization. See common property for details.
     */
    internal class DrawPolygonShadows(val value: Boolean) : DocumentScannerNativeParam()

    /**
     * Common UI customization. See common property for details.
     */
    internal class ShutterSoundEnabled(val value: Boolean) : DocumentScannerNativeParam()

    /**
     * Common UI customization. See common property for details.
     */
    internal class ForceMaxSnappingSize(val value: Boolean) : DocumentScannerNativeParam()

    /**
     * Native only parameter.
     * Sets hardware snap button action option.
     */
    internal class HardwareSnapButton(val value: Int): DocumentScannerNativeParam()

    /**
     * Sets filters that will be applied to all currently detected, snapped and subsequently created document pages.
     */
    internal class DefaultPageParametricFilter(val value: ParametricFilter) : DocumentScannerNativeParam()
}
