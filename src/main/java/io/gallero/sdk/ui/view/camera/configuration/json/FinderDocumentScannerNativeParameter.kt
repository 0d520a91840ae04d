/*
 * Wraps one native scanner setting per subclass, each holding that setting's typed value. Because
 * the parent is sealed, a when over it can cover every kind without an else.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/** One set field of [FinderDocumentScannerNativeConfiguration] with its value. */
internal sealed class FinderDocumentScannerNativeParameter {
    class DelayAfterFocusCompleteMs(val value: Long) : FinderDocumentScannerNativeParameter()
    class DrawPolygonShadows(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class ShutterSoundEnabled(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class ForceMaxSnappingSize(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class HardwareSnapButton(val value: Int) : FinderDocumentScannerNativeParameter()
}
