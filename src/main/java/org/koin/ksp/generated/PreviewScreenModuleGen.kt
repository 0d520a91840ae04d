package org.koin.ksp.generated

import app.di4.DefinitionFactory
import android.content.Context
import app.coroutines.PreviewViewModel
import app.events.EventEmitter
import app.events.EventStream
import app.flow6.Constants
import app.mvi.ActionDispatcher
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.navigation.DocumentAnalyticAdapter
import app.navigation.NavigationAdapter
import app.preview.PreviewScreenContext
import app.preview.document.DocumentSaveActor
import app.preview.document.PageEditHandler
import app.preview.document.PreviewActionHandler
import app.preview.document.PreviewPageActor
import com.quarinix.domain.document.EditedDocumentContentGateway
import com.quarinix.domain.document.redux.addPageEpic
import com.quarinix.domain.document.redux.documentNameEpic
import com.quarinix.feature.preview.api.PreviewScreenModule
import com.quarinix.feature.preview.api.PreviewScreenParams
import com.quarinix.feature.preview.api.createPreviewState
import com.quarinix.feature.preview.api.dependencies.DocumentAnalyticPort
import com.quarinix.feature.preview.api.dependencies.NavigationPort
import app.reducers.StateReducer
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import preview.PreviewState
import preview.ScopedBlockFlow
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [PreviewScreenModule] (ModuleDefinitions 0-6):
 * the view model and, in its scope, the store with its four epics and the add-page and
 * document-name epics, and the screen's context. The scope's definitions take the screen params
 * and the view model (navigation, page index results) from the parameters the view model is
 * created and passes with.
 */
val PreviewScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(3)(this, it) as DocumentAnalyticAdapter } bind DocumentAnalyticPort::class
        factory { DefinitionFactory(4)(this, it) as NavigationAdapter } bind NavigationPort::class
        viewModel { PreviewViewModel(get(), get()) } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<PreviewViewModel> {
            scoped {
                val screenParams: PreviewScreenParams = get()
                val navigationPort: NavigationPort = get()
                val dispatchers: Constants = get()
                ScopedBlockFlow(
                    ExecutionScope(createPreviewState(screenParams)),
                    StateReducer(1),
                    listOf(
                        EpicMiddleware(
                            listOf(
                                get<PreviewActionHandler>(),
                                get<PreviewPageActor>(),
                                get<PageEditHandler>(),
                                get<DocumentSaveActor>(),
                                addPageEpic<PreviewState>(get(), get(), dispatchers) { state ->
                                    navigationPort.scannerRoute(screenParams.documentId, state.pages.size, screenParams.targetScreen)
                                },
                                documentNameEpic<PreviewState>(get<EditedDocumentContentGateway>(), dispatchers) { it.documentNameState },
                            )
                        )
                    ),
                )
            } bind Store2::class
            factory { PreviewScreenContext(get<Context>(), get()) }
            factory { DocumentSaveActor(get(), get(), get(), get(), get(), get(), get(), get()) }
            factory { PreviewPageActor(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
            factory { PreviewActionHandler(get(), get(), get()) }
            factory { PageEditHandler(get(), get(), get()) }
        }
    }
