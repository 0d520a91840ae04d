package org.koin.ksp.generated

import app.events.EventEmitter
import app.events.EventStream
import app.mvi.ActionDispatcher
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.puttext.PutTextViewModel
import app.puttext2.PutTextProcessor
import app.puttext2.PutTextStore
import com.quarinix.feature.puttext.api.PutTextScreenModule
import document.ScrollState
import editor.text.PutTextControlDefaults
import editor.text.PutTextFlow
import editor.text.PutTextState
import app.mvi.Action
import app.reducers.StateReducer
import editor.text.state.ContextHolder
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import state.ExecutionScope

/**
 * The Koin module the annotation processor makes for [PutTextScreenModule] (ModuleDefinitions
 * 15-19): the view model, and in its scope the store (no pages or texts yet, first page) with the
 * load and save epics, and the context holder. The epics take the view model (navigation and
 * result dispatcher) from the parameters the view model passes.
 */
val PutTextScreenModule.module: Module
    get() = org.koin.dsl.module {
        viewModel { PutTextViewModel(get(), get()) } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<PutTextViewModel> {
            scoped {
                PutTextFlow(
                    ExecutionScope(PutTextState(PutTextControlDefaults, emptyList(), emptyList(), ScrollState(0))),
                    StateReducer(3) as (PutTextState, Action) -> PutTextState?,
                    listOf(EpicMiddleware(listOf(get<PutTextStore>(), get<PutTextProcessor>()))),
                )
            } bind Store2::class
            factory { ContextHolder(get()) }
            factory { PutTextStore(get(), get(), get(), get(), get()) } bind Epic::class
            factory { PutTextProcessor(get(), get(), get(), get(), get(), get()) } bind Epic::class
        }
    }
