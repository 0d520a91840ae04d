package org.koin.ksp.generated

import app.document.view.StringProvider
import app.events.EventEmitter
import app.events.EventStream
import app.mvi.ActionDispatcher
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.pageformat.PageFormatViewModel
import app.pageformat.store.PageFormatStore
import app.di4.ViewModelFactoryProvider
import app.mvi.Action
import app.pageformat2.PageFormatActor
import app.ui3.LayoutState
import com.quarinix.feature.pageformat.api.PageFormatScreenModule
import document.ScrollState
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [PageFormatScreenModule]: the view model, and
 * in its scope the store (no pages yet, first page selected), the string provider and the epic
 * that loads the edited document's pages and saves the choice. The epic takes the view model
 * (navigation and result dispatcher) from the parameters the view model passes.
 */
val PageFormatScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { PageFormatViewModel(get(), get()) } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<PageFormatViewModel> {
            scoped {
                PageFormatStore(
                    ExecutionScope(LayoutState(emptyList(), emptyMap(), emptyMap(), false, ScrollState(0))),
                    ViewModelFactoryProvider(21) as (LayoutState, Action) -> LayoutState?,
                    listOf(EpicMiddleware(listOf(get<PageFormatActor>()))),
                )
            } bind Store2::class
            factory { StringProvider(get()) }
            factory { PageFormatActor(get(), get(), get(), get(), get(), get()) } bind Epic::class
        }
    }
