package org.koin.ksp.generated

import app.di4.DefinitionFactory
import app.di4.ModuleDefinitions
import app.events.EventEmitter
import app.events.EventStream
import app.mvi.ActionDispatcher
import app.mvi.Epic
import app.mvi.Store2
import app.navigation.signature.DocumentNavPort
import app.pipeline3.PutSignatureActor
import app.pipeline3.PutSignatureNavEpic
import app.pipeline3.SaveSignaturesEpic
import app.pipeline3.SettlerEpic
import app.signature2.ContextHolder
import app.signature3.PutSignatureFlow
import com.quarinix.feature.putsignature.api.PutSignatureScreenModule
import com.quarinix.feature.putsignature.api.dependencies.NavPort
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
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
        factory { ModuleDefinitions(7)(this, it) as PutSignatureViewModel } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<PutSignatureViewModel> {
            scoped { ModuleDefinitions(8)(this, it) as PutSignatureFlow } bind Store2::class
            factory { ModuleDefinitions(9)(this, it) as ContextHolder }
            factory { ModuleDefinitions(10)(this, it) as PutSignatureActor } bind Epic::class
            factory { ModuleDefinitions(13)(this, it) as SaveSignaturesEpic } bind Epic::class
            factory { ModuleDefinitions(12)(this, it) as PutSignatureNavEpic } bind Epic::class
            factory { ModuleDefinitions(14)(this, it) as SettlerEpic } bind Epic::class
        }
    }
