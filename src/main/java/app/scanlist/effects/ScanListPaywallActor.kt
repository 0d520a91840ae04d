/*
 * Checks, for each scan, file-import or gallery-import request, whether a new document may be
 * created, then either forwards the matching action or opens a paywall. Every request first emits
 * RotatePagesAction. If the check succeeds with a true payload, it goes on to ShowGridAction,
 * ZoomInAction or ZoomOutAction, which ScanListActor turns into navigation. A false payload
 * instead emits a paywall route through the dispatcher, tagged by request kind. Errors become
 * CallErrorAction, and Loading stops after the first action. The three result streams later read
 * the paywall's answer.
 */
package app.scanlist.effects

import app.document.actions.RotatePagesAction
import app.document.actions.ShowGridAction
import app.document.actions.ZoomInAction
import app.document.actions.ZoomOutAction
import app.document.actions.CallErrorAction
import app.document.actions.DocumentAction
import app.document.actions.DeleteResultAction
import app.document.actions.ExportResultAction
import app.document.actions.ImportResultAction
import kotlinx.coroutines.flow.FlowCollector as DocumentFlowCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import app.events.EventEmitter
import app.events.NavigationResult
import app.mvi.Epic
import com.quarinix.domain.common.PaywallScreenResult
import com.quarinix.feature.scanlist.api.dependencies.CanCreateDocumentPort
import com.quarinix.feature.scanlist.api.dependencies.ScanListNavigationPort
import com.quarinix.multiplatform.common.storage.api.entity.GeneralStorageResult
import com.quarinix.multiplatform.common.storage.api.entity.getErrorOrNull

/**
 * Gates the three create-document actions on canCreateDocument; a paywall opened by one of them
 * lets its action through once a subscription was bought.
 */
internal class ScanListPaywallActor(
    private val navigationDispatcher: EventEmitter,
    private val navigationPort: ScanListNavigationPort,
    private val canCreateDocumentPort: CanCreateDocumentPort
) : Epic<Any?, Any?> {

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // The taps come in as request actions and go on as ShowGridAction, ZoomInAction or
        // ZoomOutAction, so a let-through action is not gated again.
        return merge(
            actions.ofType<ScanRequestAction>()
                .sideEffect {
                    // Queried once per request, before anything is emitted. Its result decides
                    // every later step of this request.
                    val canCreateDocument = canCreateDocumentPort.canCreateDocument()
                    // Emitted for every request whatever the check returns, including Error and
                    // Loading.
                    emit(RotatePagesAction.INSTANCE)
                    when(canCreateDocument) {
                        is GeneralStorageResult.Success -> {
                            // With a true payload the request goes straight on to ShowGridAction,
                            // and no paywall is opened.
                            if (canCreateDocument.payload) {
                                emit(ShowGridAction.INSTANCE)
                                return@sideEffect
                            }
                            // The tag names the request kind in the paywall route. The file and
                            // gallery streams use files_paywall and gallery_paywall.
                            val customTag = "scanner_paywall"
                            // Navigation goes through the dispatcher, not the returned flow, so
                            // nothing more is emitted here. In this actor, the ShowGridAction for
                            // this path can only follow from a later DeleteResultAction.
                            navigationDispatcher.emit(
                                navigationPort.openPaywallRoute(customTag)
                            )
                        }
                        is GeneralStorageResult.Error -> {
                            // getErrorOrNull may yield null, so the CallErrorAction can carry a
                            // null error.
                            emit(CallErrorAction(canCreateDocument.getErrorOrNull()?.error))
                            return@sideEffect
                        }
                        is GeneralStorageResult.Loading -> {
                            // A Loading result ends the request with only RotatePagesAction
                            // emitted. Nothing retries the check.
                            return@sideEffect
                        }
                    }
                },
            actions.ofType<ImportFilesRequestAction>()
                .sideEffect {
                    // Same steps as the scan stream, but a passed check emits ZoomInAction and a
                    // failed one opens the files_paywall route.
                    val canCreateDocument = canCreateDocumentPort.canCreateDocument()
                    emit(RotatePagesAction.INSTANCE)
                    when(canCreateDocument) {
                        is GeneralStorageResult.Success -> {
                           if (canCreateDocument.payload) {
                               emit(ZoomInAction.INSTANCE)
                               return@sideEffect
                           }
                           val customTag = "files_paywall"
                           navigationDispatcher.emit(
                               navigationPort.openPaywallRoute(customTag)
                           )
                       }
                       is GeneralStorageResult.Error -> {
                           emit(CallErrorAction(canCreateDocument.getErrorOrNull()?.error))
                           return@sideEffect
                       }
                       is GeneralStorageResult.Loading -> {
                           return@sideEffect
                       }
                    }
                },
            actions.ofType<ImportGalleryRequestAction>()
                .sideEffect {
                    // Same steps again, with ZoomOutAction and the gallery_paywall tag.
                    val canCreateDocument = canCreateDocumentPort.canCreateDocument()
                    emit(RotatePagesAction.INSTANCE)
                    when(canCreateDocument) {
                       is GeneralStorageResult.Success -> {
                           if (canCreateDocument.payload) {
                               emit(ZoomOutAction.INSTANCE)
                               return@sideEffect
                           }
                           val customTag = "gallery_paywall"
                           navigationDispatcher.emit(
                               navigationPort.openPaywallRoute(customTag)
                           )
                       }
                       is GeneralStorageResult.Error -> {
                           emit(CallErrorAction(canCreateDocument.getErrorOrNull()?.error))
                           return@sideEffect
                       }
                       is GeneralStorageResult.Loading -> {
                           return@sideEffect
                       }
                    }
                },
            // The paywall's answer under each tag: after a purchase the let-through action follows.
            actions.ofType<DeleteResultAction>().sideEffect { emitIfSubscribed(it.result, ShowGridAction.INSTANCE) },
            actions.ofType<ExportResultAction>().sideEffect { emitIfSubscribed(it.result, ZoomInAction.INSTANCE) },
            actions.ofType<ImportResultAction>().sideEffect { emitIfSubscribed(it.result, ZoomOutAction.INSTANCE) },
        )
    }

    /**
     * Declared on the collector so the sideEffect blocks can call it and emit into their own
     * output.
     */
    suspend fun DocumentFlowCoroutine<DocumentAction>.emitIfSubscribed(result: NavigationResult, paywallAction: DocumentAction) {
        // Results of any other type emit nothing. The type check lets subscriptionPurchased be
        // read from the value.
        if (result.value is PaywallScreenResult) {
            // A paywall closed without a purchase emits nothing, so the blocked request is
            // dropped.
            if (result.value.subscriptionPurchased) {
                emit(paywallAction)
            }
        }
    }
}
