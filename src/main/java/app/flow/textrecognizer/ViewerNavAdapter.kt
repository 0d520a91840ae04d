/*
 * Builds the navigation events that the viewer feature asks for through its port, each by wrapping
 * a document id and a page or file position in the target feature's screen params and passing them
 * to that feature's registry. The class holds no state, so each call returns a new event and the
 * methods can be called in any order. Besides routes, it reads an optional Int back from a
 * navigation result and hosts the sharing composable by passing the share flow and controller
 * straight through.
 */
package app.flow.textrecognizer

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow
import app.events.Event
import app.events.NavigationController
import app.events.NavigationResult
import com.quarinix.domain.common.PurchaseSource
import com.quarinix.feature.quabetor.api.QuabeTorScreen
import com.quarinix.feature.paywall.api.PaywallRegistry
import com.quarinix.feature.paywall.api.PaywallScreenParams
import com.quarinix.feature.preview.api.PreviewRegistry
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.putsignature.api.PutSignatureRegistry
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams
import com.quarinix.feature.puttext.api.PutTextRegistry
import com.quarinix.feature.puttext.api.PutTextScreenParams
import com.quarinix.feature.rearrange.api.RearrangeRegistry
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import com.quarinix.feature.signature.api.SignatureRegistry
import com.quarinix.feature.signature.api.SignatureScreenParams
import com.quarinix.feature.textrecognizer.api.TextRecognizerRegistry
import com.quarinix.feature.textrecognizer.api.TextRecognizerScreenParams
import com.quarinix.feature.viewer.api.dependencies.ViewerNavPort

class ViewerNavAdapter : ViewerNavPort {

    /**
     * Passes the literal "scroll_to" as its last argument, the same string given to the preview,
     * put-signature, put-text and rearrange routes below.
     */
    override fun createTextRecognizerRoute(documentStorageId: String, pageIndex: Int): Event {
        return TextRecognizerRegistry.route(
            TextRecognizerScreenParams(
                documentStorageId,
                pageIndex,
                "scroll_to"
            )
        )
    }

    override fun createSignatureRoute(documentStorageId: String, pageIndex: Int): Event {
        return SignatureRegistry.route(SignatureScreenParams(documentStorageId, pageIndex))
    }

    /**
     * The edit action opens the preview screen, not an editor, with the flag set to true and
     * Viewer as the target screen.
     */
    override fun editDocumentRoute(documentStorageId: String, pageIndex: Int): Event {
        return PreviewRegistry.route(
            PreviewScreenParams(
                documentStorageId,
                pageIndex,
                true,
                "scroll_to",
                PreviewScreenParams.TargetScreen.Viewer
            )
        )
    }

    /**
     * The third params slot is always null here, while modelId may itself be null and is passed on
     * unchanged.
     */
    override fun editSignatureRoute(documentStorageId: String, pageIndex: Int, modelId: String?): Event {
        return PutSignatureRegistry.route(
            PutSignatureScreenParams(
                documentStorageId,
                pageIndex,
                null,
                modelId,
                "scroll_to"
            )
        )
    }

    /**
     * The caller's fileIndex goes into the same params position that the other routes fill with
     * pageIndex.
     */
    override fun putTextRoute(documentStorageId: String, fileIndex: Int, textAnnotationId: String?): Event {
        return PutTextRegistry.route(
            PutTextScreenParams(
                documentStorageId,
                fileIndex,
                textAnnotationId,
                "scroll_to"
            )
        )
    }

    override fun rearrangeRoute(documentStorageId: String, pageIndex: Int): Event {
        return RearrangeRegistry.route(
            RearrangeScreenParams(
                documentStorageId,
                pageIndex,
                "scroll_to"
            )
        )
    }

    /**
     * The purchase source is always TextRecognizer, whichever viewer action led to the paywall.
     */
    override fun paywallRoute(resultKey: String): Event {
        return PaywallRegistry.route(
            PaywallScreenParams(
                resultKey,
                PurchaseSource.TextRecognizer
            )
        )
    }

    /**
     * A safe cast, so only an Int value comes back: a value of 3 gives 3, while "3" or null gives
     * null.
     */
    override fun scrollToResult(result: NavigationResult): Int? = result.value as? Int

    /**
     * As a composable, this must be called from composition, and QuabeTorScreen gets the same flow
     * and controller.
     */
    @Composable
    override fun sharingScreen(shareEvents: Flow<String>, navigationController: NavigationController) {
        QuabeTorScreen(shareEvents, navigationController)
    }
}
