/*
 * Adapts NativeGenericDocumentScanner to DocumentDetector by forwarding each call to scanner.
 * scanner must be assigned before any method runs, or the lateinit read throws.
 */
package app.tallavan

import android.graphics.Rect
import io.gallero.genericdocument.NativeGenericDocumentScanner
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.RootDocumentType

/** The generic document recognizer over the native scanner, for a licence with a document feature. */
class GenericDocumentScannerImpl : DocumentDetector {
    lateinit var scanner: NativeGenericDocumentScanner
    @set:JvmName("assignAcceptedDocumentTypes")
    var acceptedDocumentTypes: List<RootDocumentType> = emptyList()

    override fun clear() = scanner.clear()

    override fun detect(frame: ByteArray, width: Int, height: Int, rotation: Int, rect: Rect?, isLive: Boolean): GenericDocumentScanResult =
        scanner.scanNv21(frame, width, height, rotation, rect, isLive)

    override fun setAcceptedDocumentTypes(types: List<RootDocumentType>) {
        // The field is set before the native call, so it already holds the new list if that call
        // throws.
        acceptedDocumentTypes = types
        scanner.setAcceptedDocumentTypes(types)
    }

    override fun setExcludedFieldTypes(types: Set<String>) = scanner.setExcludedFieldTypes(types)
}
