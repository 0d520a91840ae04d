/*
 * Holds optional, serializable accessibility labels and hints for the finder scanner's flash,
 * cancel and shutter controls.
 */
package accessibility

import java.io.Serializable

data class FinderDocumentScannerAccessibilityConfiguration(
        val flashButtonAccessibilityLabel: String?,
        val flashButtonAccessibilityHint: String?,
        val cancelButtonAccessibilityLabel: String?,
        val cancelButtonAccessibilityHint: String?,
        val shutterButtonAccessibilityLabel: String?,
        val shutterButtonAccessibilityHint: String?
) : Serializable
