package app.genericdocument.fieldlist

import android.graphics.Color
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties

/**
 * The generic document screen's appearance: what the field list shows of each field and document,
 * its colours and texts. The screen's JSON configuration overrides these defaults.
 */
class FieldListState {
    /** Display text and state by normalized field name; a field without an entry is not shown. */
    val fieldProperties = HashMap<String, FieldProperties>()
    val documentProperties = HashMap<String, DocumentProperties>()
    var hiddenFields: Set<String> = emptySet()
    var placeholderText = "Image"
    var noDataTitle = "No data"
    var countFormat = "%d fields"
    var confidenceValue = "Confidence"
    var startScanningTitle = "Scan your document"
    var scanFrontSideTitle = "Scan the front side"
    var scanBackSideTitle = "Scan the back side"
    var scannedEverythingTitle = "Everything scanned"
    var textColor = Color.BLACK
    var iconTintColor = Color.DKGRAY
    var primaryColor = Color.BLACK
    var countTextColor = Color.DKGRAY
    var highConfidenceColor = Color.GREEN
    var mediumConfidenceColor = Color.YELLOW
    var lowConfidenceColor = Color.RED
    var tipTextColor = Color.WHITE
    var tipBackgroundColor = Color.DKGRAY
}
