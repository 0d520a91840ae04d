package app.pipeline3

import app.mvi.Action
import app.mvi.Epic
import app.signature3.PutSignatureState
import app.signature3.UpdatePagesAction as SetPages
import app.signature3.UpdateSettledSignaturesAction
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
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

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
) : Epic<PutSignatureState, Action> {

    /**
     * One gateway per actor, bound to the document in params; every page emission below comes from
     * it.
     */
    private val documentContentGateway: DocumentContentGateway =
        documentContentGatewayFactory.create(documentId = params.documentId)

    override fun act(
        states: Flow<PutSignatureState>,
        actions: Flow<Action>
    ): Flow<Action> {
        val stateFlow = states as StateFlow<PutSignatureState>
        // The signature layer is skipped: this screen holds the placed signatures itself. Every
        // change to the document's pages yields a new SetPages; before the first, the placed
        // signatures of those pages are loaded, so a state with pages already holds them.
        val pages = flow {
            var settledLoaded = false
            documentContentGateway.observeLayeredPages(
                signatureGateway = settledSignatureGateway,
                textGateway = ixriDexGateway,
                skipLayers = setOf(
                    PageLayer.Signature,
                )
            ).collect {
                if (!settledLoaded) {
                    settledLoaded = true
                    emit(UpdateSettledSignaturesAction(settledSignatureGateway.getForPages(it.map { page -> page.page.id })))
                }
                emit(SetPages(it))
            }
        }

        // WAITS: the add-text click (AddTextClicked, EditTextCallback) and the add-signature
        // click's CameraOpenCallback exist in no file; PutSignatureNavEpic opens the signature
        // screen for AddSignatureClicked meanwhile.

        // Once the first pages are in the state, the page of the settled signature from the params
        // is scrolled to and that signature opened.
        val scrollScrollTo =
            stateFlow.filter { it.pages.isNotEmpty() }.take(1)
                .transformLatest<PutSignatureState, Action> { state ->
                    SettledSignatureFlow(state, this@PutSignatureActor)(this)
                }

        // Both streams run at once, and their actions interleave in whatever order they are
        // produced.
        return merge(pages, scrollScrollTo)
    }

}
