package features

import app.events.Router
import com.quarinix.feature.pageformat.api.PageFormatRegistry
import com.quarinix.feature.signature.api.SignatureRegistry
import com.quarinix.feature.textrecognizer.api.TextRecognizerRegistry

/**
 * The feature screens of the root navigation host, each through its registry (route and
 * destination).
 */
enum class FeatureScreen(val registration: Router<*>) {
    SIGNATURE(SignatureRegistry),
    TEXT_RECOGNIZER(TextRecognizerRegistry),
    PAGE_FORMAT(PageFormatRegistry),
}
