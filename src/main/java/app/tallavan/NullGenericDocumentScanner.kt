package app.tallavan

import android.graphics.Rect
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.RootDocumentType

/** Stands in when the licence has no document feature: it recognizes nothing and keeps no settings. */
class NullGenericDocumentScanner : DocumentDetector {
    @set:JvmName("assignAcceptedDocumentTypes")
    var acceptedDocumentTypes: List<RootDocumentType> = emptyList()

    override fun clear() = Unit

    override fun detect(frame: ByteArray, width: Int, height: Int, rotation: Int, rect: Rect?, isLive: Boolean): GenericDocumentScanResult? = null

    override fun setAcceptedDocumentTypes(types: List<RootDocumentType>) = Unit

    override fun setExcludedFieldTypes(types: Set<String>) = Unit
}
