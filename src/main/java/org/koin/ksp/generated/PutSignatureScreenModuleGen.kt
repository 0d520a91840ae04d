package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.events.EventEmitter
import app.events.EventStream
import app.mvi.ActionDispatcher
import app.mvi.Epic
import app.mvi.EpicMiddleware
import app.mvi.Store2
import app.navigation.signature.DocumentNavPort
import app.pipeline3.PutSignatureActor
import app.pipeline3.PutSignatureNavEpic
import app.pipeline3.SaveSignaturesEpic
import app.pipeline3.SettlerEpic
import app.signature2.ContextHolder
import app.signature3.PutSignatureControlDefaults
import app.signature3.PutSignatureFlow
import app.signature3.PutSignatureState
import app.mvi.Action
import app.reducers.StateReducer
import com.quarinix.feature.putsignature.api.PutSignatureScreenModule
import com.quarinix.feature.putsignature.api.dependencies.NavPort
import document.SimpleDeleteState
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import state.ExecutionScope
import viewmodel.PutSignatureViewModel

/**
 * The Koin module the annotation processor makes for [PutSignatureScreenModule] (ModuleDefinitions
 * 7-14): the navigation port, the view model, and in its scope the store (no pages or signatures
 * yet, first page) with its epics in the first commit's order (settler, load, save, navigation),
 * and the context holder. The epics take the view model (navigation and result dispatcher) from
 * the parameters the view model passes.
 */
val PutSignatureScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { DefinitionFactory(7)(this, it) as DocumentNavPort } bind NavPort::class
        viewModel { PutSignatureViewModel(get(), get()) } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<PutSignatureViewModel> {
            scoped {
                PutSignatureFlow(
                    ExecutionScope(PutSignatureState(PutSignatureControlDefaults, emptyList(), 0, 0, emptyList(), emptyList(), SimpleDeleteState(false))),
                    StateReducer(2) as (PutSignatureState, Action) -> PutSignatureState?,
                    listOf(EpicMiddleware(listOf(get<SettlerEpic>(), get<PutSignatureActor>(), get<SaveSignaturesEpic>(), get<PutSignatureNavEpic>()))),
                )
            } bind Store2::class
            factory { ContextHolder(get()) }
            factory { PutSignatureActor(get(), get(), get(), get(), get()) } bind Epic::class
            factory { SaveSignaturesEpic(get(), get(), get(), get(), get(), get()) } bind Epic::class
            factory { PutSignatureNavEpic(get(), get(), get(), get(), get(), get()) } bind Epic::class
            factory { SettlerEpic(get()) } bind Epic::class
        }
    }
