package app.viewer.effects

import app.analytics.EventLogger
import app.viewer.effects.DeleteDocumentAction
import app.events.BackDestination
import app.events.EventEmitter
import app.events.Event as Route
import app.events.send
import com.quarinix.domain.common.PaywallScreenResult
import app.viewer.PagesLoaded
import app.viewer.ProcessResultAction
import app.viewer.ProcessScrollToAction
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import app.flow6.Constants
import kotlinx.coroutines.flow.transform
import app.mvi.Epic
import app.mvi.asEffect
import app.util2.trackEvent
import app.viewer.ViewerAction
import app.viewer.ViewerState
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.observeLayeredPages
import com.quarinix.feature.viewer.api.ViewerScreenParams
import com.quarinix.feature.viewer.api.dependencies.ViewerNavPort
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

class ViewerActor(
    private val params: ViewerScreenParams,
    documentContentGatewayFactory: DocumentContentGatewayFactory,
    private val documentStorageGateway: DocumentStorageGateway,
    private val dispatchers: Constants,
    private val navigationDispatcher: EventEmitter,
    private val navPort: ViewerNavPort,
    private val signatureGateway: SignatureGateway,
    private val settledSignatureGateway: SettledSignatureGateway,
    private val ixriDexGateway: IxriDexGateway,
) : Epic<ViewerState, ViewerAction> {
  /**
   * Created once per actor and bound to the single document this screen shows.
   */
  private val documentContentGateway = documentContentGatewayFactory.create(params.documentId)

  override fun act(
      states: Flow<ViewerState>,
      actions: Flow<ViewerAction>,
  ): Flow<ViewerAction> {
    // Reading the current state synchronously needs a StateFlow, so this cast throws if the caller
    // passes a plain Flow.
    val stateFlow = states as StateFlow<ViewerState>

    // Streams ending in asEffect() only do side work and emit no actions.
    val a = actions
        .filterIsInstance<ViewerAction.Opened>()
        .onEach { documentStorageGateway.markOpened(params.documentId) }
        .flowOn(dispatchers.io)
        .asEffect()

    // Starts when the merged flow is collected, without waiting for any action, and turns every
    // page update into PagesLoaded.
    val b = documentContentGateway
        .observeLayeredPages(settledSignatureGateway, ixriDexGateway)
        .map { PagesLoaded(it) }

    // WAITS: no file holds the signed-element state (viewerPages), the sign-button, settled, element-delete
    // and persist actions, or the persist members of the gateways; nothing dispatches these actions yet.
    // // The flag is true when the current state holds at least one signed signature or signed text.
    // val c = actions
    //     .filterIsInstance<ViewerAction.SignButtonRequested>()
    //     .transformLatest { emit(stateFlow.value) }
    //     .map { s -> ViewerAction.SignButtonDisplayed(
    //         areSignedElementsDisplayed = s.viewerPages.items.signedSignatures.isNotEmpty() || s.viewerPages.items.signedTexts.isNotEmpty()
    //     )}

    // val d = actions
    //     .filterIsInstance<ViewerAction.SettledRequested>()
    //     .map { params.documentId }
    //     .map { ViewerAction.SettledLoaded(it) }

    val f = actions
        .filterIsInstance<DeleteDocumentAction.Confirmed>()
        .onEach {
            // flowOn applies only upstream, so the delete runs on io and the back navigation below
            // runs only after it returns; if the delete throws, no navigation happens.
            documentStorageGateway.deleteDocument(params.documentId)
        }
        .flowOn(dispatchers.io)
        .onEach {
            navigationDispatcher.send(BackDestination)
        }
        .asEffect()

    val g = actions
        .filterIsInstance<DeleteDocumentAction.Clicked>()
        .onEach {
            EventLogger.trackEvent("Tap delete document")
        }
        .asEffect()

    val h = actions
        .filterIsInstance<ViewerAction.EditDocumentClick>()
        .transformLatest { emit(stateFlow.value) }
        .onEach { viewer ->
            EventLogger.trackEvent("Tap edit document")
            navigationDispatcher.send(navPort.editDocumentRoute(params.documentId, viewer.scrollState.selectedPageIndex))
        }
        .asEffect()

    val i = actions
        .filterIsInstance<ViewerAction.SignClick>()
        .transformLatest { emit(it to stateFlow.value) }
        .onEach { (a, viewer) ->
            val signatureCount = signatureGateway.getSignatureCount()
            // With no saved signatures the user is sent to create one; otherwise to edit, passing
            // the click's signatureId, which may be null.
            val route: Route = if (signatureCount == 0) {
                navPort.createSignatureRoute(
                    documentStorageId = params.documentId,
                    pageIndex = viewer.scrollState.selectedPageIndex
                )
            } else {
                navPort.editSignatureRoute(
                    documentStorageId = params.documentId,
                    pageIndex = viewer.scrollState.selectedPageIndex,
                    signatureId = a.signatureId
                )
            }
            // Logged only when the click carries no signatureId.
            if (a.signatureId == null) {
                EventLogger.trackEvent("Tap eSign")
            }
            navigationDispatcher.send(route)
        }
        .flowOn(dispatchers.io)
        .asEffect()

    val j = actions
        .filterIsInstance<ViewerAction.ContextMenuClick>()
        .onEach {
            EventLogger.trackEvent("Tap document context menu")
        }
        .asEffect()

    val k = actions
        .filterIsInstance<ViewerAction.RearrangeClick>()
        .transformLatest { emit(stateFlow.value) }
        .onEach { viewer ->
            navigationDispatcher.send(navPort.rearrangeRoute(params.documentId, viewer.scrollState.selectedPageIndex))
        }
        .asEffect()

    // WAITS: no file holds the signed-element state (viewerPages), the sign-button, settled, element-delete
    // and persist actions, or the persist members of the gateways; nothing dispatches these actions yet.
    // val l = actions
    //     .filterIsInstance<ViewerAction.ElementDeleteRequested>()
    //     .transformLatest { emit(stateFlow.value) }
    //     .transformLatest { viewer ->
    //         if (viewer.viewerPages.items.allElements.isNotEmpty()) {
    //             // Emits nothing when the pages hold no elements.
    //             emit(ViewerAction.DisplayPaywallDelete)
    //         }
    //     }

    val m = actions
        .filterIsInstance<ViewerAction.Paywall.ReturnToHost.OnPaid>()
        .transformLatest<ViewerAction.Paywall.ReturnToHost.OnPaid, ViewerAction> {
            // Emits no actions; the explicit type argument gives this flow the ViewerAction type
            // that merge needs.
            navigationDispatcher.send(navPort.paywallRoute(resultKey = "paywall_result"))
        }

    // WAITS: no file holds the signed-element state (viewerPages), the sign-button, settled, element-delete
    // and persist actions, or the persist members of the gateways; nothing dispatches these actions yet.
    // // A newer PersistRequested cancels a persist still running, because of transformLatest.
    // val n = actions
    //     .filterIsInstance<ViewerAction.PersistRequested>()
    //     .transformLatest { emit(stateFlow.value) }
    //     .transformLatest { viewer ->
    //         if (viewer.viewerPages.items.allElements.isNotEmpty()) {
    //             // Persistence runs in this order: signatures, then settled signatures, then
    //             // settled texts.
    //             settledSignatureGateway.persistSignatures()
    //             documentContentGateway.persistSettledSignatures()
    //             documentContentGateway.persistSettledTexts()
    //             emit(ViewerAction.DocumentPersisted())
    //         } else {
    //             // DocumentPersisted is emitted even when there is nothing to save, so a request
    //             // always gets a reply.
    //             emit(ViewerAction.DocumentPersisted())
    //         }
    //     }

    // The text recognizer opens on the page in view (the subscription epic allows it first).
    val o = actions
        .filterIsInstance<ViewerAction.OpenTextRecognizer>()
        .onEach {
            navigationDispatcher.send(navPort.createTextRecognizerRoute(params.documentId, stateFlow.value.scrollState.selectedPageIndex))
        }
        .asEffect()

    // The tap is tracked before navigation, whatever the route turns out to be.
    val p = actions
        .filterIsInstance<ViewerAction.AddTextClick>()
        .onEach { action ->
            EventLogger.trackEvent("Tap add text")
            navigationDispatcher.send(navPort.putTextRoute(params.documentId, stateFlow.value.scrollState.selectedPageIndex, action.textId))
        }
        .asEffect()

    // The page list opens on the page the screen was opened on once the pages are there, and
    // scrolls to the page an editor hands back.
    val q = actions
        .filterIsInstance<PagesLoaded>()
        .take(1)
        .map { ViewerAction.Effect.ScrollToPage(stateFlow.value.scrollState.selectedPageIndex) }

    val r = actions
        .filterIsInstance<ProcessScrollToAction>()
        .mapNotNull { navPort.scrollToResult(it.result) }
        .map { ViewerAction.Effect.ScrollToPage(it) }

    return merge(
        a, b, /* c, d, */ f, g, h, i, j, k,
        /* l, */ m, /* n, */ o, p, q, r
    )
  }
}
