/*
 * Builds one dependency per index for a Koin scope. The class is itself a (Scope,
 * ParametersHolder) -> Any? function, and invoke switches on the index fixed at construction,
 * resolving each constructor argument through scope.get with a null qualifier. Indices are grouped
 * by screen: preview (0–6), put signature (7–14), put text (15–19), rating bar (20–26) and
 * rearrange (27, 28 and the fallback); any index outside 0–28, negatives included, falls through
 * to RearrangeScreenArgs. The store definitions wrap an initial state, a runner or reducer and an
 * EpicMiddleware whose epics mostly come from the same scope, so those epic bindings must be
 * resolvable when the store is requested. The caller gets Any? and must cast it to the type its
 * index builds.
 */
package app.di4

import android.content.Context
import androidx.lifecycle.d0_2
import app.camera.ui.ActionDispatcher
import app.coroutines.PreviewViewModel
import app.events.EventEmitter
import app.events.EventStream
import app.flow6.Constants
import app.model.ListAction
import app.model.RatingBarState
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.pipeline3.PutSignatureActor
import app.pipeline3.PutSignatureNavEpic
import app.pipeline3.SaveSignaturesEpic
import app.pipeline3.SettlerEpic
import app.preview.PreviewScreenContext
import app.preview.document.DocumentSaveActor
import app.preview.document.PageEditHandler
import app.preview.document.PreviewActionHandler
import app.preview.document.PreviewPageActor
import app.puttext.PutTextViewModel
import app.puttext.context.PutTextContextHolder
import app.puttext2.PutTextProcessor
import app.puttext2.PutTextStore
import app.ratingbar.RatingBarNavActor
import app.ratingbar.RatingEventsActor
import app.screens.RearrangeReducer
import app.screens.RearrangeScreenArgs
import app.signature2.ContextHolder
import app.signature3.PutSignatureControlDefaults
import app.signature3.PutSignatureFlow
import app.signature3.PutSignatureState
import app.viewer.ViewerSelector
import io.ktor.client.HttpClient
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.DocumentStorageGateway
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.EditedDocumentGateway
import com.quarinix.domain.document.objects.SettledSignatureGateway
import com.quarinix.domain.document.objects.IxriDexGateway
import com.quarinix.domain.document.objects.SignatureGateway
import com.quarinix.domain.document.page.PageGateway
import com.quarinix.domain.document.redux.addPageEpic
import com.quarinix.domain.document.redux.documentNameEpic
import com.quarinix.domain.document.shipping.DocumentImportGateway
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.dependencies.DocumentAnalyticPort
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import com.quarinix.feature.putsignature.api.PutSignatureScreenParams
import com.quarinix.feature.putsignature.api.dependencies.NavPort
import com.quarinix.feature.puttext.api.PutTextScreenParams
import com.quarinix.feature.ratingbar.api.depepndencies.RatingBarNavPort
import com.quarinix.feature.ratingbar.internal.data.RatingApi
import com.quarinix.feature.ratingbar.internal.data.RatingRepository
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import document.AddPageState
import document.DocumentNameState
import document.ScrollState
import document.SimpleDeleteState
import editor.text.PutTextControlDefaults
import editor.text.PutTextFlow
import editor.text.PutTextState
import app.support.EpicsHelper
import pages.RearrangeFlow
import pages.RearrangeState
import org.koin.core.parameter.ParametersHolder
import preference.AppPreferences
import preview.PreviewState
import preview.ScopedBlockFlow
import putsignature.PutSignatureViewModel
import ratingbarscreen.TextRecognizerSelection
import rearrange.RearrangeViewModel
import rearrange.flow.RearrangeEpicHub
import rearrange.flow.RearrangeSideEffects
import rearrange.naming.RearrangeNameHandler
import runner.LifecycleRunner3
import org.koin.core.scope.Scope
import store.ExecutionScope

/** Dependency definitions; [index] selects which instance is built. */
class ModuleDefinitions(private val index: Int) : (Scope, ParametersHolder) -> Any? {
    /**
     * The when is an expression, so the chosen branch's value is returned directly; each branch
     * asks the scope only for the types its own constructor needs, so an unresolvable binding
     * surfaces only when that index is invoked.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any? = when (index) {
        // Preview view model from the preview screen params and the d0_2 binding; indices 7, 15
        // and 27 repeat this two-argument shape for their own screens.
        0 -> PreviewViewModel(
            scope.get(PreviewScreenParams::class, null),
            scope.get(d0_2::class, null),
        )
        // Preview store. Every gateway and epic is fetched into a local first, so the nested
        // expression below only assembles them; four epics are the objects that indices 5, 4, 6
        // and 3 build, while the add-page and document-name epics are created inline here and are
        // not shared through the scope.
        1 -> {
            // Used only to build the ActionDispatcher handed to the inline add-page epic.
            val screenParams: PreviewScreenParams = scope.get(PreviewScreenParams::class, null)
            val navigationEpic: PreviewActionHandler = scope.get(PreviewActionHandler::class, null)
            val previewDocumentEpic: PreviewPageActor = scope.get(PreviewPageActor::class, null)
            val previewPageEpic: PageEditHandler = scope.get(PageEditHandler::class, null)
            val deleteEpic: DocumentSaveActor = scope.get(DocumentSaveActor::class, null)
            val importGateway: DocumentImportGateway = scope.get(DocumentImportGateway::class, null)
            val navigationDispatcher: EventEmitter = scope.get(EventEmitter::class, null)
            val dispatchers: Constants = scope.get(Constants::class, null)
            val navigationPort: NavigationPort = scope.get(NavigationPort::class, null)
            // Feeds only documentNameEpic; the rearrange store at index 28 instead creates its
            // content gateway from the factory for a specific document id.
            val editedDocumentContentGateway: EditedDocumentContentGateway =
                scope.get(EditedDocumentContentGateway::class, null)
            // The middleware receives the epics in array order: handler, page actor, page edit
            // handler, save actor, then the two inline epics.
            ScopedBlockFlow(
                ExecutionScope(
                    PreviewState(
                        0,
                        0,
                        DocumentNameState(),
                        kotlin.collections.N_2.a,
                        AddPageState(false),
                        null,
                        true,
                        false,
                        false,
                        false,
                    )
                ),
                LifecycleRunner3(1),
                kotlin.collections.C_2.c(
                    EpicMiddleware(
                        kotlin.collections.A_2.T(
                            arrayOf<Epic<*, *>>(
                                navigationEpic,
                                previewDocumentEpic,
                                previewPageEpic,
                                deleteEpic,
                                addPageEpic(
                                    importGateway,
                                    navigationDispatcher,
                                    dispatchers,
                                    ActionDispatcher(
                                        navigationPort,
                                        13,
                                        screenParams
                                    )
                                ),
                                documentNameEpic(
                                    editedDocumentContentGateway,
                                    dispatchers,
                                    ViewerSelector(5)
                                )
                            )
                        )
                    )
                )
            )
        }

        // Pairs the Context binding with the preview params; no definition in this class requests
        // PreviewScreenContext.
        2 -> PreviewScreenContext(
            scope.get(Context::class, null),
            scope.get(PreviewScreenParams::class, null),
        )

        // Save actor, fourth epic of the preview store; it is the only preview epic that takes
        // both the DocumentStorageGateway and the EventStream.
        3 -> DocumentSaveActor(
            scope.get(PreviewScreenParams::class, null),
            scope.get(
                DocumentStorageGateway::class,
                null
            ),
            scope.get(EditedDocumentGateway::class, null),
            scope.get(
                EditedDocumentContentGateway::class,
                null
            ),
            scope.get(Constants::class, null),
            scope.get(EventEmitter::class, null),
            scope.get(NavigationPort::class, null),
            scope.get(EventStream::class, null),
        )

        // Page actor, second epic of the preview store and the widest preview constructor,
        // combining the edited gateways with the settled-signature and IxriDex gateways and the
        // analytic port.
        4 -> PreviewPageActor(
            scope.get(PreviewScreenParams::class, null),
            scope.get(
                EditedDocumentGateway::class,
                null
            ),
            scope.get(
                EditedDocumentContentGateway::class,
                null
            ),
            scope.get(Constants::class, null),
            scope.get(EventEmitter::class, null),
            scope.get(NavigationPort::class, null),
            scope.get(
                SettledSignatureGateway::class,
                null
            ),
            scope.get(IxriDexGateway::class, null),
            scope.get(DocumentAnalyticPort::class, null),
        )

        // Handler placed first among the preview epics; it needs only the params, the EventEmitter
        // and the NavigationPort, so it takes no document gateway.
        5 -> PreviewActionHandler(
            scope.get(PreviewScreenParams::class, null),
            scope.get(EventEmitter::class, null),
            scope.get(NavigationPort::class, null),
        )

        // Page edit epic, third in the preview store; it works from the page gateway and the
        // edited content gateway and takes no screen params.
        6 -> PageEditHandler(
            scope.get(PageGateway::class, null),
            scope.get(Constants::class, null),
            scope.get(
                EditedDocumentContentGateway::class,
                null
            ),
        )

        // Put-signature view model, same shape as index 0 but with the signature screen's params.
        7 -> PutSignatureViewModel(
            scope.get(
                PutSignatureScreenParams::class,
                null
            ),
            scope.get(d0_2::class, null),
        )

        // Put-signature store: its four epics are what indices 14, 10, 13 and 12 build, passed to
        // the middleware in that order, and none is built inline.
        8 -> {
            val settlerEpic: SettlerEpic = scope.get(SettlerEpic::class, null)
            // WAITS: the summary epic (kind 11) between the settler and the document epic.
            val loadDocumentEpic: PutSignatureActor = scope.get(PutSignatureActor::class, null)
            val saveSignaturesEpic: SaveSignaturesEpic = scope.get(SaveSignaturesEpic::class, null)
            val putSignatureNavEpic: PutSignatureNavEpic = scope.get(PutSignatureNavEpic::class, null)
            // Starts from PutSignatureControlDefaults and SimpleDeleteState(false); the other
            // positional slots take N_2.a or zeros, so a new PutSignatureState field must be
            // inserted here in declaration order.
            PutSignatureFlow(
                ExecutionScope(
                    PutSignatureState(
                        PutSignatureControlDefaults,
                        kotlin.collections.N_2.a,
                        0,
                        0,
                        kotlin.collections.N_2.a,
                        kotlin.collections.N_2.a,
                        SimpleDeleteState(false),
                    )
                ),
                LifecycleRunner3(2),
                kotlin.collections.C_2.c(
                    EpicMiddleware(
                        kotlin.collections.A_2.T(
                            arrayOf<Epic<*, *>>(
                                settlerEpic,
                                loadDocumentEpic,
                                saveSignaturesEpic,
                                putSignatureNavEpic,
                            )
                        )
                    )
                )
            )
        }

        // Holds the Context for the signature screen; no definition here requests ContextHolder.
        9 -> ContextHolder(
            scope.get(Context::class, null)
        )

        // Actor stored as loadDocumentEpic in the signature store; unlike the preview actors it
        // gets the DocumentContentGatewayFactory rather than a ready EditedDocumentContentGateway.
        10 -> PutSignatureActor(
            scope.get(
                PutSignatureScreenParams::class,
                null
            ),
            scope.get(
                DocumentContentGatewayFactory::class,
                null
            ),
            scope.get(PageGateway::class, null),
            scope.get(
                SettledSignatureGateway::class,
                null
            ),
            scope.get(IxriDexGateway::class, null),
        )

        // WAITS: SignatureSummaryActor over the signature, settled signature and dispatcher bindings;
        // app.pipeline3.SignatureSummaryActor is pending (its summary members are in no file).
        11 -> throw AssertionError(index)

        // Navigation epic, last in the signature store and the only definition here that reads the
        // NavPort.
        12 -> PutSignatureNavEpic(
            scope.get(
                PutSignatureScreenParams::class,
                null
            ),
            scope.get(NavPort::class, null),
            scope.get(EventEmitter::class, null),
            scope.get(SignatureGateway::class, null),
            scope.get(Constants::class, null),
            scope.get(EventStream::class, null),
        )

        // Save epic, third in the signature store; it takes the storage gateway together with
        // EventEmitter and EventStream, the same trio as indices 3 and 19.
        13 -> SaveSignaturesEpic(
            scope.get(
                PutSignatureScreenParams::class,
                null
            ),
            scope.get(
                SettledSignatureGateway::class,
                null
            ),
            scope.get(
                DocumentStorageGateway::class,
                null
            ),
            scope.get(EventEmitter::class, null),
            scope.get(EventStream::class, null),
            scope.get(Constants::class, null),
        )

        // Settler, first epic of the signature store; its only dependency is the SignatureGateway.
        14 -> SettlerEpic(
            scope.get(SignatureGateway::class, null)
        )

        // Put-text view model, same two-argument shape as indices 0 and 7.
        15 -> PutTextViewModel(
            scope.get(PutTextScreenParams::class, null),
            scope.get(d0_2::class, null),
        )

        // Put-text store with two epics, the objects built by indices 18 and 19, in that order;
        // unlike the preview store it adds no inline epic.
        16 -> {
            val putTextEpic: PutTextStore = scope.get(PutTextStore::class, null)
            val saveEpic: PutTextProcessor = scope.get(PutTextProcessor::class, null)
            // Initial PutTextState starts from PutTextControlDefaults and ScrollState(0), filling
            // its two other slots with N_2.a.
            PutTextFlow(
                ExecutionScope(
                    PutTextState(
                        PutTextControlDefaults,
                        kotlin.collections.N_2.a,
                        kotlin.collections.N_2.a,
                        ScrollState(0),
                    )
                ),
                LifecycleRunner3(3),
                kotlin.collections.C_2.c(
                    EpicMiddleware(
                        kotlin.collections.A_2.T(
                            arrayOf<Epic<*, *>>(
                                putTextEpic,
                                saveEpic,
                            )
                        )
                    )
                )
            )
        }

        // Context holder for the put-text screen, parallel to index 9.
        17 -> PutTextContextHolder(
            scope.get(Context::class, null)
        )

        // Opens content through the factory as index 10 does, but also takes the Context; it is
        // the first epic of the put-text store.
        18 -> PutTextStore(
            scope.get(Context::class, null),
            scope.get(PutTextScreenParams::class, null),
            scope.get(
                DocumentContentGatewayFactory::class,
                null
            ),
            scope.get(
                SettledSignatureGateway::class,
                null
            ),
            scope.get(IxriDexGateway::class, null),
        )

        // Processor, second epic of the put-text store; it takes the IxriDex gateway but not the
        // settled-signature gateway that index 18 uses.
        19 -> PutTextProcessor(
            scope.get(PutTextScreenParams::class, null),
            scope.get(IxriDexGateway::class, null),
            scope.get(
                DocumentStorageGateway::class,
                null
            ),
            scope.get(EventEmitter::class, null),
            scope.get(Constants::class, null),
            scope.get(EventStream::class, null),
        )

        // RatingApi comes from index 22, which in turn needs the HttpClient binding.
        // RatingEventsActor at index 25 takes this repository, so the chain runs 22, then 20, then
        // 25.
        20 -> RatingRepository(
            scope.get(RatingApi::class, null),
            scope.get(Constants::class, null),
        )

        // Built from the d0_2 binding alone, without any screen params.
        21 -> TextRecognizerSelection(scope.get(d0_2::class, null))
        // Wraps the shared HttpClient binding; it is the only definition here that depends on
        // ktor.
        22 -> RatingApi(
            scope.get(HttpClient::class, null)
        )

        // Rating-bar store: the nav actor from index 26 and the events actor from index 25 come
        // from the scope, and a navigation epic is built inline from the EventEmitter, as the
        // rearrange store also does.
        23 -> {
            val ratingBarEpic: RatingBarNavActor = scope.get(RatingBarNavActor::class, null)
            val ratingAnalyticEpic: RatingEventsActor = scope.get(RatingEventsActor::class, null)
            val navigationDispatcher: EventEmitter = scope.get(EventEmitter::class, null)
            // Starts from RatingBarState(null), and unlike the other stores this one reads no
            // screen params.
            ListAction(
                ExecutionScope(RatingBarState(null)),
                LifecycleRunner3(5),
                kotlin.collections.C_2.c(
                    EpicMiddleware(
                        kotlin.collections.A_2.T(
                            arrayOf<Epic<*, *>>(
                                ratingBarEpic,
                                ratingAnalyticEpic,
                                EpicsHelper.navigationEpic(navigationDispatcher),
                            )
                        )
                    )
                )
            )
        }

        // WAITS: app.ui.animation.AnimationController over the Context, which no file holds.
        24 -> throw AssertionError(index)

        // Events actor, second epic of the rating store, built on the repository from index 20.
        25 -> RatingEventsActor(
            scope.get(RatingRepository::class, null),
            scope.get(Constants::class, null),
        )

        // Nav actor, first epic of the rating store; it is the only definition here that reads
        // AppPreferences.
        26 -> RatingBarNavActor(
            scope.get(RatingBarNavPort::class, null),
            scope.get(AppPreferences::class, null),
            scope.get(Constants::class, null),
        )

        // Rearrange view model, same shape as indices 0, 7 and 15.
        27 -> RearrangeViewModel(
            scope.get(RearrangeScreenParams::class, null),
            scope.get(d0_2::class, null),
        )

        // Rearrange store. It is the only store given a RearrangeReducer in place of a
        // LifecycleRunner3, and its document-name epic pairs a RearrangeNameHandler with a content
        // gateway made for this screen's document.
        28 -> {
            val screenParams: RearrangeScreenParams = scope.get(RearrangeScreenParams::class, null)
            val rearrangeEpic: RearrangeEpicHub = scope.get(RearrangeEpicHub::class, null)
            val importEpic: RearrangeSideEffects = scope.get(RearrangeSideEffects::class, null)
            // Resolved so that create can be called with screenParams.documentId below; each
            // rearrange store therefore reads the content of its own document rather than a shared
            // edited-content binding.
            val documentContentGatewayFactory: DocumentContentGatewayFactory =
                scope.get(DocumentContentGatewayFactory::class, null)
            val dispatchers: Constants = scope.get(Constants::class, null)
            // Consumed only by the inline navigationEpic, which comes last in the array after the
            // import side effects.
            val navigationDispatcher: EventEmitter = scope.get(EventEmitter::class, null)
            RearrangeFlow(
                ExecutionScope(
                    RearrangeState(
                        DocumentNameState(),
                        kotlin.collections.N_2.a,
                        ScrollState(0),
                        false,
                        AddPageState(false),
                    )
                ),
                RearrangeReducer(11),
                kotlin.collections.C_2.c(
                    EpicMiddleware(
                        kotlin.collections.A_2.T(
                            arrayOf<Epic<*, *>>(
                                rearrangeEpic,
                                documentNameEpic(
                                    documentContentGatewayFactory.create(screenParams.documentId),
                                    dispatchers,
                                    RearrangeNameHandler(1)
                                ),
                                importEpic,
                                EpicsHelper.navigationEpic(navigationDispatcher),
                            )
                        )
                    )
                )
            )
        }

        else -> RearrangeScreenArgs(
            scope.get(RearrangeScreenParams::class, null)
        )
    }
}
