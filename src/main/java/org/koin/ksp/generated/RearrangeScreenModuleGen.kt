package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.events.EventEmitter
import app.events.EventStream
import app.mvi.ActionDispatcher
import app.rearrange.nav.RearrangeNavAdapter
import com.quarinix.feature.rearrange.api.dependencies.RearrangeNavPort
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.screens.RearrangeScreenArgs
import app.support.EpicsHelper
import com.quarinix.domain.document.DocumentContentGatewayFactory
import com.quarinix.domain.document.redux.documentNameEpic
import com.quarinix.feature.rearrange.api.RearrangeScreenModule
import com.quarinix.feature.rearrange.api.RearrangeScreenParams
import document.AddPageState
import document.DocumentNameState
import document.ScrollState
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import pages.RearrangeState
import pages.RearrangeUseCase
import pages.reduceRearrange
import rearrange.RearrangeViewModel
import rearrange.flow.RearrangeEpicHub
import rearrange.flow.RearrangeSideEffects
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [RearrangeScreenModule]: the view model and,
 * in its scope, the store (no pages yet, first page) with the page-order epic, the document name
 * epic (the stored document's name, as the viewer's), the add-page epic and the close epic, and
 * the screen's args. The scope's definitions take the screen params and the view model
 * (navigation) from the parameters the view model is created and passes with.
 */
val RearrangeScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(5)(this, it) as RearrangeNavAdapter } bind RearrangeNavPort::class
        viewModel { RearrangeViewModel(get(), get()) } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<RearrangeViewModel> {
            scoped {
                RearrangeUseCase(
                    ExecutionScope(RearrangeState(DocumentNameState(), emptyList(), ScrollState(0), false, AddPageState(false))),
                    ::reduceRearrange,
                    listOf(EpicMiddleware(listOf(
                        get<RearrangeEpicHub>(),
                        documentNameEpic<RearrangeState>(get<DocumentContentGatewayFactory>().create(get<RearrangeScreenParams>().documentId), get()) { it.documentNameState },
                        get<RearrangeSideEffects>(), EpicsHelper.e(get()),
                    ))),
                )
            } bind Store2::class
            factory { RearrangeScreenArgs(get()) }
            factory { RearrangeEpicHub(get(), get(), get(), get(), get(), get()) } bind Epic::class
            factory { RearrangeSideEffects(get(), get(), get(), get(), get(), get()) } bind Epic::class
        }
    }
