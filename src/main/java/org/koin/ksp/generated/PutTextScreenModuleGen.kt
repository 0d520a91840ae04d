package org.koin.ksp.generated

import app.di4.ModuleDefinitions
import app.events.EventEmitter
import app.events.EventStream
import app.mvi.ActionDispatcher
import app.mvi.Epic
import app.mvi.Store2
import app.puttext.PutTextViewModel
import app.puttext2.PutTextProcessor
import app.puttext2.PutTextStore
import com.quarinix.feature.puttext.api.PutTextScreenModule
import editor.text.PutTextFlow
import editor.text.state.ContextHolder
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds

/**
 * The Koin module the annotation processor makes for [PutTextScreenModule] (ModuleDefinitions
 * 15-19): the view model, and in its scope the store (no pages or texts yet, first page) with the
 * load and save epics, and the context holder. The epics take the view model (navigation and
 * result dispatcher) from the parameters the view model passes.
 */
val PutTextScreenModule.module: Module
    get() = org.koin.dsl.module {
        factory { ModuleDefinitions(15)(this, it) as PutTextViewModel } binds arrayOf(EventEmitter::class, EventStream::class, ActionDispatcher::class)
        scope<PutTextViewModel> {
            scoped { ModuleDefinitions(16)(this, it) as PutTextFlow } bind Store2::class
            factory { ModuleDefinitions(17)(this, it) as ContextHolder }
            factory { ModuleDefinitions(18)(this, it) as PutTextStore } bind Epic::class
            factory { ModuleDefinitions(19)(this, it) as PutTextProcessor } bind Epic::class
        }
    }
