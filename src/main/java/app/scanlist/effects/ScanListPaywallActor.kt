package app.scanlist.effects

import app.document.actions.RotatePagesAction
import app.document.actions.ShowGridAction
import app.document.actions.ZoomInAction
import app.document.actions.ZoomOutAction
import app.document.actions.CallErrorAction
import app.document.actions.DocumentAction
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
 * Gates the three create-document actions on canCreateDocument, and the three export gate actions
 * on the paywall result.
 */
internal class ScanListPaywallActor(
    private val navigationDispatcher: EventEmitter,
    private val navigationPort: ScanListNavigationPort,
    private val canCreateDocumentPort: CanCreateDocumentPort
) : Epic {

    override fun act(states: Flow<Any?>, actions: Flow<Any?>): Flow<Any?> {
        // The taps come in as request actions and go on as ShowGridAction, ZoomInAction or
        // ZoomOutAction, so a let-through action is not gated again.
        return merge(
            actions.ofType<ScanRequestAction>()
                .sideEffect {
                    val canCreateDocument = canCreateDocumentPort.canCreateDocument()
                    // RotatePagesAction is emitted before the result is inspected, so it fires for
                    // Success, Error and Loading alike.
                    emit(RotatePagesAction.INSTANCE)
                    when(canCreateDocument) {
                        is GeneralStorageResult.Success -> {
                            // If allowed, the same action is re-emitted; if denied, the paywall
                            // opens and no action follows.
                            if (canCreateDocument.payload) {
                                emit(ShowGridAction.INSTANCE)
                                return@sideEffect
                            }
                            // Each source passes its own tag: scanner, files or gallery.
                            val customTag = "scanner_paywall"
                            navigationDispatcher.emit(
                                navigationPort.openPaywallRoute(customTag)
                            )
                        }
                        is GeneralStorageResult.Error -> {
                            // The error cause may be null and is forwarded as it is.
                            emit(CallErrorAction(canCreateDocument.getErrorOrNull()?.error))
                            return@sideEffect
                        }
                        is GeneralStorageResult.Loading -> {
                            // Loading ends the handler with nothing emitted after
                            // RotatePagesAction.
                            return@sideEffect
                        }
                    }
                },
            actions.ofType<ImportFilesRequestAction>()
                .sideEffect {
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
            actions.ofType<ShowWordDocsGateAction>().sideEffect {
                // Suspends for the route's result; the gate action is re-emitted only after a
                // purchase. EventEmitter.emit gives no route result back yet (it completes with
                // Unit), so these gates stay closed.
                val result = NavigationResult(navigationDispatcher.emit(navigationPort.openExportFilterRoute()))
                emitIfSubscribed(result, ShowWordDocsGateAction)
            },
            actions.ofType<ShowPowerPointGateAction>().sideEffect {
                val result = NavigationResult(navigationDispatcher.emit(navigationPort.openExportFilterRoute()))
                emitIfSubscribed(result, ShowPowerPointGateAction)
            },
            actions.ofType<ShowExcelGateAction>().sideEffect {
                val result = NavigationResult(navigationDispatcher.emit(navigationPort.openExportFilterRoute()))
                emitIfSubscribed(result, ShowExcelGateAction)
            }
        )
    }

    /**
     * Re-emits paywallAction only when the result is a PaywallScreenResult with
     * subscriptionPurchased true. Any other result type, or a false flag, emits nothing.
     */
    suspend fun DocumentFlowCoroutine<DocumentAction>.emitIfSubscribed(result: NavigationResult, paywallAction: DocumentAction) {
        if (result.value is PaywallScreenResult) {
            if (result.value.subscriptionPurchased) {
                emit(paywallAction)
            }
        }
    }
}
