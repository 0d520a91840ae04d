/*
 * Holds optional accessibility labels and hints for the document scanner's controls; a null field
 * carries no text, and the class is Serializable so it can be passed as a whole.
 */
package accessibility

import java.io.Serializable

/**
 * Each control has one label and one hint, except the page counter, whose hint field omits the
 * word Button.
 */
data class DocumentScannerAccessibilityConfiguration(
        val flashButtonAccessibilityLabel: String?,
        val flashButtonAccessibilityHint: String?,
        val multiPageButtonAccessibilityLabel: String?,
        val multiPageButtonAccessibilityHint: String?,
        val autoSnappingButtonAccessibilityLabel: String?,
        val autoSnappingButtonAccessibilityHint: String?,
        val cancelButtonAccessibilityLabel: String?,
        val cancelButtonAccessibilityHint: String?,
        val pageCounterButtonAccessibilityLabel: String?,
        val pageCounterAccessibilityHint: String?,
        val shutterButtonAccessibilityLabel: String?,
        val shutterButtonAccessibilityHint: String?
) : Serializable
