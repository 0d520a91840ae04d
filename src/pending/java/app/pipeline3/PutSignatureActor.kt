package app.pipeline3

import app.mvi.Epic
import app.signature3.AddSignatureClicked
import app.signature3.AddTextClicked
import app.signature3.CameraOpenCallback
import app.signature3.EditTextCallback
import app.signature3.PutSignatureAction
import app.signature3.PutSignatureState
import app.signature3.SetPages
import app.signature3.TrySelectSettledObject
import com.quarinix.domain.document.DocumentContentGateway
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.observeLayeredPages
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.page.PageLayer
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take

/**
 * MVI Epic for the Put Signature screen.
 *
 * Emits the document's pages with their signature layer and reacts to the screen's
 * add-signature, settled-object selection and add-text actions.
 */
class PutSignatureActor(
    val params: PutSignatureScreenParams,
    documentContentGatewayFactory: DocumentContentGatewayFactory,
    private val pageGateway: PageGateway,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
) : Epic {

    /**
     * One gateway per actor, bound to the document in params; every page emission below comes from
     * it.
     */
    private val documentContentGateway: DocumentContentGateway =
        documentContentGatewayFactory.create(documentId = params.documentId)

    override fun act(
        states: StateFlow<PutSignatureState>,
        actions: Flow<PutSignatureAction>
    ): Flow<PutSignatureAction> {
        // Only the signature layer is requested, and every change to the document's pages yields a
        // new SetPages.
        val pages =
            documentContentGateway.observeLayeredPages(
                settledSignatureGateway = settledSignatureGateway,
                ixriDexGateway = ixriDexGateway,
                layers = setOf(
                    PageLayer.Signature,
                )
            ).map { SetPages(it) }

        // The filter checks params rather than state, so add-signature clicks are ignored for the
        // whole screen whenever a settled signature id was passed in.
        val signatureActions =
            actions.filterIsInstance<AddSignatureClicked>()
                .filter { params.settledSignatureId == null }
                .flatMapLatest {
                    // Waits for the first state that has pages, so the callback never gets an
                    // empty page list; a newer click cancels a wait that is still pending.
                    states.filter { it.pages.isNotEmpty() }.take(1)
                        .map { state -> CameraOpenCallback(state, params) }
                }

        val textActions =
            actions.filterIsInstance<AddTextClicked>().flatMapLatest {
                // Here the settled-id check runs after pages arrive, so a click still waits for
                // pages before being dropped.
                states.filter { it.pages.isNotEmpty() }.take(1)
                    .filter { params.settledSignatureId == null }
                    .map { state -> EditTextCallback(state) }
            }

        // Once per selection, scrolls to the page of the settled signature from the params and opens it.
        val scrollScrollTo =
            actions.filterIsInstance<TrySelectSettledObject>()
                .flatMapLatest {
                    states.filter { it.pages.isNotEmpty() }.take(1)
                        .flatMapLatest { state ->
                            flow<PutSignatureAction> { SettledSignatureFlow(state, this@PutSignatureActor)(this) }
                        }
                }

        // All four streams run at once, and their actions interleave in whatever order they are
        // produced.
        return merge(pages, signatureActions, scrollScrollTo, textActions)
    }

}
