package cropping

/** The SDK-side accessibility labels and hints of the cropping screen's buttons. */
data class CroppingAccessibilityConfiguration(
    val cancelButtonAccessibilityLabel: String? = null,
    val cancelButtonAccessibilityHint: String? = null,
    val doneButtonAccessibilityLabel: String? = null,
    val doneButtonAccessibilityHint: String? = null,
    val detectButtonAccessibilityLabel: String? = null,
    val detectButtonAccessibilityHint: String? = null,
    val resetButtonAccessibilityLabel: String? = null,
    val resetButtonAccessibilityHint: String? = null,
    val rotateButtonAccessibilityLabel: String? = null,
    val rotateButtonAccessibilityHint: String? = null,
)
